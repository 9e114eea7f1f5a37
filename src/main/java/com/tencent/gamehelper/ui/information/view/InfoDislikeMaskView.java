/*
 * A frame layout that inflates a dislike prompt overlay into itself and offers setters for its
 * blurred background, the content layer's height, the title, the subtitle and the operate button's
 * click action. Every constructor calls init, which inflates the layout and caches the child views
 * by id. Each setter checks its cached view for null first, so a layout without that child turns
 * the setter into a no-op.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.GlideUtil;

/**
 * 点击‘不喜欢’后的Item的提示蒙层
 */
public class InfoDislikeMaskView extends FrameLayout {

    /**
     * Filled by init from the inflated layout; each stays null if its id is not found.
     */
    private FrameLayout mContentLayerView = null;
    private ImageView mContentBkgView = null;
    private ImageView mContentImgView = null;
    private TextView mContentTitleView = null;
    private TextView mContentSubTitleView = null;
    private LinearLayout mOperateBtnView = null;
    private ImageView mOperateImgView = null;
    private TextView mOperateTextView = null;

    public InfoDislikeMaskView(@NonNull Context context) {
        super(context);
        init();
    }

    public InfoDislikeMaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InfoDislikeMaskView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Attaching to this view makes the inflated views its children, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.item_info_dislike_mask_view ,this, true);

        mContentLayerView = findViewById(R.id.content_layer);
        mContentBkgView = findViewById(R.id.content_bkg);
        mContentImgView = findViewById(R.id.content_img);
        mContentTitleView = findViewById(R.id.content_title);
        mContentSubTitleView = findViewById(R.id.content_subtitle);
        mOperateBtnView = findViewById(R.id.operate_btn);
        mOperateImgView = findViewById(R.id.operate_img);
        mOperateTextView = findViewById(R.id.operate_text);
    }

    //背景毛玻璃效果
    public void setContentBkg(Bitmap bitmap) {
        if (null == mContentBkgView) {
            return;
        }

        // The bitmap is blurred through GlideUtil and drawn into the background view; nothing
        // happens if that view is missing.
        GlideUtil.setBlurImage(bitmap, mContentBkgView, 25, 3);
    }

    public void setMaskImgHeight(int height) {
        if (null != mContentLayerView) {
            // Only the height of the existing params is changed, in pixels; requestLayout then
            // asks this view to measure again.
            ViewGroup.LayoutParams layoutParams = mContentLayerView.getLayoutParams();
            layoutParams.height = height;
            mContentLayerView.setLayoutParams(layoutParams);
            requestLayout();
        }
    }

    public void setOnOperateClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so this cannot clear a listener set earlier.
        if (listener == null) {
            return;
        }
        if (null == mOperateBtnView) {
            return;
        }
        mOperateBtnView.setOnClickListener(listener);
    }

    public void setSubTitle(String msg) {
        if (null != mContentSubTitleView) {
            mContentSubTitleView.setText(msg);
        }
    }

    public void setTitle(String msg) {
        if (null != mContentTitleView) {
            mContentTitleView.setText(msg);
        }
    }

}
