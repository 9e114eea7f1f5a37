/*
 * Shows one channel's official content as a vertical list inside a pull-to-refresh layout, with an
 * exception layout for loading, network-error and empty states. onCreate reads the channel from
 * the arguments, and initViews passes it to a fragment-scoped OfficialListViewModel before
 * building the adapter. The first request is made in lazyInit, and later ones come from
 * pull-to-refresh or the exception layout's refresh action. Every request observes the same
 * LiveData through the one mObserver, which switches the exception layout, ends a running refresh
 * and hands non-empty lists to the adapter. Scrolling fades in a background view.
 */
package com.tencent.gamehelper.ui.official;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.live.LazyFragment;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.CustomRefreshHeader;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.List;

public class OfficialListFragment extends LazyFragment {

    private RecyclerView mRecyclerView;

    private OfficialListAdapter mAdapter;

    private OfficialListViewModel mViewModel;

    private ExceptionLayout mExceptionLayout;

    private SmartRefreshLayout mSmartRefreshLayout;

    private Channel mChannel;

    private View mBG;

    // 滑动距离
    private int overallYScroll = 0;

    /**
     * Clamps the value to 0..100 and uses it as a percentage of full opacity, so 40 gives alpha
     * 0.4 and 150 is cut to 100, giving 1.0. The view is made visible on every call because
     * lazyInit hides it.
     */
    private void onScrollAnim(int scrollValue) {
        if (scrollValue > 100) {
            scrollValue = 100;
        } else if (scrollValue < 0) {
            scrollValue = 0;
        }

        if (mBG != null) {
            mBG.setVisibility(View.VISIBLE);
            mBG.setAlpha(scrollValue * 1.f / 100);
        }
    }

    /**
     * Status codes with no case here are ignored, and a null resource is dropped. A running
     * refresh is ended in every handled case except the loading one, so the pull-to-refresh header
     * never stays spinning after a result.
     */
    private final Observer<DataResource<List>> mObserver = new Observer<DataResource<List>>() {
        @Override
        public void onChanged(@Nullable DataResource<List> listDataResource) {
            if (listDataResource == null) {
                return;
            }
            switch (listDataResource.status) {
                case 10000:
                    mExceptionLayout.showLoading();
                    mExceptionLayout.setBackgroundResource(R.color.Transparent);
                    break;
                // Only a non-empty list reaches the adapter. An empty result leaves the adapter's
                // current rows in place and, only during a pull-to-refresh, marks the refresh
                // failed and shows a toast.
                case 30000:
                    mExceptionLayout.showResult();
                    mExceptionLayout.setBackgroundResource(R.color.Transparent);
                    if (listDataResource.data != null && listDataResource.data.size() > 0) {
                        if (mSmartRefreshLayout != null && mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                            mSmartRefreshLayout.finishRefresh();
                        }
                        mAdapter.setData(listDataResource.data);
                    } else {
                        if (mSmartRefreshLayout != null && mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                            mSmartRefreshLayout.finishRefresh(false);
                            TGTToast.showToast(getString(R.string.refresh_fail));
                        }
                    }
                    break;
                // Both error branches switch to an opaque background. The loading and result
                // branches use a transparent one, so the list stays visible behind the layout.
                case 40000:
                    mExceptionLayout.showNetError();
                    mExceptionLayout.setBackgroundResource(R.color.Black_Bg);
                    if (mSmartRefreshLayout != null && mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                        mSmartRefreshLayout.finishRefresh(false);
                    }
                    break;
                case 50000:
                    mExceptionLayout.showNothing();
                    mExceptionLayout.setBackgroundResource(R.color.Black_Bg);
                    if (mSmartRefreshLayout != null && mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                        mSmartRefreshLayout.finishRefresh(false);
                    }
                    break;
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.official_list_fragment;
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
        mRecyclerView = contentView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        // The view model is scoped to this fragment. The channel must be set on it before the
        // adapter is created, because the adapter receives the view model.
        mViewModel = new ViewModelProvider(this).get(OfficialListViewModel.class);
        mViewModel.setChannel(mChannel);
        mAdapter = new OfficialListAdapter(mViewModel, this);
        mRecyclerView.setAdapter(mAdapter);

        mSmartRefreshLayout = contentView.findViewById(R.id.content);
        mSmartRefreshLayout.setRefreshHeader(new CustomRefreshHeader(getContext(), true));
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // With no connection the refresh is failed at once and no request is sent. The
            // existing list stays as it is.
            if (!NetTools.getInstance().isConnected()) {
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishRefresh(false);
                }
                TGTToast.showToast(R.string.net_not_work);
                return;
            }
            // Observing again with the same observer and owner adds no second subscription. It
            // only triggers a new request whose result arrives through mObserver.
            mViewModel.loadOfficialData().observe(getViewLifecycleOwner(), mObserver);
        });

        mExceptionLayout = contentView.findViewById(R.id.exception_layout);
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                mViewModel.loadOfficialData().observe(getViewLifecycleOwner(), mObserver);
            }
        });

        mBG = contentView.findViewById(R.id.bg);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is summed over all scroll events, so the value is the list's net vertical
                // offset and not the last step.
                overallYScroll += dy;
                // The offset is turned into a percentage of half the list height. For example, a
                // 1000 px list scrolled 250 px gives 250 * 100 / 500 = 50, which is alpha 0.5.
                // With a height of 0, any offset gives Infinity, which casts to Integer.MAX_VALUE
                // and is clamped to 100.
                onScrollAnim((int) (Math.abs(overallYScroll) * 100.0 / (recyclerView.getHeight() / 2.0)));
            }
        });
    }

    @Override
    public void lazyInit(View contentView, Bundle savedInstanceState) {
        // Loading depends on initViews having created the view model and on onCreate having found
        // a channel. Without a channel argument, no data is ever requested here.
        if (mViewModel != null && mChannel != null) {
            mViewModel.loadOfficialData().observe(getViewLifecycleOwner(), mObserver);
        }
        // Each lazy initialisation resets the background to hidden and transparent until the next
        // scroll shows it again.
        if (mBG != null) {
            mBG.setAlpha(0.f);
            mBG.setVisibility(View.GONE);
        }
        //tab曝光
        DataReportManager.reportModuleLogData(101002,
                500079,
                5,
                1,
                27,
                null);

        //新频道已展示
        ConfigManager.getInstance().putBooleanConfig("OFFICIAL_CHANNEL_SHOWNEW", true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The channel is read from the "channel" argument. If there are no arguments it stays
            // null, and lazyInit then skips loading.
            mChannel = (Channel) bundle.get("channel");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause resets the report that onResume starts, so each visible period is reported
        // separately.
        DataReportManager.resetReport();
    }

    @Override
    public void onResume() {
        super.onResume();
        DataReportManager.startReportModuleLogData(101002, 100025, 1, 1, 27, null);
        // The show event is posted with no payload on every resume.
        EventCenter.getInstance().postEvent(EventId.ON_FRAGMENT_SHOW, null);
    }
}
