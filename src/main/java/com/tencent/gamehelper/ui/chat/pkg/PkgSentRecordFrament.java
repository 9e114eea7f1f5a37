/*
 * Shows a paged list of sent red-packet records for the current role, loading it lazily the first
 * time the fragment is both laid out and visible to the user. onViewCreated and setUserVisibleHint
 * share the ready and loaded flags, so whichever of the two happens last sends the first request.
 * requestRecords queues a request with the current lastIndex cursor. recordCallback then appends
 * the returned page on the UI thread, advances the cursor and switches between the list, the empty
 * view and the retry tips. The scroll listener asks for the next page when the footer comes into
 * view.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.NetSceneSentRecord;
import com.tencent.gamehelper.ui.information.InfoTipsFrame;
import com.tencent.gamehelper.view.LoadingFooterView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 已发红包记录Fragment
 */

@SuppressLint("InflateParams")
public class PkgSentRecordFrament extends BaseFragment implements View.OnClickListener {
    /**
     * Filled in by PkgSentRecordFrament_ViewBinding when onViewCreated calls ButterKnife.bind;
     * these four views are null before that, so code that touches them must run after binding.
     */
    @BindView(AppResources.IdRes.lv_pkg_sent_record)
    ListView mLvRecord;
    @BindView(AppResources.IdRes.pkg_sent_no_record)
    View mNoRecordView;
    @BindView(AppResources.IdRes.tv_pkg_expire_left)
    TextView mTvExpireTips;
    @BindView(AppResources.IdRes.tv_pkg_withdraw)
    TextView mTvWithdraw;
    //加载提示view
    private InfoTipsFrame tipsFrame;

    /**
     * Wraps the records list itself, so new pages appear by appending to records and calling
     * notifyDataSetChanged.
     */
    private PkgRecordAdapter adapter;
    /**
     * Grows page by page and is only replaced when the view is created again; its size decides
     * whether the list or the empty view is shown.
     */
    private List<PkgRecordItem> records;
    /**
     * Read once per view creation; while it is null, requestRecords sends nothing.
     */
    private Role role;
    //记录分页查询索引
    private int lastIndex;
    //记录是否加载更多
    private boolean loading;
    //判断界面资源是否加载完毕
    private boolean ready;
    //判断界面是否已加载数据
    private boolean loaded;
    /**
     * Cached in onViewCreated; the callback needs it to reach the UI thread.
     */
    private Activity activity;
    //加载更多Loading界面
    private LoadingFooterView footerView;

