/*
 * Text view that can keep a fixed aspect ratio. After normal measuring, when both scale values are
 * nonzero, the height is recomputed from the measured width, and setFixScaleSie triggers a new
 * layout whenever the ratio changes.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class EmojiTextView extends AppCompatTextView {
    private int mScaleWidth = 0;
    private int mScaleHeight = 0;

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mScaleHeight != 0 && mScaleWidth != 0) {
            int width = getMeasuredWidth();
            // With a width of 300 and a ratio of 4:3, the height is 300*3/4 = 225. Doing the maths
            // in double avoids int overflow in the product, and the value is truncated only once.
            int height = (int) (1.0 * width * mScaleHeight / mScaleWidth);
            setMeasuredDimension(width, height);
        }
    }

    public void setFixScaleSie(int mScaleWidth, int mScaleHeight) {
        // Unchanged values skip the relayout. Passing zero for either value turns the ratio off.
        if (mScaleHeight == this.mScaleHeight && mScaleWidth == this.mScaleWidth) {
            return;
        }
        this.mScaleWidth = mScaleWidth;
        this.mScaleHeight = mScaleHeight;
        requestLayout();
    }
}
