/*
 * A TextView that centers its left drawable and text together as one block by shifting the canvas
 * before the normal drawing. The shift is half the width left over after the text, the left
 * drawable and the drawable padding. With no left drawable it draws as usual.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 *@描述: 内容居中显示的TextView(左侧的Drawable居中对齐)
 */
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
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null)
        {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null)
            {
                // 获取文本的宽度
                float textWidth = getPaint().measureText(getText().toString());
                // 设置了DrawablePadding
                int drawablePadding = getCompoundDrawablePadding();
                // 获取左侧Drawable的宽度
                int drawableWidth = 0;
                drawableWidth = drawableLeft.getIntrinsicWidth();

                // The text is measured as a single line, so multi-line text counts at its full
                // one-line width.
                float bodyWidth = textWidth + drawableWidth + drawablePadding;

                // Example: view width 300, text 100, drawable 24 and padding 8 give a body of 132
                // and a shift of 84. This relies on the content being drawn from the left edge
                // before the shift.
                canvas.translate((getWidth() - bodyWidth) /2 , 0);// 平移画布
            }

        }
        super.onDraw(canvas);
    }
}
