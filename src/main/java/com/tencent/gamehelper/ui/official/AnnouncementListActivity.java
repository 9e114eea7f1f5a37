/*
 * Shows the full announcement list with pull-to-refresh and paged load-more. Each page is
 * requested from OfficialListViewModel as a page number one greater than mCurrentPage. Every
 * request sends its result to the shared mObserver, which replaces or extends the adapter's data
 * and moves the counter forward. A refresh, or a retry from the exception layout, resets the
 * counter to zero. That makes the next result act as a first page, while a load-more asks for the
 * following page.
 */
package com.tencent.gamehelper.ui.official;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.a.a.b;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.gamehelper.widget.recyclerview.RecycleViewDivider;

import java.util.List;

public class AnnouncementListActivity extends BaseActivity {
    private ExceptionLayout mExceptionLayout;
    private RecyclerView mRecyclerView;
    private AnnouncementListAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private OfficialListViewModel mViewModel;
    /**
     * Number of pages applied to the adapter so far. The next request is always mCurrentPage + 1;
     * for example, after the first page it is 1, so load-more asks for page 2.
     */
    private int mCurrentPage = 0;

    /**
     * Requests the next page; the counter only advances when mObserver receives a 20000 result
     * with data.
     */
    private final b.l requestLoadMoreListener = new b.l() {
        @Override
        public void onLoadMoreRequested() {
            mViewModel.loadAnnouncementData(mCurrentPage + 1).observe(AnnouncementListActivity.this, mObserver);
        }
    };

    /**
     * Status 30000 replaces the list with a first page, 20000 appends a later page, and 40000 ends
     * the refresh and shows the network error, or marks the load-more as failed for a later page.
     * If data is null, the method returns before the page counter or load-more state changes.
     */
    private final Observer mObserver = new Observer<DataResource<List<InformationBean>>>() {
        @Override
        public void onChanged(@Nullable DataResource<List<InformationBean>> listDataResource) {
            if (listDataResource == null) return;
            switch (listDataResource.status) {
                case 20000: // next page loaded
                    if (listDataResource.data == null) return;
                    mCurrentPage++;
                    mAdapter.addData(listDataResource.data);
                    if (listDataResource.isHasMore) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                    break;
                // Because handleRefresh resets the counter to 0, a failed refresh takes the
                // net-error branch, just like a failed first load.
                case 40000:
                    mRefreshLayout.finishRefresh(false);
                    if (mCurrentPage > 0) {
                        mAdapter.loadMoreFail();
                        break;
                    }
                    mExceptionLayout.showNetError();
                    break;
                case 30000: // first page loaded
                    mRefreshLayout.finishRefresh();
                    // showResult runs before the null check, so the loading view is dismissed even
                    // when the first page has no data.
                    mExceptionLayout.showResult();
                    if (listDataResource.data == null) return;
                    mCurrentPage++;
                    // setNewData replaces any rows left from before the refresh, while the 20000
                    // case appends.
                    mAdapter.setNewData(listDataResource.data);
                    if (listDataResource.isHasMore) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                    break;
            }
        }
    };

    /**
     * Resetting to 0 first means the request is for page 1 and a successful result moves the
     * counter to 1.
     */
    private void handleRefresh() {
        mCurrentPage = 0;
        mViewModel.loadAnnouncementData(mCurrentPage + 1).observe(AnnouncementListActivity.this, mObserver);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows the screen to be started from a context that is not an
     * activity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AnnouncementListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataReportManager.resetReport();
    }

    /**
     * Lays out the screen, wires refresh, retry and load-more to the same page-loading path, and
     * starts the first page request.
     */
    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.official_announcement_list_layout);
        setTitle(getString(R.string.announcement_title));
        mViewModel = new ViewModelProvider(this).get(OfficialListViewModel.class);
        mExceptionLayout = findViewById(R.id.exception_layout);
        mRefreshLayout = findViewById(R.id.content);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> handleRefresh());
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, R.drawable.divider_line_bg, DeviceUtils.dp2px(this, 16)));
        // Requests page 1, because mCurrentPage is still 0 here.
        mViewModel.loadAnnouncementData(mCurrentPage + 1).observe(this, mObserver);
        mAdapter = new AnnouncementListAdapter();
        // Load-more is tied to mRecyclerView, so scrolling near the end calls
        // requestLoadMoreListener.
        mAdapter.setOnLoadMoreListener(requestLoadMoreListener, mRecyclerView);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(mAdapter);
        // The loading state stays until mObserver calls showResult or showNetError.
        mExceptionLayout.showLoading();
        // Retry from the error view follows the same path as pull-to-refresh.
        mExceptionLayout.setOperation(() -> handleRefresh());
        DataReportManager.reportModuleLogData(101014, 500080, 5, 1, 27, null);
        DataReportManager.startReportModuleLogData(101014, 100026, 1, 1, 27, null);
    }
}
