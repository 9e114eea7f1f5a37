/*
 * Draws an inline image vertically centred on its line of text and makes the line's font metrics
 * fit the image. getSize sets the ascent and descent from the image and font heights and returns
 * the image width, plus extra room near the screen edge when a Context was given. draw then
 * translates the canvas so the image sits midway between the line's top and bottom.
 */
package com.tencent.tga.liveplugin.live.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.tencent.tga.liveplugin.base.util.DeviceUtils;

public class CenterImageSpan extends ImageSpan{
    private Context mContext;
    
    public CenterImageSpan(Drawable d) {
        super(d);
    }
    
    public CenterImageSpan(Drawable d, Context context) {
        super(d);
        mContext = context;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d != null) {
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                // 计算字符高度
                int fontHeight = fmPaint.bottom - fmPaint.top;
                // 计算图片高度
                int drHeight = rect.bottom - rect.top;

                // 预留出各字符默认边距的一半,使图片位于文字中间
                int top = drHeight / 2 - fontHeight / 4;
                // Example: image 40 high, font 20 high gives top 15 and bottom 25, so ascent -25
                // and descent 15 span exactly the 40-pixel image.
                int bottom = drHeight / 2 + fontHeight / 4;

                // 调整各种属性
                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }

            // Without a Context the screen width is unknown, so the plain image width is returned.
            if (mContext != null) {
                // 超出屏幕宽度时多留出一些空间
                if (rect.right + 15
                        + paint.measureText(text, 0, start) >= DeviceUtils
                        .getScreenSize(mContext)[0]) {
                    return rect.right + 20;
                } else {
                    return rect.right;
                }
            } else {
                return rect.right;
            }
        }
        return 0;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
            float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        if (d != null) {
            canvas.save();
            // Example: line top 0, bottom 50, image bottom 40 gives a shift of 5, leaving 5 pixels
            // above and below.
            int transY = bottom - top - d.getBounds().bottom;
            transY = (transY) / 2 + top;
            canvas.translate(x, transY);
            d.draw(canvas);
            canvas.restore();
        }
    }
}
