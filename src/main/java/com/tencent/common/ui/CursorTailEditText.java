/*
 * Keeps the cursor at the end of the text whenever the field gains focus, including focus that
 * comes from a tap. onTouchEvent raises touchingUnfocused for a gesture that begins while
 * unfocused. During that gesture onSelectionChanged forces every selection to the end, and
 * onFocusChanged leaves the move to it. Once the field is focused, later taps place the cursor
 * normally.
 */
package com.tencent.common.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CursorTailEditText extends AppCompatEditText {

    /**
     * True from an ACTION_DOWN that arrives while unfocused until that gesture's ACTION_UP or
     * ACTION_CANCEL.
     */
    private boolean touchingUnfocused = false;

    public CursorTailEditText(Context context) {
        super(context);
    }

    public CursorTailEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CursorTailEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused && !touchingUnfocused) {
            int textLength = getText() == null ? 0 : getText().length();
            if (getSelectionStart() != textLength || getSelectionEnd() != textLength) {
                setSelection(textLength);
            }
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        if (touchingUnfocused) {
            int textLength = getText() == null ? 0 : getText().length();
            if (selStart != textLength || selEnd != textLength) {
                // setSelection calls this method again with both ends at the text length, and that
                // call passes through to super, so the off-end selection is never reported.
                setSelection(textLength);
                return;
            }
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A touch that starts while unfocused keeps the cursor at the end of the text
        if (action == MotionEvent.ACTION_DOWN && !isFocused()) {
            touchingUnfocused = true;
        }

        boolean ret = super.onTouchEvent(event);

        // Clear the flag after touch ends
        if (touchingUnfocused && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            touchingUnfocused = false;
        }

        return ret;
    }
}
