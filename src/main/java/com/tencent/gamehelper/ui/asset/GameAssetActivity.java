/*
 * Runs the game asset screen. It has a collapsing header with charm totals, collection level and a
 * role selector, a display window strip, and a tabbed depot pager with sort tabs and a quality
 * filter. Three view models feed it: GameAssetViewModel supplies page status, role, charm and
 * window data; DepotPageViewModel supplies depot tabs, the selected tab, the share guide, share
 * data and toasts; DepotSharedViewModel holds edit state, sort type, quality filter and the
 * editable window list. Creation runs initView, then initViewModel, then loadData, and
 * initDepotData hands the role, tab and edit flag to the depot view models. App bar scroll
 * progress fades the header into a white bar, and the share button turns share data into a preview
 * dialog and then a rendered bitmap.
 */
package com.tencent.gamehelper.ui.asset;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.media.BitmapUtils;
import com.tencent.g4p.battlerecordv2.widget.BattleRecordRoleStateView;
import com.tencent.g4p.minepage.component.RoleSelector;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.foundationutil.SafeClickListener;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.module_assets.R;
import com.tencent.gamehelper.permission.PermissionData;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.asset.behavior.LimitedScrollBehavior;
import com.tencent.gamehelper.ui.asset.model.CharmCoinBean;
import com.tencent.gamehelper.ui.asset.model.DepotShareBean;
import com.tencent.gamehelper.ui.asset.model.DepotTabBean;
import com.tencent.gamehelper.ui.asset.model.SeasonCharmBean;
import com.tencent.gamehelper.ui.asset.model.WindowItemBean;
import com.tencent.gamehelper.ui.asset.util.AssetBaseUtil;
import com.tencent.gamehelper.ui.asset.util.AssetReportUtil;
import com.tencent.gamehelper.ui.asset.viewmodel.DepotPageViewModel;
import com.tencent.gamehelper.ui.asset.viewmodel.DepotSharedViewModel;
import com.tencent.gamehelper.ui.asset.viewmodel.GameAssetViewModel;
import com.tencent.gamehelper.ui.asset.widget.AssetCharmCoinView;
import com.tencent.gamehelper.ui.asset.widget.AssetShareContainerDialog;
import com.tencent.gamehelper.ui.asset.widget.AssetShowWindowView;
import com.tencent.gamehelper.ui.asset.widget.BottomSeasonCharmDialog;
import com.tencent.gamehelper.ui.asset.widget.GameDepotAssetShareView;
import com.tencent.gamehelper.ui.asset.widget.GameDepotPagerAdapter;
import com.tencent.gamehelper.ui.asset.widget.GameDepotQualityAssetShareView;
import com.tencent.gamehelper.ui.asset.widget.QualityFilterDialog;
import com.tencent.gamehelper.ui.asset.widget.RoleChangeEvent;
import com.tencent.gamehelper.ui.asset.widget.ShowWindowEditView;
import com.tencent.gamehelper.ui.share.ImageShareDialog2;
import com.tencent.gamehelper.ui.share.ShareConfig;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.TagTextUtil;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏资产页（大厅 - 可展示游戏资产）
 */
