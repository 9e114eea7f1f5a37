/*
 * TextView whose drawing catches StackOverflowError: if super.onDraw overflows the stack, the view
 * hides itself with GONE and requests a redraw instead of letting the error escape.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class SafeTextView  extends TextView
{
    public SafeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SafeTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas paramCanvas)
    {
        try
        {
            super.onDraw(paramCanvas);
            return;
        }
        catch (StackOverflowError e)
        {
            setVisibility(View.GONE);
            invalidate();
        }
    }
}
