/*
 * Runs the depot screen for one role as a tabbed pager. launch() packs the role id, starting tab,
 * edit flag and an optional item list into the Intent. onPgCreate builds the views, then the view
 * models, then reads the Intent, pushes its values into the adapter, the edit view and both view
 * models, and requests the main tab list. Results arrive only through LiveData observers: status
 * drives the exception layout, the tab list fills the pager, a position moves the indicator, sort
 * type restyles the two action-bar tags, and share data is rendered and merged into a bitmap for a
 * share dialog. Clicks and edit-view callbacks are forwarded to the view models.
 */
package com.tencent.gamehelper.ui.asset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.tencent.common.media.BitmapUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.ui.asset.model.DepotShareBean;
import com.tencent.gamehelper.ui.asset.model.DepotTabBean;
import com.tencent.gamehelper.ui.asset.model.WindowItemBean;
import com.tencent.gamehelper.ui.asset.util.AssetReportUtil;
import com.tencent.gamehelper.ui.asset.viewmodel.DepotPageViewModel;
import com.tencent.gamehelper.ui.asset.viewmodel.DepotSharedViewModel;
import com.tencent.gamehelper.ui.asset.widget.GameDepotAssetShareView;
import com.tencent.gamehelper.ui.asset.widget.GameDepotPagerAdapter;
import com.tencent.gamehelper.ui.asset.widget.ShowWindowEditView;
import com.tencent.gamehelper.ui.share.ImageShareDialog2;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameDepotActivity extends BaseActivity implements View.OnClickListener, ShowWindowEditView.IActionListener {
    /**
     * Keeps up to four pages on each side of the current one alive, so moving between nearby tabs
     * does not rebuild their pages.
     */
    private static final int LIMIT_PAGE_SIZE = 4;
    /**
     * The four keys are shared by launch() and getDataFromIntent(); KEY_ROLE_ID carries the value
     * launch() receives as serverId.
     */
    public static final String KEY_ROLE_ID = "roleId";
    public static final String KEY_TAB_ID = "tabId";
    public static final String KEY_IS_EDIT = "isEdit";
    public static final String KEY_SHOW_WINDOW_LIST = "showWindowList";
    /**
     * These defaults stay in effect for any extra the Intent lacks; edit mode defaults to on.
     */
    private long roleId = 0;
    private int tabId = 0;
    private boolean isEdit = true;
    /**
     * Last selected tab index, set both by view-model position updates and by page swipes;
     * reportTabClick compares against it to skip repeated reports.
     */
    private int currentPosition = 0;
    // 0: sort by quality, 1: sort by newest
    private int sortType = 0;

    private View actionBarView;
    private View backView;
    private TextView titleView;
    private TextView qualityTab;
    private TextView newTab;
    private ExceptionLayout exceptionLayout;

    private ParentViewPager viewPager;
    private GameDepotPagerAdapter pagerAdapter;
    private CenterTabPageIndicator tabPageIndicator;
    private ShowWindowEditView showWindowEditView;
    private ImageView assetShareButton;
    private ImageView assetShareGuideView;
    /**
     * Null when the screen was launched with a null or empty list, because launch() then omits the
     * extra.
     */
    private List<WindowItemBean> windowItemList;
    private GameDepotAssetShareView assetShareView;

    private DepotPageViewModel pageViewModel;
    private DepotSharedViewModel sharedViewModel;

    /**
     * The shorter overloads default to tab 0, no item list and edit mode on.
     */
    public static void launch(Context context, long serverId) {
        launch(context, serverId, 0, null);
    }

    public static void launch(Context context, long serverId, int tabId) {
        launch(context, serverId, tabId, null);
    }

    public static void launch(Context context, long serverId, int tabId, List<WindowItemBean> windowItemBeanList) {
        launch(context, serverId, tabId, windowItemBeanList, Boolean.TRUE);
    }

    /**
     * The cast requires the passed list to implement Serializable, otherwise it throws
     * ClassCastException.
     */
    public static void launch(Context context, long serverId, int tabId, List<WindowItemBean> windowItemBeanList, boolean isEdit) {
        Intent intent = new Intent(context, GameDepotActivity.class);
        intent.putExtra(KEY_ROLE_ID, serverId);
        intent.putExtra(KEY_TAB_ID, tabId);
        intent.putExtra(KEY_IS_EDIT, isEdit);
        if (windowItemBeanList != null && !windowItemBeanList.isEmpty()) {
            intent.putExtra(KEY_SHOW_WINDOW_LIST, (Serializable)windowItemBeanList);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onPgCreate(@Nullable Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_game_depot);
        initView();
        initViewModel();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a visit on every resume, including returns from other screens, not just the
        // first open.
        AssetReportUtil.reportDepotPageVisit();
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        // With no Intent, every field keeps its default.
        if (intent == null) {
            return;
        }
        roleId = intent.getLongExtra(KEY_ROLE_ID, 0);
        tabId = intent.getIntExtra(KEY_TAB_ID, 0);
        isEdit = intent.getBooleanExtra(KEY_IS_EDIT, true);
        // Yields null when the extra was omitted; the cast is unchecked.
        windowItemList = (List<WindowItemBean>) intent.getSerializableExtra(KEY_SHOW_WINDOW_LIST);
    }

    private void initData() {
        getDataFromIntent();
        // The adapter gets the role id before any tab data arrives.
        pagerAdapter.setRoleId(roleId);
        showWindowEditView.setEdit(isEdit);

        pageViewModel.setRoleId(roleId);
        pageViewModel.setTabId(tabId);

        sharedViewModel.setEdit(isEdit);
        // sortType is still its default 0 here, so the quality tag is styled as selected once the
        // sort observer fires.
        sharedViewModel.setSortType(sortType);
        sharedViewModel.setShowWindowList(windowItemList);

        loadData();
    }

    private void initView() {
        // Inflated without a parent; setCustomView supplies the layout params below.
        actionBarView = LayoutInflater.from(this).inflate(R.layout.game_depot_action_bar, null);
        ActionBar actionBar = getSupportActionBar();
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Without a support action bar the custom view is never shown, but the lookups below still
        // run on the detached inflated view.
        if (actionBar != null) {
            actionBar.setCustomView(actionBarView, layoutParams);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        titleView = actionBarView.findViewById(R.id.action_bar_title);
        titleView.setText(R.string.asset_depot_title);
        backView = actionBarView.findViewById(R.id.action_bar_back);
        backView.setOnClickListener(this);

        qualityTab = actionBarView.findViewById(R.id.quality_tag);
        qualityTab.setOnClickListener(this);
        newTab = actionBarView.findViewById(R.id.new_tag);
        newTab.setOnClickListener(this);

        exceptionLayout = findViewById(R.id.exception_layout);
        exceptionLayout.setNothingTip(getResources().getString(R.string.nothing_to_see_moment));
        // The retry action reruns the same load as the first open.
        exceptionLayout.setOperation(() -> loadData());

        viewPager = findViewById(R.id.depot_viewpager);
        viewPager.setOffscreenPageLimit(LIMIT_PAGE_SIZE);
        pagerAdapter = new GameDepotPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Only selection changes are handled; reportTabClick filters out the position already
        // recorded.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                reportTabClick(position);
            }
        });

        tabPageIndicator = findViewById(R.id.depot_indicator);
        tabPageIndicator.setTabTextViewStyleAttr(R.attr.secondTabStyle);
        tabPageIndicator.setViewPager(viewPager);

        showWindowEditView = findViewById(R.id.depot_bottom_edit_view);
        showWindowEditView.setActionListener(this);

        assetShareButton = findViewById(R.id.asset_share);
        assetShareButton.setOnClickListener(this);

        assetShareGuideView = findViewById(R.id.asset_share_guide);
        assetShareView = findViewById(R.id.asset_share_view);
    }

    private void initViewModel() {
        pageViewModel = ViewModelProviders.of(this).get(DepotPageViewModel.class);
        // Observers are bound to this activity's lifecycle, so updates are delivered only while it
        // is active; LiveData also delivers its latest value when an observer is registered.
        pageViewModel.getStatusLiveData().observe(this, this::updatePageStatus);
        pageViewModel.getTabListLiveData().observe(this, this::updatePageContent);
        pageViewModel.getPositionLiveData().observe(this, this::switchToTargetTab);
        pageViewModel.getToastLiveData().observe(this, this::showToast);
        pageViewModel.getShareGuideLiveData().observe(this, this::setShareGuideView);
        pageViewModel.getShareDataLiveData().observe(this, this::showShareView);

        sharedViewModel = ViewModelProviders.of(this).get(DepotSharedViewModel.class);
        sharedViewModel.getShowWindowLiveData().observe(this, this::updateShowWindowEditView);
        sharedViewModel.getSortTypeLiveData().observe(this, this::updateActionTab);
    }

    private void loadData() {
        pageViewModel.getMainTabList();
    }

    /**
     * Unknown codes are ignored and leave the layout in its current state.
     */
    private void updatePageStatus(int status) {
        switch (status) {
            case 10000: // loading
                exceptionLayout.showLoading();
                break;
            case 40000: // error
                exceptionLayout.showNetError();
                break;
            case 30000: // success
                exceptionLayout.showResult();
                break;
            case 50000: // empty
                exceptionLayout.showNothing();
                break;
            default:
                break;
        }
    }

    private void updatePageContent(List<DepotTabBean> bannerList) {
        pagerAdapter.setData(bannerList);
        // The indicator must be refreshed after the adapter's data changes so it rebuilds its tabs
        // for the new list.
        tabPageIndicator.notifyDataSetChanged();
    }

    private void switchToTargetTab(int position) {
        // Storing the position before moving the indicator means that, if this triggers
        // onPageSelected, reportTabClick sees an equal position and sends no report.
        currentPosition = position;
        tabPageIndicator.setCurrentItem(position);
    }

    /**
     * Values other than 0 and 1 leave both tags unchanged.
     */
    private void updateActionTab(int sortType) {
        if (sortType == 0) {
            Util.setTagTextStyle(qualityTab, true);
            Util.setTagTextStyle(newTab, false);
        } else if (sortType == 1) {
            Util.setTagTextStyle(qualityTab, false);
            Util.setTagTextStyle(newTab, true);
        }
    }

    private void updateShowWindowEditView(List<WindowItemBean> windowItemBeans) {
        showWindowEditView.updateData(windowItemBeans);
    }

    @Override
    public void onClick(View v) {
        // Sort clicks only update the shared view model; tag styling comes back through the
        // sort-type observer. The click report is sent even when the already selected tag is
        // tapped again.
        if (R.id.action_bar_back == v.getId()) {
            finish();
        } else if (R.id.new_tag == v.getId()) {
            sharedViewModel.setSortType(1);
            AssetReportUtil.reportDepotSortClick();
        } else if (R.id.quality_tag == v.getId()) {
            sharedViewModel.setSortType(0);
            AssetReportUtil.reportDepotSortClick();
        } else if (R.id.asset_share == v.getId()) {
            // Only starts the request; progress, error and the dialog are handled in showShareView
            // as its LiveData updates.
            pageViewModel.loadShareData();
        }
    }

    @Override
    public void onEditStatusChange(boolean isEdit) {
        // The edit-view callbacks below change no views themselves; they forward to the view
        // models, whose observers then refresh the UI.
        sharedViewModel.setEdit(isEdit);
    }

    @Override
    public void onWindowItemDelete(WindowItemBean windowItemBean) {
        sharedViewModel.onShowWindowItemDelete(windowItemBean);
    }

    @Override
    public void onCommit(List<WindowItemBean> windowItemBeans) {
        pageViewModel.onCommitWindowItemList(windowItemBeans);
    }

    private void reportTabClick(int position) {
        // Example: with currentPosition 0, swiping to tab 2 reports tab 2's name and stores 2; a
        // second onPageSelected(2) returns here without reporting.
        if (currentPosition == position) {
            return;
        }
        currentPosition = position;
        AssetReportUtil.reportDepotTabClick(pagerAdapter.getTabName(position));
    }

    private void setShareGuideView(int visibility) {
        // The observed value is passed straight through as a view visibility constant.
        assetShareGuideView.setVisibility(visibility);
    }

    /**
     * Loading shows a progress dialog and an error hides it and shows the message. On success the
     * progress stays up until the share view's ready callback runs, so the bitmap is taken only
     * after the view has been filled.
     */
    private void showShareView(DataResource<DepotShareBean> dataResource) {
        switch (dataResource.status) {
            case 10000: // loading
                showProgress(getString(R.string.game_depot_share_loading));
                break;
            case 40000: // error
                hideProgress();
                TGTToast.showToast(dataResource.message);
                break;
            case 30000: // success
                assetShareView.updateView(dataResource.data, () -> {
                    hideProgress();
                    ArrayList<View> views = new ArrayList<>();
                    views.add(assetShareView);
                    // The share view is the only view merged into the bitmap handed to the dialog.
                    ImageShareDialog2.showDialog(this, BitmapUtils.mergeViewsToBitmap(this, null, views, null, true), null, ShareUtil.ShareAction.SHARE_ACTION_INFO, "\u6e38\u620f\u4ed3\u5e93", null);
                });
                break;
            default:
                break;
        }
    }
}
