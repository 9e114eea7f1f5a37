/*
 * Builds a live-stream page with pull-to-refresh, a horizontal row of anchors with a link to a
 * fuller list, and a tag indicator above a pager of per-tag sub-lists. onCreate reads channel,
 * positions, roleId and modId from the arguments. lazyInit then hands them to the activity-scoped
 * LiveListViewModel and starts a load. That view model's four LiveData streams drive the page
 * state, the row title, the row items and the tag list, and their handlers use views looked up in
 * initViews. Choosing a tag stores it in the view model and jumps the pager, and each pager page
 * builds its LiveListSubFragment only when first shown.
 */
package com.tencent.gamehelper.live;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.tencent.base.ui.BaseFragmentPagerAdapter;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.LiveInfoBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.main.MainActivityListener;
import com.tencent.gamehelper.ui.main.ShellFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.ArrayList;
import java.util.List;

public class LiveListFragment extends LazyFragment implements MainActivityListener.OnRemindedListener {

    /**
     * Filled from the arguments in onCreate. channel, pos1, pos2 and roleId go to the view model,
     * and all five fields are forwarded to FollowLiveListActivity.
     */
    private Channel channel;
    private int pos1;
    private int pos2;
    private long roleId;
    private int modId; //模块id

    private ExceptionLayout<View> exceptionLayout;
    private SmartRefreshLayout smartRefreshLayout;
    private LiveListViewModel viewModel;

    private LiveIndicator tagIndicator;
    private TagPagerAdapter pagerAdapter;
    private LiveViewPager viewPager;
    private View startLine;

    private TextView followTitleView;
    private HorizontalRecyclerView followRecyclerView;
    private FollowAnchorAdapter followAnchorAdapter;
    private TextView followEmptyView;

    /**
     * Opens the full list with the same values this fragment received, including modId, which the
     * view model never gets.
     */
    private void gotoMorePage() {
        FollowLiveListActivity.launch(getContext(), channel, pos1, pos2, roleId, modId);
    }

