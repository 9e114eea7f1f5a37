/*
 * An empty-state content fragment whose pull-to-refresh gesture only stops the spinner at once,
 * with nothing reloaded. The scrollable view it offers is looked up again from the current view
 * hierarchy on each call.
 */
package com.tencent.gamehelper.ui.league;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.AppResources;

public class LeagueEmptyFragment extends LeagueContentFragment {
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private SwipeRefreshLayout.OnRefreshListener mSwipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Ending the refresh right away keeps the spinner from staying visible, since no load
            // ever finishes to clear it.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root.
        View rootView = inflater.inflate(AppResources.Layout2.fragment_league_empty, null);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(AppResources.ViewIds.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(mSwipeRefreshListener);
    }

    @Override
    public View findScrollableView() {
        // Yields null before the view exists or after it is destroyed, and also when the layout
        // has no view with that id.
        return getView() == null ? null : getView().findViewById(AppResources.ViewIds.league_info_listview);
    }
}
