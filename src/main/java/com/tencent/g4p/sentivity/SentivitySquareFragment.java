/*
 * Shows a paged list of key-position entries loaded from the server, with pull-to-refresh and
 * load-more at the list's end. Pull-to-refresh, load-more and reload() each call loadArguments(),
 * which copies the filters from the hosting SentivitySquareActivity when fromActivity is set, and
 * then requestData(), which builds a request from createRequest() and sends it through
 * SceneCenter. The callback from createCallback() runs on the UI thread, clears the loading flag,
 * keeps the last item's settings index as the cursor for the next page and passes the array to the
 * adapter. The loading and isRefresh fields are shared between requestData and the callback, so a
 * second request is dropped while one is outstanding. Subclasses change the data source by
 * overriding createRequest().
 */
package com.tencent.g4p.sentivity;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.g4p.sentivity.netscene.SquareListRequest;
import com.tencent.g4p.sentivity.widget.SentivityCustomListView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GlobalSettings;
import com.tencent.gamehelper.netscene.AppNetScene;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONArray;
import org.json.JSONObject;

public class SentivitySquareFragment extends BaseContentFragment implements SwipeRefreshLayout.OnRefreshListener {
    protected SentivityCustomListView listView;//列表控件
    protected SquareAdapter adapter;//数据适配器
    protected SwipeRefreshLayout refreshLayout;//刷新控件
    /**
     * Passed to the adapter once in onViewCreated and to every request, so setPage must be called
     * before the view is created to reach the adapter.
     */
    protected int page = 0;//页数
    /**
     * Set in requestData and cleared by the callback; while it is true, requestData sends nothing
     * and onRefresh only shows a toast.
     */
    protected boolean loading = false;//加载中的标志
    private boolean hasData = false;
    /**
     * Paging cursor sent with each request: -1 after a refresh, otherwise the settings index of
     * the last item in the previous response.
     */
    protected int index = -1;//索引
    private String fingerprint = null;
    private String device = null;
    /**
     * These three filters change only in loadArguments, and only when fromActivity is set;
     * otherwise they keep their defaults (false and null).
     */
    private boolean includeAll = false;
    private RelativeLayout emptyContainer; //空view容器
    /**
     * Read once in onViewCreated, so setHasHeader has no effect after the view exists.
     */
    private boolean hasHeader = false;
    private boolean fromActivity = false;//是否通过activity初始化
    /**
     * Guards reload() and refreshList(), which would otherwise touch views that are not yet bound.
     */
    private boolean viewCreated = false;
    /**
     * Records which kind of request is outstanding so the callback can choose between the empty
     * view and the no-more-data footer, and between replacing and appending.
     */
    private boolean isRefresh;

    //region: Fragment lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_square_key_pos, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (SentivityCustomListView) findViewById(R.id.sentivity_square_key_pos_listview);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sentivity_square_key_pos_swipe_layout);
        emptyContainer = (RelativeLayout) findViewById(R.id.sentivity_square_Empty_Container);

        // The adapter is built before the first request, so the response has somewhere to go.
        adapter = new SquareAdapter(mContext, 1, 2, page);
        adapter.setHasHeader(hasHeader);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);

        // Filters must be loaded before requestData because createRequest reads them.
        loadArguments();
        requestData(true);

        listView.setInterface(loadMoreListener);
        viewCreated = true;
    }

    public void setFromActivity(boolean fromActivity) {
        this.fromActivity = fromActivity;
    }

    public void setHasHeader(boolean hasHeader){
        this.hasHeader=hasHeader;
    }

    public void setPage(int page){
        this.page=page;
    }

    @Override
    public void updateView() {
        adapter.notifyDataSetChanged();
    }

    protected void showEmptyView(boolean show) {
        if (show) {
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.GONE);
        }
    }
    //endregion

    public void reload() {
        if (viewCreated) {
            loadArguments();
            requestData(true);
        }
    }

    //region: Refresh and load more
    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {

        if (!loading) {
            loadArguments();
            requestData(true);
        } else {
            // A request is already running, so the spinner the gesture started is stopped here; no
            // second request is sent.
            TGTToast.showToast("正在刷新");
            refreshLayout.setRefreshing(false);
        }
    }

    private SentivityCustomListView.LoadMoreListener loadMoreListener = new SentivityCustomListView.LoadMoreListener() {

        /**
         * 加载更多
         */
        @Override
        public void onLoadMore() {
            loadArguments();
            requestData(false);
        }

    };
    //endregion

    public AppNetScene createRequest() {
        // The user id setting is parsed with Integer.parseInt, which throws NumberFormatException
        // if it is missing or not numeric. Ten items are asked for per page.
        return new SquareListRequest(Integer.parseInt(GlobalSettings.getInstance().getString("user_id")), page, index, 10, includeAll, fingerprint, device);
    }

    public INetSceneCallback createCallback() {
        return new INetSceneCallback() {
            @Override
            public void onNetEnd(final int errType, int errCode, String errMsg, final JSONObject response, Object userInfo) {
                // A failed request clears the loading state, stops the spinner and shows a toast.
                if (errType == 0) {
                    if(getActivity() != null && !getActivity().isFinishing() &&!getActivity().isDestroyed()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading = false;
                                refreshLayout.setRefreshing(false);
                                JSONArray array = response.optJSONArray("data");
                                if (array == null) {
                                    array = new JSONArray();
                                }
                                // An empty page means no content on a refresh, but the end of the
                                // list on load-more.
                                if(array.length() == 0) {
                                    if(isRefresh) {
                                        showEmptyView(true);
                                    }else {
                                        listView.showNoMoreData();
                                    }
                                }else{
                                    // The cursor comes from the last element's settings; if that
                                    // element or its settings object is missing, the runnable
                                    // returns before the adapter is updated.
                                    JSONObject object = array.optJSONObject(array.length() - 1);
                                    if (object == null) {
                                        return;
                                    }
                                    JSONObject settings = object.optJSONObject("settings");
                                    if (settings == null) {
                                        return;
                                    }
                                    index = settings.optInt("index");
                                    if(isRefresh) {
                                        showEmptyView(false);
                                    }
                                    listView.finishLoadMore();
                                }
                                // The second argument is false for a refresh and true for
                                // load-more.
                                adapter.updateData(array, isRefresh ? false : true);
                            }
                        });
                    }
                } else {
                    // On failure the flag is cleared at once, off the UI thread, so the user can
                    // retry even if the activity is gone.
                    loading = false;
                    if(getActivity() != null && !getActivity().isFinishing() &&!getActivity().isDestroyed()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(false);
                                listView.finishLoadMore();
                            }
                        });
                    }
                    TGTToast.showToast("云端获取键位数据失败");
                }
            }
        };
    }

    public void refreshList() {
        if (viewCreated)
            listView.refresh();
    }

    private void loadArguments() {
        if (fromActivity) {
            // The cast needs the host to be a SentivitySquareActivity; it reads the keys "all",
            // "finger" and "device" from the bundle it builds.
            Bundle result = ((SentivitySquareActivity) getActivity()).buildResultBundle();
            includeAll = result.getBoolean("all");
            fingerprint = result.getString("finger");
            device = result.getString("device");
        }
    }

    public void requestData(boolean isRefresh) {
        if (!loading) {
            loading = true;
            if (isRefresh) {
                // A refresh restarts paging from the beginning by resetting the cursor before the
                // request is built.
                index = -1;
            }
            this.isRefresh = isRefresh;
            AppNetScene scene = createRequest();
            scene.setCallback(createCallback());
            SceneCenter.getInstance().doScene(scene);
        }
    }
}
