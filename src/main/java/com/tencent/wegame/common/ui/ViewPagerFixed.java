/*
 * View pager whose paging can be switched off and which swallows IllegalArgumentException from the
 * base touch handling. Both touch overrides read the same flag. While the flag is false the pager
 * neither intercepts nor consumes touches, so its children get them.
 */
package com.tencent.wegame.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerFixed extends ViewPager {

  /**
   * Starts true, so the pager pages normally until setScrollChangeEnable(false) is called.
   */
  private boolean scrollEnabled = true;

  public ViewPagerFixed(Context context) {
    super(context);
  }

  public ViewPagerFixed(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    boolean result = false;
    try {
      // When an exception is caught, result stays false, so the event is treated as not
      // intercepted rather than crashing the touch pass.
      if (scrollEnabled) {
        result = super.onInterceptTouchEvent(ev);
      }
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
    return result;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    boolean result = false;
    try {
      if (scrollEnabled) {
        result = super.onTouchEvent(ev);
      }
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**滑动效果开关
   * @param value 滑动效果
     */
  public void setScrollChangeEnable(boolean value) {
    scrollEnabled = value;
  }

}
