/*
 * Shows an item depot screen whose tabs are fetched over the network, with two action-bar buttons
 * that switch the sort order of the shown items. initView builds the action bar, status layout,
 * pager and tab indicator. initData then reads the intent, creates the ShowWindowManager and
 * starts the load. mMainTabObserver turns each load status into a loading, error, empty or result
 * state and, on success, fills the pager and jumps to the requested tab. The ShowWindowManager is
 * built from the intent's item list and edit flag, handed to the bottom edit view, and exposed to
 * others through IShowWindowManagerProvider.
 */
package com.tencent.gamehelper.ui.asset.view;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.statistics.ReportHelper;
import com.tencent.gamehelper.ui.asset.GameAssetUtil;
import com.tencent.gamehelper.ui.asset.IShowWindowManagerProvider;
import com.tencent.gamehelper.ui.asset.ShowWindowManager;
import com.tencent.gamehelper.ui.asset.model.DepotTabBean;
import com.tencent.gamehelper.ui.asset.model.SortType;
import com.tencent.gamehelper.ui.asset.model.WindowItemBean;
import com.tencent.gamehelper.ui.asset.widget.ShowWindowEditView;
import com.tencent.gamehelper.ui.asset.viewmodel.GameDepotViewModel;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏装备库
 */
public class GameDepotActivity extends BaseActivity implements View.OnClickListener, IShowWindowManagerProvider {
    private static final String TAG = "GameDepotActivity";

    /**
     * Intent extra keys; launch writes the role id, tab id, edit flag and item list, and
     * getDataFromIntent reads the same four back.
     */
    public static final String KEY_ROLE_ID = "roleId";
    public static final String KEY_SORT_TYPE = "sortType";
    public static final String KEY_SHOW_WINDOW_LIST = "showWindowList";
    public static final String KEY_TAB_ID = "tabId";
    public static final String KEY_IS_EDIT = "isEdit";
    /**
     * Codes passed to updateActionTab; any other value leaves mSortType as it was but still
     * re-applies it to the adapter.
     */
    private static final int ACTION_TAB_QUALITY = 0;
    private static final int ACTION_TAB_NEW = 1;

    private long mRoleId;
    private int mTabId;
    /**
     * Matches the default used for KEY_IS_EDIT in getDataFromIntent, so edit mode is on unless the
     * caller turns it off.
     */
    private boolean mIsEdit = true;
    private SortType mSortType = SortType.QUALITY;
    /**
     * Pager index that was last reported; reportTabClick skips a position equal to it, so the
     * initial tab selected by the observer is not reported as a user click.
     */
    private int mCurrentPos;
    private GameDepotViewModel mViewModel;
    private TextView mTitleView;
    private TextView mQualityTab;
    private TextView mNewTab;
    private View mActionBarView;
    private ExceptionLayout mExceptionLayout;
    private ParentViewPager mViewPager;
    private CenterTabPageIndicator mIndicator;
    private GameDepotPagerAdapter mAdapter;
    private ShowWindowManager mShowWindowManager;
    /**
     * Null when the activity is launched without a list, or with an empty one, because launch only
     * puts a non-empty list into the intent.
     */
    private List<WindowItemBean> mShowWindowList;
    private ShowWindowEditView mBottomEditView;
    /**
     * Status codes come from DataResource; a success with null or empty data shows the empty view
     * and leaves the pager as it was.
     */
    private Observer<DataResource<List<DepotTabBean>>> mMainTabObserver = new Observer<DataResource<List<DepotTabBean>>>() {
        @Override
        public void onChanged(DataResource<List<DepotTabBean>> dataResource) {
            if (dataResource == null) {
                return;
            }
            switch (dataResource.status) {
                case 10000: // 加载中
                    mExceptionLayout.showLoading();
                    break;
                case 30000: // 成功
                    if (dataResource.data == null || dataResource.data.size() <= 0) {
                        mExceptionLayout.showNothing();
                        return;
                    }
                    mExceptionLayout.showResult();
                    // Adapter and indicator are refreshed before setCurrentItem so the indicator
                    // already knows the new tab count when it selects one.
                    mAdapter.setData(dataResource.data);
                    mAdapter.notifyDataSetChanged();
                    mIndicator.notifyDataSetChanged();
                    // An unknown tab id falls back to index 0, the first tab.
                    mCurrentPos = getTabIndex(mTabId, dataResource.data);
                    mIndicator.setCurrentItem(mCurrentPos);
                    break;
                case 40000: // 失败
                    mExceptionLayout.showNetError();
                    break;
                case 50000:// 网络加载空数据/无数据
                    mExceptionLayout.showNothing();
                    break;
            }
        }
    };

