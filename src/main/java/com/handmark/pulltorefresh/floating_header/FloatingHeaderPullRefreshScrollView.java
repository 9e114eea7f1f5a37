/*
 * A pull-to-refresh scroll container whose inner view is InternalScrollViewSDK9, a ScrollView that
 * reports each scroll to a FloatingHeaderDelegate and to an optional ScrollPositionListener.
 * b(Context, AttributeSet) defers to a(Context, AttributeSet), which creates that inner view. The
 * inner view calls the outer updateFloatingHeader() from onScrollChanged and from scrollTo calls
 * that leave the position unchanged, and passes over-scroll deltas with its computed scroll range
 * to a_2.a after normal over-scroll handling. Overridden hooks run the superclass version and then
 * the matching delegate method.
 */
package com.handmark.pulltorefresh.floating_header;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class FloatingHeaderPullRefreshScrollView extends PullToRefreshScrollView
    implements FloatingHeaderView {

  private FloatingHeaderDelegate floatingHeader;

  public FloatingHeaderPullRefreshScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupFloatingHeader(attrs);
  }

  private void setupFloatingHeader(AttributeSet attrs) {
    floatingHeader = new FloatingHeaderDelegate(this, attrs);
  }

  @Override
  protected View b(Context context, AttributeSet attrs) {
    return a(context, attrs);
  }

  @Override
  protected void d() {
    super.d();
    if (floatingHeader != null) {
      // Guarded because these hooks may run from the superclass constructor before floatingHeader
      // is assigned.
      floatingHeader.c();
    }
  }

  @Override
  protected void a(boolean animateToCurrentPosition) {
    super.a(animateToCurrentPosition);
    if (floatingHeader != null) {
      floatingHeader.e();
    }
  }

  @Override
  protected void e() {
    super.e();
    if (floatingHeader != null) {
      floatingHeader.d();
    }
  }

  @Override
  protected void f() {
    super.f();
    if (floatingHeader != null) {
      floatingHeader.b();
    }
  }

  @Override
  protected ScrollView a(Context context, AttributeSet attrs) {
    return new InternalScrollViewSDK9(context, attrs);
  }

  /**
   * Shared by both notification paths in the inner view; does nothing while the delegate is still
   * null.
   */
  private void updateFloatingHeader() {
    if (floatingHeader != null) {
      floatingHeader.a();
    }
  }

  @Override
  protected void a(Bundle bundle) {
    super.a(bundle);
    floatingHeader.b(bundle);
  }

  @Override
  protected void b(Bundle bundle) {
    super.b(bundle);
    floatingHeader.a(bundle);
  }

  // ===========================================================
  // Inner and Anonymous Classes
  // ===========================================================

  public interface ScrollPositionListener {
    /**
     * Receives the vertical scroll offset in pixels, both after a real change and after a scrollTo
     * that left the position as it was.
     */
    void onScrollYChanged(int scrollY);
  }

  @TargetApi(Build.VERSION_CODES.GINGERBREAD)
  public class InternalScrollViewSDK9 extends ScrollView {

    public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
      return 0;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
        int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
        boolean isTouchEvent) {
      // The superclass result is returned unchanged; the extra call only passes on the deltas,
      // current offsets, scroll range and whether a touch caused the over-scroll.
      final boolean returnValue =
          super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
              maxOverScrollX, maxOverScrollY, isTouchEvent);
      com.handmark.pulltorefresh.library.a_2.a(FloatingHeaderPullRefreshScrollView.this, deltaX, scrollX,
          deltaY, scrollY, getScrollRange(), isTouchEvent);
      return returnValue;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
      // A disabled view never intercepts touches, leaving them to its children.
      return isEnabled() && super.onInterceptTouchEvent(ev);
    }

    @Override public void scrollTo(int x, int y) {
      // Offsets are captured before super.scrollTo so an unchanged position can be recognised
      // afterwards.
      int previousScrollX = this.getScrollX();
      int previousScrollY = this.getScrollY();
      super.scrollTo(x, y);
      // The position did not change, so notify here as well.
      if (previousScrollX == this.getScrollX() && previousScrollY == this.getScrollY()) {
        // Example: scrollTo(0, 120) while already at y=120 triggers no onScrollChanged, so this
        // branch reports 120; a real move is reported by onScrollChanged alone, avoiding a double
        // notification.
        updateFloatingHeader();
        if (scrollPositionListener != null) {
          scrollPositionListener.onScrollYChanged(getScrollY());
        }
      }
    }

    @Override protected void onScrollChanged(int l, int t, int oldl, int oldt) {
      // Called only when the offset changed; t is the new vertical offset handed to the listener.
      super.onScrollChanged(l, t, oldl, oldt);
      updateFloatingHeader();
      if (scrollPositionListener != null) {
        scrollPositionListener.onScrollYChanged(t);
      }
    }

    private int getScrollRange() {
      // Maximum vertical scroll: child height minus the viewport's inner height, floored at 0.
      // Example: child 1500, view 1000, padding 20 top and 30 bottom gives 1500 - 950 = 550; an
      // 800-pixel child gives 0, as does having no child.
      int scrollRange = 0;
      if (getChildCount() > 0) {
        View child = getChildAt(0);
        scrollRange = Math.max(0,
            child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
      }
      return scrollRange;
    }

  }

  // ===========================================================
  // Fields
  // ===========================================================

  private ScrollPositionListener scrollPositionListener;
}
