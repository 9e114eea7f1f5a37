// Stand-in for the unserved SmartRefreshLayout 1.x library (com.scwang.smartrefresh): only the members this app calls.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.j_2;

/** Shrunk name of the load-more listener. */
public interface b {
    void onLoadMore(j_2 refreshLayout);
}
