// Stand-in for the unserved SmartRefreshLayout 1.x library (com.scwang.smartrefresh): only the members this app calls.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.j_2;

/** Shrunk name of the refresh listener. */
public interface d {
    void onRefresh(j_2 refreshLayout);
}
