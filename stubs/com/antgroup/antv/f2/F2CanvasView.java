// Stand-in for the unserved AntV F2 chart library (com.antgroup.antv.f2): only the members this app calls.
package com.antgroup.antv.f2;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The view a chart is drawn on. It asks its adapter to draw whenever it draws and has a size,
 * tells the adapter when it is detached, and passes touches to its listener as F2 touch events.
 */
public class F2CanvasView extends FrameLayout {
    private Adapter adapter;
    private OnCanvasTouchListener touchListener;
    private boolean canvasReady;

    public F2CanvasView(Context context) {
        this(context, null);
    }

    public F2CanvasView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public F2CanvasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /** Prepares the drawing context; the adapter is called only after this. */
    public void initCanvasContext() {
        canvasReady = true;
        invalidate();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setOnCanvasTouchListener(OnCanvasTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvasReady && adapter != null && getWidth() > 0 && getHeight() > 0) {
            adapter.onCanvasDraw(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener == null) {
            return super.onTouchEvent(event);
        }
        String type;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                type = "touchstart";
                break;
            case MotionEvent.ACTION_MOVE:
                type = "touchmove";
                break;
            case MotionEvent.ACTION_CANCEL:
                type = "touchcancel";
                break;
            default:
                type = "touchend";
                break;
        }
        touchListener.onTouch(this, new TouchEvent(type, event.getX(), event.getY()));
        return true;
    }

    /** Draws charts on the canvas and frees them when the canvas goes away. */
    public interface Adapter {
        void onCanvasDraw(F2CanvasView canvasView);

        void onDestroy();
    }

    /** Told of each touch on the canvas. */
    public interface OnCanvasTouchListener {
        void onTouch(F2CanvasView canvasView, TouchEvent event);
    }

    /** A touch in F2 terms: "touchstart", "touchmove", "touchend" or "touchcancel", with its point. */
    public static class TouchEvent {
        private final String touchEvent;
        private final float x;
        private final float y;

        public TouchEvent(String touchEvent, float x, float y) {
            this.touchEvent = touchEvent;
            this.x = x;
            this.y = y;
        }

        public String getTouchEvent() {
            return touchEvent;
        }
    }
}
