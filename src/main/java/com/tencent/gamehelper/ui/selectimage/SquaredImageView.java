/*
 * An ImageView that is always as tall as it is wide: after the normal measure it sets its height
 * to the measured width, so a 300-pixel-wide cell is measured 300 by 300.
 */
package com.tencent.gamehelper.ui.selectimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquaredImageView extends ImageView {
  public SquaredImageView(Context context) {
    super(context);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
  }

  public SquaredImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
