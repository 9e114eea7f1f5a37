/*
 * Example league tab that inflates an empty layout containing a swipe-to-refresh container. A pull
 * stops the spinner at once and loads nothing. findScrollableView looks for a league_info_listview
 * inside this fragment's view.
 */
package com.tencent.gamehelper.ui.league;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.R;

/**
 * 例子
 */
public class LeagueDemoFragment extends LeagueContentFragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes in the XML are not applied
        // when the layout is built.
        View view = inflater.inflate(R.layout.fragment_league_empty,null);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(mSwipeRefreshListener);
    }

    private SwipeRefreshLayout.OnRefreshListener mSwipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Ends the refresh right away, since this tab has no data to reload.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };

    @Override
    public View findScrollableView() {
        // Returns null when the fragment has no view.
        return getView() == null ? null : getView().findViewById(R.id.league_info_listview);
    }

}
