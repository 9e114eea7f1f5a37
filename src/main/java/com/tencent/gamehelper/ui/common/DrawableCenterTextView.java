/*
 * Draws a left compound drawable and its text as one horizontally centred block by shifting the
 * canvas before normal drawing.
 */
package com.tencent.gamehelper.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableCenterTextView extends AppCompatTextView {
    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a left drawable triggers the shift, by half the leftover width. For example, a
        // width of 300, text 100, drawable 24 and padding 8 give a block of 132, so the canvas
        // moves (300 - 132) / 2 = 84.
        if (getCompoundDrawables() != null) {
            if (getCompoundDrawables()[0] != null) {
                Drawable drawable = getCompoundDrawables()[0];
                float textWidth = getPaint().measureText(getText().toString());
                float drawablePadding = getCompoundDrawablePadding();
                float drawableWidth = drawable.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
