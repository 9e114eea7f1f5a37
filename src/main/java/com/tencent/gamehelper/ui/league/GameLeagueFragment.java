/*
 * Shows a paged league list with pull-to-refresh, whose rows and row buttons open a league detail
 * screen. initView wires the list, its adapter, the network callback and the swipe layout, then
 * puts the background page view into its loading state. Network results arrive in mCallback, which
 * shows the content or an error view whose retry runs initView again. A swipe sets mShowTip so
 * that only pull-to-refresh results show the animated tip banner, and each network result clears
 * the flag.
 */
package com.tencent.gamehelper.ui.league;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.ui.information.BgPageView;
import com.tencent.gamehelper.ui.league.leaguemodel.LeagueItem;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.view.pagerlistview.EmptyListener;
import com.tencent.gamehelper.view.pagerlistview.PageListView;

import org.json.JSONObject;

public class GameLeagueFragment extends BaseContentFragment implements View.OnClickListener {

    /**
     * Switches the tips layout between loading, content and error states. initView creates a new
     * one each time it runs.
     */
    private BgPageView mBgPageView;

    private PageListView mListView;
    private GameLeagueListAdapter mListAdapter;
    private TextView mTvRefreshTips;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * True only between a swipe refresh and the next network result, so the initial load and later
     * page loads never show the tip banner.
     */
    private boolean mShowTip = false;
    private NetSceneCallback mCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int errType, int errorCode, String errMsg, JSONObject responseJson, Object extraData) {
            // A result counts as success only when both the transport error type and the server
            // error code are zero.
            if (errType == 0 && errorCode == 0) {
                mBgPageView.showContent();

                if (mShowTip) {
                    showRefreshResult(mTvRefreshTips, "(づ￣ 3￣)づ已刷新！");
                }
            } else {
                // Retry calls initView on the current root view, which replaces the adapter, the
                // listeners and the background view with fresh instances.
                mBgPageView.showLoadException(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initView(getView());
                    }
                });

                if (mShowTip) {
                    // Prefixing an empty string turns a null message into the text "null" instead
                    // of throwing.
                    showRefreshResult(mTvRefreshTips, "" + errMsg);
                }
            }

            // Cleared on both paths so that a later page load or retry result does not show a tip.
            mShowTip = false;
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item comes from the list's own adapter. onClick sends the same three extras, but
            // there the button id comes from the tapped view rather than from the item's buttonId.
            LeagueItem leagueItem = (LeagueItem) ((BaseAdapter) parent.getAdapter()).getItem(position);
            Intent i = new Intent(getActivity(), LeagueActivity.class);
            i.putExtra("league_item", leagueItem);
            i.putExtra("button_id", leagueItem.buttonId);
            i.putExtra("league_title", leagueItem.title);
            startActivity(i);
        }
    };

    private SwipeRefreshLayout.OnRefreshListener mSwipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Set before the refresh starts so that the callback for this request shows the tip.
            mShowTip = true;
            mListView.refreshPageData(new EmptyListener() {
                @Override
                public void onComplete() {
                    // Stops the swipe spinner once the list view reports that the refresh is
                    // complete.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's XML layout params are not
        // applied. The wiring runs here rather than in onViewCreated.
        View view = inflater.inflate(AppResources.Layout.fragment_league_list, null);
        initView(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Can run more than once: the error view's retry calls it again on the same root, and each
     * call builds a new adapter and a new background view.
     */
    public void initView(View view) {
        TextView title = (TextView) view.findViewById(AppResources.Id.title);
        title.setText("全年赛事");
        mListView = (PageListView) view.findViewById(AppResources.Id.league_info_listview);
        mListView.setActivity(getActivity());
        mListAdapter = new GameLeagueListAdapter(getActivity());
        // Row button clicks go to this fragment's onClick, which reads the LeagueItem from the
        // view's tag.
        mListAdapter.setOnViewClickListener(this);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setSceneCallback(mCallback);

        mTvRefreshTips = (TextView) view.findViewById(AppResources.Id.tv_refresh_tips);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(AppResources.Id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(mSwipeRefreshListener);
        view.findViewById(AppResources.Id.back).setOnClickListener(this);

        // Covers the tips layout and the swipe container, and stays in the loading state until
        // mCallback reports a result.
        mBgPageView = new BgPageView(getActivity(), (LinearLayout) view.findViewById(AppResources.Id.tips_layout), mSwipeRefreshLayout);
        mBgPageView.showLoading();
    }

    @Override
    public void updateView() {

    }

    @Override
    public void onClick(View v) {
        // The adapter tags each button view with its LeagueItem and sets the view id to the server
        // button id, which is forwarded as button_id. A view whose tag is not a LeagueItem is
        // matched by id against the back button.
        Object objTag = v.getTag();
        if (objTag != null && objTag instanceof LeagueItem) {
            LeagueItem leagueItem = (LeagueItem) objTag;
            int id = v.getId();

            Intent i = new Intent(getActivity(), LeagueActivity.class);
            i.putExtra("league_item", leagueItem);
            i.putExtra("button_id", id);
            i.putExtra("league_title", leagueItem.title);
            getActivity().startActivity(i);
        } else if (v.getId() == AppResources.Id.back){
            getActivity().finish();
        }
    }

    protected void showRefreshResult(final TextView refreshTip, final String text) {
        // Returns early when the fragment is detached, because both animations are loaded through
        // the activity's context.
        if (getActivity() == null) return;
        refreshTip.setVisibility(View.VISIBLE);
        refreshTip.setText(text);

        final Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                AppResources.AnimRes.anim_drop_in_from_top);
        animation.setDuration(500);
        final Animation animationDismiss = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                AppResources.AnimRes.anim_drop_out_over_top);
        animationDismiss.setDuration(500);
        // The dismiss animation starts right after the 0.5 s drop-in but waits 1.5 s before
        // moving. The tip is therefore fully shown for 1.5 s and gone after about 2.5 s in total.
        animationDismiss.setStartOffset(1500);
        animationDismiss.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the tip once it has slid out, so it no longer takes up layout space.
                refreshTip.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains the dismiss animation to the end of the drop-in animation.
                refreshTip.startAnimation(animationDismiss);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        refreshTip.startAnimation(animation);
    }
}
