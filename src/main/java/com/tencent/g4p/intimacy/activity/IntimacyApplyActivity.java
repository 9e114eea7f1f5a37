/*
 * Shows a paged list of intimacy apply/reply items for the role id passed in the launching intent.
 * onPgCreate runs initView and then initData, and initData uses the views that initView looked up.
 * initData attaches observers to two ViewModel LiveData streams and starts a full reload.
 * Scrolling calls loadMoreIfNeeded, which asks the ViewModel for the next page. handleListResult
 * replaces or appends rows, and handleItemResult removes a deleted row. The loading and hasMore
 * fields, shared by these paths, keep page requests from overlapping or running past the last
 * page.
 */
package com.tencent.g4p.intimacy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.intimacy.model.IntimacyReplyItem;
import com.tencent.intimacy.viewmodel.IntimacyReplyViewModel;
import com.tencent.g4p.intimacy.view.IntimacyApplyAdapter;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.tlog.b;

import java.util.ArrayList;

public class IntimacyApplyActivity extends BaseActivity {

    /**
     * Ties image loading and paging to scrolling; initView registers one instance on the list.
     */
    public class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Glide requests pause while the list is dragged or settling and resume when it goes
            // idle, so images queued during a fling load only after it stops.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    GlideUtil.with(IntimacyApplyActivity.this).resumeRequests();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING:
                    GlideUtil.with(IntimacyApplyActivity.this).pauseRequests();
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Every scroll callback checks again whether to page; the loading and hasMore flags
            // inside stop repeated calls from sending duplicate requests.
            loadMoreIfNeeded();
        }
    }

    private FrameLayout topBar;
    private ImageView backButton;

    private RecyclerView recyclerView;
    private IntimacyApplyAdapter adapter;
    private IntimacyReplyViewModel applyViewModel;
    private ExceptionLayout exceptionLayout;
    private ScrollListener scrollListener;
    private LinearLayoutManager layoutManager;
    private long roleId;
    /**
     * hasMore starts true so the first scroll can page. loading is set before each request and
     * cleared by every list result except status 10000; while it is true no further page is
     * requested.
     */
    private boolean hasMore = true, loading = false;
    /**
     * How many items past the visible ones still count as "near the end" for fetching the next
     * page.
     */
    private int prefetchCount = 3;

    /**
     * Requests the next page with reload(roleId, false) when the loaded items end within
     * prefetchCount rows of the visible window. Example: 20 items, 8 attached children and first
     * visible position 10 give 8 + 10 + 3 = 21, which is at least 20, so a page is fetched; at
     * first visible position 5 the sum is 16 and nothing is requested.
     */
    private void loadMoreIfNeeded() {
        if (loading || !hasMore) {
            return;
        }
        int childCount = recyclerView.getChildCount();
        if (layoutManager.getItemCount() <= childCount + layoutManager.findFirstVisibleItemPosition() + prefetchCount) {
            loading = true;
            applyViewModel.reload(roleId, false);
        }
    }

    private void handleListResult(DataResource<ArrayList<IntimacyReplyItem>> resource) {
        if (resource == null) {
            return;
        }
        b.a("IntimacyApplyActivity", "resource.status = " + resource.status);
        switch (resource.status) {
            case 10000: {
                // The loading view is shown only over an empty list, so fetching a later page does
                // not hide rows already on screen.
                if (adapter == null || adapter.getItemCount() == 0) {
                    exceptionLayout.showLoading();
                }
                break;
            }
            case 40000: {
                loading = false;
                // hasMore stays false until a later 30000 or 20000 result sets it again from the
                // resource, so paging by scroll stops after an error.
                hasMore = false;
                exceptionLayout.showNetError();
                break;
            }
            case 50000: {
                loading = false;
                hasMore = false;
                exceptionLayout.showNothing();
                break;
            }
            // Status 30000 replaces all rows; a null or empty payload clears the adapter to an
            // empty list and shows the empty view instead of leaving old rows.
            case 30000: {
                loading = false;
                if (adapter == null) {
                    return;
                }
                if (resource.data != null && !resource.data.isEmpty()) {
                    adapter.setItems(resource.data);
                    exceptionLayout.showResult();
                } else {
                    adapter.setItems(new ArrayList<IntimacyReplyItem>());
                    exceptionLayout.showNothing();
                }
                hasMore = resource.isHasMore;
                adapter.notifyDataSetChanged();
                break;
            }
            // Status 20000 appends. An empty page leaves rows and view state unchanged, but
            // hasMore is still taken from the resource so paging can end.
            case 20000: {
                loading = false;
                if (adapter == null) {
                    return;
                }
                if (resource.data != null && !resource.data.isEmpty()) {
                    adapter.addItems(resource.data);
                    exceptionLayout.showResult();
                }
                hasMore = resource.isHasMore;
                adapter.notifyDataSetChanged();
                break;
            }
            default: {
                // Unrecognised statuses stop paging and release the loading flag.
                hasMore = false;
                loading = false;
                break;
            }
        }

    }

    /**
     * Applies a delete result: status 40000 shows the resource message as a toast, and other
     * statuses are ignored.
     */
    private void handleItemResult(DataResource<IntimacyReplyItem> resource) {
        if (resource == null) {
            return;
        }
        switch (resource.status) {
            case 30000: {
                // The adapter already exists here because initData creates it before attaching
                // this observer. Nothing changes when the returned item is not in the list.
                boolean isRemoved = adapter.removeItem(resource.data);

                if (!isRemoved) {
                    return;
                }

                adapter.notifyDataSetChanged();
                // A removal can empty the list or pull its end into view. With no rows and no
                // further pages the empty view is shown; otherwise the next page may be fetched to
                // fill the gap.
                if (adapter.getItemCount() <= 0 && !hasMore) {
                    // 显示缺省页面
                    exceptionLayout.showNothing();
                } else {
                    loadMoreIfNeeded();
                }
                break;
            }
            case 40000: {
                TGTToast.showToast(resource.message);
                break;
            }
        }
    }

    /**
     * Reloads from the start with reload(roleId, true). The initial load and the error view's
     * refresh both use it.
     */
    private void refreshList(long roleId) {
        loading = true;
        applyViewModel.reload(roleId, true);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // roleId stays 0 when the extra is missing or there is no intent.
            roleId = intent.getLongExtra("roleId", 0L);
        }
        applyViewModel = new ViewModelProvider(this).get(IntimacyReplyViewModel.class);
        adapter = new IntimacyApplyAdapter(roleId, this);
        recyclerView.setAdapter(adapter);
        applyViewModel.getListResult().observe(this, new Observer<DataResource<ArrayList<IntimacyReplyItem>>>() {
            @Override
            public void onChanged(@Nullable DataResource<ArrayList<IntimacyReplyItem>> resource) {
                handleListResult(resource);
            }
        });
        applyViewModel.getDeleteResult().observe(this, new Observer<DataResource<IntimacyReplyItem>>() {
            @Override
            public void onChanged(@Nullable DataResource<IntimacyReplyItem> resource) {
                handleItemResult(resource);
            }
        });
        // The first page is requested only after both observers are attached, so its result
        // reaches handleListResult.
        refreshList(roleId);
    }

    private void initView() {
        hideInternalActionBar();
        topBar = (FrameLayout) findViewById(R.id.intimacy_list_top_bar);
        StatusBarUtil.adjustTopBar(topBar, FrameLayout.LayoutParams.class);
        exceptionLayout = (ExceptionLayout) findViewById(R.id.exception_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_intimacy_apply_list);
        // The ExceptionLayout switches between the RecyclerView and its loading, error and empty
        // states.
        exceptionLayout.setCustomContentView(recyclerView);
        exceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                refreshList(roleId);
            }
        });
        // Kept in a field because loadMoreIfNeeded reads visible positions from it.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        scrollListener = new ScrollListener();
        recyclerView.addOnScrollListener(scrollListener);
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_intimacy_apply);
        // initView must come first: initData sets the adapter on recyclerView, and results act on
        // exceptionLayout.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume; onStop resets the same module id.
        DataReportManager.reportModuleLogData(106027, 500001, 5, 6, 27, null);
        DataReportManager.reportModuleLogData(106027, 100001, 1, 6, 27, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DataReportManager.resetReport(106027);
    }
}
