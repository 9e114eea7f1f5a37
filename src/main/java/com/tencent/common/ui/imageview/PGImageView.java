/*
 * Frame holding one ImageView from the customview_imageview layout. loadImage fills that view by
 * address through GlideUtil, as an animated GIF when isGif is true and as a regular image
 * otherwise.
 */
package com.tencent.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.GlideUtil;

public class PGImageView extends FrameLayout {
    private ImageView imageView;
    private Context mContext;
    public PGImageView(@NonNull Context context) {
        this(context, null);
    }

    public PGImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PGImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout to the frame and returns the frame,
        // so the lookup searches the inflated children.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.customview_imageview,this);
        imageView = rootView.findViewById(R.id.image);
    }

    public void loadImage(String url, boolean isGif) {
        if (isGif) {
            GlideUtil.with(mContext).asGif().load(url).into(imageView);
        } else {
            GlideUtil.with(mContext).load(url).into(imageView);
        }
    }
}
