// Stand-in for the renamed copy of the unserved DanmakuFlameMaster library (master.flame.danmaku.tga): only the members this app calls.
package master.flame.danmaku.tga.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.tga.danmaku.model.BaseDanmaku;

/** Measures and draws one danmaku. */
public abstract class BaseCacheStuffer {
    /** Hears when a danmaku is about to be drawn the first time, and when it is dropped. */
    public abstract static class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }

    protected Proxy mProxy;

    public void setProxy(Proxy proxy) {
        mProxy = proxy;
    }

    public Proxy getProxy() {
        return mProxy;
    }

    /** Sets the danmaku's paintWidth and paintHeight, padding included. */
    public abstract void measure(BaseDanmaku danmaku, TextPaint paint);

    /** Draws the danmaku with its top left corner at (left, top). */
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        drawBackground(danmaku, canvas, left, top);
        drawText(danmaku, canvas, left + padLeft(danmaku), top + padTop(danmaku), paint);
    }

    public abstract void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top);

    public abstract void drawText(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint);

    /** Called when the danmaku's text changed; the next draw measures it again. */
    public void clearCache(BaseDanmaku danmaku) {
        danmaku.paintWidth = -1;
        danmaku.paintHeight = -1;
    }

    protected static int padLeft(BaseDanmaku d) {
        return d.paddingLeft > 0 ? d.paddingLeft : d.padding;
    }

    protected static int padTop(BaseDanmaku d) {
        return d.paddingTop > 0 ? d.paddingTop : d.padding;
    }

    protected static int padRight(BaseDanmaku d) {
        return d.paddingRight > 0 ? d.paddingRight : d.padding;
    }

    protected static int padBottom(BaseDanmaku d) {
        return d.paddingBottom > 0 ? d.paddingBottom : d.padding;
    }
}
