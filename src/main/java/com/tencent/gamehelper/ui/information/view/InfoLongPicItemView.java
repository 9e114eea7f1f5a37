/*
 * A feed item that shows one tall picture at its own aspect ratio. initView builds Glide options
 * with a default drawable for placeholder, error and fallback, and reads the screen width.
 * updateView sizes the image view from the bean's imgW and imgH, then loads f_icon. When the bean
 * has no dimensions, the image is loaded at original size. Once it arrives, its intrinsic size is
 * written back into the bean and the view is resized, so later binds of the same bean can size the
 * view up front.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.utils.GlideUtil;

public class InfoLongPicItemView extends InfoItemView {

    ImageView mImage;
    pl.droidsonroids.gif.GifImageView mGifImage;
    private com.bumptech.glide.request.RequestOptions mLargeImgOptions;
    private int mScreenWidth;

    public InfoLongPicItemView(Context context, String id) {
        super(context, id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_long_pic;
    }

    @Override
    protected int getTitleViewId() {
        return R.id.info_title;
    }

    @Override
    protected int getStubViewId() {
        return R.id.info_time_comment_view;
    }

    @Override
    public void initView(InfoWrapper wrapper) {
        super.initView(wrapper);
        mImage = ((ImageView) findViewById(R.id.image));
        Drawable defDrawable = getResources().getDrawable(R.drawable.def_info_large_pg);
        mLargeImgOptions = new com.bumptech.glide.request.RequestOptions()
                .fallback(defDrawable)
                .error(defDrawable)
                .placeholder(defDrawable);
            mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void updateView(InfoItem item) {
        super.updateView(item);
        resizeImage();
        InformationBean bean = mInfoItem.info;
        // Without known dimensions, Glide is told to keep the source size, so the intrinsic width
        // and height read in onResourceReady match the real picture.
        if (bean.imgW <= 0 || bean.imgH <= 0) {
            mLargeImgOptions.override(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, com.bumptech.glide.request.target.Target.SIZE_ORIGINAL);
        }
        GlideUtil.with(getContext()).load(item.info.f_icon)
                .apply(mLargeImgOptions)
                .into(new DrawableImageViewTarget(mImage) {
                    @Override
                    public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Reads mInfoItem when the image is delivered. After the size is stored in
                        // the bean, resizeImage sees positive values, and the resize happens
                        // before the drawable is set.
                        InformationBean bean = mInfoItem.info;
                        if (bean.imgW <= 0 || bean.imgH <= 0) {
                            mInfoItem.info.imgW = resource.getIntrinsicWidth();
                            mInfoItem.info.imgH = resource.getIntrinsicHeight();
                            resizeImage();
                        }
                        super.onResourceReady(resource, transition);
                    }
                });
    }

    private void resizeImage() {
        // Any throwable is printed and the view keeps its current size. This covers missing info,
        // and layout params that are not MarginLayoutParams, which fail the cast.
        try {
            int width = mInfoItem.info.imgW;
            int height = mInfoItem.info.imgH;
            if (mImage != null) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mImage.getLayoutParams();
                if (width > 0 && height > 0) {
                    int targetWidth = mImage.getWidth();
                    // getWidth() is 0 before the first layout pass. In that case the width is
                    // estimated as the screen width minus the image margins and the root
                    // container's left and right padding.
                    if (targetWidth == 0) {
                        View rootView = findViewById(R.id.root_container);
                        targetWidth = mScreenWidth - (mlp.leftMargin + mlp.rightMargin + rootView.getPaddingLeft() + rootView.getPaddingRight());
                    }
                    // The height keeps the picture's ratio. For example, a 1000x3000 picture in a
                    // 360-pixel-wide view gets 3000.0 / 1000 * 360 = 1080 pixels.
                    int targetHeight = (int) (height * 1.0 / width * targetWidth);
                    mlp.width = targetWidth;
                    mlp.height = targetHeight;
                    mImage.setLayoutParams(mlp);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
