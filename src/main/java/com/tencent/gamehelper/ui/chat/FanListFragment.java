/*
 * Shows a paged list of fan entries for one group, with pull-to-refresh, a loading and error
 * overlay, and taps that open the tapped user's home page. onViewCreated reads the group id and
 * list type from the arguments before building the views, because initViews passes both to the
 * adapter and uses the list type for the bottom tip. The list view is given netListener as its
 * network callback, which hides the overlay on success or shows an error whose retry reruns
 * initViews. Pull-to-refresh asks the list view to refresh and stops the spinner once it reports
 * completion.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.ui.adapter.FanListAdapter;
import com.tencent.gamehelper.ui.chat.liveroom.livemodel.FanItem;
import com.tencent.gamehelper.ui.information.InfoTipsFrame;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.view.pagerlistview.PageListView;
import com.tencent.gamehelper.view.pagerlistview.PageLoadCallback;

import org.json.JSONObject;

public class FanListFragment extends BaseFragment {

    private InfoTipsFrame tipsController;
    private PageListView pageListView;
    private FanListAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private long groupId;
    private int listType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes.fan_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        initViews(view);
    }

    private void readArguments() {
        // getArguments() must be non-null here; a missing GROUP_ID gives 0 and a missing LIST_TYPE
        // gives 1, the type that hides the bottom tip.
        groupId = getArguments().getLong("GROUP_ID", 0);
        listType = getArguments().getInt("LIST_TYPE", 1);
    }

    private void initViews(View view) {
        View content = view.findViewById(AppResources.IdRes.content);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(AppResources.IdRes.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        pageListView = (PageListView) view.findViewById(AppResources.IdRes.fan_listview);
        pageListView.setActivity(getActivity());
        pageListView.setNetCallback(netListener);
        pageListView.setOnItemClickListener(itemClickListener);
        adapter = new FanListAdapter(getActivity(), groupId, listType);
        pageListView.bindAdapter(adapter);
        View bottomTip = view.findViewById(AppResources.IdRes.bottom_tip);
        // list type 1 hides the bottom tip
        if(listType == 1) {
            bottomTip.setVisibility(View.GONE);
        } else {
            bottomTip.setVisibility(View.VISIBLE);
        }
        // The tips frame is given both the tips layout and the content view, and starts in the
        // loading state until netListener reports a result.
        tipsController = new InfoTipsFrame(getActivity(), (LinearLayout) view.findViewById(AppResources.IdRes.tips_layout), content);
        tipsController.showLoading();
    }

    private NetSceneCallback netListener = new NetSceneCallback() {

        @Override
        public void onNetEnd(final int code, final int subCode, final String errMsg, final JSONObject jsonObject, final Object object) {
            // When the fragment is detached, getActivity() is null and the result is dropped;
            // otherwise runOnUiThread makes the tips change on the main thread whichever thread
            // delivers the result.
            if(getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs both codes to be zero; any other pair, for example code 0
                        // with subCode 1, shows the error view.
                        if(code == 0 && subCode == 0) {
                            tipsController.hideTips();
                        } else {
                            tipsController.showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retry reruns the whole view setup, which creates a new
                                    // adapter, rebinds the listeners and shows loading again.
                                    initViews(getView());
                                }
                            });
                        }
                    }
                });
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if(adapter != null) {
                Object item = adapter.getItem(i);
                // Only FanItem rows can open a home page, and rows flagged isLoadingItem do
                // nothing when tapped.
                if(item != null && item instanceof FanItem) {
                    FanItem fanItem = (FanItem) item;
                    if(fanItem.isLoadingItem == false) {
                        HomePageActivity.launch(getActivity(), fanItem.f_userId);
                    }
                }
            }
        }
    };

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            pageListView.refresh(new PageLoadCallback() {
                @Override
                public void onRefreshFinished() {
                    // Called when the list view finishes refreshing; without it the swipe
                    // indicator would stay visible.
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    };
}
