/*
 * Chat input field that forwards each pre-IME key event to an optional listener after the normal
 * EditText handling.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 聊天输入框
 */

public class ChatEditText extends EditText {
    private OnKeyPreImgListener mKeyPreImgListener;

    public interface OnKeyPreImgListener{
        boolean onKeyPreIme(int keyCode, KeyEvent event);
    }

    public ChatEditText(Context context) {
        super(context);
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The result is always super's; the listener's return value is ignored, so it can observe
        // the key but not consume it.
        boolean b = super.onKeyPreIme(keyCode, event);

        if (mKeyPreImgListener != null) {
            mKeyPreImgListener.onKeyPreIme(keyCode, event);
        }

        return b;
    }

    /**
     * Passing null stops the forwarding.
     */
    public void setKeyPreImgListener(OnKeyPreImgListener keyPreImgListener) {
        mKeyPreImgListener = keyPreImgListener;
    }
}
