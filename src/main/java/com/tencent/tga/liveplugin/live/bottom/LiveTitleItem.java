/*
 * A centered-text tab title that can draw a colored underline bar below its text and a small red
 * dot near its top-right corner. The two setters flip a flag and call invalidate(), and onDraw
 * paints the extras over the normal TextView drawing.
 */
package com.tencent.tga.liveplugin.live.bottom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.tga.liveplugin.base.util.DeviceUtils;
import com.tencent.tga.liveplugin.live.ResourcesUitls;
import com.tencent.tga.plugin.R;

@SuppressLint("AppCompatCustomView")
public class LiveTitleItem extends TextView{
    public LiveTitleItem(Context context) {
        this(context, null);
    }

    public LiveTitleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // linePaint is already non-null here because field initializers run before the constructor
        // body. The color comes from the selected-tab text color.
        linePaint.setColor(ResourcesUitls.Companion.getColor(context, R.color.tga_color_tab_text_select));
        setGravity(Gravity.CENTER);
    }

    /**
     * Holds the underline color set in the constructor; it is never changed afterwards.
     */
    Paint linePaint = new Paint();
    public void setShowBottomLine(boolean showBottomLine) {
        isShowBottomLine = showBottomLine;
        invalidate();
    }



    public boolean isShowBottomLine = false;
    private float textWidth = 0;
    private boolean showRedDot = false;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The text width is measured on the first draw with a non-empty text and then kept, so
        // later text changes do not resize the underline.
        if (textWidth == 0) {
            textWidth = getPaint().measureText(getText().toString());
        }
        if (isShowBottomLine) {
            // The bar is 4 px tall, sits at the bottom, and is not symmetric: 5 px extra on the
            // left, 10 px on the right. Example: width 100, textWidth 40 gives left 50-20-5=25 and
            // right 50+20+10=80.
            canvas.drawRect(getWidth() / 2 - textWidth / 2 - 5, getHeight() - 4,
                    getWidth() / 2 + textWidth / 2 + 10, getHeight(), linePaint);
        }
        if (showRedDot) {
            Paint redPaint = new Paint();
            redPaint.setColor(Color.parseColor("#F23135"));
            redPaint.setStyle(Paint.Style.FILL);
            redPaint.setAntiAlias(false);
            // The circle has a 3 dp radius, and its center is 3 dp in from the right edge, so it
            // touches that edge. Its center y is (height - textSize)/2, roughly the top of the
            // centered text.
            canvas.drawCircle(getWidth() - DeviceUtils.dip2pxF(getContext(), 3), (getHeight() - getTextSize()) / 2, DeviceUtils.dip2pxF(getContext(), 3), redPaint);
        }
    }

    public void setShowRedDot(boolean isShowRedDot) {
        showRedDot = isShowRedDot;
        invalidate();
    }
}
