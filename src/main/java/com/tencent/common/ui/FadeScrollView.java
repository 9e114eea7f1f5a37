/*
 * A NestedScrollView that draws no fading edge at the top, because getTopFadingEdgeStrength
 * returns 0, while the bottom edge keeps the default behaviour.
 */
package com.tencent.common.ui;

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

    @Override
    protected float getTopFadingEdgeStrength() {
        return 0.0f;
    }
}
