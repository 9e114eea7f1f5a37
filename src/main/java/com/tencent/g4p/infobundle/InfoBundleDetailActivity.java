/*
 * Shows one bundle's detail: a header with cover, name, author and counts, and a paged two-column
 * list of its information sorted ascending or descending. The activity forwards user actions to
 * InfoBundleDetailViewModel and renders its LiveData. Detail, list pages, sort type, subscription
 * and ownership each have an observer that updates the matching views. Ownership changes
 * behaviour: the owner gets a remove option on each item and edit and disband entries in the share
 * sheet, while other users get the subscribe button. An ON_INFO_BUNDLE_UPDATE event triggers a
 * refresh, and most actions are reported with the constant page id.
 */
package com.tencent.g4p.infobundle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.common.ui.component.BottomOptionDialog;
import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.g4p.infobundle.model.InfoBundleDetail;
import com.tencent.g4p.infobundle.ui.InfoListAdapter;
import com.tencent.g4p.infobundle.util.InfoBundleReportUtil;
import com.tencent.g4p.infobundle.viewmodel.InfoBundleDetailViewModel;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.TimeUtil;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.social.core.info.BaseShareInfo;
import com.tencent.gamehelper.social.dialog.ShareDialogV2;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.information.InformationItemDecoration;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.TagTextUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.ArrayList;
import java.util.List;

public class InfoBundleDetailActivity extends BaseActivity implements IEventHandler {

    private SmartRefreshLayout refreshLayout;
    private ExceptionLayout<View> pageExceptionLayout;
    private ImageView bundleCover;
    private TextView bundleName;
    private TextView bundleDesc;
    private TextView bundleSub;
    private ImageView userAvatar;
    private ImageView userGender;
    private TextView userName;
    private TextView viewCount;
    private TextView updateTime;
    private TextView tabTitle;
    private TextView tabAsc;
    private TextView tabDesc;
    private AppBarLayout appBarLayout;
    /**
     * Placeholder for the list area below the header; updateListExceptionLayout recomputes its
     * height.
     */
    private ExceptionLayout<View> listExceptionLayout;
    /**
     * Built in initView with infoWrapper; list results from the view model replace or extend its
     * data.
     */
    private InfoListAdapter infoAdapter;

    // viewModel
    private InfoBundleDetailViewModel viewModel;
    // 资讯列表需要用到
    private InfoWrapper infoWrapper;

    /**
     * Created in initEvent and unregistered in onDestroy.
     */
    private EventRegProxy eventRegProxy;

    /**
     * Installed only for the owner, through updateOwnerState. Each item's more action opens a
     * one-option bottom sheet whose option asks to confirm removal. notifyDataSetChanged rebinds
     * rows that are already shown after the callback is set.
     */
    private void setupMoreCallback() {
        // 加入回调函数
        infoWrapper.infoMoreCallback = info -> {
            ArrayList<BottomOptionDialog.OptionItem> items = new ArrayList<>();
            // 移出合集
            BottomOptionDialog.OptionItem removeItem = new BottomOptionDialog.OptionItem();
            removeItem.title = "移出合集";
            removeItem.listener = v -> confirmRemoveInfo(info);
            items.add(removeItem);
            new BottomOptionDialog(this).showBottomOptionDialog(items);
            InfoBundleReportUtil.reportInfoSourceClick(getPageId(), 1, info);
        };
        infoAdapter.notifyDataSetChanged();
    }

