/*
 * A RelativeLayout subclass whose three constructors and whose measure, layout and draw overrides
 * each call straight through to RelativeLayout. It therefore measures, lays out and draws exactly
 * as a plain RelativeLayout does.
 */
package com.tencent.g4p.minepage.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeLayoutV2 extends RelativeLayout {
    public RelativeLayoutV2(Context context) {
        super(context);
    }

    public RelativeLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The body is only the super call, so overriding adds nothing here.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
