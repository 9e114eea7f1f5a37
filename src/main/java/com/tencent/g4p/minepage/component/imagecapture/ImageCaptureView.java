/*
 * Stacks a zoomable clip image view under a border overlay, both filling this layout, and keeps
 * their crop window aligned. On each size change it works out the horizontal padding from a ratio
 * of the width, then the vertical padding that gives the window the set aspect ratio. It passes
 * the same paddings to both children. The aspect ratio and padding ratio take effect only at the
 * next size change, so they must be set before layout.
 */
package com.tencent.g4p.minepage.component.imagecapture;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.ui.clipimage.ClipZoomImageView;
import com.tencent.gamehelper.utils.GlideUtil;

public class ImageCaptureView extends RelativeLayout {
    private ClipZoomImageView zoomImageView;
    private CaptureImageBorderView borderView;
    private double horizontalPaddingRatio = 0.0;
    private int horizontalPadding = 0;
    private int verticalPadding = 0;
    private float aspectRatio = (float)3 / 4;

    public ImageCaptureView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        zoomImageView = new ClipZoomImageView(context);
        borderView = new CaptureImageBorderView(context);
        // Minus one in both directions is MATCH_PARENT, so both children cover the whole view and
        // overlap.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        addView(zoomImageView, layoutParams);
        addView(borderView, layoutParams);
        setShape(1);
    }

    /**
     * aspectRatio is height over width. The window height is the ratio times the inner width, and
     * the leftover height is split evenly top and bottom. For example, w=1080, h=1920, padding 0,
     * ratio 0.75 gives 1920-810=1110, so 555 each side. A negative leftover is clamped to 0.
     */
    private void computeVerticalPadding(int w, int h, int horizontalPadding) {
        int n;
        int n2 = 0;
        if ((n = (int)((float)h - aspectRatio * (float)(w - horizontalPadding * 2))) >= 0) {
            n2 = n;
        }
        verticalPadding = n2 > 0 ? n2 / 2 : 0;
    }

    public Bitmap getCroppedBitmap() {
        return zoomImageView.clip();
    }

    @Override
    public void onSizeChanged(int n, int n2, int n3, int n4) {
        if (n != n3 || n2 != n4) {
            // horizontalPaddingRatio defaults to 0, so there is no horizontal inset unless
            // setHorizontalPaddingRatio is called before the size change.
            horizontalPadding = (int)((double)n * horizontalPaddingRatio);
            computeVerticalPadding(n, n2, horizontalPadding);
            zoomImageView.setHorizontalPadding(horizontalPadding);
            zoomImageView.setVerticalPadding(verticalPadding);
            borderView.setHorizontalPadding(horizontalPadding);
            borderView.setVerticalPadding(verticalPadding);
        }
    }

    public void setAspectRatio(float f) {
        // Zero or negative values are ignored, keeping the previous ratio.
        if (f > 0.0f) {
            aspectRatio = f;
        }
    }

    public void setHorizontalPaddingRatio(double d) {
        horizontalPaddingRatio = d;
    }

    public void setImage(String string) {
        GlideUtil.with(getContext()).load(string).into(zoomImageView);
    }

    public void setShape(int n) {
        zoomImageView.setShape(n);
        borderView.setShape(n);
    }
}
