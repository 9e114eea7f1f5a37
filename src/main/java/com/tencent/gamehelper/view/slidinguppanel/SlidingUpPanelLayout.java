package com.tencent.gamehelper.view.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout whose last child is a panel that sits at the bottom: collapsed it shows only its top
 * panelHeight pixels, expanded it covers the layout. State changes move the panel and are reported
 * to the slide listeners.
 */
public class SlidingUpPanelLayout extends FrameLayout {

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN,
        DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final List<PanelSlideListener> mPanelSlideListeners = new ArrayList<>();
    private PanelState mPanelState = PanelState.COLLAPSED;
    private int mPanelHeight;
    private float mAnchorPoint = 1f;

    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        if (listener != null && !mPanelSlideListeners.contains(listener)) {
            mPanelSlideListeners.add(listener);
        }
    }

    public void removePanelSlideListener(PanelSlideListener listener) {
        mPanelSlideListeners.remove(listener);
    }

    public int getPanelHeight() {
        return mPanelHeight;
    }

    public void setPanelHeight(int panelHeight) {
        mPanelHeight = panelHeight;
        requestLayout();
    }

    public void setAnchorPoint(float anchorPoint) {
        if (anchorPoint > 0 && anchorPoint <= 1) {
            mAnchorPoint = anchorPoint;
        }
    }

    public PanelState getPanelState() {
        return mPanelState;
    }

    public void setPanelState(PanelState state) {
        if (state == null || state == PanelState.DRAGGING || state == mPanelState) {
            return;
        }
        PanelState previous = mPanelState;
        mPanelState = state;
        View panel = getSlideableView();
        float offset = getSlideOffset(state);
        applyOffset(panel, offset);
        for (PanelSlideListener listener : new ArrayList<>(mPanelSlideListeners)) {
            listener.onPanelSlide(panel, offset);
            listener.onPanelStateChanged(panel, previous, state);
        }
    }

    private View getSlideableView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private float getSlideOffset(PanelState state) {
        switch (state) {
            case EXPANDED:
                return 1f;
            case ANCHORED:
                return mAnchorPoint;
            case HIDDEN:
                return -1f;
            default:
                return 0f;
        }
    }

    // Moves the panel: offset 0 leaves panelHeight pixels visible, 1 shows it whole, -1 hides it.
    private void applyOffset(View panel, float offset) {
        if (panel == null) {
            return;
        }
        int panelRange = panel.getHeight() - mPanelHeight;
        float translation;
        if (offset < 0) {
            translation = panel.getHeight();
        } else {
            translation = panelRange * (1f - offset);
        }
        panel.setTranslationY(Math.max(0f, translation));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset(getSlideableView(), getSlideOffset(mPanelState));
    }
}
