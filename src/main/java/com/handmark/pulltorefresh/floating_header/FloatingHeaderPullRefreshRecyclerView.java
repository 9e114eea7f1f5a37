/*
 * A pull-to-refresh container whose inner view is a HeaderFooterRecyclerView laid out by a
 * StaggeredGridLayoutManager, always reporting vertical orientation. b(Context, AttributeSet)
 * obtains that view through createHeaderFooterRecyclerView, so a subclass can swap it by
 * overriding the factory. The two checks c() and b() report whether the last content item, or the
 * top of the content, is fully in view; both share the visiblePositions buffer and cast the layout
 * manager to StaggeredGridLayoutManager, so any other layout manager makes them throw
 * ClassCastException. The overridden hooks run the superclass first and then the matching
 * FloatingHeaderDelegate method.
 */
package com.handmark.pulltorefresh.floating_header;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class FloatingHeaderPullRefreshRecyclerView extends PullToRefreshBase
    implements FloatingHeaderView {

  /**
   * Scratch buffer shared by c() and b(), one slot per span; it is replaced only when the span
   * count changes, so repeated checks reuse it.
   */
  private int[] visiblePositions;
  private FloatingHeaderDelegate floatingHeader;

  public FloatingHeaderPullRefreshRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupFloatingHeader(attrs);
  }

  private void setupFloatingHeader(AttributeSet attrs) {
    floatingHeader = new FloatingHeaderDelegate(this, attrs);
  }

  @Override
  protected View b(Context context, AttributeSet attrs) {
    return createHeaderFooterRecyclerView(context, attrs);
  }

  @Override
  public PullToRefreshBase.Orientation a() {
    return Orientation.VERTICAL;
  }

  /**
   * Overriding this factory, as FloatingHeaderPullRefreshStaggeredGridView does, changes the view
   * returned by b(Context, AttributeSet).
   */
  protected HeaderFooterRecyclerView createHeaderFooterRecyclerView(Context context,
      AttributeSet attrs) {
    return new HeaderFooterRecyclerView(context, attrs) {
      @Override public void a() {
        FloatingHeaderPullRefreshRecyclerView.this.A();
      }
    };
  }

  @Override
  protected boolean c() {
    // Only modes BOTH and PULL_FROM_END are checked; any other mode falls through to return false
    // without touching the view.
    if (k() == PullToRefreshBase.Mode.BOTH || k() == PullToRefreshBase.Mode.PULL_FROM_END) {
      HeaderFooterRecyclerView recyclerView = (HeaderFooterRecyclerView) l();
      RecyclerView.Adapter<?> contentAdapter = recyclerView.getAdapter();
      // Without an adapter there is no item count to compare against, so the answer is false.
      if (contentAdapter == null) {
        return false;
      }

      // Ready when some span's last completely visible item is the last content position.
      StaggeredGridLayoutManager layoutManagerStaggered =
          (StaggeredGridLayoutManager) recyclerView.getLayoutManager();

      boolean result = false;
      int spanCount = layoutManagerStaggered.getSpanCount();
      if (visiblePositions == null || visiblePositions.length != spanCount) {
        visiblePositions = new int[spanCount];
      }
      // With zero spans the buffer is empty and nothing can match, so it returns false before
      // querying the layout manager.
      if (spanCount == 0) return result;
      layoutManagerStaggered.findLastCompletelyVisibleItemPositions(visiblePositions);
      // Example: a count of 22 with b() returning 1 and c() returning 1 gives 20; spans reporting
      // [19, 20] match 20 and return true, while [18, 19] return false.
      int lastItemPosition = contentAdapter.getItemCount()
          - recyclerView.b()
          - recyclerView.c();
      for (int position : visiblePositions) {
        if (position == lastItemPosition) {
          result = true;
          break;
        }
      }
      return result;
    }
    return false;
  }

  @Override
  protected boolean b() {
    // Counterpart of c() for the start: only modes BOTH and PULL_FROM_START, and no adapter check
    // is made here.
    if (k() == Mode.BOTH || k() == Mode.PULL_FROM_START) {
      HeaderFooterRecyclerView recyclerView = (HeaderFooterRecyclerView) l();

      // Ready when some span's first completely visible item is at position 1 or less
      // and the first child sits at the top.
      StaggeredGridLayoutManager layoutManagerStaggered =
          (StaggeredGridLayoutManager) recyclerView.getLayoutManager();

      boolean result = false;
      boolean firstRowIsVisible = false;
      int spanCount = layoutManagerStaggered.getSpanCount();
      if (visiblePositions == null || visiblePositions.length != spanCount) {
        visiblePositions = new int[spanCount];
      }
      if (spanCount == 0) return result;
      layoutManagerStaggered.findFirstCompletelyVisibleItemPositions(visiblePositions);
      // With no children getChildAt(0) would return null, so false is returned before the top
      // check.
      if (recyclerView.getChildCount() == 0) return result;
      for (int position : visiblePositions) {
        // Any span at position 0 or 1 passes; a span reporting NO_POSITION (-1) does not.
        if (position != RecyclerView.NO_POSITION && position <= 1) {
          firstRowIsVisible = true;
          break;
        }
      }
      if (firstRowIsVisible) {
        // Example: spans reporting [1, 3] pass the loop, but the result is true only if the first
        // child's top is exactly 0; a first child at top -12 gives false.
        result = recyclerView.getChildAt(0).getTop() == 0;
      }
      return result;
    }
    return false;
  }

  @Override
  protected void d() {
    super.d();
    // Null-checked since the superclass constructor may reach these hooks before floatingHeader is
    // assigned.
    if (floatingHeader != null) {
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
  protected void a(Bundle bundle) {
    super.a(bundle);
    floatingHeader.b(bundle);
  }

  @Override
  protected void b(Bundle bundle) {
    super.b(bundle);
    floatingHeader.a(bundle);
  }

}
