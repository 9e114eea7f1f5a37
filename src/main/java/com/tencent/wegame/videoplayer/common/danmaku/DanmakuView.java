/*
 * Draws scrolling comment overlays (danmaku) on a transparent view and spreads them over a fixed
 * set of horizontal lanes. Callers push items into a pending queue that is locked on every access.
 * While the display mode is 1, each onDraw draws every lane and prunes finished items from it. At
 * most once per emitIntervalMs it also takes one queued item, picks a lane for it and places it at
 * the right edge. onDraw ends with invalidate, so drawing repeats frame after frame, and setting
 * visibility to GONE empties both the queue and the lanes.
 */
package com.tencent.wegame.videoplayer.common.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.wegame.videoplayer.common.VideoUtils;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public class DanmakuView extends View {

    /**
     * Filled by addDanmaku callers and drained in onDraw, so every access locks on the queue
     * itself.
     */
    private final Deque<Danmaku> pendingQueue = new LinkedList<>();

    private static Random random = new Random();

    /**
     * Baseline y of each lane in pixels, indexed like the lanes map.
     */
    private int[] lanePositions;

    private int laneCount = 8;

    /**
     * Keys 0 to laneCount-1, each mapped to the items on screen in that lane in insertion order;
     * the last entry is the one checked for overlap.
     */
    private HashMap<Integer, ArrayList<Danmaku>> lanes;

    private int emitIntervalMs = 100;

    private int maxLaneSize = 100;

    // Only mode 1 draws danmaku; any other mode clears the view
    private volatile int displayMode = 3;

    private long lastEmitTime = 0;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void init() {
        initLanes();
        computeLanePositions();
    }

    /**
     * Returns a lane index, or -1 when no lane fits or an exception is thrown.
     */
    private int findLane(Danmaku danmaku) {
        /*
         * Should meet three conditions: 1. The lane has no danmaku 2. The length
         * of the lane danmaku < maxLaneSize 3. The lane's last danmaku can
         * coexist with current danmaku
         */
        try {
            // An empty lane wins first, lowest index first.
            for (int i = 0; i < laneCount; i++) {
                ArrayList<Danmaku> currentLane = lanes.get(i);
                if (currentLane.size() == 0) {
                    return i;
                }
            }
            // Otherwise all lanes are scanned once from a random start, wrapping with modulo; with
            // 8 lanes and start 5 the order is 5, 6, 7, 0 up to 4. Every lane is non-empty at this
            // point, so get(size - 1) has an element.
            int startIndex = random.nextInt(laneCount);
            for (int i = 0; i < laneCount; i++) {
                ArrayList<Danmaku> currentLane = lanes.get((i + startIndex) % laneCount);
                if (currentLane.size() < maxLaneSize) {
                    Danmaku lastDanmaku = currentLane.get(currentLane.size() - 1);
                    if (!danmaku.willHit(lastDanmaku)) {
                        return (i + startIndex) % laneCount;
                    }
                }
            }
        } catch (Exception e) {
            com.tencent.tlog.a.m(e);
        }
        return -1;
    }

    private void initView() {
        setBackgroundColor(Color.TRANSPARENT);
        setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        init();
    }

    private void initLanes() {
        lanes = new HashMap<>(laneCount);
        for (int i = 0; i < laneCount; i++) {
            ArrayList<Danmaku> lane = new ArrayList<>(maxLaneSize);
            lanes.put(i, lane);
        }
    }

    /**
     * Lane positions depend only on screen density, not on view size. With density 2 the first
     * lane is (int) 26.5 = 26 and the spacing is 32 + 20 = 52, so lanes sit at 26, 78, 130, up to
     * 390 for lane 7. Adding 0.5 before the int cast rounds to the nearest pixel.
     */
    private void computeLanePositions() {
        // The array is reused when onSizeChanged calls this again.
        if (lanePositions == null) {
            lanePositions = new int[laneCount];
        }

        final float densityFactor = VideoUtils.density;

        int verticalItemSpace = (int) (densityFactor * 16f + 0.5);
        int topMargin = (int)(densityFactor * 10f + 0.5);

        int height = (int) (densityFactor * 13f + 0.5);
        lanePositions[0] = height;

        for (int i = 0; i < laneCount - 1; i++) {
            lanePositions[i + 1] = lanePositions[i] + verticalItemSpace + topMargin;
        }
    }

    /**
     * Inserts at the head, and onDraw also polls from the head, so the most recently added item is
     * emitted next.
     */
    public void addDanmaku(Danmaku danmaku) {
        synchronized (pendingQueue) {
            pendingQueue.offerFirst(danmaku);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (displayMode == 1) {
            try {
                // 重置为透明
                canvas.drawColor(Color.TRANSPARENT);
                // 重绘
                for (int laneIndex = 0; laneIndex < lanes.size(); laneIndex++) {
                    ArrayList<Danmaku> lane = lanes.get(laneIndex);
                    Iterator<Danmaku> it = lane.iterator();
                    while (it.hasNext()) {
                        Danmaku s = it.next();
                        // Dropping items that report isOut frees lane capacity for findLane.
                        if (s.isOut()) {
                            it.remove();
                        } else {
                            s.draw(canvas);
                        }
                    }
                }
                // Emits at most one item per interval, however fast frames arrive.
                if (System.currentTimeMillis() - lastEmitTime > emitIntervalMs) {
                    lastEmitTime = System.currentTimeMillis();
                    Danmaku newDanmaku;
                    synchronized (pendingQueue) {
                        newDanmaku = pendingQueue.pollFirst();
                    }
                    if (newDanmaku != null) {
                        int laneNum = findLane(newDanmaku);
                        if (laneNum < 0) {
                            // 没有可用的行，重新放回队列头部
                            addDanmaku(newDanmaku);
                        } else {
                            // The new item starts just inside the right edge, at the chosen lane's
                            // y.
                            newDanmaku.setPosition(canvas.getWidth() - 2,lanePositions[laneNum]);
                            newDanmaku.draw(canvas);
                            lanes.get(laneNum).add(newDanmaku);
                        }
                    }
                }
            } catch (Exception e) {
                com.tencent.tlog.a.m(e);
            }
            // Requests another frame so movement continues while the mode stays 1.
            invalidate(); // 刷新ui
        } else {
            // CLEAR sets every pixel to fully transparent, so nothing stays on screen while
            // another mode is set.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeLanePositions();
    }


    @Override
    public void setVisibility(int visibility) {
        // Only GONE discards queued and on-screen items, so the view starts empty when shown
        // again; INVISIBLE keeps them.
        if (visibility == View.GONE) {
            synchronized (pendingQueue) {
                pendingQueue.clear();
            }
            for (Integer key : lanes.keySet()) {
                lanes.get(key).clear();
            }
            invalidate();
        }
        super.setVisibility(visibility);
    }
}
