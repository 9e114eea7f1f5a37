/*
 * Contract for spans that react to press state, taps and long presses, each given a touch
 * rectangle.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.graphics.Rect;
import android.view.View;

public interface IClickableSpan {
    void setPressed(boolean pressed);

    void onClick(View view, Rect rect);

    void onLongClick(View v, Rect rect);
}
