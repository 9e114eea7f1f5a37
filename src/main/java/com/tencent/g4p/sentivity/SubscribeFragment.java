/*
 * Shows one user's subscribed settings of a single setting type as a paged list with
 * pull-to-refresh and load-more. `onViewCreated` builds the adapter, wires both listeners, sends
 * the first refresh request and registers for like and watch change events. `requestData` allows
 * one request at a time, resets the page cursor on refresh and sends a scene. The scene's callback
 * moves to the UI thread, updates empty and footer states, stores the next cursor from the last
 * row, and then appends or replaces rows. `setSettingType` and `setUserId` must be called before
 * the view is created, because the adapter and the first request read them.
 */
package com.tencent.g4p.sentivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.g4p.sentivity.widget.SentivityCustomListView;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.module_externally.R;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetPersonSubscribeSensitiveScene;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscribeFragment extends PGBaseFragment implements IEventHandler {
    protected SentivityCustomListView listView = null;
    private ExceptionLayout exceptionLayout;
    protected SmartRefreshLayout refreshLayout;
    protected SentivitySquareContentItemAdapter adapter;
    protected int settingType = 0;
    private long userId;
    private EventRegProxy eventRegProxy;
    /**
     * Set when a request starts and cleared only in the callback, so overlapping refresh and
     * load-more requests are dropped.
     */
    protected boolean loading = false;

    /**
     * Records whether the pending response should replace the rows (refresh) or append to them
     * (load-more).
     */
    private boolean resetList;

    /**
     * Paging cursor sent with each request; -1 asks for the first page, and later values come from
     * the last row of the previous response.
     */
    protected int index = -1; //序号

    /**
     * Stays false in this class and is handed to the adapter, so rows are built with operation
     * turned off.
     */
    private boolean canOperate = false;

    private SentivityCustomListView.LoadMoreListener loadMoreListener = new SentivityCustomListView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            requestData(false);
        }
    };

    private void handleRefresh() {
        // A pull while a request is in flight only shows a toast; no second request is sent.
        if (loading == false) {
            requestData(true);
        } else {
            TGTToast.showToast("正在刷新");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_square_key_pos, container, false);
    }
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // `eventRegProxy` is created in `registerEvent` at the end of `onViewCreated`;
        // unregistering here stops events from reaching a fragment whose views are gone.
        eventRegProxy.unRegAll();
    }

    //注册事件
    private void registerEvent(){
        eventRegProxy = new EventRegProxy();
        eventRegProxy.reg(EventId.ON_KEY_SENSITIVITY_LIKE_CHANGE, this);
        eventRegProxy.reg(EventId.ON_KEY_SENSITIVITY_WATCH_CHANGE, this);
    }

    public void requestData(boolean isRefresh) {

        if (loading == true) {
            return;
        }

        loading = true;
        if (isRefresh) {
            // A refresh restarts paging from the first page.
            index = -1;
        }

        // Saved in a field because the callback runs later and must know whether to replace or
        // append.
        resetList = isRefresh;

        BaseNetScene scene = createScene();
        scene.setCallback(createCallback());
        SceneCenter.getInstance().doScene(scene);
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_KEY_SENSITIVITY_LIKE_CHANGE: {

                // Payloads are maps with keys `friendUserId`, `settingType`, `sharecode` and
                // `like` or `watch`; anything else is ignored.
                if (!(param instanceof HashMap)) {
                    return;
                }

                HashMap data = (HashMap) param;

                long friendUserId = (long) data.get("friendUserId");

                int settingType = (int) data.get("settingType");

                String shareCode = (String) data.get("sharecode");

                int like = (int) data.get("like");

                // Events for another setting type are ignored, since this list shows only its own
                // type.
                if (this.settingType != settingType) {
                    return;
                }

                // The adapter change is posted to the UI handler because it notifies the list
                // view.
                ThreadPool.getUiHandler().post(() -> {
                    if (adapter != null) {
                        adapter.updateLike(friendUserId, shareCode, like == 1);
                    }
                });
                break;
            }

            case ON_KEY_SENSITIVITY_WATCH_CHANGE: {

                if (!(param instanceof HashMap)) {
                    return;
                }

                HashMap data = (HashMap) param;

                long userId = (long) data.get("friendUserId");

                int settingType = (int) data.get("settingType");

                String shareCode = (String) data.get("sharecode");

                int watch = (int) data.get("watch");

                if (this.settingType != settingType) {
                    return;
                }

                ThreadPool.getUiHandler().post(() -> {
                    if (adapter != null) {
                        adapter.updateWatch(userId, shareCode, watch == 1);
                    }
                });
                break;
            }
        }
    }

    public BaseNetScene createScene() {
        // Requests pages of 10 entries for the set user and type, starting at the current cursor.
        return new GetPersonSubscribeSensitiveScene(this.userId, this.settingType, this.index, 10, false);
    }

    /**
     * 子类可覆盖实现，返回自己的可响应请求的callback
     *
     * @return
     */
    public INetSceneCallback createCallback() {
        return new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData, Object extraObject) {

                if (errType == 0 && errCode == 0) {
                    Activity activity = getActivity();
                    // A response that arrives after the activity is finishing or gone is dropped
                    // before any view is touched.
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loading = false;

                            showEmptyState(false);

                            SubscribeFragment.this.refreshLayout.finishRefresh(true);

                            // A missing `data` array is treated as an empty page.
                            JSONArray data = responseData.optJSONArray("data");
                            if (data == null) {
                                data = new JSONArray();
                            }
                            if (data.length() == 0) {
                                // An empty first page shows the empty state and removes the
                                // footer; an empty later page marks the end of the data.
                                if (resetList) {
                                    showEmptyState(true);
                                    listView.removeLoadMoreFooter();
                                } else {
                                    listView.showNoMoreData();
                                }
                            } else {
                                // The next cursor is the `index` inside the last row's `settings`.
                                // Example: if the last row has index 57, the next load-more sends
                                // 57. If that row or its settings is missing, the method returns
                                // before any rows are loaded.
                                JSONObject lastItem = data.optJSONObject(data.length() - 1);
                                if (lastItem == null) {
                                    return;
                                }

                                JSONObject settings = lastItem.optJSONObject("settings");
                                if (settings == null) {
                                    return;
                                }

                                index = settings.optInt("index");
                                if (resetList) {
                                    showEmptyState(false);
                                }
                                listView.finishLoadMore();
                            }

                            // Appends on load-more and replaces on refresh.
                            adapter.loadItems(data, !resetList);
                        }
                    });
                } else {
                    Activity activity = getActivity();
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }

                    // On failure, the refresh stops, the footer shows the failure, and the error
                    // layout offers a button that reloads from the first page.
                    MainLooper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loading = false;
                            refreshLayout.finishRefresh(false);
                            listView.showLoadFailed();
                            exceptionLayout.showNetError();
                            exceptionLayout.showNothingRefreshBtn();
                            exceptionLayout.setOperation(new ExceptionLayout.IOperation() {
                                @Override
                                public void refresh() {
                                    requestData(true);
                                }
                            });
                        }
                    });
                }
            }
        };
    }


    protected void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            exceptionLayout.showNothing();
            exceptionLayout.hideNothingRefreshBtn();
        } else {
            exceptionLayout.showResult();
        }
    }


    public void setSettingType(int settingType) {
        this.settingType = settingType;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        this.listView = (SentivityCustomListView) findViewById(R.id.sentivity_square_key_pos_listview);
        this.refreshLayout = (SmartRefreshLayout) findViewById(R.id.sentivity_square_key_pos_swipe_layout);
        this.exceptionLayout = (ExceptionLayout) findViewById(R.id.sentivity_square_Empty_Container);

        // Mode 1 is the row style for this list.
        adapter = new SentivitySquareContentItemAdapter(mContext, 1,
                settingType);

        adapter.setCanOperate(canOperate);

        this.listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(layout -> handleRefresh());

        // The first page is requested here, so `settingType` and `userId` must already be set.
        requestData(true);

        this.listView.setInterface(loadMoreListener);

        registerEvent();
    }

    @Override
    public void updateView() {
        adapter.notifyDataSetChanged();
    }
}
