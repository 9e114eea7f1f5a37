/*
 * Detects the soft keyboard opening or closing by watching global layout passes of an activity's
 * content view. On each pass it subtracts the bottom of the window's visible display frame from
 * the screen height, and a gap above 300 pixels counts as an open keyboard. The callback fires
 * only when that open or closed state changes, and it receives the gap as the height. Create it
 * with attach, then set the callback; passes that run before a callback is set are ignored and do
 * not update the stored state.
 */
package com.tencent.gamehelper.chatmedia;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private View contentView;
    private Window window;
    /**
     * Last reported state; it starts false, so nothing is reported until the keyboard first counts
     * as open.
     */
    private boolean keyboardVisible = false;
    private KeyboardChangeCallback keyboardCallback;

    public interface KeyboardChangeCallback {
        void onKeyboardChange(boolean keyboardVisible, int keyboardHeight);
    }

    /**
     * A null or unsupported object, or a missing content view or window, registers no layout
     * listener, so the callback never fires.
     */
    private KeyboardChangeListener(Object contextObj) {
        if (contextObj == null) {
            Log.d("KeyboardChangeListener", "contextObj is null");
            return;
        }

        if (contextObj instanceof Activity) {
            Activity activity = (Activity) contextObj;
            contentView = findActivityContentView(activity);
            window = activity.getWindow();
        } else if (contextObj instanceof Dialog) {
            Dialog dialog = (Dialog) contextObj;
            contentView = findDialogContentView(dialog);
            window = dialog.getWindow();
        }

        if (contentView == null || window == null) {
            return;
        }

        addLayoutListener();
    }

    private void addLayoutListener() {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static KeyboardChangeListener attach(Activity activity) {
        return new KeyboardChangeListener(activity);
    }

    private View findActivityContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    private View findDialogContentView(Dialog dialog){
        return dialog.findViewById(android.R.id.content);
    }

    private int getScreenHeight() {
        Display display = window.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // getRealSize includes system decoration areas such as the navigation bar, while getSize
        // on older APIs excludes them, so the computed gap differs between the two paths.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        return point.y;
    }

    public void setCallback(KeyboardChangeCallback callback) {
        keyboardCallback = callback;
    }

    @Override
    public void onGlobalLayout() {
        View contentView = this.contentView;
        if (contentView == null || window == null) {
            return;
        }

        final int currHeight = contentView.getHeight();
        // A zero height means the view has not been laid out yet, so no state is derived from it.
        if (currHeight == 0) {
            Log.d("KeyboardChangeListener", "currHeight is 0");
            return;
        }

        int screenHeight = getScreenHeight();
        final Rect rect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int visibleDisplayHeight = rect.bottom;

        // Example: screen 2400 and visible bottom 1500 give 900, treated as open; a visible bottom
        // of 2300 gives 100, treated as closed.
        int keyboardHeight = screenHeight - visibleDisplayHeight;
        Log.d("KeyboardChangeListener", "onGlobalLayout() called "
                + " screenHeight " + screenHeight
                + " VisibleDisplayHeight " + visibleDisplayHeight);

        if (keyboardCallback != null) {
            boolean isActive = keyboardHeight > 300;
            if (keyboardVisible != isActive) {
                keyboardVisible = isActive;
                keyboardCallback.onKeyboardChange(keyboardVisible, keyboardHeight);
            }
        }
    }
}
