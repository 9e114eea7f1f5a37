/*
 * Shows the match list of one league in a swipe-to-refresh paged list. onCreateView reads the
 * league id from the "menu_item" MenuInfo argument. It then binds the list, its adapter, the
 * refresh listener and a BgPageView placeholder, which starts in the loading state. Each network
 * result reaches mCallback, which switches the placeholder to content or to a retry view. The
 * callback shows a refresh tip only when a pull-to-refresh started the load, which it learns from
 * the shared mShowTip flag.
 */
package com.tencent.gamehelper.ui.league;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GlobalContext;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.ui.information.BgPageView;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;
import com.tencent.gamehelper.ui.league.leagueview.LeagueParentViewPager;
import com.tencent.gamehelper.ui.league.leagueview.LeagueSubViewPager;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.pagerlistview.PageListView;
import com.tencent.gamehelper.view.pagerlistview.EmptyListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LeagueCompeteFragment extends LeagueContentFragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private int mLeagueId;
    private PageListView mListView;

    private TextView mTvRefreshTips;
    private BgPageView mBgPageView;
    /**
     * Set by onRefresh and cleared after every result, so only the first result after a pull shows
     * a tip.
     */
    private boolean mShowTip = false;//是否显示刷新提示
    private NetSceneCallback mCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int flag, final int errCode, final String errMsg, JSONObject responseJson, Object daa) {
            // A result counts as success only when flag and errCode are both 0; any other pair
            // shows the retry view.
            if (flag == 0 && errCode == 0) {
                mBgPageView.showContent();
                if (mShowTip) {
                    showRefreshResult(mTvRefreshTips, "(づ￣ 3￣)づ已刷新！");
                }
            } else {
                mBgPageView.showLoadException(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry rebuilds the whole list through initView, which creates a new
                        // adapter and returns the placeholder to loading.
                        initView(getView());
                    }
                });
                if (mShowTip) {
                    // Concatenating with "" turns a null errMsg into the text "null" instead of
                    // passing null.
                    showRefreshResult(mTvRefreshTips, errMsg + "");
                }
            }
            // Cleared on both outcomes, so results that arrive later without a pull stay silent.
            mShowTip = false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_league_compete, container, false);
        // initData must run first because initView builds the adapter with mLeagueId.
        initData();
        initView(view);
        return view;
    }

    private void initData() {
        Bundle arguments = getArguments();
        MenuInfo menuInfo = (MenuInfo) arguments.getSerializable("menu_item");
        // Without a "menu_item" entry, mLeagueId keeps its default of 0.
        if (menuInfo != null) {
            mLeagueId = (int) menuInfo.leagueId;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(View view) {
        // Binding needs a parent and a grandparent fragment that both have views. Otherwise
        // nothing is bound and the list, tip and placeholder fields stay null.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment.getView() != null) {
            View subView = parentFragment.getView();
            LeagueSubViewPager leagueSubViewPager = (LeagueSubViewPager) subView.findViewById(R.id.tgt_league_sub_viewpager);
            Fragment subParentFragment = parentFragment.getParentFragment();
            if (subParentFragment != null && subParentFragment.getView() != null) {
                ParentViewPager viewPager = (ParentViewPager) getActivity().findViewById(R.id.tgt_information_viewpager);
                View subParentView = subParentFragment.getView();
                LeagueParentViewPager leagueParentViewPager = (LeagueParentViewPager) subParentView.findViewById(R.id.tgt_league_viewpager);
                // The three enclosing pagers, from the activity's outermost one to the parent's,
                // are handed to the adapter, which passes them to every row's video strip.
                List<ParentViewPager> parentViewPagerList = new ArrayList<>();
                parentViewPagerList.add(viewPager);
                parentViewPagerList.add(leagueParentViewPager);
                parentViewPagerList.add(leagueSubViewPager);

                mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
                mSwipeRefreshLayout.setOnRefreshListener(mSwipeRefreshListener);
                mListView = (PageListView) view.findViewById(R.id.league_compete_listview);
                mListView.setActivity(getActivity());
                mListView.setSceneCallback(mCallback);
                LeagueCompeteListAdapter leagueInfoListAdapter = new LeagueCompeteListAdapter(getActivity(), mLeagueId);
                leagueInfoListAdapter.setParentViewPager(parentViewPagerList);
                mListView.setAdapter(leagueInfoListAdapter);
                mListView.setOnItemClickListener(mOnItemClickListener);

                mTvRefreshTips = (TextView) view.findViewById(R.id.tv_refresh_tips);
                View tipsLayout = view.findViewById(R.id.tips_layout);
                // Pads the tips layout at the bottom by league_main_content_height.
                tipsLayout.setPadding(0, 0, 0, GlobalContext.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.league_main_content_height));
                // The placeholder uses tips_layout and the refresh container, and stays in loading
                // until mCallback reports a result.
                mBgPageView = new BgPageView(getActivity(), (LinearLayout) view.findViewById(R.id.tips_layout), mSwipeRefreshLayout);
                mBgPageView.showLoading();
            }
        }

    }


    @Override
    public View findScrollableView() {
        // Returns null when the fragment has no view yet or no longer has one.
        return getView() == null ? null : getView().findViewById(R.id.league_compete_listview);
    }

    /**
     * Empty handler: tapping a match row does nothing.
     */
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    private SwipeRefreshLayout.OnRefreshListener mSwipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Set before the reload so that mCallback knows this load came from a pull.
            mShowTip = true;
            mListView.refreshPageData(new EmptyListener() {
                @Override
                public void onComplete() {
                    // Stops the spinner once the list reports completion, whatever the result.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    };
}
