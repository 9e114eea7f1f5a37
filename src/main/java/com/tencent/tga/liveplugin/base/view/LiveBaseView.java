/*
 * FrameLayout base adding no behaviour; the two-argument constructor delegates to the
 * three-argument one with default style attribute zero.
 */
package com.tencent.tga.liveplugin.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class LiveBaseView extends FrameLayout {

    public LiveBaseView(Context context) {
        super(context);
    }

    public LiveBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
