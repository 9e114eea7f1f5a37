// Stand-in for the unserved DanmakuFlameMaster library (master.flame.danmaku): only the members this app calls.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Plays danmaku over its area: each one appears at its start time and scrolls across (or stays,
 * for the fixed types) for its duration, on the first free line. Lines are limited by the
 * context's maximum lines; a low-priority danmaku that finds no free line where overlapping is
 * prevented is dropped.
 */
public class DanmakuView extends View {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Danmakus mDanmakus = new Danmakus();
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Map<BaseDanmaku, Integer> mLines = new IdentityHashMap<>();
    private final Map<BaseDanmaku, Boolean> mDropped = new IdentityHashMap<>();
    private final Map<Integer, BaseDanmaku> mLastInLine = new HashMap<>();
    private DrawHandler.Callback mCallback;
    private DanmakuContext mContext;
    private BaseDanmakuParser mParser;
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused;
    private boolean mShown = true;
    private boolean mDrawing;
    private boolean mShowFps;
    private boolean mDrawingCache;
    private long mBaseTime;
    private long mPausedAt;
    private long mLastFrame;

    private final IDisplayer mDisplayer = new IDisplayer() {
        @Override
        public int getWidth() {
            return DanmakuView.this.getWidth();
        }

        @Override
        public int getHeight() {
            return DanmakuView.this.getHeight();
        }

        @Override
        public float getDensity() {
            return getResources().getDisplayMetrics().density;
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    /** Loads the parser's danmaku and reports {@link DrawHandler.Callback#prepared()}. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        mParser = parser;
        mContext = context;
        parser.setConfig(context);
        parser.setDisplayer(mDisplayer);
        for (BaseDanmaku danmaku : parser.getDanmakus()) {
            mDanmakus.addItem(danmaku);
        }
        mPrepared = true;
        mHandler.post(() -> {
            if (mPrepared && mCallback != null) {
                mCallback.prepared();
            }
        });
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public void start() {
        start(0);
    }

    public void start(long position) {
        mBaseTime = SystemClock.uptimeMillis() - position;
        mStarted = true;
        mPaused = false;
        invalidate();
    }

    public void pause() {
        if (mStarted && !mPaused) {
            mPausedAt = getCurrentTime();
            mPaused = true;
        }
    }

    public void resume() {
        if (!mStarted) {
            start();
        } else if (mPaused) {
            mBaseTime = SystemClock.uptimeMillis() - mPausedAt;
            mPaused = false;
            invalidate();
        }
    }

    public boolean isPaused() {
        return !mStarted || mPaused;
    }

    /** Playback time in ms since {@link #start()}, standing still while paused. */
    public long getCurrentTime() {
        if (!mStarted) {
            return 0;
        }
        return mPaused ? mPausedAt : SystemClock.uptimeMillis() - mBaseTime;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        if (danmaku == null) {
            return;
        }
        mDanmakus.addItem(danmaku);
        postInvalidate();
    }

    /** Redraws the danmaku, measuring it again if its text changed. */
    public void invalidateDanmaku(BaseDanmaku danmaku, boolean remeasure) {
        if (remeasure && mContext != null) {
            mContext.cacheStuffer.clearCache(danmaku);
        }
        postInvalidate();
    }

    /**
     * This stub only stores the flag for the getter and always draws directly; in
     * DanmakuFlameMaster, enabling it makes the view render danmaku through cached bitmaps.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
        mDrawingCache = enable;
    }

    public boolean isDanmakuDrawingCacheEnabled() {
        return mDrawingCache;
    }

    public void showFPS(boolean show) {
        mShowFps = show;
    }

    public void show() {
        mShown = true;
        invalidate();
    }

    public void hide() {
        mShown = false;
        invalidate();
    }

    /** Removes the danmaku that have already started; later ones still come. */
    public void clear() {
        long now = getCurrentTime();
        for (BaseDanmaku danmaku : mDanmakus) {
            if (danmaku.getTime() <= now) {
                drop(danmaku);
            }
        }
        invalidate();
    }

    /**
     * The flag is ignored in this stub, so every danmaku is removed, those on screen included; in
     * DanmakuFlameMaster the flag decides whether danmaku already on screen are cleared as well.
     */
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        for (BaseDanmaku danmaku : mDanmakus) {
            drop(danmaku);
        }
        invalidate();
    }

    public void stop() {
        release();
    }

    public void release() {
        mStarted = false;
        mPrepared = false;
        mHandler.removeCallbacksAndMessages(null);
        removeAllDanmakus(true);
        if (mParser != null) {
            mParser.release();
        }
        invalidate();
    }

    private void drop(BaseDanmaku danmaku) {
        mDanmakus.removeItem(danmaku);
        mLines.remove(danmaku);
        mDropped.remove(danmaku);
        mLastInLine.values().remove(danmaku);
        if (mContext != null && mContext.cacheStuffer.getProxy() != null) {
            mContext.cacheStuffer.getProxy().releaseResource(danmaku);
        }
    }

    private float xAt(BaseDanmaku d, long now) {
        float progress = (now - d.getTime()) / (float) Math.max(1, d.getDuration());
        switch (d.getType()) {
            case BaseDanmaku.TYPE_SCROLL_RL:
                return getWidth() - progress * (getWidth() + d.paintWidth);
            case BaseDanmaku.TYPE_SCROLL_LR:
                return -d.paintWidth + progress * (getWidth() + d.paintWidth);
            default:
                return (getWidth() - d.paintWidth) / 2f;
        }
    }

    private boolean isLineFree(int line, BaseDanmaku d, long now) {
        BaseDanmaku last = mLastInLine.get(line);
        if (last == null || !last.isShownAt(now)) {
            return true;
        }
        if (d.getType() != last.getType() || d.getType() == BaseDanmaku.TYPE_FIX_TOP
                || d.getType() == BaseDanmaku.TYPE_FIX_BOTTOM) {
            return false;
        }
        float margin = mContext.danmakuMargin;
        float lastX = xAt(last, now);
        return d.getType() == BaseDanmaku.TYPE_SCROLL_RL
                ? lastX + last.paintWidth + margin < getWidth()
                : lastX > margin;
    }

    /** Picks a line for a danmaku coming on screen now; -1 drops it. */
    private int placeLine(BaseDanmaku d, long now) {
        int lineHeight = (int) Math.max(1, d.paintHeight + mContext.danmakuMargin / 2f);
        int lines = Math.max(1, getHeight() / lineHeight);
        Integer max = mContext.maximumLines == null ? null : mContext.maximumLines.get(d.getType());
        if (max != null && max > 0) {
            lines = Math.min(lines, max);
        }
        for (int line = 0; line < lines; line++) {
            if (isLineFree(line, d, now)) {
                return line;
            }
        }
        Boolean prevent = mContext.overlappingPrevented.get(d.getType());
        if (prevent != null && prevent && d.priority == 0) {
            return -1;
        }
        return (int) (d.getTime() % lines);
    }

    private float lineTop(int line, BaseDanmaku d) {
        float lineHeight = d.paintHeight + mContext.danmakuMargin / 2f;
        if (d.getType() == BaseDanmaku.TYPE_FIX_BOTTOM) {
            return getHeight() - (line + 1) * lineHeight;
        }
        return line * lineHeight;
    }

    private void setupPaint(BaseDanmaku d) {
        float size = d.textSize > 0 ? d.textSize : 25 * mDisplayer.getDensity();
        mPaint.setTextSize(size * mContext.scaleTextSize);
        mPaint.setColor(d.textColor == 0 ? Color.WHITE : d.textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mStarted || mContext == null) {
            return;
        }
        long now = getCurrentTime();
        mTimer.update(now);
        if (mCallback != null) {
            mCallback.updateTimer(mTimer);
        }
        BaseCacheStuffer stuffer = mContext.cacheStuffer;
        boolean active = false;
        for (BaseDanmaku d : mDanmakus) {
            if (d.getTime() > now) {
                active = true;
                break;
            }
            if (now >= d.getTime() + d.getDuration()) {
                drop(d);
                continue;
            }
            active = true;
            if (mDropped.containsKey(d)) {
                continue;
            }
            setupPaint(d);
            if (!d.isMeasured()) {
                if (!mLines.containsKey(d) && stuffer.getProxy() != null) {
                    stuffer.getProxy().prepareDrawing(d, false);
                    setupPaint(d);
                }
                stuffer.measure(d, mPaint);
            }
            Integer line = mLines.get(d);
            if (line == null) {
                line = placeLine(d, now);
                if (line < 0) {
                    mDropped.put(d, Boolean.TRUE);
                    continue;
                }
                mLines.put(d, line);
                mLastInLine.put(line, d);
                if (mCallback != null) {
                    mCallback.danmakuShown(d);
                }
            }
            if (mShown) {
                stuffer.drawDanmaku(d, canvas, xAt(d, now), lineTop(line, d), mPaint);
            }
        }
        if (mShowFps) {
            long frame = SystemClock.uptimeMillis();
            long delta = Math.max(1, frame - mLastFrame);
            mLastFrame = frame;
            mPaint.setTextSize(12 * mDisplayer.getDensity());
            mPaint.setColor(Color.RED);
            canvas.drawText("fps " + (1000 / delta), 10, getHeight() - 10, mPaint);
        }
        if (active && !mPaused) {
            mDrawing = true;
            postInvalidateOnAnimation();
        } else if (mDrawing) {
            mDrawing = false;
            if (mCallback != null) {
                mCallback.drawingFinished();
            }
        }
    }
}
