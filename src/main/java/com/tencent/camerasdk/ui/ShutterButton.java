/*
 * Image button that reports clicks and press-state changes to a single ShutterListener. Press
 * changes are detected from drawable-state updates, and clicks are forwarded after the normal
 * click handling, only while the button is visible.
 */
package com.tencent.camerasdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ShutterButton extends ImageView {
    /**
     * 是否分发触摸事件
     */
    private boolean enabled = true;

    private boolean pressed;
    private ShutterListener listener;
    public interface ShutterListener {
        void onShutterClick();
        void onPressedChanged(boolean pressed);
    }

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShutterListener(ShutterListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While enabled is false every touch is refused, so neither press state nor clicks reach
        // the listener.
        if (enabled) {
            return super.dispatchTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        boolean pressed = isPressed();
        // 松开时通过 post() 在UI线程的消息队列中排队后再通知，按下时立即通知。
        if (pressed != this.pressed) {
            if (! pressed) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        notifyPressed(pressed);
                    }
                });
            } else {
                notifyPressed(pressed);
            }
            // The stored state is updated at once, so later drawable-state changes that do not
            // change the press state notify nothing, even while a release notification is still
            // queued.
            this.pressed = pressed;
        }
    }

    private void notifyPressed(boolean pressed) {
        if (listener != null) {
            listener.onPressedChanged(pressed);
        }
    }

    @Override
    public boolean performClick() {
        boolean result = super.performClick();
        // The listener hears about the click after super.performClick, and only if the button is
        // VISIBLE; the return value is still super's.
        if (listener != null && getVisibility() == View.VISIBLE) {
            listener.onShutterClick();
        }
        return result;
    }
}
