/*
 * Shows the paged match chart of one league, whose id comes from the MenuInfo in the "menu_item"
 * argument. onCreateView reads that id and then builds the views: initView collects the enclosing
 * ViewPagers, connects the TwinPageListView to a LeagueChartListAdapterV2, and starts a BgPageView
 * in its loading state. The network callback replaces the loading page with the content on
 * success, or with an error page whose click rebuilds the view. Pull-to-refresh reloads the list
 * and ends the refresh when it completes, and clicks on chart items come back from the adapter to
 * onClick.
 */
package com.tencent.gamehelper.ui.league;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.gamehelper.R;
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
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.RefreshableView;
import com.tencent.gamehelper.view.pagerlistview.EmptyListener;
import com.tencent.gamehelper.view.pagerlistview.TwinPageListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LeagueChartFragmentV2 extends LeagueContentFragment implements View.OnClickListener{

    private LeagueChartListAdapterV2 mListAdapter;
    private TwinPageListView mListView;

    private RefreshableView mRefreshableView;
    private int mLeagueId;
    private BgPageView mBgPageView;//加载页面

    /**
     * Success needs both flag and errCode to be 0. Any other result shows the exception page, and
     * its click reruns initView on the current root view, which creates a new adapter and a new
     * loading page.
     */
    private NetSceneCallback mCallback = new NetSceneCallback(){
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJSON, Object data) {
            if (flag == 0 && errCode == 0) {
                mBgPageView.showContent();
            } else {
                mBgPageView.showLoadException(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initView(getView());
                    }
                });
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_league_chart, container, false);
        // initData has to run before initView because the adapter is built with mLeagueId. If the
        // arguments hold no MenuInfo, mLeagueId stays 0.
        initData();
        initView(view);
        return view;
    }

    private void initData(){
        MenuInfo mMenuInfo = (MenuInfo) getArguments().getSerializable("menu_item");
        if (mMenuInfo != null) {
            mLeagueId = (int)mMenuInfo.leagueId;
        }
    }

    private void initView(View view){
        if (view == null) {
            return;
        }

        // The activity's information pager goes first, then one pager for each ancestor fragment.
        // A non-LeagueFragment ancestor adds its sub-league pager and the walk goes on upward. The
        // first LeagueFragment adds its league pager and ends the walk. The walk also stops at any
        // ancestor that has no view yet.
        List<ParentViewPager> parentViewPagers =new ArrayList<>();
        parentViewPagers.add((ParentViewPager) getActivity().findViewById(R.id.tgt_information_viewpager));
        Fragment fragment = getParentFragment();
        while(fragment != null && fragment.getView() != null) {
            ParentViewPager parentViewPager = null;
            if (fragment instanceof LeagueFragment) {
                parentViewPager = (ParentViewPager) fragment.getView().findViewById(R.id.tgt_league_viewpager);
                fragment = null;
            } else {
                parentViewPager = (ParentViewPager) fragment.getView().findViewById(R.id.tgt_league_sub_viewpager);
                fragment = fragment.getParentFragment();
            }
            parentViewPagers.add(parentViewPager);
        }

        mRefreshableView = (RefreshableView) view.findViewById(R.id.refresh_container);
        mRefreshableView.setRefreshListener(mRefreshListener, 0);

        mListView = (TwinPageListView) view.findViewById(R.id.league_chart_listview);
        mListView.setActivity(getActivity());
        mListView.setNetSceneCallback(mCallback);

        mListAdapter = new LeagueChartListAdapterV2(getActivity(), mLeagueId);
        mListAdapter.setParentViewPager(parentViewPagers);
        mListAdapter.setOnViewClickListener(this);
        mListView.setAdapter(mListAdapter);

        // Pads the bottom of the tips area by league_main_content_height before BgPageView takes
        // it over.
        view.findViewById(R.id.tips_layout).setPadding(0, 0, 0, GlobalContext.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.league_main_content_height));
        mBgPageView = new BgPageView(getActivity(),(LinearLayout)view.findViewById(R.id.tips_layout),mRefreshableView);
        mBgPageView.showLoading();
    }

    @Override
    public void onClick(View view) {
        // Only the main content area of an item is handled, and its tag is expected to hold the
        // ChartItem that the adapter bound to it.
        if (view.getId() != R.id.league_chart_main_content) {
            return;
        }
        Object obj = view.getTag();
        if (obj == null || !(obj instanceof ChartItem)) {
            return;
        }
        ChartItem chartItem = (ChartItem) obj;
        // Live status 1 opens the live video chat, but only when the current game has a bound
        // role. Status 0 posts ON_LEAGUE_PAGE_CHANGE with the value 6, and any other status does
        // nothing.
        if (chartItem.liveStatus == 1) {//直播中进入直播间
            int gameId = AccountMgr.getInstance().getCurrentGameId();
            if (RoleBindAlertActivity.isBindRole(gameId, getActivity())) {
                Role role = AccountMgr.getInstance().getCurrentRole();
                Intent intent = new Intent();
                LiveChatFragment.createLiveVideoChat(getContext(), intent, chartItem.videoGroupId, chartItem.imageGroupId,role.f_roleId,"0");
            }
        } else if (chartItem.liveStatus == 0) {//未开始，切换赛事页面
            EventCenter.getInstance().sendEvent(EventId.ON_LEAGUE_PAGE_CHANGE, Integer.valueOf(6));
        }
    }


    @Override
    public View findScrollableView() {
        // Returns null before the fragment's view exists and after it is destroyed.
        return getView() == null ? null : getView().findViewById(R.id.league_chart_listview);
    }

    /**
     * As a field initializer this runs at construction, so the listener already exists when
     * initView registers it.
     */
    private RefreshableView.OnRefreshListener mRefreshListener = new RefreshableView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mListView.refresh(new EmptyListener(){
                @Override
                public void onComplete(){
                    mRefreshableView.finishRefresh();
                }
            });
        }
    };

}
