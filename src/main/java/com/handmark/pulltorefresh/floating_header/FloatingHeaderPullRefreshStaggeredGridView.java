/*
 * Narrows the recycler-based container to a HeaderFooterStaggeredGridView: both the parent's
 * factory and b(Context, AttributeSet) return createHeaderFooterStaggeredGridView, so the parent's
 * end and start checks, which cast l() to HeaderFooterRecyclerView, run against this view. Each
 * view it creates routes its a() to this container's A().
 */
package com.handmark.pulltorefresh.floating_header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FloatingHeaderPullRefreshStaggeredGridView extends FloatingHeaderPullRefreshRecyclerView {

  public FloatingHeaderPullRefreshStaggeredGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected HeaderFooterRecyclerView createHeaderFooterRecyclerView(Context context,
      AttributeSet attrs) {
    return createHeaderFooterStaggeredGridView(context, attrs);
  }

  @Override
  protected View b(Context context, AttributeSet attrs) {
    return createHeaderFooterStaggeredGridView(context, attrs);
  }

  protected HeaderFooterStaggeredGridView createHeaderFooterStaggeredGridView(Context context,
      AttributeSet attrs) {
    return new HeaderFooterStaggeredGridView(context, attrs) {
      @Override public void a() {
        FloatingHeaderPullRefreshStaggeredGridView.this.A();
      }
    };
  }

}