    private void initFollowAnchorView(View view) {
        followTitleView = view.findViewById(R.id.follow_title);
        followTitleView.setText(R.string.reco_auchor_title);
        // The button and the icon are separate click targets that open the same page.
        view.findViewById(R.id.more_button).setOnClickListener(v -> {
            gotoMorePage();
        });
        view.findViewById(R.id.more_icon).setOnClickListener(v -> {
            gotoMorePage();
        });
        followRecyclerView = view.findViewById(R.id.follow_anchor_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        followRecyclerView.setLayoutManager(linearLayoutManager);
        // Both gaps are given in dp and converted to pixels, so the row spacing looks the same
        // across screen densities.
        int spaceSize = DeviceUtils.dp2px(getContext(), 4);
        int leftEmbedSpaceSize = DeviceUtils.dp2px(getContext(), 16);
        followRecyclerView.addItemDecoration(new LiveItemDecoration(spaceSize, leftEmbedSpaceSize));
        followAnchorAdapter = new FollowAnchorAdapter(getContext());
        followRecyclerView.setAdapter(followAnchorAdapter);
        followEmptyView = view.findViewById(R.id.follow_empty_view);
    }

    private void initViewModel() {
        // The view model is scoped to the activity, so the LiveListSubFragment pages get this same
        // instance and can ask it for first-page data per tag.
        ViewModelProvider provider = new ViewModelProvider(requireActivity());
        viewModel = provider.get(LiveListViewModel.class);
        // Parameters are set before observing and before lazyInit calls loadData, so the first
        // request already uses them.
        viewModel.setParam(channel, pos1, pos2, roleId);
        // Observers are tied to the view lifecycle, so each one is removed when the view is
        // destroyed and none outlive the views they update.
        viewModel.pageStatusLiveData.observe(getViewLifecycleOwner(), this::updatePageStatus);
        viewModel.followTitleLiveData.observe(getViewLifecycleOwner(), this::updateFollowTitle);
        viewModel.followListLiveData.observe(getViewLifecycleOwner(), this::updateFollowList);
        viewModel.tagListLiveData.observe(getViewLifecycleOwner(), this::updateTagList);
    }

    public static LiveListFragment newInstance() {
        return new LiveListFragment();
    }

    /**
     * Null and empty both show the placeholder. In that case the adapter keeps whatever it held
     * before, since it is only updated when there are items.
     */
    private void updateFollowList(List<LiveInfoBean> beanList) {
        if (beanList == null || beanList.isEmpty()) {
            followEmptyView.setVisibility(View.VISIBLE);
            followRecyclerView.setVisibility(View.GONE);
        } else {
            followAnchorAdapter.setDataList(beanList);
            followRecyclerView.setVisibility(View.VISIBLE);
            followEmptyView.setVisibility(View.GONE);
        }
    }

    private void updateFollowTitle(String title) {
        followTitleView.setText(title);
    }

    /**
     * The refresh header is finished only while a pull-to-refresh is running, so the first load
     * and retries from the exception layout leave it alone. Only a failed pull-to-refresh also
     * shows a toast.
     */
    private void updatePageStatus(DataResource<Integer> resource) {
        switch (resource.status) {
            case 10000: // loading
                exceptionLayout.showLoading();
                break;
            case 30000: // success
                if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
                    smartRefreshLayout.finishRefresh();
                }
                exceptionLayout.showResult();
                break;
            case 50000: // nothing
                if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
                    smartRefreshLayout.finishRefresh();
                }
                exceptionLayout.showNothing();
                break;
            case 40000: // error
                if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
                    // Passing false marks the refresh as failed rather than completed.
                    smartRefreshLayout.finishRefresh(false);
                    TGTToast.showToast(R.string.refresh_fail);
                }
                exceptionLayout.showNetError();
                break;
            default:
                break;
        }
    }

    /**
     * An empty list hides the indicator and its leading line but does not clear the pager, which
     * keeps its previous pages.
     */
    private void updateTagList(List<LiveTagBean> list) {
        if (list.isEmpty()) {
            startLine.setVisibility(View.GONE);
            tagIndicator.setVisibility(View.GONE);
        } else {
            startLine.setVisibility(View.VISIBLE);
            tagIndicator.setVisibility(View.VISIBLE);
            // The pager gets the tags first. The indicator is then rebuilt and re-selects the tag
            // stored in the view model.
            pagerAdapter.setData(list);
            tagIndicator.updateView(list);
            tagIndicator.setSelect(viewModel.getCurrentTag());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_list_fragment;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        exceptionLayout = rootView.findViewById(R.id.exception_layout);
        // A retry from the error or empty state loads without the refresh flag, while
        // pull-to-refresh passes true.
        exceptionLayout.setOperation(() -> viewModel.loadData(false));
        smartRefreshLayout = rootView.findViewById(R.id.content);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // When offline, no request is made and the header is closed as failed at once, so it
            // does not spin waiting for a response.
            if (NetTools.getInstance().isConnected()) {
                viewModel.loadData(true);
            } else {
                smartRefreshLayout.finishRefresh(false);
                TGTToast.showToast(R.string.net_not_work);
            }
        });
        initFollowAnchorView(rootView);
        startLine = rootView.findViewById(R.id.line_start);
        tagIndicator = rootView.findViewById(R.id.tag_indicator);
        //指示器点击（滑动）事件
        tagIndicator.setOnSelectedListener((position, tagBean) -> {
            //设置当前选中subTag
            viewModel.setCurrentTag(tagBean.getTag());
            // The tag was stored in the view model first. Passing false jumps straight to the page
            // without a smooth-scroll animation.
            viewPager.setCurrentItem(position, false);
            int tagType = viewModel.getTagEventID(tagBean.getTagDisplayName());
            // -1 means no event ID matches this display name, so nothing is reported.
            if (tagType != -1)
                DataReportManager.reportModuleLogData(109001, tagType, 2, 9, 33, null);
        });
        //配置指示器展开view
        LiveIndicatorExpandView expandView = rootView.findViewById(R.id.indicator_expand_view);
        tagIndicator.setExpandView(expandView);
        //数据pager
        viewPager = rootView.findViewById(R.id.view_pager);
        // The child fragment manager nests the pages inside this fragment. The arguments bundle
        // goes to each page so it can read the channel and roleId.
        pagerAdapter = new TagPagerAdapter(getChildFragmentManager(), getArguments());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
        // viewModel is only assigned here, so the retry and refresh callbacks set in initViews
        // rely on this having run before they fire.
        initViewModel();
        viewModel.loadData(false);
        DataReportManager.reportModuleLogData(109001, 500030, 5, 9, 27, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null)
            return;
        // If the arguments or the channel are missing, the method returns early and the remaining
        // fields stay at 0.
        channel = (Channel) bundle.get("channel");
        if (channel == null)
            return;
        pos1 = bundle.getInt("pos1");
        pos2 = bundle.getInt("pos2");
        modId = bundle.getInt("modId");
        roleId = bundle.getLong("roleId");
    }

    @Override
    public void onPause() {
        super.onPause();
        DataReportManager.resetReport();
    }

    @Override
    public void onRemindedUpdateView() {
        // autoRefresh opens the refresh header and goes through the same listener as a manual
        // pull, including its offline check.
        if (isDestroyed_() || !isVisible())
            return;
        smartRefreshLayout.autoRefresh();

    }

    @Override
    public void onResume() {
        super.onResume();
        DataReportManager.startReportModuleLogData(109001, 100008, 1, 9, 27, null);
    }

    /**
     * Pager adapter with one page per tag, in the order of the list given to setData.
     */
    private static class TagPagerAdapter extends BaseFragmentPagerAdapter {
        private final List<LiveTagBean> dataList = new ArrayList<>();
        private final Bundle bundle;

        public TagPagerAdapter(FragmentManager fm, Bundle bundle) {
            super(fm);
            this.bundle = bundle;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        public LiveTagBean getData(int position) {
            return dataList.get(position);
        }

        /**
         * Each page starts as an empty ShellFragment, and the LiveListSubFragment for its tag is
         * created only on first show, so tags never visited send no request. The tag is captured
         * here, not looked up at show time.
         */
        @Override
        public Fragment getItem(int position) {
            ShellFragment shellFragment = new ShellFragment();
            LiveTagBean tagBean = getData(position);
            shellFragment.setOnFirstShowListener(() -> {
                LiveListSubFragment contentFragment = LiveListSubFragment.newInstance(tagBean.getTag(), bundle);
                shellFragment.setContentFragment(contentFragment, null);
            });
            return shellFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getData(position).getTagDisplayName();
        }

        /**
         * The list is copied into the adapter's own list, so later changes to the caller's list
         * don't reach the pager. Null or empty input leaves zero pages.
         */
        public void setData(List<LiveTagBean> list) {
            dataList.clear();
            if (list != null && !list.isEmpty()) {
                dataList.addAll(list);
            }
            notifyDataSetChanged();
        }

        /**
         * Returning POSITION_NONE makes the pager treat every existing page as gone after
         * notifyDataSetChanged. Pages are then rebuilt for the new tag list instead of keeping
         * fragments at old positions.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
