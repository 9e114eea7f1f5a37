/*
 * Abstracts a refreshable list view that takes an adapter, a header view and a listener for
 * refresh and load-more, and can switch refresh and the loading indicator.
 */
package com.tencent.dslist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public interface ListContainer {
    interface RefreshListener {
        void onRefresh();
        void onLoadMore();
    }

    View getView();
    void setView(View view);
    void setAdapter(BaseAdapter adapter);
    void setRefreshListener(RefreshListener refreshListener);

    void setRefreshEnabled(boolean enabled) ;

    ViewGroup getContainer();

    void setHeaderView(View headerView);

    void setLoadingVisible(boolean visible);
}
