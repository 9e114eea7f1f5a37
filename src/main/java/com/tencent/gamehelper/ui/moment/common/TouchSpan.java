/*
 * Base for clickable text spans: it joins ClickableSpan with IClickableSpan and gives every
 * callback an empty body, so subclasses override only the callbacks they need.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.graphics.Rect;
import android.text.style.ClickableSpan;
import android.view.View;

public class TouchSpan extends ClickableSpan implements IClickableSpan{

    @Override
    public void onClick(View v, Rect bounds) {

    }

    @Override
    public void onLongClick(View v, Rect bounds) {

    }

    @Override
    public void setPressed(boolean pressed) {

    }

    @Override
    public void onClick(View widget) {

    }
}