    /**
     * Called by the request queue, possibly off the main thread, so all work is posted to the UI
     * thread; loading is cleared on every outcome so that scrolling can request again.
     */
    private NetSceneCallback recordCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int errType, int errCode, String errMsg, JSONObject response, Object userData) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loading = false;
                    footerView.setVisibility(View.GONE);
                    if (errCode == 0 && errType == 0) {
                        if (response != null) {
                            JSONObject data = response.optJSONObject("data");
                            if (data != null) {
                                // optInt yields 0 when the key is absent; a zero cursor stops
                                // further paging and makes the next scroll hide the footer
                                // spinner.
                                lastIndex = data.optInt("lastIndex");
                                JSONArray array = data.optJSONArray("list");
                                // An empty page adds no rows, but the cursor above and the empty
                                // state below are still updated.
                                if (array != null && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.optJSONObject(i);
                                        PkgRecordItem item = new PkgRecordItem(object);
                                        records.add(item);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            // Runs for every successful response that has a body, which also
                            // clears the loading tips shown for the first request.
                            updateEmptyState();
                        }
                    } else {
                        // Retry is offered only while no rows are shown; a failed later page keeps
                        // the existing rows and only shows the toast.
                        if (records.size() == 0) {
                            tipsFrame.showRetry(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestRecords();
                                }
                            });
                        }
                        showToast(errMsg + "\n"
                                + (response == null ? "" : response.toString()));
                    }
                }
            });
        }
    };
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        // The footer is added after the adapter rows, so its position equals adapter.getCount():
        // with 20 records the footer sits at position 20, and a last visible position of 20 loads
        // the next page. loading blocks a second request while one is in flight, and a lastIndex
        // of 0 means there is no further page.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            //滑到底部后自动加载，判断view是否已经最后一个可见的item
            if (lastIndex > 0 && view.getLastVisiblePosition() == adapter.getCount()
                    && !loading) {
                footerView.setVisibility(View.VISIBLE);
                requestRecords();
            } else if (lastIndex == 0) {
                // Only the spinner inside the footer is hidden here; the footer's own visibility
                // is left as the callback set it.
                footerView.setLoadingVisibility(View.GONE);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.fragment_pkg_sent_record, null);
        // Reset on every view creation so that a recreated view loads its data again; ready stays
        // false until onViewCreated has built tipsFrame, which setUserVisibleHint needs.
        loaded = false;
        ready = false;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        activity = getActivity();
        records = new ArrayList<>();
        // The adapter holds the same list instance that the callback appends to.
        adapter = new PkgRecordAdapter(activity.getApplicationContext(), records);
        adapter.setSentMode(true);
        footerView = new LoadingFooterView(activity.getApplicationContext());
        footerView.setVisibility(View.GONE);
        // Added before setAdapter, so the footer takes the list position right after the last
        // record.
        mLvRecord.addFooterView(footerView);
        mLvRecord.setOnScrollListener(scrollListener);
        mLvRecord.setAdapter(adapter);

        // The tips frame and its content view are looked up in the hosting activity's layout, not
        // in this fragment's view.
        tipsFrame = new InfoTipsFrame(activity.getApplicationContext(),
                (LinearLayout) activity.findViewById(AppResources.IdRes.sent_tips_frame),
                activity.findViewById(AppResources.IdRes.pkg_sent_record_content));
        mTvExpireTips.setText(getString(AppResources.StringRes.pkg_sent_record_tips, GameNameUtils.getDisplayName(AccountMgr.getInstance().getCurrentGameId())));
        mTvWithdraw.setOnClickListener(this);

        // Paging starts again from the first page for this new list.
        lastIndex = 0;
        role = AccountMgr.getInstance().getCurrentRole();
        ready = true;
        //如果未加载过数据，显示加载提示
        if (!loaded) {
            tipsFrame.showLoading();
        }
        // Handles a fragment that was already visible before its view existed; otherwise
        // setUserVisibleHint sends the first request later.
        if (getUserVisibleHint() && !loaded) {
            loaded = true;
            requestRecords();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // ready guards against calls that arrive before onViewCreated, when tipsFrame and the list
        // do not exist yet.
        if (isVisibleToUser && !loaded && ready) {
            loaded = true;
            tipsFrame.showLoading();
            requestRecords();
        } else if (isVisibleToUser && loaded && ready) {
            // Later visits only refresh the choice between list and empty view; no new request is
            // made.
            updateEmptyState();
        }
    }

    private void requestRecords() {
        if (role != null) {
            loading = true;
            // lastIndex is the cursor returned by the previous response, 0 for the first page.
            NetSceneSentRecord scene = new NetSceneSentRecord(role.f_roleId, role.f_gameId, 2, lastIndex);
            scene.setCallback(recordCallback);
            NetSceneQueue.getInstance().add(scene);
        }
    }

    private void updateEmptyState() {
        // Hides any loading or retry tips before choosing which of the two views to show.
        tipsFrame.hideTips();
        if (records.size() == 0) {
            mNoRecordView.setVisibility(View.VISIBLE);
            mLvRecord.setVisibility(View.GONE);
        } else {
            mNoRecordView.setVisibility(View.GONE);
            mLvRecord.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.IdRes.tv_pkg_withdraw) {
            // Opens PkgPickActivity with no extras.
            startActivity(new Intent(activity, PkgPickActivity.class));
        }
    }
}
