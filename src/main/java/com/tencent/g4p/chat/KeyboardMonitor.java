package com.tencent.g4p.chat;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's content view and reports when the soft keyboard opens or closes, judged
 * from how much of the window the visible display frame leaves uncovered at the bottom.
 */
public class KeyboardMonitor implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardChange(boolean open, int keyboardHeight);
    }

    private View contentView;
    private KeyboardListener listener;
    private boolean keyboardOpen = false;

    public static KeyboardMonitor attach(Activity activity) {
        return new KeyboardMonitor(activity);
    }

    public static KeyboardMonitor getInstance(Activity activity) {
        return attach(activity);
    }

    private KeyboardMonitor(Activity activity) {
        if (activity != null) {
            contentView = activity.findViewById(android.R.id.content);
        }
        if (contentView != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void setListener(KeyboardListener l) {
        listener = l;
    }

    public void register(KeyboardListener l) {
        setListener(l);
    }

    public void detach() {
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            contentView = null;
        }
        listener = null;
    }

    public void release() {
        detach();
    }

    @Override
    public void onGlobalLayout() {
        if (contentView == null || contentView.getHeight() == 0) {
            return;
        }
        View root = contentView.getRootView();
        Rect rect = new Rect();
        root.getWindowVisibleDisplayFrame(rect);
        int keyboardHeight = root.getHeight() - rect.bottom;
        // A gap of more than a quarter of the window is taken as the keyboard, which leaves a
        // navigation bar alone below the threshold.
        boolean open = keyboardHeight > root.getHeight() / 4;
        if (open != keyboardOpen) {
            keyboardOpen = open;
            if (listener != null) {
                listener.onKeyboardChange(open, open ? keyboardHeight : 0);
            }
        }
    }
}
