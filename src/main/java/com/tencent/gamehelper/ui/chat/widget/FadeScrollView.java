/*
 * A NestedScrollView that reports no top fading edge, so scrolling shows no fade at the top. The
 * bottom edge keeps its default behaviour, and the three constructors only forward to the
 * superclass.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class FadeScrollView extends NestedScrollView {
    public FadeScrollView(Context context) {
        super(context);
    }

    public FadeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 顶部渐隐强度固定为0，用于去掉滑动时顶部的渐变效果。
     */
    @Override
    protected float getTopFadingEdgeStrength() {
        return 0;
    }

}
