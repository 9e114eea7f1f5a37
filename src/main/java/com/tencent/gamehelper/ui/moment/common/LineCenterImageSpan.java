/*
 * An image span that centers its drawable between the line's top and bottom. When measured with
 * font metrics, it rewrites those metrics around the drawable's height so the line fits the image.
 * With a Context, getSize also adds 20 pixels of width once the text before the span plus the
 * image would reach the first value from DeviceUtils.getScreenSize.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

public class LineCenterImageSpan extends ImageSpan
{
    public LineCenterImageSpan(Drawable b)
    {
        super(b);
    }

    public LineCenterImageSpan(Drawable b, Context context)
    {
        super(b);
        this.mContext = context;
    }

    private Context mContext;

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
    {
        Drawable b = getDrawable();
        // A null drawable draws nothing, and getSize then reports zero width.
        if (b != null)
        {
            canvas.save();
            // 计算y坐标从而让图片居中  
            int transY = (bottom - top - b.getBounds().bottom) / 2+top;
            // With top 0, bottom 60 and a drawable bounds bottom of 40, transY is (60 - 0 - 40) /
            // 2 + 0 = 10.
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    // 重载getSize以便让图片居中的时候不改变行高  
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm)
    {

        Drawable b = getDrawable();
        if (b != null)
        {
            Rect rect = b.getBounds();
            if (fm != null)
            {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                // 获得文字的高度  
                int fontHeight = fmPaint.bottom - fmPaint.top;
                //Drawable本身的高度
                int drHeight=rect.bottom-rect.top;
                // 计算出边距，让图片居中后不改变行高  
                int centerY = drHeight / 2 - fontHeight / 4;

                // With font height 40 and drawable height 60, ascent becomes -(30 + 10) = -40 and
                // descent and bottom become 30 - 10 = 20, so the line spans exactly 60.
                fm.ascent = -(drHeight / 2 + fontHeight / 4);
                fm.descent = centerY;
                fm.bottom = centerY;
                fm.top = fm.ascent;
            }

            if (mContext != null)
            {
                // 屏幕宽度减去 图片宽度和TextView的Left和Right的Padding剩下的宽度  

                int paintWidth = (int) (paint.measureText(text, 0, start) + rect.right + 15);
                if (paintWidth >= DeviceUtils.getScreenSize(mContext)[0])
                {
                    return rect.right + 20;
                }
                else
                {
                    return rect.right;
                }
            }
            else
            {
                return rect.right;
            }

        }
        return 0;
    }

}