    /**
     * Asks before disbanding; disbandBundle runs only from the right button.
     */
    private void confirmDisband(InfoBundleDetail info) {
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.GONE);
        dialog.setContent("确定要解散合集吗？");
        dialog.setRightOnClickListener(v -> {
            disbandBundle(info);
            dialog.dismiss();
        });
        dialog.show(getSupportFragmentManager(), "disbandInfoBundle");
    }

    /**
     * Shows a progress indicator until the result arrives. On status 30000 the page closes and the
     * delete report is sent; any other status keeps the page open and shows the message. The
     * disband report is sent as soon as the request starts, whatever the outcome.
     */
    private void disbandBundle(InfoBundleDetail info) {
        showProgress("");
        viewModel.shareBundle().observe(this, resource -> {
            hideProgress();
            if (resource.status == 30000) {
                TGTToast.showToast(resource.data);
                // 结束页面
                finish();
                InfoBundleReportUtil.reportBundleDelete(getPageId(), info);
            } else {
                TGTToast.showToast(resource.message);
            }
        });
        InfoBundleReportUtil.reportBundleDisband(getPageId(), info);
    }

    /**
     * Fills the header from a loaded detail. lastUpdate is multiplied by 1000 before formatting,
     * so it is treated as seconds. infoCount fills the tab title, and the author's userId is
     * copied into infoWrapper.friendUserId.
     */
    @SuppressLint("DefaultLocale")
    private void bindBundleDetail(InfoBundleDetail detail) {
        // 合集封面
        GlideUtil.with(this).load(detail.cover).apply(OptionsUtil.sDefault1x1SamllOptions).into(bundleCover);
        // 合集名称
        bundleName.setText(detail.name);
        // 合集简介
        bundleDesc.setText(detail.desc);
        // 用户头像
        GlideUtil.with(this).load(detail.avatar).apply(OptionsUtil.sAvatarOptions).into(userAvatar);
        // 性别
        if (detail.hideSex == 1) {
            userGender.setVisibility(View.GONE);
        } else {
            // When the icon is shown, sex values other than 1 or 2 leave whatever image the view
            // already had.
            userGender.setVisibility(View.VISIBLE);
            // 1男 2女
            if (detail.sex == 1) {
                userGender.setImageResource(R.drawable.cg_icon_sex_male);
            } else if (detail.sex == 2) {
                userGender.setImageResource(R.drawable.cg_icon_sex_female);
            }
        }
        // 用户昵称
        userName.setText(detail.nickname);
        // 浏览人数
        viewCount.setText(String.format("%s浏览", Util.parseNumberToString(detail.viewsTotal)));
        // 更新时间
        updateTime.setText(String.format("%s更新", TimeUtil.simpleReleaseTime(detail.lastUpdate * 1000L)));
        // 资讯总数
        tabTitle.setText(String.format("资讯 %d", detail.infoCount));
        // 设置合集作者的userId
        infoWrapper.friendUserId = detail.userId;
    }

    /**
     * Only asks the view model; the tabs and list change when sortTypeData and infoListData emit.
     */
    private void changeSortOrder(int sortOrder) {
        viewModel.updateSortType(sortOrder);
    }

    /**
     * Opened from an item's more sheet; removeInfo runs only from the right button.
     */
    private void confirmRemoveInfo(InformationBean info) {
        CustomDialogFragment removeDialog = new CustomDialogFragment();
        removeDialog.setTitleVisibility(View.GONE);
        removeDialog.setContent("确定要移出合集吗？");
        removeDialog.setRightOnClickListener(v -> {
            removeInfo(info);
            removeDialog.dismiss();
        });
        removeDialog.show(getSupportFragmentManager(), "delInfo");
    }

    /**
     * Drives the whole-page states. 10000 shows loading. 30000 binds the detail, or shows the
     * empty state when data is null. 40000 shows the network error. 50000 shows the empty state
     * with the server message, if there is one. 120000 only stops the pull-to-refresh animation.
     * Every handled status except 10000 ends the refresh.
     */
    private void handleDetailResult(DataResource<InfoBundleDetail> result) {
        switch (result.status) {
            case 10000:
                pageExceptionLayout.showLoading();
                break;
            case 30000:
                refreshLayout.finishRefresh();
                if (result.data != null) {
                    pageExceptionLayout.showResult();
                    bindBundleDetail(result.data);
                    // detailLoaded is true only when onResume already had a detail and reported
                    // the exposure, so this skips a second exposure report for that visit.
                    if (!detailLoaded) {
                        InfoBundleReportUtil.reportBundleShareExpose(getPageId(), result.data);
                    }
                } else {
                    pageExceptionLayout.showNothing();
                }
                break;
            case 40000:
                refreshLayout.finishRefresh();
                pageExceptionLayout.showNetError();
                break;
            case 50000:
                refreshLayout.finishRefresh();
                pageExceptionLayout.showNothing();
                if (!TextUtils.isEmpty(result.message)) {
                    pageExceptionLayout.setNothingTip(result.message);
                }
                break;
            case 120000:
                refreshLayout.finishRefresh();
                break;
        }
    }

    /**
     * Drives the list area. 30000 replaces the items and 20000 appends a page; in both, isHasMore
     * chooses between allowing more loads and showing the end footer. 110000 marks the load-more
     * as failed. Loading, error and empty states also resize the placeholder to fill the space
     * below the header.
     */
    private void handleInfoListResult(DataResource<List<InformationBean>> result) {
        switch (result.status) {
            case 10000:
                listExceptionLayout.showLoading();
                updateListExceptionLayout(false);
                break;
            case 30000:
                listExceptionLayout.showResult();
                updateListExceptionLayout(true);
                infoAdapter.setNewData(result.data);
                if (result.isHasMore) {
                    infoAdapter.loadMoreComplete();
                } else {
                    infoAdapter.loadMoreEnd();
                }
                break;
            case 40000:
                listExceptionLayout.showNetError();
                updateListExceptionLayout(false);
                break;
            case 50000:
                listExceptionLayout.showNothing();
                updateListExceptionLayout(false);
                break;
            case 20000:
                // Null data on an appended page adds nothing but still updates the load-more
                // state.
                if (null != result.data) {
                    infoAdapter.addData(result.data);
                }
                if (result.isHasMore) {
                    infoAdapter.loadMoreComplete();
                } else {
                    infoAdapter.loadMoreEnd();
                }
                break;
            case 110000:
                infoAdapter.loadMoreFail();
                break;
        }
    }

    /**
     * Inflated without a parent; the action bar applies the custom layout params when it attaches
     * the view. The click listeners are set even when there is no action bar, since the inflated
     * view always exists.
     */
    private void initActionBar() {
        View actionBarView = LayoutInflater.from(this).inflate(R.layout.action_bar_info_bundle_detail, null);
        ActionBar actionBar = getSupportActionBar();
        ActionBar.LayoutParams customLayoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL);
        if (actionBar != null) {
            // 添加自定义布局
            actionBar.setCustomView(actionBarView, customLayoutParams);
            // 显示自定义布局
            actionBar.setDisplayShowCustomEnabled(true);
        }
        // 回退按钮
        actionBarView.findViewById(R.id.action_back).setOnClickListener(v -> finish());
        // 更多按钮
        actionBarView.findViewById(R.id.action_more).setOnClickListener(v -> showShareDialog());
    }

    private void initData() {
        // 获取合集ID
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives bundle id 0.
            long bundleId = intent.getLongExtra("bundleId", 0L);
            viewModel.setBundleId(bundleId);
        }
        // 默认按降序排列
        viewModel.setSortType(0);
        // 请求数据
        loadPageData(false);
    }

    /**
     * Any ON_INFO_BUNDLE_UPDATE reaches eventProc, which refreshes the page.
     */
    private void initEvent() {
        eventRegProxy = new EventRegProxy();
        eventRegProxy.reg(EventId.ON_INFO_BUNDLE_UPDATE, this);
    }

    private void initView() {
        initActionBar();
        refreshLayout = findViewById(R.id.refresh_layout);
        // Pull-to-refresh passes true while the page error retry passes false; the flag is
        // forwarded to the view model.
        refreshLayout.setOnRefreshListener(refreshLayout -> loadPageData(true));
        pageExceptionLayout = findViewById(R.id.exception_layout);
        pageExceptionLayout.setOperation(() -> loadPageData(false));
        bundleCover = findViewById(R.id.bundle_cover);
        bundleName = findViewById(R.id.bundle_name);
        bundleDesc = findViewById(R.id.bundle_desc);
        // 修改订阅状态
        bundleSub = findViewById(R.id.bundle_sub);
        bundleSub.setOnClickListener(v -> toggleSubscribe());
        // 打开个人主页
        userAvatar = findViewById(R.id.user_avatar);
        userAvatar.setOnClickListener(v -> openUserHomePage());
        userGender = findViewById(R.id.user_gender);
        userName = findViewById(R.id.user_name);
        userName.setOnClickListener(v -> openUserHomePage());
        viewCount = findViewById(R.id.view_count);
        updateTime = findViewById(R.id.update_time);
        tabTitle = findViewById(R.id.tab_title);
        tabAsc = findViewById(R.id.tab_asc);
        tabAsc.setOnClickListener(v -> changeSortOrder(1));
        tabDesc = findViewById(R.id.tab_desc);
        tabDesc.setOnClickListener(v -> changeSortOrder(0));
        appBarLayout = findViewById(R.id.app_bar_layout);
        listExceptionLayout = findViewById(R.id.list_exception_layout);
        // Retrying on the list area reloads only the list, not the header.
        listExceptionLayout.setOperation(() -> reloadList());
        RecyclerView recyclerView = findViewById(R.id.content);
        // Two columns, with spacing taken from the D2 dimension.
        recyclerView.setLayoutManager(new PGGridLayoutManager(this, 2));
        int margin = getResources().getDimensionPixelSize(R.dimen.D2);
        recyclerView.addItemDecoration(new InformationItemDecoration(margin));
        // Created before the adapter because the adapter is built with it.
        infoWrapper = new InfoWrapper();
        infoWrapper.channel = new Channel();
        infoWrapper.sourceType = 27;
        infoAdapter = new InfoListAdapter(this, infoWrapper);
        infoAdapter.setPreLoadNumber(10);// 当RecyclerView距离底部还有item条目时，回调入口Adapter#onLoadMoreRequested
        infoAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Called when fewer than 10 items remain below the visible ones.
        infoAdapter.setOnLoadMoreListener(() -> loadMoreList(), recyclerView);
        recyclerView.setAdapter(infoAdapter);
    }

    /**
     * Must run after initView, since every observer writes to views created there. The observers
     * use this activity as lifecycle owner, so LiveData removes them once it is destroyed.
     */
    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(InfoBundleDetailViewModel.class);
        viewModel.detailData.observe(this, result -> handleDetailResult(result));
        viewModel.infoListData.observe(this, result -> handleInfoListResult(result));
        viewModel.sortTypeData.observe(this, result -> updateSortTabs((int) result));
        viewModel.subscribedData.observe(this, result -> updateSubscribeButton((boolean) result));
        viewModel.isSelfData.observe(this, result -> updateOwnerState((boolean) result));
    }

    private void loadMoreList() {
        viewModel.loadNextPage();
    }

    /**
     * onResume 时是否已上报过页面曝光
     */
    private boolean detailLoaded = false;

    /**
     * 打开个人主页
     */
    private void openUserHomePage() {
        // The author's id comes from the view model, not from infoWrapper.friendUserId.
        HomePageActivity.startHomePageActivity(this, viewModel.getUserId());
        InfoBundleReportUtil.reportBundleClick(getPageId(), viewModel.getDetail());
    }

    /**
     * A non-Activity context has no task to start the activity in, so FLAG_ACTIVITY_NEW_TASK is
     * added. initData reads the bundle id back under the same key.
     */
    public static void launch(Context context, long bundleId) {
        Intent intent = new Intent(context, InfoBundleDetailActivity.class);
        intent.putExtra("bundleId", bundleId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void openEditBundle(InfoBundleDetail detail) {
        // Passes the items currently held by the adapter, which can be only the pages fetched so
        // far.
        InfoBundleEditActivity.launchEdit(this, detail, infoAdapter.getData());
        InfoBundleReportUtil.reportBundleEdit(getPageId(), detail);
    }

    /**
     * Does nothing until a detail has loaded. Share targets and share types are reported through
     * the callbacks. The owner also gets function items 21, which opens the edit page, and 22,
     * which asks to disband. The share exposure is reported each time the sheet opens.
     */
    private void showShareDialog() {
        InfoBundleDetail detail = viewModel.getDetail();
        if (detail == null) {
            return;
        }
        ShareDialogV2 dialog = new ShareDialogV2(this);
        dialog.setShareInfo(detail.getShareInfo(), (position, item) -> InfoBundleReportUtil.reportBundleActionWithType(getPageId(), detail, position));
        dialog.setShareClickListener(item -> {
            BaseShareInfo info = item.shareInfo;
            if (info != null) {
                int shareType = info.getSelectShareType();
                InfoBundleReportUtil.reportBundleTypeClick(getPageId(), detail, shareType);
            }
        });
        // 如果属于自己的合集，则可编辑
        if (viewModel.isSelf()) {
            dialog.setFunctionList(new int[]{21, 22}, null);
            dialog.setFunctionListener(item -> {
                switch (item.type) {
                    case 21:
                        openEditBundle(detail);
                        break;
                    case 22:
                        confirmDisband(detail);
                        break;
                }
            });
        }
        dialog.show();
        InfoBundleReportUtil.reportBundleShareExpose(getPageId(), detail);
    }

    /**
     * fromId is read before the request and passed to the move report. On status 30000 the detail
     * is reloaded so the count in the tab title is correct, and the item is removed locally
     * instead of reloading the list. The empty state appears when nothing is left. The
     * remove-click report is sent at once, whatever the result.
     */
    private void removeInfo(InformationBean info) {
        long fromId = info.bundleId;
        viewModel.shareInformation(info).observe(this, new Observer<DataResource<String>>() {
            @Override
            public void onChanged(DataResource<String> resource) {
                if (resource.status == 30000) {
                    // 移出信息后，需要校准正确的资讯总数
                    viewModel.loadBundleDetail();
                    infoAdapter.removeItem(info);
                    if (infoAdapter.getData().isEmpty()) {
                        listExceptionLayout.showNothing();
                    }
                    TGTToast.showToast(resource.data);
                    InfoBundleReportUtil.reportInfoMoveToBundle(getPageId(), info, fromId);
                } else {
                    TGTToast.showToast(resource.message);
                }
            }
        });
        InfoBundleReportUtil.reportInfoRemoveClick(getPageId(), info);
    }

    /**
     * 重新加载信息列表
     */
    private void reloadList() {
        viewModel.resetAndLoad();
    }

    /**
     * Unsubscribing needs confirmation through a bottom sheet: a grey title item and a confirm
     * item that runs the change. Subscribing happens at once. Each report carries the new state,
     * false or true.
     */
    private void toggleSubscribe() {
        InfoBundleDetail detail = viewModel.getDetail();
        if (viewModel.isSubscribed()) {
            ArrayList<BottomOptionDialog.OptionItem> items = new ArrayList<>();
            // 标题
            BottomOptionDialog.OptionItem titleItem = new BottomOptionDialog.OptionItem();
            titleItem.type = 0;
            titleItem.title = "确定取消订阅吗？";
            titleItem.titleColor = R.color.Black_A45;
            items.add(titleItem);
            // 确定
            BottomOptionDialog.OptionItem confirmItem = new BottomOptionDialog.OptionItem();
            confirmItem.title = "确定";
            confirmItem.listener = v -> {
                viewModel.subscribe(false);
                // 打点上报
                InfoBundleReportUtil.reportBundleSubscribeChange(getPageId(), detail, false);
            };
            items.add(confirmItem);
            new BottomOptionDialog(this).showBottomOptionDialog(items);
        } else {
            viewModel.subscribe(true);
            // 打点上报
            InfoBundleReportUtil.reportBundleSubscribeChange(getPageId(), detail, true);
        }
    }

    /**
     * Posted so the measured heights of the refresh layout and the app bar are ready after layout.
     * With data the height is -1, which is ViewGroup.LayoutParams.MATCH_PARENT. Without data it
     * fills what is left below the header, e.g. 1800 px minus 600 px gives 1200 px. The params are
     * reapplied only when the height changes, which avoids needless relayouts.
     */
    private void updateListExceptionLayout(boolean hasData) {
        listExceptionLayout.post(() -> {
            int height = -1;
            // 没数据时，需要填充父布局大小
            if (!hasData) {
                height = refreshLayout.getMeasuredHeight() - appBarLayout.getMeasuredHeight();
            }
            ViewGroup.LayoutParams layoutParams = listExceptionLayout.getLayoutParams();
            if (layoutParams.height != height) {
                layoutParams.height = height;
                listExceptionLayout.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Called on every isSelfData emission; only true installs the more callback, and the subscribe
     * button is hidden on the user's own bundle.
     */
    private void updateOwnerState(boolean isSelf) {
        // 自己创建的集合，可以进行移出操作
        if (isSelf) {
            setupMoreCallback();
        }
        bundleSub.setVisibility(isSelf ? View.GONE : View.VISIBLE);
    }

    /**
     * 1 highlights the ascending tab and 0 the descending one. Other values leave the tab styles
     * as they were, but infoWrapper.ascOrder is still updated.
     */
    private void updateSortTabs(int ascOrder) {
        // 同步更新资讯列表的排序类型
        infoWrapper.ascOrder = ascOrder;
        if (1 == ascOrder) {
            TagTextUtil.setTagTextStyle(tabAsc, true);
            TagTextUtil.setTagTextStyle(tabDesc, false);
        } else if (ascOrder == 0) {
            TagTextUtil.setTagTextStyle(tabAsc, false);
            TagTextUtil.setTagTextStyle(tabDesc, true);
        }
    }

    /**
     * Subscribed uses the greyed style and unsubscribed the highlighted style, the same pair the
     * add dialog uses for its confirm button.
     */
    private void updateSubscribeButton(boolean subscribe) {
        if (subscribe) {
            // 已经订阅过了,需要设置取消订阅
            bundleSub.setText("已订阅");
            bundleSub.setBackgroundResource(R.drawable.radius2_black_a4_bg);
            bundleSub.setTextColor(getResources().getColor(R.color.Black_A25));
        } else {
            // 未订阅，设置订阅
            bundleSub.setText("订阅");
            bundleSub.setBackgroundResource(R.drawable.radius2_g_bran_bg);
            bundleSub.setTextColor(getResources().getColor(R.color.Black_A85));
        }
    }

    /**
     * Refreshes with true, the same path as pull-to-refresh.
     */
    @Override
    public void eventProc(EventId id, Object param) {
        if (id == EventId.ON_INFO_BUNDLE_UPDATE) {
            loadPageData(true);
        }
    }

    public void loadPageData(boolean refresh) {
        viewModel.loadPageData(refresh);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (eventRegProxy != null) {
            // Removes the registrations made in initEvent so the destroyed activity stops
            // receiving events.
            eventRegProxy.unRegAll();
        }
    }

    /**
     * Order matters. Views come first, then the view model whose observers update them, then the
     * first load, which needs the view model, and finally event registration.
     */
    @Override
    protected void onPgCreate(Bundle data) {
        super.onPgCreate(data);
        setContentView(R.layout.activity_info_bundle_detail);
        initView();
        initViewModel();
        initData();
        initEvent();
    }

    /**
     * Reports the share exposure on each resume once a detail exists. detailLoaded records whether
     * that happened, so that when it did not, the first successful load in handleDetailResult
     * reports instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        InfoBundleDetail detail = viewModel.getDetail();
        if (detail == null) {
            detailLoaded = false;
        } else {
            InfoBundleReportUtil.reportBundleShareExpose(getPageId(), detail);
            detailLoaded = true;
        }
    }

    /**
     * Every report from this screen uses this same page id.
     */
    private int getPageId() {
        return 101039;
    }

}
