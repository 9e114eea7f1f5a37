/*
 * A vertical button widget with a 24dp icon above a line of white text. Both children are built in
 * code rather than inflated from a layout. Callers set the icon from a drawable resource or a URL
 * and set the label through the setters; getImage exposes the icon view for direct changes.
 */
package com.tencent.gamehelper.immersionvideo.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.utils.GlideUtil;

public class VideoCommunityBtn  extends LinearLayout {

    private ImageView mImageView = null;

    private TextView mTextView = null;

    public VideoCommunityBtn(Context context) {
        super(context);

        init();
    }

    public VideoCommunityBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public VideoCommunityBtn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Runs from every constructor, so both child fields are set before any public method can be
     * called. The icon is added first, so it sits above the text in the vertical layout, and both
     * children are centred horizontally.
     */
    private void init() {
        // 24dp is converted to pixels for the current screen density and used as both the width
        // and the height of the icon.
        int imageSize = DeviceUtils.dp2px(getContext(), 24f);
        setOrientation(LinearLayout.VERTICAL);

        // image
        mImageView = new ImageView(getContext());

        LinearLayout.LayoutParams imageLP = new LinearLayout.LayoutParams(imageSize, imageSize);
        imageLP.gravity = Gravity.CENTER_HORIZONTAL;

        addView(mImageView, imageLP);

        // text
        mTextView = new TextView(getContext());
        mTextView.setTextAppearance(getContext(), R.style.T12R);
        mTextView.setTextColor(getContext().getResources().getColor(R.color.White));

        LinearLayout.LayoutParams textLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLP.gravity = Gravity.CENTER_HORIZONTAL;

        addView(mTextView, textLP);
    }

    public ImageView getImage() {
        return mImageView;
    }

    public void setImage(@DrawableRes int resId) {
        if (null == mImageView) {
            return;
        }

        mImageView.setImageResource(resId);
    }

    public void setImage(String url) {
        if (mImageView == null) {
            return;
        }
        // The URL load is skipped unless the context is an Activity that is neither destroyed nor
        // finishing. When it is skipped, the previous image stays in place.
        if (!(getContext() instanceof Activity) || ((((Activity)getContext()).isDestroyed() || ((Activity)getContext()).isFinishing()))){
            return;
        }
        GlideUtil.with(getContext()).load(url).into(mImageView);
    }

    public void setImageSize(int size) {
        // The cast holds because init added the icon with LinearLayout.LayoutParams. The size is
        // in pixels and sets both dimensions, so the icon stays square.
        LinearLayout.LayoutParams imageLP = (LinearLayout.LayoutParams)mImageView.getLayoutParams();
        imageLP.height = size;
        imageLP.width = size;
        mImageView.setLayoutParams(imageLP);
    }

    public void setText(String text) {
        if (null == mTextView) {
            return;
        }

        mTextView.setText(text);
    }
}
