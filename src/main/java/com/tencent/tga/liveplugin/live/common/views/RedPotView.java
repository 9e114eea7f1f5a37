package com.tencent.tga.liveplugin.live.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image with a red dot in its top-right corner while isShowTip is set.
 */
public class RedPotView extends AppCompatImageView {

    public boolean isShowTip;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RedPotView(Context context) {
        this(context, null);
    }

    public RedPotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShowTip) {
            float r = 4 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(getWidth() - r, r, r, mPaint);
        }
    }
}
