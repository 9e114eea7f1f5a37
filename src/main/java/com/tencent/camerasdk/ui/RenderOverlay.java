package com.tencent.camerasdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.camerasdk.TouchDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * A top-level container for all UI elements drawn on top of the camera preview.
 */
public class RenderOverlay extends FrameLayout {
    @SuppressWarnings("unused")
    private static final String TAG = "RenderOverlay";

    /**
     * A UI element which is drawn directly onto the canvas on top of the preview.
     */
    public interface Overlay {
        /**
         * Perform drawing on the {@link Canvas}.
         */
        public void drawOverlay(Canvas canvas);

        /**
         * @return Whether the {@link Overlay} is visible.
         */
        public boolean isVisible();

        /**
         * Called when the {@link Overlay} is
         * initialized or its bounds are changed.
         */
        public void setBounds(int left, int top, int right, int bottom);

        public void attach(RenderOverlay renderOverlay);


        /**
         * Return, or redirect the touch event to be handled by this `Overlay`.
         *
         * @param m The motion event.
         * @return If the event is now being handled by this `Overlay`.
         */
        public boolean handleTouch(MotionEvent m);
    }

    // All the Overlays in the render overlay.
    private List<Overlay> overlays;

    // Overlays that are currently "visible".
    private List<Overlay> touchableOverlays;

    // The container used for hosting the overlays, used for touch handling.
    private OverlayView overlayView;
    
    // The location of this view in the window.
    private int[] locationInWindow = new int[2];

    // The dispatcher used for touch events
    private TouchDispatcher touchDispatcher;

    /**
     * A {@link View} which draws the {@link RenderOverlay}'s children on a shared canvas.
     * Also implements the container-style handling of touch events, handing them to the
     * {@link RenderOverlay}'s children.
     */
    private class OverlayView extends View {
        private Overlay overlay;

        public OverlayView(Context context) {
            super(context);

            // OverlayView does not draw anything but delegates drawing
            // to the RenderOverlay's children.
            setWillNotDraw(false);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent m) {
            if (overlay != null) {
                return overlay.handleTouch(m);
            }

            if (touchableOverlays != null) {
                boolean result = false;

                for (Overlay overlay : touchableOverlays) {
                    result |= overlay.handleTouch(m);
                }

                return result;
            }

            // Stop propagating this touch event.
            return false;
        }

        @Override
        public void onLayout(boolean changed, int left, int top, int right, int bottom) {
            updateLocationInWindow();
            super.onLayout(changed, left, top, right, bottom);
            if (overlays == null) {
                return; /* We aren't fully initialized yet */
            }
            for (Overlay overlay : overlays) {
                overlay.setBounds(left, top, right, bottom);
            }
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            if (overlays == null) {
                return; /* We aren't fully initialized yet */
            }
            boolean invalidate = false;
            for (Overlay overlay : overlays) {
                overlay.drawOverlay(canvas);
                if (invalidate || ((BaseOverlay) overlay).needsRedraw()) {
                    invalidate = true;
                }
            }
            if (invalidate) {
                invalidate();
            }
        }
    }

    public RenderOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Create the OverlayView to delegate touch and drawing events to
        // and add it as the only child.
        overlayView = new OverlayView(context);
        addView(overlayView, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        overlays = new ArrayList<>(10);
        touchableOverlays = new ArrayList<>(10);

        setWillNotDraw(false);
    }

    public void setTouchDispatcher(TouchDispatcher tdp) {
        touchDispatcher = tdp;
    }

    /**
     * Adds an `Overlay` to this RenderOverlay, attaches it and sets its bounds.
     * Visible overlays also receive touch events.
     *
     * @param renderOverlay The {@link Overlay} to be added.
     */
    public void addOverlay(Overlay renderOverlay) {
        overlays.add(renderOverlay);
        renderOverlay.attach(this);

        if (renderOverlay.isVisible()) {
            touchableOverlays.add(0, renderOverlay);
        }
        renderOverlay.setBounds(getLeft(), getTop(), getRight(), getBottom());

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent m) {
        if (touchDispatcher != null) {
            if (touchDispatcher.canDispatch()) {
                touchDispatcher.dispatch(m);
            } else {
                return false;
            }
        }
        
        // The dispatcher keeps the gesture: its later events come here even when no overlay takes the down.
        return super.dispatchTouchEvent(m) || touchDispatcher != null;
    }

    /**
     * Updates the locationInWindow of this view.
     * This is called when the overlay view is laid out.
     */
    private void updateLocationInWindow() {
        getLocationInWindow(locationInWindow);
    }

    /**
     * Performs a full invalidation of the OverlayView.
     */
    public void invalidateOverlay() {
        overlayView.invalidate();
    }
}
