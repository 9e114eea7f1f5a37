// Stand-in for the unserved SmartRefreshLayout 1.x library (com.scwang.smartrefresh): only the members this app calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.b.d;

/** The refresh listener under its real name, typed with {@link RefreshLayout}. */
public interface OnRefreshListener extends d {
    void onRefresh(RefreshLayout refreshLayout);

    @Override
    default void onRefresh(j_2 refreshLayout) {
        onRefresh((RefreshLayout) refreshLayout);
    }
}
