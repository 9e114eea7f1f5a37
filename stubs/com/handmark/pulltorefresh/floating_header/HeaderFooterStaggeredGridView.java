// Stand-in for the Android-PullToRefresh floating-header library's HeaderFooterStaggeredGridView, which the tree lacks: only the members this app calls.
package com.handmark.pulltorefresh.floating_header;

import android.content.Context;
import android.util.AttributeSet;

/** A {@link HeaderFooterRecyclerView} laid out as a two-column staggered grid. */
public class HeaderFooterStaggeredGridView extends HeaderFooterRecyclerView {

    public HeaderFooterStaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int spanCount() {
        return 2;
    }
}
