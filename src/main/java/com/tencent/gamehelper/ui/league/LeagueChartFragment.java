/*
 * Shows a paged chart list for one league, with pull-to-refresh; the class is marked deprecated.
 * onCreateView reads the league id from the menu_item argument before building the list, so the
 * adapter is created with that id. The network callback, swipe refresh and tip flag work as on the
 * league list screen. Tapping a row's main content either opens a live video chat, when the row is
 * live and the user has a bound role, or posts a league page change event.
 */
package com.tencent.gamehelper.ui.league;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GlobalContext;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.ui.chat.LiveChatFragment;
import com.tencent.gamehelper.ui.information.BgPageView;
import com.tencent.gamehelper.ui.league.leaguemodel.ChartItem;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.view.pagerlistview.EmptyListener;
import com.tencent.gamehelper.view.pagerlistview.PageListView;

import org.json.JSONObject;

@Deprecated
public class LeagueChartFragment extends LeagueContentFragment implements View.OnClickListener {

    private PageListView mListView;
    private LeagueChartListAdapter mListAdapter;
    private TextView mTvRefreshTips;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Stays 0 when the arguments carry no MenuInfo, and that 0 is then passed to the adapter.
     */
    private int mLeagueId;
    private BgPageView mBgPageView;

    /**
     * Set only by a swipe and cleared after each network result, so only pull-to-refresh results
     * show the tip.
     */
    private boolean mShowTip = false;
    private NetSceneCallback mCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int errType, int errorCode, String errMsg, JSONObject responseJson,
                             Object extraData) {
            if (errType == 0 && errorCode == 0) {
                mBgPageView.showContent();
                if (mShowTip) {
                    showRefreshResult(mTvRefreshTips, "(づ￣ 3￣)づ已刷新！");
                }
            } else {
                mBgPageView.showLoadException(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry rebuilds the list wiring. initView returns without doing anything
                        // if the fragment no longer has a view.
                        initView(getView());
                    }
                });
                if (mShowTip) {
                    // The concatenation shows a null message as the text "null".
                    showRefreshResult(mTvRefreshTips, "" + errMsg);
                }
            }
            mShowTip = false;
        }
    };

    private SwipeRefreshLayout.OnRefreshListener mSwipeRefreshListener = new SwipeRefreshLayout
            .OnRefreshListener() {
        @Override
        public void onRefresh() {
            mShowTip = true;
            mListView.refreshPageData(new EmptyListener() {
                @Override
                public void onComplete() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated against the container without attaching it, so its XML layout
        // params apply. initData must run before initView because the adapter is built with
        // mLeagueId.
        View view = inflater.inflate(AppResources.Layout.fragment_league_chart, container, false);
        initData();
        initView(view);
        return view;
    }

    private void initData() {
        Bundle bundle = getArguments();
        // Requires non-null arguments; a fragment created without any fails here.
        MenuInfo menuInfo = (MenuInfo) bundle.getSerializable("menu_item");
        if (menuInfo != null) {
            mLeagueId = (int) menuInfo.leagueId;
        }
    }

    private void initView(View view) {
        if (view == null) return;
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(AppResources.Id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(mSwipeRefreshListener);

        mListView = (PageListView) view.findViewById(AppResources.Id.league_chart_listview);
        mTvRefreshTips = (TextView) view.findViewById(AppResources.Id.tv_refresh_tips);
        mListView.setActivity(getActivity());
        mListView.setSceneCallback(mCallback);

        mListAdapter = new LeagueChartListAdapter(getActivity(), mLeagueId);
        mListAdapter.setOnViewClickListener(this);
        mListView.setAdapter(mListAdapter);

        View mainContent = view.findViewById(AppResources.Id.tips_layout);
        // Pads the bottom of the tips area by the league_main_content_height dimension, read
        // through the global context.
        mainContent.setPadding(0, 0, 0, GlobalContext.getInstance().getContext().getResources().getDimensionPixelOffset(AppResources.DimenIds.league_main_content_height));

        mBgPageView = new BgPageView(getActivity(), (LinearLayout) view.findViewById(AppResources.Id.tips_layout), mSwipeRefreshLayout);
        mBgPageView.showLoading();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only a row's main content area is handled, and the row's ChartItem arrives as the view's
        // tag.
        if (id == AppResources.Id.league_chart_main_content) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof ChartItem) {
                ChartItem content = (ChartItem) tag;

                // liveStatus 1 opens a live chat only after the role-bind check passes. liveStatus
                // 0 sends ON_LEAGUE_PAGE_CHANGE with 6, and any other value does nothing.
                if (content.liveStatus == 1) {
                    if (RoleBindAlertActivity.isBindRole(AccountMgr.getInstance().getCurrentGameId(), getActivity())) {
                        final Role role = AccountMgr.getInstance().getCurrentRole();
                        // Runs only after isBindRole returned true, and uses the current role's
                        // id.
                        LiveChatFragment.createLiveVideoChat(getContext(), new Intent(), content.videoGroupId, content.imageGroupId, role.f_roleId, "0");
                    }
                } else if (content.liveStatus == 0) {
                    EventCenter.getInstance().sendEvent(EventId.ON_LEAGUE_PAGE_CHANGE, 6);
                }
            }
        }
    }

    @Override
    public View findScrollableView() {
        View view = getView();
        return view == null ? null : view.findViewById(AppResources.Id.league_chart_listview);
    }
}
