/*
 * A foreground-color span whose press, click and long-click handlers are empty, so it satisfies
 * IClickableSpan while only recoloring its text.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.graphics.Rect;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.ColorInt;

public class ClickableForegroundColorSpan extends ForegroundColorSpan implements IClickableSpan {
  public ClickableForegroundColorSpan(@ColorInt int color) {
    super(color);
  }

  @Override
  public void setPressed(boolean isSelected) {
  }

  @Override
  public void onClick(View widget, Rect bounds) {
  }

  @Override
  public void onLongClick(View widget, Rect bounds) {
  }
}