    /**
     * Short overloads default to tab id 0, no preselected items and edit mode on.
     */
    public static void launch(Context context, long roleId) {
        launch(context, roleId, 0, null);
    }

    public static void launch(Context context, long roleId, int tabId) {
        launch(context, roleId, tabId, null);
    }

    public static void launch(Context context, long roleId, int tabId, List<WindowItemBean> showWindowList) {
        launch(context, roleId, tabId, showWindowList, true);
    }

    public static void launch(Context context, long roleId, int tabId, List<WindowItemBean> showWindowList, boolean isEdit) {
        Intent intent = new Intent(context, GameDepotActivity.class);
        intent.putExtra(KEY_ROLE_ID, roleId);
        intent.putExtra(KEY_TAB_ID, tabId);
        intent.putExtra(KEY_IS_EDIT, isEdit);
        // The cast throws ClassCastException if the list's runtime class does not implement
        // Serializable.
        if (showWindowList != null && !showWindowList.isEmpty()) {
            intent.putExtra(KEY_SHOW_WINDOW_LIST, (Serializable) showWindowList);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData uses the adapter, bottom edit view
        // and title view that initView creates.
        super.onPgCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_game_depot);
        initView();
        initData();
    }

    private void initView() {
        // Inflated without a parent; the layout params are supplied when it is set as the action
        // bar's custom view, and its click listeners are wired even if there is no action bar.
        mActionBarView = LayoutInflater.from(this).inflate(ResourceIds.layout.game_depot_action_bar, null);
        ActionBar actionBar = getSupportActionBar();
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER | Gravity.RIGHT);
        if (actionBar != null) {
            actionBar.setCustomView(mActionBarView, layoutParams);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        mActionBarView.findViewById(ResourceIds.id.action_bar_back).setOnClickListener(this);
        mTitleView = mActionBarView.findViewById(ResourceIds.id.action_bar_title);
        mQualityTab = mActionBarView.findViewById(ResourceIds.id.quality_tag);
        mQualityTab.setOnClickListener(this);
        mNewTab = mActionBarView.findViewById(ResourceIds.id.new_tag);
        mNewTab.setOnClickListener(this);

        mExceptionLayout = findViewById(ResourceIds.id.exception_layout);
        mExceptionLayout.setNothingTip(getResources().getString(ResourceIds.string.nothing_to_see_moment));
        mExceptionLayout.setOnRetryListener(
                new ExceptionLayout.OnRetryListener() {
                    @Override
                    public void retryLoad() {
                        refreshData();
                    }
                });

        mIndicator = findViewById(ResourceIds.id.depot_indicator);
        mIndicator.setTabTextViewStyleAttr(ResourceIds.attr.secondTabStyle);
        mViewPager = findViewById(ResourceIds.id.depot_viewpager);
        // Keeps up to four pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(4);
        mAdapter = new GameDepotPagerAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 上报
                reportTabClick(position);
            }
        });
        mBottomEditView = findViewById(ResourceIds.id.depot_bottom_edit_view);
    }

    private void reportTabClick(int position) {
        if (mCurrentPos == position) {
            return;
        }

        mCurrentPos = position;
        if (mAdapter != null) {
            // 上报
            ReportHelper.report(104022, 200332, 2, 4, 33, null, GameAssetUtil.getReportCommonMap(mAdapter.getTabName(position)));
        }
    }

    /**
     * Intent data must be read first, since the role id, item list and edit flag feed the adapter
     * and ShowWindowManager. The quality sort is pushed to the adapter before any tabs load, and
     * the view model must exist before refreshData uses it.
     */
    private void initData() {
        getDataFromIntent();
        mAdapter.setRoleId(mRoleId);
        mShowWindowManager = new ShowWindowManager(this, mRoleId, mShowWindowList);
        mBottomEditView.setShowWidowManager(mShowWindowManager);
        mShowWindowManager.setEditMode(mIsEdit);
        updateActionTab(ACTION_TAB_QUALITY);
        mTitleView.setText(ResourceIds.string.asset_depot_title);
        mViewModel = ViewModelProviders.of(this).get(GameDepotViewModel.class);
        refreshData();
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        mRoleId = intent.getLongExtra(KEY_ROLE_ID, 0);
        mTabId = intent.getIntExtra(KEY_TAB_ID, 0);
        mIsEdit = intent.getBooleanExtra(KEY_IS_EDIT, true);
        // Unchecked cast; the result is null when the extra was not put.
        mShowWindowList = (List<WindowItemBean>) intent.getSerializableExtra(KEY_SHOW_WINDOW_LIST);
    }

    /**
     * Updates the selected state of both buttons, then hands the chosen sort type to the pager
     * adapter.
     */
    private void updateActionTab(int tab) {
        if (tab == ACTION_TAB_QUALITY) {
            ViewUtils.setTabSelected(mQualityTab, true);
            ViewUtils.setTabSelected(mNewTab, false);
            mSortType = SortType.QUALITY;
        } else if (tab == ACTION_TAB_NEW) {
            ViewUtils.setTabSelected(mQualityTab, false);
            ViewUtils.setTabSelected(mNewTab, true);
            mSortType = SortType.NEW;
        }

        sortData(mSortType);
    }

    private void sortData(SortType sortType) {
        mAdapter.setSortType(sortType);
    }

    /**
     * Also called by the retry listener; each call observes the LiveData returned by the view
     * model, with this activity as the lifecycle owner.
     */
    private void refreshData() {
        mViewModel.getMainTabsFromNet(mRoleId).observe(this, mMainTabObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        ReportHelper.report(104022, 500075, 5, 4, 27, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the bottom edit view release its own resources when the screen goes away.
        mBottomEditView.onDestroy();
    }

    /**
     * Both sort buttons send the same report event, and tapping the button that is already
     * selected re-applies the same sort and reports again.
     */
    @Override
    public void onClick(View view) {
        if (ResourceIds.id.action_bar_back == view.getId()) {
            finish();
        } else if (ResourceIds.id.new_tag == view.getId()) {
            updateActionTab(ACTION_TAB_NEW);
            // 上报
            ReportHelper.report(104022, 200331, 2, 4, 33, null);
        } else if (ResourceIds.id.quality_tag == view.getId()) {
            updateActionTab(ACTION_TAB_QUALITY);
            // 上报
            ReportHelper.report(104022, 200331, 2, 4, 33, null);
        }
    }

    /**
     * Returns the manager created in initData, so it is null if called before onPgCreate has run.
     */
    @Override
    public ShowWindowManager getShowWindowManager() {
        return mShowWindowManager;
    }

    /**
     * Linear search by tab id, for example tabId 7 in tabs with ids [3, 7, 9] gives 1; with no
     * match, or an empty list, it gives 0.
     */
    private int getTabIndex(int tabId, List<DepotTabBean> tabList) {
        for (int i = 0; i < tabList.size(); i++) {
            if (tabId == tabList.get(i).tabId) {
                return i;
            }
        }
        return 0;
    }
}
