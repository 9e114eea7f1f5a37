// Stand-in for the unserved DanmakuFlameMaster library (master.flame.danmaku): only the members this app calls.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Lays the text out with {@link StaticLayout}, so spans such as images and background colours
 * are drawn; adds a rounded background and a border when the danmaku has those colours.
 */
public class SpannedCacheStuffer extends BaseCacheStuffer {
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    private StaticLayout layout(BaseDanmaku danmaku, TextPaint paint) {
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(width, 1))
                .setIncludePad(false).build();
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint) {
        StaticLayout layout = layout(danmaku, paint);
        danmaku.paintWidth = layout.getWidth() + padLeft(danmaku) + padRight(danmaku);
        danmaku.paintHeight = layout.getHeight() + padTop(danmaku) + padBottom(danmaku);
    }

    @Override
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
        mRect.set(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight);
        if (danmaku.backgroundColor != 0) {
            mBoxPaint.setStyle(Paint.Style.FILL);
            mBoxPaint.setColor(danmaku.backgroundColor);
            canvas.drawRoundRect(mRect, danmaku.xRadius, danmaku.yRadius, mBoxPaint);
        }
        if (danmaku.borderColor != 0) {
            mBoxPaint.setStyle(Paint.Style.STROKE);
            mBoxPaint.setStrokeWidth(2);
            mBoxPaint.setColor(danmaku.borderColor);
            canvas.drawRoundRect(mRect, danmaku.xRadius, danmaku.yRadius, mBoxPaint);
        }
    }

    @Override
    public void drawText(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        StaticLayout layout = layout(danmaku, paint);
        canvas.save();
        canvas.translate(left, top);
        if (danmaku.textShadowColor != 0) {
            paint.setShadowLayer(3f, 0, 0, danmaku.textShadowColor);
        } else {
            paint.clearShadowLayer();
        }
        layout.draw(canvas);
        canvas.restore();
    }
}
