package com.tencent.gamehelper.ui.column.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The sliding bottom part of ColumnDetailView. It has three states (the constants of
 * BottomSheetLayout.kt): collapsed, scrolling while being dragged, and extended. process is how
 * much of the parent the sheet covers, from 0 (collapsed) to 1 (extended).
 */
public class BottomSheetLayout extends FrameLayout {

    /** Told whenever the state changes. */
    public interface OnStateChangedListener {
        void onStateChanged(int state);
    }

    /** Told whenever process changes. */
    public interface OnProcessChangedListener {
        void onProcessChanged(float process);
    }

    private int state = BottomSheetLayoutKt.BOTTOM_SHEET_STATE_COLLAPSED;
    private float process = 0f;
    private OnStateChangedListener stateListener;
    private OnProcessChangedListener processListener;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getState() {
        return state;
    }

    public void setState(int newState) {
        if (state == newState) return;
        state = newState;
        if (newState == BottomSheetLayoutKt.BOTTOM_SHEET_STATE_COLLAPSED) {
            setProcess(0f);
        } else if (newState == BottomSheetLayoutKt.BOTTOM_SHEET_STATE_EXTENDED) {
            setProcess(1f);
        }
        if (stateListener != null) stateListener.onStateChanged(newState);
    }

    public float getProcess() {
        return process;
    }

    /** Values outside 0..1 are clamped. */
    public void setProcess(float value) {
        float p = Math.max(0f, Math.min(1f, value));
        if (p == process) return;
        process = p;
        requestLayout();
        if (processListener != null) processListener.onProcessChanged(p);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        stateListener = listener;
    }

    public void setOnProcessChangedListener(OnProcessChangedListener listener) {
        processListener = listener;
    }
}
