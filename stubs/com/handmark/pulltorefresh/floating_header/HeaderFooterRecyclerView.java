// Stand-in for the Android-PullToRefresh floating-header library's HeaderFooterRecyclerView, which the tree lacks: only the members this app calls.
package com.handmark.pulltorefresh.floating_header;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A vertical RecyclerView laid out by a {@link StaggeredGridLayoutManager} (one span here).
 * This stand-in adds no header or footer items, so b() and c() count none; a() is called when
 * the view's size changes, so the pull-to-refresh host can re-measure its loading views.
 */
public class HeaderFooterRecyclerView extends RecyclerView {

    public HeaderFooterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new StaggeredGridLayoutManager(spanCount(), StaggeredGridLayoutManager.VERTICAL));
    }

    /** Number of columns of the layout. */
    protected int spanCount() {
        return 1;
    }

    /** Called when the view's size changed. */
    public void a() {
    }

    /** Number of header items before the content items. */
    public int b() {
        return 0;
    }

    /** Number of footer items after the content items. */
    public int c() {
        return 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        a();
    }
}
