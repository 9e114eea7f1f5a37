/*
 * Adapts CenteredImageSpan to IClickableSpan. It keeps that class's drawing from a resource, with
 * optional width and height passed through unchanged. The press, click and long-click handlers are
 * empty, so touches on this span do nothing.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.tencent.gamehelper.view.CenteredImageSpan;

public class ClickableImageSpan extends CenteredImageSpan implements IClickableSpan {
  public ClickableImageSpan(Context context, int resourceId) {
    super(context, resourceId);
  }

  public ClickableImageSpan(Context context, int resourceId, int width, int height) {
    super(context, resourceId, width, height);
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
