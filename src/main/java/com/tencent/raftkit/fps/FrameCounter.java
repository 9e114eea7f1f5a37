/*
 * Counts frames through Choreographer callbacks and turns the count into frames per second over
 * the span between the first and last frame seen. The callback re-posts itself each frame while
 * started. computeFps is called from FpsEngine's worker ticks and resets the window after each
 * successful computation. start and stop attach and detach the callback, and both ignore repeat
 * calls.
 */
package com.tencent.raftkit.fps;

import android.view.Choreographer;

import com.tencent.raftkit.common.log.Logger2;

/*
    通过 Choreographer 的帧回调统计帧率
 */
public class FrameCounter implements Choreographer.FrameCallback {
    private Choreographer choreographer;
    /**
     * firstFrameNanos of 0 means no frame has been seen yet; doFrame sets it on the next callback.
     */
    private int frameCount;
    private long firstFrameNanos;
    private long lastFrameNanos;

    private void reset() {
        // 记录开启新的计算时刻值
        firstFrameNanos = 0;
        lastFrameNanos = 0;
        frameCount = 0;
    }

    /**
     * Returns 0 without resetting when no frame or only one distinct timestamp has been seen, so
     * the next call still measures from the same first frame.
     */
    protected float computeFps() {
        if (frameCount < 1 || lastFrameNanos <= firstFrameNanos) {
            return 0f;
        }

        // N frames span N - 1 intervals. For example, 61 frames over 1,000,000,000 ns give 60 fps.
        float result = 1000_000_000f * (frameCount - 1) / (lastFrameNanos - firstFrameNanos);
        reset();
        return result;
    }

    /**
     * A second start while a Choreographer is held is ignored, so only one callback chain runs.
     */
    public void start(Choreographer choreographer) {
        if (this.choreographer != null) {
            Logger2.debug("FpsMonitor", "start return");
            return;
        }

        this.choreographer = choreographer;
        frameCount = 0;
        lastFrameNanos = firstFrameNanos;
        choreographer.postFrameCallback(this);
    }

    /**
     * Removing the pending callback ends the chain, and reset clears the counters so a later start
     * measures afresh.
     */
    public void stop() {
        Choreographer choreographer = this.choreographer;
        if (choreographer == null) {
            Logger2.debug("FpsMonitor", "stop return");
            return;
        }

        choreographer.removeFrameCallback(this);
        this.choreographer = null;
        reset();
    }

    /**
     * Returns without re-posting after stop, which ends any callback that was already queued.
     */
    @Override
    public void doFrame(long frameTimeNanos) {
        if (choreographer == null) {
            Logger2.debug("FpsMonitor", "doFrame return");
            return;
        }

        // 累计帧数等于累计执行了多少次回调方法
        frameCount++;
        if (firstFrameNanos == 0) {
            // 第一次初始化为系统开机距离现在的运行时间
            firstFrameNanos = frameTimeNanos;
        }
        // 记录最后刷新时刻，动态变化的
        lastFrameNanos = frameTimeNanos;

        // Choreographer frame callbacks fire only once, so the callback re-posts itself to keep
        // counting every frame.
        choreographer.postFrameCallback(this);
    }
}