@Route(path = "/assets/game")
public class GameAssetActivity extends BaseActivity
        implements View.OnClickListener, ShowWindowEditView.IActionListener,
        AssetShowWindowView.IEditButtonListener {
    /**
     * getDataFromIntent reads these keys from plain intent extras, and reads the first three again
     * from the JSON string passed as KEY_HOMEPAGEFUNCTION_PARAM.
     */
    public static final String KEY_ROLE_ID = "roleId";
    public static final String KEY_TAB_ID = "tabId";
    public static final String KEY_IS_EDIT = "isEdit";
    /**
     * The window list only travels as a Serializable extra, so it is never read from the JSON
     * path.
     */
    public static final String KEY_SHOW_WINDOW_LIST = "showWindowList";

    private ViewGroup actionBarContainer;
    private ImageView backView;
    private TextView titleView;

    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;

    private ImageView headerBkg;
    private View headerShader;
    private View headerBottomShader; // 底部渐变遮罩
    private View headerWhiteBkg;
    private ImageView assetShareButton;
    private ImageView assetShareGuideView;
    /**
     * Render targets for the share image: assetShareView groups by type and assetQualityShareView
     * groups by quality. generateAndShareImage fills one of them and handleShareBitmap captures
     * it.
     */
    private GameDepotAssetShareView assetShareView;
    private GameDepotQualityAssetShareView assetQualityShareView;

    /**
     * Drives the depot tab list, the selected tab position, share guide visibility, the share
     * payload and toasts. initDepotData gives it a role before each tab list fetch.
     */
    private DepotPageViewModel pageViewModel;

    private ExceptionLayout exceptionLayout;

    // 全部内容
    private LinearLayout contentView;
    private AssetCharmCoinView assetCharmCoinView;
    private AssetShowWindowView assetShowWindowView;
    private ConstraintLayout depotHeaderContainer;
    private LinearLayout depotFullContainer;
    private CenterTabPageIndicator tabPageIndicator;
    private ParentViewPager viewPager;
    private GameDepotPagerAdapter pagerAdapter;
    private TextView depotTitle;

    // 吸顶效果视图
    private View stickyDepotHeader;
    private TextView stickyQualityTab;
    private TextView stickyNewTab;
    private ImageView stickyFilterIcon;
    private TextView stickyFilterBadge;

    /**
     * Source of page status, action bar style, role, charm, window and privacy data. loadData,
     * changeRole and the role and user queries all go through it.
     */
    private GameAssetViewModel viewModel;

    /**
     * Current preview dialog. It is cleared after confirm, by its dismiss listener and in
     * onDestroy, and prepareAndShowPreview dismisses any leftover instance before making a new
     * one.
     */
    private AssetShareContainerDialog shareDialog;

    // 标记分享弹窗是否正在显示，防止重复创建
    private boolean isShareDialogShowing = false;

    /**
     * Lets onResume skip the reload on the first resume, because onPgCreate has already called
     * loadData.
     */
    private boolean isFirstResume = true;

    /**
     * Last tab index seen. switchToTargetTab and reportTabClick both write it, so a programmatic
     * switch followed by onPageSelected for the same index is not reported as a click.
     */
    private int currentPosition = 0;

    // "品质"/"更新" 横管
    private int sortType = 0;
    /**
     * Sort 0 highlights the quality tab and sort 1 the newest tab. updateActionTab copies the view
     * model's value into sortType so initDepotData can pass it back on the next role load.
     */
    private TextView qualityTab;
    private TextView newTab;

    // Filter
    private ImageView filterIcon;
    private TextView filterBadge;
    /**
     * Created on the first filter click and reused afterwards.
     */
    private QualityFilterDialog qualityFilterDialog;

    // CollectLayout 领取信息
    private LinearLayout charmLayoutCollect;
    private ImageView collectIcon;
    private TextView collectName;
    private TextView collect_level;
    private TextView collect_score;

    // 魅力层
    private LinearLayout charmLayoutHot;
    private TextView charm;

    private LinearLayout charmLayout;
    private ImageView charmIcon;

    private BattleRecordRoleStateView roleStateView;

    /**
     * Last non-null charm payload. showHistoryCharmBottomDialog reads the total and the season
     * list from it.
     */
    private CharmCoinBean charmCoinBean;

    // 展示橱窗编辑视图
    private ShowWindowEditView editWindowView;

    // 橱窗编辑页外层数据模型
    private DepotSharedViewModel sharedViewModel;

    // 列表页的数据
    private List<WindowItemBean> windowItemList;

    /**
     * Filled by getDataFromIntent. tabId and isEdit are passed to the depot view models on every
     * initDepotData call, so each role load restarts at the launch tab and launch edit state.
     */
    private long roleId = 0;
    private int tabId = 0;
    private boolean isEdit = false;

    /**
     * Time of the last accepted share click, checked against CLICK_INTERVAL in onClick. With 1000
     * ms, a tap 500 ms after an accepted one is dropped and a tap 1000 ms after it passes.
     */
    private long lastClickTime = 0;
    private static final long CLICK_INTERVAL = 1000; // 1秒

    private static final int LIMIT_PAGE_SIZE = 4;

    /**
     * Records which header look is applied, so updateHeaderBackgroundAndTitle switches
     * visibilities only when progress crosses 0.9. It starts true to match the unscrolled header.
     */
    private boolean showOriginalBackground = true; // 是否显示原始背景

    /**
     * Moves the share button and its guide bubble up while the edit panel shows and puts them back
     * afterwards. The guide keeps a 60 dp lead over the button in both states: 245 against 185 dp
     * in edit mode and 135 against 75 dp in list mode.
     */
    private void adjustShareButtonForEdit(boolean isEditMode) {
        if (assetShareButton != null) {
            FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams) assetShareButton.getLayoutParams();
            FrameLayout.LayoutParams paramsGuide =
                    (FrameLayout.LayoutParams) assetShareGuideView.getLayoutParams();

            if (isEditMode) {
                // 编辑状态：上移
                params.bottomMargin = dpToPx(185);
                paramsGuide.bottomMargin = dpToPx(245);
            } else {
                // 列表状态：恢复原状
                params.bottomMargin = dpToPx(75);
                paramsGuide.bottomMargin = dpToPx(135);
            }

            assetShareButton.setLayoutParams(params);
            assetShareGuideView.setLayoutParams(paramsGuide);
        }
        // Bottom padding of the pager grows from 28 to 143 dp in edit mode, and the pager's other
        // paddings are left unchanged.
        if (viewPager != null) {
            if (isEditMode) {
                // 编辑状态：增大底部留白
                viewPager.setPadding(viewPager.getPaddingLeft(), viewPager.getPaddingTop(),
                        viewPager.getPaddingRight(), dpToPx(143));
            } else {
                // 列表状态：恢复原状
                viewPager.setPadding(viewPager.getPaddingLeft(), viewPager.getPaddingTop(),
                        viewPager.getPaddingRight(), dpToPx(28));
            }
        }
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        hideInternalActionBar();
        // Starts in the status bar mode that updateHeaderBackgroundAndTitle uses for the
        // unscrolled header with its image background.
        StatusBarUtil.setStatusBarMode(this, false);
        AssetReportUtil.reportAssetLayout();
        setContentView(R.layout.activity_game_asset);

        initView();
        initViewModel();
        loadData();
    }

    private void initView() {
        actionBarContainer = findViewById(R.id.action_bar_container);
        StatusBarUtil.adjustTopBar(actionBarContainer, FrameLayout.LayoutParams.class);

        backView = findViewById(R.id.action_bar_back);
        backView.setOnClickListener(this);

        titleView = findViewById(R.id.action_bar_title);
        titleView.setText(R.string.asset_title);

        coordinatorLayout = findViewById(R.id.coordinator_layout);
        appBarLayout = findViewById(R.id.app_bar_layout);
        headerLayout = findViewById(R.id.header_layout);
        headerBkg = findViewById(R.id.header_bkg);
        headerShader = findViewById(R.id.header_shader);
        headerBottomShader = findViewById(R.id.header_bottom_shader);
        headerWhiteBkg = findViewById(R.id.header_white_bkg);
        contentView = findViewById(R.id.content);

        exceptionLayout = findViewById(R.id.exception_layout);
        // The exception layout switches between loading, error, empty and this content view as
        // updatePageStatus directs. Its operation callback runs loadData again.
        exceptionLayout.setCustomContentView(contentView);
        exceptionLayout.setNothingTip(getResources().getString(R.string.nothing_to_see_moment));
        exceptionLayout.setOperation(() -> {
            loadData();
        });

        assetCharmCoinView = findViewById(R.id.charm_coin_view);
        roleStateView = findViewById(R.id.role_state_view);
        roleStateView.setOnClickListener(this);

        assetShowWindowView = findViewById(R.id.display_window);
        assetShowWindowView.setEditButtonListener(this);

        assetShareButton = findViewById(R.id.asset_share);
        assetShareButton.setOnClickListener(this);
        assetShareGuideView = findViewById(R.id.asset_share_guide);

        assetShareView = findViewById(R.id.asset_share_view);
        assetQualityShareView = findViewById(R.id.quality_asset_share_view);

        depotFullContainer = findViewById(R.id.depot_full_container);
        depotTitle = findViewById(R.id.depot_title);

        qualityTab = findViewById(R.id.quality_tag);
        qualityTab.setOnClickListener(this);
        newTab = findViewById(R.id.new_tag);
        newTab.setOnClickListener(this);

        filterIcon = findViewById(R.id.filter_icon);
        filterIcon.setOnClickListener(this);
        filterBadge = findViewById(R.id.filter_badge);

        charmLayoutCollect = findViewById(R.id.charm_layout_collect);
        collectIcon = findViewById(R.id.collect_icon_view);
        charmIcon = findViewById(R.id.charm_icon_img);
        collectName = findViewById(R.id.collect_name);
        collect_level = findViewById(R.id.collect_level);
        collect_score = findViewById(R.id.collect_score);
        charm = findViewById(R.id.charm_total);

        charmLayoutHot = findViewById(R.id.charm_layout_hot);

        depotHeaderContainer = findViewById(R.id.depot_header_container);
        // 吸顶效果视图的点击事件
        if (stickyQualityTab != null) {
            stickyQualityTab.setOnClickListener(this);
        }
        if (stickyNewTab != null) {
            stickyNewTab.setOnClickListener(this);
        }
        if (stickyFilterIcon != null) {
            stickyFilterIcon.setOnClickListener(this);
        }

        tabPageIndicator = findViewById(R.id.depot_indicator);
        tabPageIndicator.setTabTextViewStyle(R.style.SecondTabStyle);

        viewPager = findViewById(R.id.depot_viewpager);
        // Nested scrolling is off for the pager itself. Up to four pages on each side of the
        // current one stay alive, so nearby tab switches reuse their fragments.
        viewPager.setNestedScrollingEnabled(false);
        viewPager.setOffscreenPageLimit(4);
        pagerAdapter = new GameDepotPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Every page selection, by swipe or by code, goes through reportTabClick, which filters
        // out repeats of the current index.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                reportTabClick(position);
            }
        });
        // The indicator is bound only after the adapter is set, so it reads tabs from the same
        // adapter that later receives setData.
        tabPageIndicator.setViewPager(viewPager);
        // Must run before initViewModel, because initDepotData reads tabId and isEdit when it
        // pushes state to the depot view models.
        getDataFromIntent();

        setupScrollListener();

        // Starts with the white title and dark back icon that match the unscrolled header.
        updateActionBarStyle(false);

        // 初始化编辑视图
        editWindowView = findViewById(R.id.display_window_edit);
        editWindowView.setActionListener(this);
        // Stays hidden until the edit LiveData reports edit mode to onEditStateChanged.
        editWindowView.setVisibility(View.GONE);

        // Tapping the charm area opens the season charm sheet and reports the click.
        charmLayoutHot.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClicked(View v) {
                GameAssetActivity.this.showHistoryCharmBottomDialog();
                AssetReportUtil.reportCharmLayoutClick();
            }
        });
    }

    private void initViewModel() {
        // All three view models come from the activity's ViewModelProvider. Observers are
        // registered first, then the quality filter badge and the initial role are applied
        // directly.
        viewModel = new ViewModelProvider(this).get(GameAssetViewModel.class);
        viewModel.getStatusLiveData().observe(this, this::updatePageStatus);
        viewModel.getActionBarStyleLiveData().observe(this, this::updateActionBarStyle);
        viewModel.getRoleLiveData().observe(this, this::updateRoleStateView);
        // The charm coin view gets the bean even when it is null. The collection row is filled
        // only when collectData is present, and charmCoinBean only keeps non-null beans.
        viewModel.getCharmCoinLiveData().observe(this, (CharmCoinBean bean) -> {
            assetCharmCoinView.updateView(bean);
            if (bean != null) {
                if (bean.collectData != null) {
                    GlideUtil.with(GameAssetActivity.this).load(bean.collectData.collectIcon)
                            .into(collectIcon);
                    collectName.setText(bean.collectData.collectName + "");
                    collect_level.setText(bean.collectData.growthCollectLevel + "级");
                    collect_score.setText(bean.collectData.collectScore + "");
                }
                // 更新魅力总值
                charm.setText(bean.totalCharm + "");
                charmCoinBean = bean;
            }
        });
        viewModel.getShowWindowLiveData()
                .observe(this, (List<WindowItemBean> list) -> assetShowWindowView.updateView(list));
        viewModel.getPrivacyLiveData().observe(this,
                (Integer privacyType) -> assetShowWindowView.updatePrivacyBtn(privacyType));

        pageViewModel = new ViewModelProvider(this).get(DepotPageViewModel.class);
        pageViewModel.getTabListLiveData().observe(this, this::updatePageContent);
        pageViewModel.getPositionLiveData().observe(this, this::switchToTargetTab);
        pageViewModel.getShareGuideLiveData().observe(this, this::setShareGuideView);
        pageViewModel.getShareDataLiveData().observe(this, this::showShareView);
        // A message containing 已更新 is shown and then triggers viewModel.loadData after 300 ms.
        // Posting on contentView runs the reload on the main thread. Any other non-null message is
        // only shown.
        pageViewModel.getToastLiveData().observe(this, (String message) -> {
            if (message != null) {
                // 如果是更新成功的提示，延迟刷新数据
                if (message.contains("已更新")) {
                    // 先显示更新成功的Toast
                    TGTToast.showToast(message);
                    // 延迟300ms刷新数据
                    if (viewModel != null && contentView != null) {
                        contentView.postDelayed(() -> {
                            // The view model is checked again when the delayed reload runs, not
                            // only when it is scheduled.
                            if (viewModel != null) {
                                viewModel.loadData();
                            }
                        }, 300); // 延迟300ms
                    }
                } else {
                    TGTToast.showToast(message);
                }
            }
        });

        // 初始化橱窗编辑页数据模型
        sharedViewModel = new ViewModelProvider(this).get(DepotSharedViewModel.class);
        // These four observers route the shared depot state to the edit view, the sort tabs, edit
        // mode and the filter badge.
        sharedViewModel.getShowWindowLiveData().observe(this, this::updateShowWindowEditView);
        sharedViewModel.getSortTypeLiveData().observe(this, this::updateActionTab);
        sharedViewModel.getEditLiveData().observe(this, this::onEditStateChanged);
        sharedViewModel.getQualityFilterLiveData().observe(this, this::updateFilterBadge);

        // 初始化筛选状态
        DepotSharedViewModel.QualityFilter initialFilter = sharedViewModel.getQualityFilter();
        if (initialFilter != null) {
            updateFilterBadge(initialFilter);
        }

        // Picks a first role. It prefers the role already held by GameAssetViewModel. Otherwise,
        // if RoleManager has a main role for game id 20004, it uses AccountMgr's current role id.
        // If neither gives a positive id, the depot load waits for the role observer below.
        long initialRoleId = 0;
        Role currentRole = viewModel.getRoleLiveData().getValue();
        if (currentRole != null && currentRole.f_roleId > 0)
            initialRoleId = currentRole.f_roleId;
        else if (RoleManager.getInstance().getMainRoleByGameId(20004) != null) {
            initialRoleId = AccountMgr.getInstance().getCurrentRoleId();
        }

        if (initialRoleId > 0) {
            initDepotData(initialRoleId);
        }

        // Reloads depot data for each emitted role whose id is positive, for example after
        // changeRole. Null roles and roles with non-positive ids are ignored.
        viewModel.getRoleLiveData().observe(this, role -> {
            if (role == null || role.f_roleId <= 0) {
                return;
            }
            initDepotData(role.f_roleId);
        });
    }

    /**
     * Overload that always opens the page in edit mode.
     */
    public static void launch(Context context, long subGameRoleId, int tabId,
            List<WindowItemBean> windowItemList) {
        launch(context, subGameRoleId, tabId, windowItemList, true);
    }

    public static void launch(Context context, long roleId, int tabId,
            List<WindowItemBean> windowItemList, boolean isEdit) {
        // The window list is attached only when it is non-empty. The cast means the list passed in
        // must be Serializable at runtime, as an ArrayList is.
        Intent intent = new Intent(context, GameAssetActivity.class);
        intent.putExtra(KEY_ROLE_ID, roleId);
        intent.putExtra(KEY_TAB_ID, tabId);
        intent.putExtra(KEY_IS_EDIT, isEdit);
        if (windowItemList != null && !windowItemList.isEmpty()) {
            intent.putExtra(KEY_SHOW_WINDOW_LIST, (Serializable) windowItemList);
        }
        context.startActivity(intent);
    }

    /**
     * When KEY_HOMEPAGEFUNCTION_PARAM is empty or missing, role, tab, edit flag and window list
     * come from plain extras. Otherwise the string is parsed as JSON with the same keys and the
     * window list is not touched. A parse failure changes no field. For example,
     * {"roleId":5,"tabId":2} gives roleId 5, tabId 2 and isEdit false.
     */
    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent == null)
            return;
        String str = intent.getStringExtra("KEY_HOMEPAGEFUNCTION_PARAM");
        if (TextUtils.isEmpty(str)) {
            roleId = intent.getLongExtra(KEY_ROLE_ID, 0);
            tabId = intent.getIntExtra(KEY_TAB_ID, 0);
            isEdit = intent.getBooleanExtra(KEY_IS_EDIT, false);
            // Unchecked cast. It is null when the launcher attached no list, which launch does for
            // an empty list.
            windowItemList = (List<WindowItemBean>) intent.getSerializableExtra(KEY_SHOW_WINDOW_LIST);
        } else {
            try {
                JSONObject json = new JSONObject(str);
                roleId = json.optLong(KEY_ROLE_ID, 0);
                tabId = json.optInt(KEY_TAB_ID, 0);
                isEdit = json.optBoolean(KEY_IS_EDIT, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadData() {
        // Only the GameAssetViewModel fetch starts here. Depot data loads through initDepotData
        // once a role is known.
        viewModel.loadData();
    }

    // ============================= 下面开始是"前瞻橱窗" 列表 ===========================================

    /**
     * 初始化橱窗页面数据
     */
    private void initDepotData(long roleId) {
        // Passes the role id to the pager adapter and both depot view models, then starts the tab
        // list fetch and the window item load. Callers are the initial role check, the role
        // observer and handleLocalEditWindow.
        if (pagerAdapter != null) {
            pagerAdapter.setRoleId(roleId);
        }

        // 注入并触发页面加载
        if (pageViewModel != null) {
            pageViewModel.setRoleId(roleId);
            // Each role load restarts the page view model at the requested tab.
            pageViewModel.setTabId(tabId);
            pageViewModel.getMainTabList();
        }

        // 注入并触发橱窗编辑页面加载
        if (sharedViewModel != null) {
            // Edit flag and sort type come from the activity fields. A role switch therefore keeps
            // the current sort but resets edit mode to the launch value, because
            // onEditStatusChange never writes the isEdit field.
            sharedViewModel.setEdit(isEdit);
            sharedViewModel.setSortType(sortType);
            sharedViewModel.loadWindowItemList(roleId);
        }
    }

    // ========================== 顶部区域 ==================================================

    private void updateRoleStateView(Role role) {
        // The user id comes from the view model, so the role view shows the role for the same user
        // that handleClickRoleStateView passes to the selector.
        roleStateView.bindRole(viewModel.getUserId(), role);
    }

    // ========================== tab 切换区域 ==================================================

    private void updatePageStatus(int status) {
        // Any status code not listed leaves the exception layout as it is.
        switch (status) {
            case 10000: // 加载中
                exceptionLayout.showLoading();
                break;

            case 30000: // 拉取数据成功
                exceptionLayout.showResult();
                break;

            case 40000: // 拉取数据失败
                exceptionLayout.showNetError();
                break;

            case 50000: // 拉取数据成功，但数据为空
                exceptionLayout.showNothing();
                break;
        }
    }

    /**
     * 更新ActionBar样式为 Light 还是 Dark 模式
     */
    private void updateActionBarStyle(boolean isLightStyle) {
        // The light style pairs the light back icon with a near-black title. The dark style pairs
        // the dark icon with a near-white title.
        if (isLightStyle) {
            backView.setImageResource(R.drawable.cg_icon_back_light);
            titleView.setTextColor(getResources().getColor(R.color.Black_A85));
        } else {
            backView.setImageResource(R.drawable.cg_icon_back_dark);
            titleView.setTextColor(getResources().getColor(R.color.White_A85));
        }
    }

    /**
     * 更新 ViewPager 页面内容
     */
    private void updatePageContent(List<DepotTabBean> tabBeanList) {
        // 更新适配器数据
        if (pagerAdapter != null) {
            // The indicator must be told to refresh after the adapter gets new tabs. The container
            // is shown only for a non-empty list, and nothing here hides it again.
            pagerAdapter.setData(tabBeanList);
        }
        // 更新 TabPageIndicator
        if (tabPageIndicator != null) {
            tabPageIndicator.notifyDataSetChanged();
        }
        // 显示内容容器
        if (depotFullContainer != null && tabBeanList != null && !tabBeanList.isEmpty()) {
            depotFullContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换到指定 Tab
     * 
     * @param position Tab 索引
     */
    private void switchToTargetTab(int position) {
        // currentPosition is written before the indicator moves the pager. The resulting
        // onPageSelected therefore finds the same index in reportTabClick and reports nothing.
        currentPosition = position;
        if (tabPageIndicator != null) {
            tabPageIndicator.setCurrentItem(position);
        }
    }

    /**
     * 控制分享引导视图的显示状态
     * 
     * @param visibility 显示状态，可选值：
     *        {@link View#VISIBLE}、
     *        {@link View#INVISIBLE}、
     *        {@link View#GONE}
     */
    private void setShareGuideView(int visibility) {
        // The view model decides the value. This method only applies it when the guide view
        // exists.
        if (assetShareGuideView != null) {
            assetShareGuideView.setVisibility(visibility);
        }
    }

    private void showShareView(DataResource<DepotShareBean> resource) {
        // Only success (30000) and failure (40000) are handled, and every other status is ignored.
        // Both handled paths hide the progress dialog.
        switch (resource.status) {
            case 30000: // 数据加载成功，展示预览/编辑弹窗
                DepotShareBean shareBean = resource.data;
                // A success with no payload is treated like a failure: progress is hidden and a
                // toast is shown.
                if (shareBean == null) {
                    hideProgress();
                    TGTToast.showToast("分享数据加载失败");
                    return;
                }
                prepareAndShowPreview(shareBean);
                break;

            case 40000: // 数据加载失败，提示用户
                hideProgress();
                String errorMsg = resource.message;
                if (errorMsg == null)
                    errorMsg = "分享失败，请稍后重试";
                // A failure without a message falls back to a fixed retry prompt.
                TGTToast.showToast(errorMsg);
                break;
        }
    }

    /**
     * 准备并显示预览弹窗
     */
    private void prepareAndShowPreview(DepotShareBean shareBean) {
        // 隐藏进度对话框
        hideProgress();

        // 检查是否正在显示分享弹窗，防止重复弹出
        if (isShareDialogShowing) {
            // The flag alone is not trusted. It is checked against the fragment manager: the
            // method returns only when a dialog with the tag is actually added, and otherwise it
            // clears the stale flag and carries on.
            Fragment existingDialog = getSupportFragmentManager().findFragmentByTag("AssetShareContainerDialog");
            if (existingDialog != null) {
                if (existingDialog.isAdded()) {
                    // 弹窗已存在且已添加，直接返回
                    return;
                } else {
                    // 弹窗存在但未添加，重置标记
                    isShareDialogShowing = false;
                }
            } else {
                // 弹窗不存在，重置标记
                isShareDialogShowing = false;
            }
        }

        // 检查是否已经有弹窗在显示
        Fragment existingDialog = getSupportFragmentManager().findFragmentByTag("AssetShareContainerDialog");
        // Even with the flag cleared, any dialog still registered under the tag blocks a second
        // one. The tag string must match the one used in show, onPause and onResume.
        if (existingDialog instanceof AssetShareContainerDialog) {
            return;
        }

        // 安全地关闭已有的shareDialog
        if (shareDialog != null) {
            // Any exception from dismissing an older instance is swallowed, so a new dialog can
            // still be created.
            try {
                shareDialog.dismiss();
            } catch (Exception e) {}
        }

        // 创建并显示AssetShareContainerDialog
        shareDialog = AssetShareContainerDialog.newInstance(shareBean);
        shareDialog.setPreviews(null, null);
        // On confirm, progress is shown, the chosen mode is rendered and shared, and the dialog
        // reference and flag are reset. isQuality chooses quality grouping or type grouping.
        shareDialog.setOnShareConfirmListener(isQuality -> {
            showProgress(getString(R.string.long_image_share_loading));
            generateAndShareImage(shareBean, isQuality);
            isShareDialogShowing = false;
            shareDialog = null;
        });

        // 监听弹窗关闭
        if (shareDialog instanceof DialogFragment) {
            Dialog dialog = ((DialogFragment) shareDialog).getDialog();
            if (dialog != null) {
                dialog.setOnDismissListener(dialogInterface -> {
                    isShareDialogShowing = false;
                    shareDialog = null;
                });
            }
        }

        // 检查 Activity 状态，确保可以显示 DialogFragment
        if (!isFinishing() && !isDestroyed()) {
            shareDialog.show(getSupportFragmentManager(), "AssetShareContainerDialog");
            isShareDialogShowing = true;
        }
    }

    /**
     * 生成分享图片
     * 数据更新到分享视图后再截图
     * 
     * @param shareBean 分享数据
     * @param isQuality true=品质模式, false=类型模式
     */
    private void generateAndShareImage(DepotShareBean shareBean, boolean isQuality) {
        // 选择使用品质还是类型的 View
        View currentShareView = isQuality ? assetQualityShareView : assetShareView;
        // Stops with a toast when the share view for the chosen mode was not found in the layout.
        if (currentShareView == null) {
            TGTToast.showToast("分享视图未就绪");
            return;
        }
        // 分享前根据模式排序
        if (isQuality) {
            // Sorts groupList for the chosen grouping before the bean is bound to the share view.
            AssetBaseUtil.sortShareListByQuality(shareBean.groupList);
        } else {
            AssetBaseUtil.sortShareListByType(shareBean.groupList);
        }

        // 设置 View 为不可见，避免在截图过程中被用户看到
        currentShareView.setVisibility(View.INVISIBLE);

        // 数据更新完成后再截图
        if (isQuality) {
            // Capture waits for the view's update callback. The type string, 2 for quality and 1
            // for type, is later sent in the share click report.
            assetQualityShareView.updateView(shareBean, () -> {
                handleShareBitmap(currentShareView, "品质分享", "2");
            });
        } else {
            assetShareView.updateView(shareBean, () -> {
                handleShareBitmap(currentShareView, "类型分享", "1");
            });
        }
    }

    /**
     * 生成图片并弹出分享面板
     */
    private void handleShareBitmap(View targetView, String title, String type) {
        // A view that was never laid out is measured at the fixed share width with unbounded
        // height and then laid out at its measured size. A long list therefore becomes one tall
        // bitmap instead of an empty one.
        int shareWidth = getResources().getDimensionPixelSize(R.dimen.depot_asset_share_width);
        // 确保 View 已经 measure 和 layout，避免 width=0 导致图片为空
        if (targetView.getWidth() <= 0) {
            targetView.measure(View.MeasureSpec.makeMeasureSpec(shareWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            targetView.layout(0, 0, targetView.getMeasuredWidth(), targetView.getMeasuredHeight());
        }

        // 直接截取真实 View
        ArrayList<View> viewList = new ArrayList<>();
        viewList.add(targetView);
        // The bitmap is captured on the calling thread before the dialog work is queued, so the
        // view is still visible to layout when it is drawn.
        Bitmap bitmap = BitmapUtils.mergeViewsToBitmap(this, null, viewList, null, true);

        ThreadPool.runUITask(() -> {
            // 检查 Activity 是否已销毁，避免 WindowManager$BadTokenException
            if (isDestroyed_()) {
                return;
            }
            // 用户确认分享后，隐藏预览 View
            targetView.setVisibility(View.GONE);
            // 弹出分享弹窗
            ShareConfig shareConfig = new ShareConfig();
            shareConfig.reportArg = "游戏资产";
            shareConfig.imagePath = null;

            // The permission callback asks for storage access of the share image type. The
            // reporter logs each channel click with the share type and the clicked index as ext1.
            ImageShareDialog2.showDialog(this, bitmap, title, shareConfig,
                    ShareUtil.ShareAction.SHARE_ACTION_ASSETS, "游戏资产", new HashMap<>(),
                    () -> { // 申请读取外部存储权限
                        requestAccessExtStoragePermission(
                                PermissionData.Storage.Companion.getTYPE_SHARE_IMAGE());
                    }, new ImageShareDialog2.IShareItemClickReporter() {
                        @Override
                        public void onClickReport(int index) {
                            Map<String, String> map = new HashMap<>();
                            map.put("type", type);
                            map.put("ext1", String.valueOf(index));
                            DataReportManager.reportModuleLogData(104002, 200068, 2, 5,
                                    22, map);
                        }
                    });
            // Progress, shown when the user confirmed in the preview dialog, is hidden only after
            // the share panel has been requested.
            hideProgress();
        });
    }

    /**
     * 将View渲染为Bitmap
     * 
     * @param view 要渲染的View
     * @return 生成的Bitmap
     */
    private Bitmap renderViewToBitmap(View view) {
        int shareWidth = getResources().getDimensionPixelSize(R.dimen.depot_asset_share_width);

        // 确保 View 已经 measure 和 layout，避免 width=0 导致图片为空
        if (view.getWidth() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(shareWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }

        // 直接截取真实 View
        ArrayList<View> viewList = new ArrayList<>();
        viewList.add(view);
        return BitmapUtils.mergeViewsToBitmap(this, null, viewList, null, true);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The sort tabs only change the view model's sort type, and the tab
        // styles follow through the sort type observer into updateActionTab.
        if (R.id.action_bar_back == v.getId()) {
            finish();
        } else if (R.id.role_state_view == v.getId()) {
            handleClickRoleStateView();
        } else if (R.id.asset_share == v.getId()) {
            // 防抖：1秒内只能点击一次
            long currentTime = System.currentTimeMillis();
            // Share clicks within one second of the last accepted one are ignored. Only accepted
            // clicks move lastClickTime forward.
            if (currentTime - lastClickTime < CLICK_INTERVAL) {
                return; // 1秒内已点击过，直接返回
            }
            lastClickTime = currentTime;

            // 点击了"分享"，就尝试拉取数据
            if (pageViewModel != null) {
                // The result arrives in showShareView through the share data LiveData.
                pageViewModel.loadShareData();
            }
        } else if (R.id.quality_tag == v.getId()) {
            if (sharedViewModel != null) {
                sharedViewModel.setSortType(0);
                AssetReportUtil.reportDepotSortClick();
            }
        } else if (R.id.new_tag == v.getId()) {
            if (sharedViewModel != null) {
                sharedViewModel.setSortType(1);
                AssetReportUtil.reportDepotSortClick();
            }
        } else if (R.id.filter_icon == v.getId()) { // 筛选图标点击处理
            // Opens the filter dialog and reports the click. The badge is updated later by the
            // quality filter observer.
            showQualityFilterDialog(v);
            AssetReportUtil.reportAssetFilter();
        }
    }

    /**
     * Callback from the edit view. It passes the state to the view model, whose edit LiveData then
     * drives onEditStateChanged.
     */
    @Override
    public void onEditStatusChange(boolean isEdit) {
        // 同步编辑状态到ViewModel
        if (sharedViewModel != null) {
            sharedViewModel.setEdit(isEdit);
        }
    }

    /**
     * 更新 ActionTab 的显示状态，根据当前排序方式改变显示样式
     *
     * @param sortType 排序方式
     */
    private void updateActionTab(int sortType) {
        // Stores the sort type so initDepotData can apply it again. Values other than 0 and 1
        // still update the field but leave the tab styles unchanged.
        this.sortType = sortType;
        if (sortType == 0) {
            TagTextUtil.setTagTextStyle(qualityTab, true);
            TagTextUtil.setTagTextStyle(newTab, false);
            // 同时更新吸顶控制栏的 ActionTab
            if (stickyQualityTab != null && stickyNewTab != null) {
                TagTextUtil.setTagTextStyle(stickyQualityTab, true);
                TagTextUtil.setTagTextStyle(stickyNewTab, false);
            }
        } else if (sortType == 1) {
            TagTextUtil.setTagTextStyle(qualityTab, false);
            TagTextUtil.setTagTextStyle(newTab, true);
            // 同时更新吸顶控制栏的 ActionTab
            if (stickyQualityTab != null && stickyNewTab != null) {
                TagTextUtil.setTagTextStyle(stickyQualityTab, false);
                TagTextUtil.setTagTextStyle(stickyNewTab, true);
            }
        }
    }

    /**
     * Falls back to zero charm and an empty season list when no charm data has arrived yet.
     */
    private void showHistoryCharmBottomDialog() {
        int totalCharm = 0;
        List<SeasonCharmBean> seasonList = Collections.emptyList();
        if (charmCoinBean != null) {
            totalCharm = charmCoinBean.totalCharm;
            seasonList = charmCoinBean.seasonCharmBeans;
        }
        BottomSeasonCharmDialog dialog = new BottomSeasonCharmDialog(this);
        dialog.showBottomDialog(totalCharm, seasonList);
    }

    /**
     * 删除橱窗条目
     */
    @Override
    public void onWindowItemDelete(WindowItemBean windowItemBean) {
        // Deletion goes through the shared view model, which owns the edit list shown in
        // editWindowView.
        if (sharedViewModel != null) {
            sharedViewModel.onShowWindowItemDelete(windowItemBean);
        }
    }

    @Override
    public void onCommit(List<WindowItemBean> newWindowItemList) {
        // Passes the edited list to the page view model. If it answers with a toast containing
        // 已更新, the toast observer reloads page data 300 ms later.
        if (pageViewModel != null) {
            pageViewModel.onCommitWindowItemList(newWindowItemList);
        }
    }

    private void handleClickRoleStateView() {
        // Offers the user's roles with the current one marked. A pick switches the role in the
        // view model and also posts a RoleChangeEvent with the new id on the default EventBus.
        RoleSelector selector = new RoleSelector(this);
        selector.showSelector(viewModel.getUserId(), viewModel.getRoleList(),
                viewModel.getCurrentRoleId(), newRoleId -> {
                    viewModel.changeRole(newRoleId);
                    EventBus.getDefault().post(new RoleChangeEvent(newRoleId));
                });
    }

    // ========================== 展示橱窗 ==================================================

    /**
     * 前瞻橱窗编辑态显隐处理
     */
    private void onEditStateChanged(boolean isEditMode) {
        // When editWindowView is null, nothing changes, including the share button position.
        if (editWindowView != null) {
            editWindowView.setEdit(isEditMode);
            // The edit view receives the flag first and then becomes visible or gone. The share
            // button and pager padding move with it.
            if (isEditMode) {
                editWindowView.setVisibility(View.VISIBLE);
                // 编辑时
                adjustShareButtonForEdit(true);
            } else {
                editWindowView.setVisibility(View.GONE);
                // 列表时
                adjustShareButtonForEdit(false);
            }
        }
    }

    /**
     * 编辑橱窗
     */
    @Override
    public void onEditButtonClick() {
        // Enters edit mode locally, without opening another screen.
        handleLocalEditWindow();
    }

    /**
     * 更新编辑视图独立数据
     */
    private void updateShowWindowEditView(List<WindowItemBean> dataList) {
        // The edit view keeps its own copy of the data, fed only from the shared view model's
        // window list.
        if (editWindowView != null) {
            editWindowView.updateData(dataList);
        }
    }

    /**
     * 本地进入橱窗编辑
     */
    private void handleLocalEditWindow() {
        // If the depot section has not been shown yet and a role is known, the depot is set up
        // first. The window list is then loaded and edit mode switched on, which reaches
        // onEditStateChanged through the edit observer. When the role id is 0 or less, setup is
        // skipped but loadWindowItemList still gets that id.
        long roleId = viewModel.getCurrentRoleId();
        if (roleId > 0 && depotFullContainer.getVisibility() != View.VISIBLE) {
            initDepotData(roleId);
        }

        if (depotFullContainer != null) {
            depotFullContainer.setVisibility(View.VISIBLE);
        }

        if (sharedViewModel != null) {
            sharedViewModel.loadWindowItemList(roleId);
            sharedViewModel.setEdit(true);
        }
    }

    // ==================================== 顶部头图相关 ===============================================

    private View headerLayout;

    /**
     * Rounds to the nearest pixel. At density 2.75, 185 dp gives 508.75 and rounds to 509 px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Puts LimitedScrollBehavior on the app bar with a 185 dp scroll limit and turns its progress
     * callback into header fading. The drag callback stops fingers from dragging the app bar
     * directly. The method returns early unless the app bar, depot container and header layout
     * were all found.
     */
    private void setupScrollListener() {
        // Ensure that the AppBarLayout and content can scroll correctly
        if (appBarLayout == null || depotFullContainer == null || headerLayout == null)
            return;

        // Scrolling this many pixels corresponds to a progress of 1.0 in the callbacks below.
        int maxScrollOffset = dpToPx(185);

        // 获取 AppBarLayout 的 LayoutParams 并添加自定义 Behavior
        CoordinatorLayout.LayoutParams appBarLayoutParams =
                (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        if (appBarLayoutParams != null) {
            // 使用自定义 Behavior 控制滚动
            LimitedScrollBehavior limitedScrollBehavior = new LimitedScrollBehavior(this, null);
            // 设置最大滚动偏移量（滚动阈值）
            limitedScrollBehavior.setMaxScrollOffset(maxScrollOffset);
            // 设置滚动进度监听器
            limitedScrollBehavior.setOnScrollProgressListener(
                    new LimitedScrollBehavior.OnScrollProgressListener() {
                        @Override
                        public void onScrollProgress(float progress, int currentOffset,
                                int maxOffset) {
                            Log.d("GameAssetScroll",
                                    "LimitedScrollBehavior onScrollProgress - progress: " + progress
                                            + ", currentOffset: " + currentOffset + ", maxOffset: "
                                            + maxOffset);
                            updateContentBackground(progress);
                            // Recomputes alphas, the bottom shader and, at the 0.9 threshold, the
                            // collapsed or expanded look on every reported scroll step.
                            updateHeaderBackgroundAndTitle(progress);
                        }
                    });
            // 禁止拖动 AppBarLayout
            limitedScrollBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    // false = 手指无法拖动 AppBarLayout（包括头图区域）
                    return false;
                }
            });
            appBarLayoutParams.setBehavior(limitedScrollBehavior);
        }
    }

    /**
     * 更新内容区域背景颜色
     * 
     * @param progress 滚动进度 (0-1)
     */
    private void updateContentBackground(float progress) {
        if (depotFullContainer == null) {
            return;
        }
    }

    /**
     * 底部渐变遮罩显示/隐藏控制
     * 
     * @param progress 滚动进度 (0-1)
     */
    private void updateBottomShaderVisibility(float progress) {
        // The shader is hidden only at full scroll (progress 1 or more). Any smaller progress,
        // even 0.99, shows it.
        if (headerBottomShader == null) {
            return;
        }

        if (progress >= 1.0f) {
            headerBottomShader.setVisibility(View.GONE);
        } else {
            headerBottomShader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据滚动进度更新头部背景和标题颜色。
     * 
     * @param progress 滚动进度，范围 0(无滚动)~1(最大滚动)。
     */
    private void updateHeaderBackgroundAndTitle(float progress) {
        // Works in two stages. Alpha is recomputed on every call, while the visibility, colour and
        // status bar switch happens only when progress crosses 0.9. All four core views must
        // exist, or nothing changes.
        if (headerBkg == null || titleView == null || headerLayout == null
                || headerWhiteBkg == null) {
            return;
        }

        // 计算头图区域与白色背景的透明度
        float assetShowWindowViewAlpha;
        float headerWhiteAlpha;

        // Alpha stays constant up to 0.4 and then changes linearly. For example, at progress 0.7
        // the normalized value is (0.7 - 0.4) / 0.6 = 0.5, so the header views and the white
        // background both get alpha 0.5.
        if (progress <= 0.4f) {
            // 前40%滚动：头图区域保持完全不透明
            assetShowWindowViewAlpha = 1.0f;
            headerWhiteAlpha = 0.0f;
        } else if (progress >= 1.0f) {
            // 滚动到底：头图区域完全隐藏，完全显示白色背景
            assetShowWindowViewAlpha = 0.0f;
            headerWhiteAlpha = 1.0f;
        } else {
            // 在40-100%的范围内完成从1.0到0.0的变化
            float normalizedProgress = (progress - 0.4f) / 0.6f; // 0.4->1.0 映射到 0->1.0
            assetShowWindowViewAlpha = 1.0f - normalizedProgress;
            headerWhiteAlpha = normalizedProgress;
        }

        // 应用透明度到各个视图
        updateViewsAlpha(assetShowWindowViewAlpha, headerWhiteAlpha);

        // 底部渐变遮罩显示/隐藏控制
        updateBottomShaderVisibility(progress);

        // 背景状态未变化时不再切换
        boolean shouldShowOriginalBg = progress < 0.9f;
        // Returns while progress stays on the same side of 0.9, so the switch below runs once per
        // crossing instead of on every scroll frame.
        if (shouldShowOriginalBg == showOriginalBackground) {
            return;
        }
        // 更新状态栏样式
        if (progress >= 0.9f) {
            StatusBarUtil.setStatusBarMode(this, true);
        } else if (progress <= 0.1f) {
            StatusBarUtil.setStatusBarMode(this, false);
        }
        showOriginalBackground = shouldShowOriginalBg;

        // 动态切换可见性
        if (!showOriginalBackground) {
            headerBkg.setVisibility(View.INVISIBLE);
            if (headerShader != null)
                headerShader.setVisibility(View.INVISIBLE);
            if (assetCharmCoinView != null)
                assetCharmCoinView.setVisibility(View.INVISIBLE);
            if (roleStateView != null)
                roleStateView.setVisibility(View.INVISIBLE);
            if (charmLayoutCollect != null)
                charmLayoutCollect.setVisibility(View.INVISIBLE);
            if (charmLayout != null)
                charmLayout.setVisibility(View.INVISIBLE);
            if (headerWhiteBkg != null)
                headerWhiteBkg.setVisibility(View.VISIBLE);

            // 同步更新标题、返回按钮颜色
            titleView.setTextColor(getResources().getColor(R.color.Black_A85));
            if (backView != null) {
                backView.setImageResource(R.drawable.cg_icon_back_dark);
                // SRC_ATOP tints only the icon's own pixels black, leaving the transparent areas
                // clear.
                backView.setColorFilter(
                        getResources().getColor(android.R.color.black),
                        android.graphics.PorterDuff.Mode.SRC_ATOP);
                backView.setVisibility(View.VISIBLE);
            }

            StatusBarUtil.setStatusBarMode(this, true);
        } else {
            // Expanded look: the header views come back and the white bar goes away. The icon
            // alphas copy headerBkg's alpha, which updateViewsAlpha set earlier in this call.
            headerBkg.setVisibility(View.VISIBLE);
            if (headerShader != null)
                headerShader.setVisibility(View.VISIBLE);
            if (assetCharmCoinView != null)
                assetCharmCoinView.setVisibility(View.VISIBLE);
            if (roleStateView != null)
                roleStateView.setVisibility(View.VISIBLE);
            // 显示并重置新布局的alpha值
            if (charmIcon != null)
                charmIcon.setAlpha(headerBkg.getAlpha());
            if (collectIcon != null)
                collectIcon.setAlpha(headerBkg.getAlpha());
            if (charmLayoutCollect != null)
                charmLayoutCollect.setVisibility(View.VISIBLE);
            if (charmLayout != null)
                charmLayout.setVisibility(View.VISIBLE);
            if (headerWhiteBkg != null)
                headerWhiteBkg.setVisibility(View.GONE);

            titleView.setTextColor(getResources().getColor(R.color.White_A85));
            if (backView != null) {
                backView.clearColorFilter();
                backView.setImageResource(R.drawable.cg_icon_back_dark);
                backView.clearColorFilter();
                backView.setVisibility(View.VISIBLE);
            }

            // The status bar mode is set again here, so each crossing ends with the mode matching
            // the chosen look.
            StatusBarUtil.setStatusBarMode(this, false);
        }
    }

    /**
     * 更新各个视图的透明度，支持两级透明度控制
     * 
     * @param normalAlpha 正常状态下视图的透明度(随滚动逐渐变为0)
     * @param whiteAlpha 白色背景视图的透明度(随滚动逐渐变为1)
     */
    private void updateViewsAlpha(float normalAlpha, float whiteAlpha) {
        // 首先处理正常状态的视图（随滚动逐渐隐藏）
        if (headerBkg != null) {
            // Every header view gets the same fading alpha, so they fade together from 1 at
            // progress 0.4 to 0 at progress 1.
            headerBkg.setAlpha(normalAlpha);
        }

        if (headerShader != null) {
            headerShader.setAlpha(normalAlpha);
        }

        if (assetCharmCoinView != null) {
            assetCharmCoinView.setAlpha(normalAlpha);
        }

        if (roleStateView != null) {
            roleStateView.setAlpha(normalAlpha);
        }

        if (charmIcon != null) {
            charmIcon.setAlpha(normalAlpha);
        }
        if (collectIcon != null) {
            collectIcon.setAlpha(normalAlpha);
        }
        if (charmLayoutCollect != null) {
            charmLayoutCollect.setAlpha(normalAlpha);
        }

        if (charmLayout != null) {
            charmLayout.setAlpha(normalAlpha);
        }

        // 处理白色背景视图（随滚动逐渐显示）
        if (headerWhiteBkg != null) {
            // The white bar's visibility follows its alpha: it is shown as soon as alpha is above
            // zero and set GONE at exactly zero, which is the case for any progress up to 0.4.
            headerWhiteBkg.setAlpha(whiteAlpha);

            // 设置可见性
            if (whiteAlpha > 0 && headerWhiteBkg.getVisibility() != View.VISIBLE) {
                headerWhiteBkg.setVisibility(View.VISIBLE);
            } else if (whiteAlpha == 0 && headerWhiteBkg.getVisibility() == View.VISIBLE) {
                headerWhiteBkg.setVisibility(View.GONE);
            }
        }

        if (titleView != null) {
            // The title and back icon flip when the white alpha passes 0.5, which is progress 0.7
            // (0.4 + 0.5 × 0.6).
            if (whiteAlpha > 0.5f) {
                titleView.setTextColor(getResources().getColor(R.color.Black_A85));
                updateActionBarStyle(true);
            } else {
                titleView.setTextColor(getResources().getColor(R.color.White_A85));
                updateActionBarStyle(false);
            }
        }
    }

    @Override
    protected void onPause() {
        // Clears the dialog flag when the tagged fragment is missing or not added, so a dialog
        // closed while the page was away does not block the next share.
        super.onPause();
        // 检查分享弹窗是否真的在显示
        Fragment existingDialog = getSupportFragmentManager().findFragmentByTag("AssetShareContainerDialog");
        if (existingDialog == null || !existingDialog.isAdded()) {
            isShareDialogShowing = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume after the first reloads page data, for example after returning from another
        // screen.
        if (!isFirstResume) { // 非首次，才刷新页面
            loadData();
        }
        // 检查分享弹窗是否真的在显示
        Fragment existingDialog = getSupportFragmentManager().findFragmentByTag("AssetShareContainerDialog");
        // The flag is recomputed from the fragment manager. This replaces any value restored in
        // onRestoreInstanceState, which runs before onResume.
        isShareDialogShowing = existingDialog != null && existingDialog.isAdded();
        isFirstResume = false;
    }

    /**
     * 关闭分享弹窗并重置状态
     */
    private void dismissShareDialog() {
        if (shareDialog != null && shareDialog.isAdded()) {
            try {
                shareDialog.dismiss();
            } catch (Exception e) {}
            shareDialog = null;
            isShareDialogShowing = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a share dialog that is still added. Exceptions from dismiss are swallowed, and
        // the reference and flag are reset.
        super.onDestroy();
        // 清理DialogFragment
        if (shareDialog != null && shareDialog.isAdded()) {
            try {
                shareDialog.dismiss();
            } catch (Exception e) {}
            shareDialog = null;
            isShareDialogShowing = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the flag before the superclass call. onRestoreInstanceState reads it back with
        // false as the default.
        outState.putBoolean("isShareDialogShowing", isShareDialogShowing);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isShareDialogShowing = savedInstanceState.getBoolean("isShareDialogShowing", false);
    }

    // ============================= 下面开始是吸顶效果相关代码 ===========================================

    /**
     * 显示资产品质筛选对话框
     * 
     * @param anchorView 锚点视图（未使用）
     */
    private void showQualityFilterDialog(View anchorView) {
        // Built once on the first call and reused after that, so the dialog object survives
        // between openings.
        if (qualityFilterDialog == null) {
            qualityFilterDialog = new QualityFilterDialog(this);
        }

        // 获取当前筛选条件
        DepotSharedViewModel filterViewModel = null;
        if (sharedViewModel != null) {
            filterViewModel = sharedViewModel;
        }

        // Without a shared view model, a default QualityFilter is shown and the selection callback
        // does nothing.
        DepotSharedViewModel.QualityFilter currentFilter = (filterViewModel != null)
                ? filterViewModel.getQualityFilter()
                : new DepotSharedViewModel.QualityFilter();

        // The chosen filter is both stored and sent as an update to the shared view model. The
        // badge is driven separately by the quality filter observer.
        qualityFilterDialog.showDialog(currentFilter, newFilter -> {
            if (sharedViewModel != null) {
                // 更新ViewModel中的筛选条件
                sharedViewModel.setQualityFilter(newFilter);
                // 通知ViewModel更新筛选条件，触发数据刷新和筛选
                sharedViewModel.updateQualityFilter(newFilter);
            }
        });
    }

    /**
     * 更新筛选图标的筛选数量显示
     * 
     * @param filter 当前的筛选条件
     */
    private void updateFilterBadge(DepotSharedViewModel.QualityFilter filter) {
        if (filterBadge == null)
            return;

        // A null filter hides the badge and shows the unfiltered icon.
        if (filter == null) {
            filterBadge.setVisibility(View.GONE);
            // 恢复未筛选图标
            if (filterIcon != null) {
                filterIcon.setImageResource(R.drawable.cg_icon_unfilter);
            }
            return;
        }

        // Counts the selected qualities among red, pink and purple, so the badge reads 1 to 3. For
        // example, red and purple selected gives 2 and the filtered icon, while no selection hides
        // the badge.
        int filterCount = 0;
        if (filter.redSelected)
            filterCount++;
        if (filter.pinkSelected)
            filterCount++;
        if (filter.purpleSelected)
            filterCount++;

        if (filterCount > 0) {
            filterBadge.setText(String.valueOf(filterCount));
            filterBadge.setVisibility(View.VISIBLE);
            // 设置已筛选图标
            if (filterIcon != null) {
                filterIcon.setImageResource(R.drawable.cg_icon_filter);
            }
        } else {
            filterBadge.setVisibility(View.GONE);
            // 设置未筛选图标
            if (filterIcon != null) {
                filterIcon.setImageResource(R.drawable.cg_icon_unfilter);
            }
        }

        // 同时更新吸顶控制栏的筛选角标
        updateStickyFilterBadge(filter);
    }

    /**
     * 更新吸顶控制栏的筛选角标显示
     * 
     * @param filter 当前的筛选条件
     */
    private void updateStickyFilterBadge(DepotSharedViewModel.QualityFilter filter) {
        if (stickyFilterBadge == null)
            return;

        if (filter == null) {
            stickyFilterBadge.setVisibility(View.GONE);
            // 恢复未筛选图标
            if (stickyFilterIcon != null) {
                stickyFilterIcon.setImageResource(R.drawable.cg_icon_unfilter);
            }
            return;
        }

        int filterCount = 0;
        if (filter.redSelected)
            filterCount++;
        if (filter.pinkSelected)
            filterCount++;
        if (filter.purpleSelected)
            filterCount++;

        if (filterCount > 0) {
            stickyFilterBadge.setText(String.valueOf(filterCount));
            stickyFilterBadge.setVisibility(View.VISIBLE);
            // 设置已筛选图标
            if (stickyFilterIcon != null) {
                stickyFilterIcon.setImageResource(R.drawable.cg_icon_filter);
            }
        } else {
            stickyFilterBadge.setVisibility(View.GONE);
            // 设置未筛选图标
            if (stickyFilterIcon != null) {
                stickyFilterIcon.setImageResource(R.drawable.cg_icon_unfilter);
            }
        }
    }

    /**
     * 同步吸顶控制栏的显示状态，确保与主控制栏一致
     */
    private void syncStickyHeaderState() {
        if (stickyQualityTab == null || stickyNewTab == null || stickyFilterBadge == null) {
            return;
        }

        // 同步排序状态
        if (sortType == 0) {
            // 品质排序
            TagTextUtil.setTagTextStyle(stickyQualityTab, true);
            TagTextUtil.setTagTextStyle(stickyNewTab, false);
        } else if (sortType == 1) {
            // 更新排序
            TagTextUtil.setTagTextStyle(stickyQualityTab, false);
            TagTextUtil.setTagTextStyle(stickyNewTab, true);
        }

        // 同步筛选状态
        if (sharedViewModel != null) {
            updateStickyFilterBadge(sharedViewModel.getQualityFilter());
        }
    }

    /**
     * Reports only a real change of index and takes the tab name from the adapter. Swipes and
     * indicator taps both arrive here through onPageSelected.
     */
    private void reportTabClick(int position) {
        if (currentPosition == position)
            return;
        currentPosition = position;
        if (pagerAdapter != null) {
            AssetReportUtil.reportDepotTabClick(pagerAdapter.getTabName(position));
        }
    }

}
