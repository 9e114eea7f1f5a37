/*
 * Turns touch input into vertical scroll deltas for a ScrollListener. Drags report pixel deltas
 * directly from onTouchEvent. Flings and smoothScrollBy start the Scroller, then the Handler polls
 * it by re-sending a message to itself until it finishes. Message 0 runs a fling or smooth scroll
 * and ends in finishScroll, which calls onScrollSettled and then sends message 1. Message 1 runs
 * any scroll the listener started there and then calls endScroll. The scrolling flag makes
 * onBeginScroll and onEndScroll fire once per scroll.
 */
package com.tencent.gamehelper.feedback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

public class WheelScroller {

    private float lastTouchY;

    private int lastY;

    private boolean scrolling;

    /**
     * The handler compares msg.what with the literal 0, so these two codes must keep their values.
     */
    private final int settleMessage = 0;

    private final int stopMessage = 1;

    private GestureDetector gestureDetector;

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Returns true without moving anything; drag deltas are applied in onTouchEvent instead.
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Starts from 0 with the velocity negated, so delta = lastY - currY has the same sign
            // as a drag: moving the finger down gives positive deltas.
            lastY = 0;
            scroller.fling(0, lastY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            sendScrollMessage(0);
            return true;
        }
    };

    private Scroller scroller;

    private ScrollListener listener;

    private Context context;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = lastY - currY;
            lastY = currY;
            if (delta != 0) {
                listener.onScroll2(delta);
            }

            // Treats being within one pixel of the final position as done and forces the scroller
            // to finish.
            if (Math.abs(currY - scroller.getFinalY()) < 1) {
                scroller.forceFinished(true);
            }

            // Re-sends the same message code, so the poll keeps its stage until the scroller
            // finishes.
            if (!scroller.isFinished()) {
                handler.sendEmptyMessage(msg.what);
            } else if (msg.what == 0) {
                finishScroll();
            } else {
                endScroll();
            }
        }
    };

    public WheelScroller(Context context, ScrollListener listener) {
        this.gestureDetector = new GestureDetector(context, this.gestureListener);
        this.gestureDetector.setIsLongpressEnabled(false);
        this.scroller = new Scroller(context);
        this.listener = listener;
        this.context = context;
    }

    public void smoothScrollBy(int distanceY, int millis) {
        this.scroller.forceFinished(true);
        this.lastY = 0;
        // A duration of 0 is replaced with 400 ms.
        this.scroller.startScroll(0, 0, 0, distanceY, millis != 0 ? millis : 400);
        this.sendScrollMessage(0);
        this.beginScroll();
    }

    public void stopScroll() {
        this.scroller.forceFinished(true);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running scroll and drops pending handler messages so the
                // finger takes over.
                lastTouchY = event.getY();
                scroller.forceFinished(true);
                removeMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                int distanceY = ((int) (event.getY() - lastTouchY));
                if (distanceY != 0) {
                    beginScroll();
                    listener.onScroll2(distanceY);
                    // Advances by the whole-pixel delta rather than to the raw y, so dropped
                    // fractions carry into later moves: from 0, a move to 1.2 reports 1 and stores
                    // 1.
                    lastTouchY += distanceY;
                }
                break;
            default:
                break;
        }
        // An up the detector does not handle (no fling) settles at once; after a fling, the
        // handler calls finishScroll when the fling ends.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            finishScroll();
        }
        // Every event is consumed, whatever its action.
        return true;
    }

    private void sendScrollMessage(int msg) {
        removeMessages();
        handler.sendEmptyMessage(msg);
    }

    private void removeMessages() {
        handler.removeMessages(settleMessage);
        handler.removeMessages(stopMessage);
    }

    private void finishScroll() {
        this.listener.onScrollSettled();
        this.sendScrollMessage(1);
    }

    private void beginScroll() {
        if (!scrolling) {
            scrolling = true;
            listener.onBeginScroll();
        }
    }

    /**
     * Reports onEndScroll only if beginScroll ran since the last end.
     */
    void endScroll() {
        if (scrolling) {
            this.listener.onEndScroll();
            this.scrolling = false;
        }
    }

    public interface ScrollListener {

        void onBeginScroll();

        void onScroll2(int distanceY);

        void onEndScroll();

        void onScrollSettled();

    }

}
