/*
 * Lays out a row or column of image views from a list of image URIs, loading each one as a bitmap
 * through Glide. The image height and the gap come from the imgHeight and imgMargin attributes or
 * from the setters. The gap goes on the left of each child when horizontal and on top when
 * vertical. updateView rebuilds all children, and resizeView sizes each view once its bitmap
 * arrives. Changing the margin or orientation reapplies margins to existing children, while a new
 * height only affects the next updateView.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;
import java.util.List;

public class ImageList extends LinearLayout {
    private List<ImgUri> mImgUriList = new ArrayList<>();
    /**
     * Image height in pixels; 0 means no fixed height, and then each image takes a size derived
     * from its bitmap.
     */
    private int mHeight;
    private int mMargin;
    private Context mContext;

    public ImageList(Context context) {
        this(context, null);
    }

    public ImageList(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageList, defStyleAttr, 0);
        mHeight = ta.getDimensionPixelSize(R.styleable.ImageList_imgHeight, 0);
        mMargin = ta.getDimensionPixelOffset(R.styleable.ImageList_imgMargin, 0);
        ta.recycle();
    }

    private void init(Context context) {
        mContext = context;
    }

    private void resizeView(final View imageView, Bitmap bitmap) {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();

        int width = 0;
        int height = 0;
        // With no fixed height, half the bitmap's pixel size is treated as dp: a 300x200 bitmap
        // gets dip2px of 150 by 100. With a fixed height of 120, the same bitmap keeps its ratio
        // and becomes 180 wide (120 * 300 / 200).
        if (mHeight == 0) {
            width = DensityUtil.dip2px(mContext, bitmap.getWidth() / 2);
            height = DensityUtil.dip2px(mContext, bitmap.getHeight() / 2);
        } else {
            // keep the original ratio
            width = (int) (1.0f * mHeight * bitmap.getWidth() / bitmap.getHeight());
            height = mHeight;
        }

        // A zero result, such as a fixed-height width that truncates to 0, leaves the view's size
        // unchanged.
        if (lp != null && width > 0 && height > 0) {
            lp.width = width;
            lp.height = height;
            imageView.setLayoutParams(lp);
        }
    }

    /**
     * Only stored. Existing children keep their size until updateView rebuilds them.
     */
    public void setImageHeight(int height) {
        this.mHeight = height;
    }

    public void setImageMargin(int margin) {
        this.mMargin = margin;
        updateImageMargin();
    }

    @Override
    public void setOrientation(int orientation) {
        // The comparison must run before super, because afterwards getOrientation already returns
        // the new value.
        boolean changed = orientation != getOrientation();
        super.setOrientation(orientation);
        if (changed) {
            updateImageMargin();
        }
    }

    private void updateImageMargin() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            // The cast holds because updateView adds only ImageView children.
            ImageView iv = (ImageView) getChildAt(i);
            LayoutParams lp = (LayoutParams) iv.getLayoutParams();
            if (lp != null) {
                // The margin on the other axis is cleared so that a child does not keep both gaps
                // after the orientation flips.
                if (getOrientation() == HORIZONTAL) {
                    lp.leftMargin = mMargin;
                    lp.topMargin = 0;
                } else {
                    lp.topMargin = mMargin;
                    lp.leftMargin = 0;
                }

                iv.setLayoutParams(lp);
            }
        }
    }

    public void updateView(List<ImgUri> list) {
        // A null list leaves the current images in place, while an empty list removes them all.
        if (list == null) {
            return;
        }

        removeAllViews();
        mImgUriList.clear();
        mImgUriList.addAll(list);
        for (ImgUri uri : list) {
            final ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Without a fixed height the view wraps its content until resizeView sets a real size.
            int height = mHeight > 0 ? mHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
            if (getOrientation() == HORIZONTAL) {
                lp.leftMargin = mMargin;
            } else {
                lp.topMargin = mMargin;
            }
            imageView.setLayoutParams(lp);
            // Loading is asynchronous. The target first puts the bitmap in the view and then
            // resizes it, so sizes change after addView has already run.
            GlideUtil.with(getContext()).asBitmap().load(uri.image)
                    .apply(OptionsUtil.sEmptyOptions)
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            super.onResourceReady(resource, transition);
                            resizeView(imageView, resource);
                        }
                    });

            addView(imageView);
        }
    }
}
