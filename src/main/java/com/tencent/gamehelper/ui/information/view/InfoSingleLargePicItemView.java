/*
 * Shows a feed item with one large picture and a picture-count label. updateView resizes the image
 * from the item's imgW and imgH, fills the label from the imgCnt field of the f_param JSON, and
 * loads f_icon with Glide using one placeholder/error/fallback drawable. When the item has no
 * size, the picture loads at original size. The loaded drawable's intrinsic size is then written
 * into the item and the image is resized again. resizeImage reads mInfoItem, not the updateView
 * argument.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.utils.GlideUtil;

import org.json.JSONObject;

public class InfoSingleLargePicItemView extends InfoItemView {

    ImageView image;
    pl.droidsonroids.gif.GifImageView gifImage;
    TextView tvPicCount;
    private int mScreenWidth;
    private RequestOptions mLargeImgOptions;

    public InfoSingleLargePicItemView(Context context, String scene) {
        super(context, scene);
    }

    /**
     * Keeps the image at the item's imgH/imgW aspect ratio at the current width. Example: imgW
     * 600, imgH 400 and width 1000 give a height of 666. Any exception, such as missing info or a
     * missing root container, is caught and printed.
     */
    private void resizeImage() {
        try {
            int w = mInfoItem.info.imgW;
            int h = mInfoItem.info.imgH;
            if (image == null) {
                return;
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) image.getLayoutParams();
            // When either dimension is zero or negative, the layout params stay as they are.
            if (w > 0 && h > 0) {
                int dstWidth = image.getWidth();
                // Before the first layout getWidth returns 0, so the width is estimated as screen
                // width less the image margins and the root container padding.
                if (dstWidth == 0) {
                    View view = findViewById(R.id.root_container);
                    dstWidth = mScreenWidth - (lp.leftMargin + lp.rightMargin + view.getPaddingLeft() + view.getPaddingRight());
                }
                // The height is computed in double and truncated, so a 3:2 picture at 1000px width
                // gets 666, not 667.
                int dstHeight = (int) (h * 1.0 / w * dstWidth);
                lp.width = dstWidth;
                lp.height = dstHeight;
                image.setLayoutParams(lp);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_single_large_pic;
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
        image = (ImageView) findViewById(R.id.image);
        tvPicCount = (TextView) findViewById(R.id.tv_picNum);
        Drawable drawable = getResources().getDrawable(R.drawable.def_info_large_pg);
        // One options object is built per view and reused for every bind, so all loads share the
        // same default large-picture drawable.
        mLargeImgOptions = new RequestOptions()
                .fallback(drawable) // 如果要显示的内容为 null 时，使用的 Drawable 资源
                .error(drawable) // 资源正在加载失败时，用以替代的 Drawable 资源
                .placeholder(drawable); // 资源正在加载时，用以替代的 Drawable 资源
        // The screen width is read once here and used only when the image has not been laid out
        // yet.
        mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void updateView(final InfoItem item) {
        super.updateView(item);
        resizeImage();
        try {
            // f_param must be a JSON object. If parsing fails, the count label is hidden.
            JSONObject json = new JSONObject(item.info.f_param);
            int picCount = json.optInt("imgCnt");
            if (picCount > 0) {
                tvPicCount.setVisibility(View.VISIBLE);
                // The label shows the count followed by a unit suffix, for example 5 becomes "5张".
                tvPicCount.setText(picCount + "张");
            } else {
                tvPicCount.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            tvPicCount.setVisibility(View.GONE);
        }
        if(mInfoItem.info.imgW <=0 || mInfoItem.info.imgH <=0){
            // Unknown size: load at the original size
            mLargeImgOptions.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
        // A new target is created on each bind. It wraps the same ImageView, so the loaded
        // drawable replaces the image's content.
        GlideUtil.with(getContext()).load(item.info.f_icon).apply(mLargeImgOptions).into(new DrawableImageViewTarget(image) {
            @Override
            public void onResourceReady(Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                // Take the size from the loaded image when the item had none
                if(mInfoItem.info.imgW <=0 || mInfoItem.info.imgH <=0) {
                    // The intrinsic size is stored on the item, so a later bind of the same item
                    // takes the sized path at once.
                    mInfoItem.info.imgW = drawable.getIntrinsicWidth();
                    mInfoItem.info.imgH = drawable.getIntrinsicHeight();
                    resizeImage();
                }
                // The super call sets the drawable only after the layout params have been updated.
                super.onResourceReady(drawable, transition);
            }
        });
    }
}
