/*
 * Holds a source bitmap and a blurred copy of a chosen rectangle of it, produced through
 * BitmapUtils.blurBitmapInto with a Glide SimpleTarget receiving the result. blurRegion is reached
 * from BlurRegionCallback, and onLayout only records the view size.
 */
package com.tencent.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.common.media.BitmapUtils;

public class BlurBkgView extends View {

    private Bitmap blurredBitmap;

    private Bitmap sourceBitmap;

    private int viewWidth = 0;

    private int viewHeight = 0;

    private boolean statusBarOffset = false;

    private View anchorView = null;

    public BlurBkgView(Context context) {
        super(context);
    }

    public BlurBkgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurBkgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clamps the region's bottom and right edges to the bitmap, changing the passed Rect, then
     * crops. Left and top are not clamped, so they must already lie inside sourceBitmap, which
     * must be non-null.
     */
    final void blurRegion(Rect region) {
        if (region.bottom > sourceBitmap.getHeight()) {
            region.bottom = sourceBitmap.getHeight();
        }
        if (region.right > sourceBitmap.getWidth()) {
            region.right = sourceBitmap.getWidth();
        }

        // A one-element array lets the callback recycle and drop the crop, since the anonymous
        // class can only read an effectively final local.
        final Bitmap[] tempBitmap = new Bitmap[1];
        tempBitmap[0] = Bitmap.createBitmap(sourceBitmap, region.left, region.top, region.width(), region.height());
        BitmapUtils.blurBitmapInto(getContext(), tempBitmap[0], 20, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource,
                                        @Nullable Transition<? super Bitmap> transition) {
                // The result replaces any earlier blurredBitmap when the blur finishes, which may
                // be after blurRegion has returned.
                blurredBitmap = resource;
                //内存中只保留一份
                tempBitmap[0].recycle();
                tempBitmap[0] = null;
            }
        }, 3);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = right - left;
        viewHeight = bottom - top;
    }

    public void setNeedStatusBarOffset(boolean flag) {
        statusBarOffset = flag;
    }
}
