/*
 * Stacks a zoomable image and the border overlay, both at full size. Whenever its own size
 * changes, it derives the paddings from the ratio, the shape and the aspect ratio, and gives the
 * same values to both children so that the visible hole and the clip region match. setShape,
 * setHorizontalPaddingRatio and setAspectRatio only take effect at the next size change, so they
 * must be called before the first layout. clip is handed to the zoom view.
 */
package com.tencent.gamehelper.ui.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout {
    private ClipZoomImageView mZoomImageView;
    private ClipImageBorderView mClipImageView;

    /**
     * 裁剪区域与View左边右边的距离
     */
    private double mHorizontalPaddingRatio = 0.18;
    private int mHorizontalPadding = 0;
    private int mVerticalPadding = 0;
    private int mClipShape;
    /**
     * Used for the rectangle's height unless setAspectRatio supplies a positive value.
     */
    private float mAspectRatio = 2.35F;
    

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mZoomImageView = new ClipZoomImageView(context);
        mClipImageView = new ClipImageBorderView(context);

        android.widget.RelativeLayout.LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(mZoomImageView, lp);
        // Added second so that it draws on top of the image.
        this.addView(mClipImageView, lp);
    }

    /**
     * 设置水平方向与View 边距百分比, 例如 0.18
     */
    public void setHorizontalPaddingRatio(double mHorizontalPaddingRatio) {
        this.mHorizontalPaddingRatio = mHorizontalPaddingRatio;
    }

    /**
     * fullHeight is the hole's width. With w = 1080, h = 1920 and padding 129, fullHeight is 822.
     * A square gets (1920 - 822) / 2 = 549. A rectangle with aspect 2.35 gets (int)(1920 - 349.8)
     * / 2 = 785, leaving a hole about 350 tall. An oval, or a square in a view that is not taller
     * than fullHeight, keeps the previous mVerticalPadding, which starts at 0.
     */
    private void fixVerticalPaddingByShapeType(int w, int h, int mHorizontalPadding) {
        int fullHeight = w - mHorizontalPadding * 2 ;
        int delt = h - fullHeight;
        if(mClipShape == ClipImage.SHAPE_TYPE_SQUARE && delt > 0 ) { // 正方形, 截取中间部分高度
            mVerticalPadding = delt / 2;
        } else if(mClipShape == ClipImage.SHAPE_TYPE_RECT) {
            mVerticalPadding = (int) (h - fullHeight / mAspectRatio) / 2;
        }
    }

    /**
     * Resets the padding ratio to 0.18 for an oval and 0.12 for a rectangle or square; any other
     * value keeps the current ratio.
     */
    public void setShape(int shape) {
        mClipShape = shape;
        // 相对于view的宽度比例
        if (mClipShape == ClipImage.SHAPE_TYPE_OVAL) {
            mHorizontalPaddingRatio = 0.18;
        } else if (mClipShape == ClipImage.SHAPE_TYPE_RECT || mClipShape == ClipImage.SHAPE_TYPE_SQUARE) {
            mHorizontalPaddingRatio =  0.12;
        }

        mZoomImageView.setShape(mClipShape);
        mClipImageView.setShape(mClipShape);
    }

    /**
     * 当ViewGroup宽高发生变化时，需要给子View重新分配边距
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            // Example: a width of 1080 at ratio 0.12 gives (int) 129.6 = 129.
            mHorizontalPadding = (int) (w * mHorizontalPaddingRatio);
            fixVerticalPaddingByShapeType(w, h, mHorizontalPadding);
            mZoomImageView.setHorizontalPadding(mHorizontalPadding);
            mZoomImageView.setVerticalPadding(mVerticalPadding);

            mClipImageView.setHorizontalPadding(mHorizontalPadding);
            mClipImageView.setVerticalPadding(mVerticalPadding);
        }
    }

    /**
     * 对外公布设置边距的方法
     * @param mHorizontalPadding 水平边距
     */
    public void setHorizontalPadding(int mHorizontalPadding) {
        this.mHorizontalPadding = mHorizontalPadding;
    }

    /**
     * 裁剪
     *
     * @return
     */
    public Bitmap clip() {
        return mZoomImageView.clip();
    }

    public void setImageDrawable(Drawable drawable) {
        mZoomImageView.setImageDrawable(drawable);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mZoomImageView.setImageBitmap(bitmap);
    }

    public void setAspectRatio(float ratio) {
        // A zero or negative ratio, which ClipImageActivity passes when no aspect extra was given,
        // keeps the current value.
        if(ratio > 0) {
            mAspectRatio = ratio;
        }
    }

}
