// Stand-in for the unserved SmartRefreshLayout 1.x library (com.scwang.smartrefresh): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

/** Asked when a two-level header is about to open; returning false keeps it closed. */
public interface OnTwoLevelListener {
    boolean onTwoLevel(RefreshLayout refreshLayout);
}
