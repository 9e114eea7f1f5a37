/*
 * Caps a scroll view's height at a size read from the maxHeight XML attribute, while still letting
 * it shrink to fit shorter content. The value is read once in the only constructor, which takes
 * attributes, so the view is built by XML inflation.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.tencent.gamehelper.battlerecord.R;

/**
 * @description 最大高度scrollview
 */

public class MaxHeightScrollView extends ScrollView {
    private final int maxHeight;

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        // A missing attribute yields Integer.MAX_VALUE, which onMeasure treats as no limit.
        maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight, Integer.MAX_VALUE);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int finalWidth = widthMeasureSpec;
        int finalHeight = heightMeasureSpec;

        if (maxHeight > 0 && maxHeight < Integer.MAX_VALUE) {
            int heightSpecMode = MeasureSpec.getMode(finalHeight);
            int heightSpecSize = MeasureSpec.getSize(finalHeight);
            // An unspecified height, as inside another scrolling parent, or a bound above the cap
            // becomes AT_MOST maxHeight. With a 300 px cap, an exact 500 px spec becomes at-most
            // 300, while an exact 200 px spec is passed on unchanged.
            if (heightSpecMode == MeasureSpec.UNSPECIFIED || heightSpecSize > maxHeight) {
                finalHeight = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(finalWidth, finalHeight);
    }
}
