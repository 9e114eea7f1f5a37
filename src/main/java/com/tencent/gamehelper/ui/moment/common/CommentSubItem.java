package com.tencent.gamehelper.ui.moment.common;

import android.graphics.Rect;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable part of a comment line (a user name or the comment text) that can show a pressed
 * state while touched.
 */
public abstract class CommentSubItem extends ClickableSpan {

    /** Stores the touch state; it shows on the next draw. */
    public abstract void setPressed(boolean pressed);

    /** The touched area of the line, for spans that draw their own highlight. */
    public abstract void setHighlightBounds(View view, Rect rect);
}
