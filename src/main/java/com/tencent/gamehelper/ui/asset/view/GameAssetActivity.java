/*
 * Shows the signed-in user's game asset page: a charm and coin summary, a role status header, a
 * display window and a game depot. onPgCreate builds the views and calls initData, which creates a
 * RoleDataManager and calls refreshData. With no role known yet, refreshData fetches the role
 * list, and the role listener then calls loadAssetDataFromNet, which observes three LiveData
 * sources from GameAssetViewModel. The observers switch on status codes to move the
 * ExceptionLayout between loading, content, error and empty states, and they push data into the
 * child views. mRoleId and mIsContentEmpty are shared by the listener and the observers; together
 * they decide whether a failure replaces the page or is only logged.
 */
package com.tencent.gamehelper.ui.asset.view;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.g4p.battlerecordv2.widget.BattleRecordRoleStateView;
import com.tencent.g4p.minepage.component.RoleSelector;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.foundationutil.NetworkUtil;
import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.ui.asset.RoleDataManager;
import com.tencent.gamehelper.ui.asset.model.AssetData;
import com.tencent.gamehelper.ui.asset.model.WindowItemBean;
import com.tencent.gamehelper.ui.asset.viewmodel.GameAssetViewModel;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.tlog.TLog;

import java.util.List;

/**
 * 游戏资产页面
 */
public class GameAssetActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = "GameAssetActivity";
    private RoleDataManager mRoleDataMgr;
    private GameAssetViewModel mViewModel;
    private AssetCharmCoinView mAssetCharmCoinView;
    private BattleRecordRoleStateView mRoleStateView;
    private AssetShowWindowView mAssetShowWindowView;
    private AssetGameDepotView mAssetGameDepotView;
    private ImageView mBackView;
    private TextView mTitleView;
    private NestedScrollView mScrollView;
    private ExceptionLayout mExceptionLayout;

    /**
     * Read once when the activity is constructed; 0 means no user, and initData stops there.
     */
    private long mUserId = AccountMgr.getInstance().getMyselfUserId();
    /**
     * Stays 0 until a role is known; refreshData treats 0 as the signal to fetch the role list
     * instead of loading assets.
     */
    private long mRoleId = 0;
    /**
     * True until the first successful asset load. While it is true, the loading, error and empty
     * screens replace the page; after that, failures for the displayed role are only logged.
     */
    private boolean mIsContentEmpty = true;
    /**
     * The first onResume is skipped because onPgCreate has already started loading.
     */
    private boolean isFirstResume = true;

    @Override
    protected void onPgCreate(Bundle savedInstanceState)
    {
        super.onPgCreate(savedInstanceState);
        hideInternalActionBar();
        StatusBarUtil.setStatusBarMode(this, false);
        setContentView(ResourceIds.layout.activity_game_asset);
        initView();
        initData();
    }

    private void initView()
    {
        mBackView = findViewById(ResourceIds.id.action_bar_back);
        mBackView.setOnClickListener(this);
        mTitleView = findViewById(ResourceIds.id.action_bar_title);
        mTitleView.setText(ResourceIds.string.asset_title);
        mAssetCharmCoinView = findViewById(ResourceIds.id.charm_coin_view);
        mRoleStateView = findViewById(ResourceIds.id.role_state_view);
        mRoleStateView.setOnClickListener(this);
        mAssetShowWindowView = findViewById(ResourceIds.id.display_window);
        mAssetGameDepotView = findViewById(ResourceIds.id.game_depot);

        mScrollView = findViewById(ResourceIds.id.content);
        // The content stays hidden until the ExceptionLayout it is bound to switches to its
        // content state.
        mScrollView.setVisibility(View.GONE);
        mExceptionLayout = findViewById(ResourceIds.id.exception_layout);
        mExceptionLayout.bindContentView(mScrollView);
        mExceptionLayout.setNothingTip(getResources().getString(ResourceIds.string.nothing_to_see_moment));
        mExceptionLayout.setOnRetryListener(new ExceptionLayout.OnRetryListener() {
            @Override
            public void retryLoad() {
                // Retrying goes through refreshData, so it fetches the roles again if none is
                // known yet.
                refreshData();
            }
        });
    }

    /**
     * true gives the light back icon with a dark title; false gives the dark icon with a white
     * title.
     */
    private void updateActionBarStyle(boolean isEmpty)
    {
        if (isEmpty)
        {
            mBackView.setImageResource(ResourceIds.drawable.cg_icon_back_light);
            mTitleView.setTextColor(getResources().getColor(ResourceIds.color.Black_A85));
        } else
        {
            mBackView.setImageResource(ResourceIds.drawable.cg_icon_back_dark);
            mTitleView.setTextColor(getResources().getColor(ResourceIds.color.White_A85));
        }
    }

    /**
     * 角色列表数据变化回调
     */
    private RoleDataManager.onDataChangedListener mRoleDataListener = new RoleDataManager.onDataChangedListener() {
        @Override
        public void onGetRoleData() {
            // With no current role, the page shows the empty state when the network is available
            // and the network error otherwise, both of which offer a retry.
            if (mRoleDataMgr.getNowRole() == null) {
                if (NetworkUtil.isNetworkAvailable(GameAssetActivity.this)) {
                    mExceptionLayout.showNothing();
                } else {
                    mExceptionLayout.showNetError();
                }
                TLog.e(TAG, "onGetRoleData no role");
            } else {
                // 成功获取角色列表
                mRoleId = mRoleDataMgr.getNowRole().f_roleId;
                // mRoleId is set before loading, so later status callbacks compare against this
                // role.
                loadAssetDataFromNet(mRoleId);
            }
        }

        @Override
        public void onChangeRole() {
            // 切换角色数据变更
            long changeRoleId = mRoleDataMgr.getNowRole().f_roleId;
            // Reloads only when the selected role differs. mRoleId is not updated here; it changes
            // only when a success status arrives.
            if (mRoleId != changeRoleId) {
                loadAssetDataFromNet(changeRoleId);
            }
        }

        @Override
        public void onRoleStatusUpdate() {
            // 角色状态变化
            if (mRoleId == mRoleDataMgr.getNowRole().f_roleId) {
                // The header is rebound only when the manager's current role is still the one on
                // display.
                mRoleStateView.bindRole(mUserId, mRoleDataMgr.getNowRole());
            }
        }
    };

    /**
     * 游戏资产页面数据监听
     */
    private Observer<DataResource<AssetData>> mAssetDataObserver = new Observer<DataResource<AssetData>>() {
        @Override
        public void onChanged(DataResource<AssetData> assetDataResource) {
            // A null resource or a resource with null data is dropped whatever its status,
            // including loading.
            if (assetDataResource == null || assetDataResource.data == null) {
                return;
            }

            switch (assetDataResource.status) {
                case 10000:
                    // For status 10000 the loading view appears only while nothing has been shown,
                    // so a reload keeps the old content visible.
                    if (mIsContentEmpty) {
                        mExceptionLayout.showLoading();
                    }
                    break;

                case 30000:
                    // 获取数据成功
                    mIsContentEmpty = false;
                    // The role id comes from the manager's current role, not from the returned
                    // data.
                    mRoleId = mRoleDataMgr.getNowRole().f_roleId;
                    updateActionBarStyle(false);
                    mExceptionLayout.showContent();
                    mRoleStateView.bindRole(mUserId, mRoleDataMgr.getNowRole());
                    // Both child views get the role id before any data is pushed into them.
                    mAssetShowWindowView.setRoleId(mRoleId);
                    mAssetGameDepotView.setRoleId(mRoleId);

                    mAssetGameDepotView.updateView(assetDataResource.data.depotTabBeans);
                    mAssetCharmCoinView.updateView(assetDataResource.data.charmCoinBean);
                    break;

                case 40000:
                    // 获取数据失败
                    if (mIsContentEmpty || mRoleId != assetDataResource.data.roleId) {
                        // Example: role 1 is displayed and the user switches to role 2, whose load
                        // fails. mRoleId is still 1, so 1 != 2 and the error screen replaces role
                        // 1's content; a failure for role 1 itself is only logged.
                        mExceptionLayout.showNetError();
                    } else {
                        TLog.i(TAG, "role: %s, get data fail", assetDataResource.data.roleId);
                    }
                    break;

                case 50000:
                    // 暂无数据
                    if (mIsContentEmpty || mRoleId != assetDataResource.data.roleId) {
                        // The empty state follows the same rule as the failure case above.
                        mExceptionLayout.showNothing();
                    } else {
                        TLog.i(TAG, "role: %s, no data", assetDataResource.data.roleId);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 展示橱窗数据监听
     */
    private Observer<DataResource<List<WindowItemBean>>>  mShowWindowDataObserver = new Observer<DataResource<List<WindowItemBean>>>() {
        @Override
        public void onChanged(DataResource<List<WindowItemBean>> listDataResource) {
            if (listDataResource == null) {
                return;
            }

            // Success with null data leaves both views unchanged, while failure clears both by
            // passing null.
            switch (listDataResource.status) {
                case 30000:
                    if (listDataResource.data != null) {
                        mAssetShowWindowView.updateView(listDataResource.data);
                        mAssetGameDepotView.setShowWindowList(listDataResource.data);
                    }
                    break;

                case 40000:
                    mAssetShowWindowView.updateView(null);
                    mAssetGameDepotView.setShowWindowList(null);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 隐私开关数据监听
     */
    private Observer<Integer> mPrivacyObserver = new Observer<Integer>() {
        @Override
        public void onChanged(@Nullable Integer isPrivate) {
            // A null privacy value is ignored, and the previous setting stays.
            if (isPrivate != null) {
                mAssetShowWindowView.setPrivacyValue(isPrivate);
            }
        }
    };

    private void initData()
    {
        // Without a user, no view model or role manager is created; refreshData and onDestroy
        // check the manager for null for this reason.
        if (mUserId == 0)
        {
            TLog.w(TAG, "initData mUserId = 0");
            mExceptionLayout.showNothing();
            return;
        }
        // The view model is scoped to this activity, so every load goes through the same instance.
        mViewModel = ViewModelProviders.of(this).get(GameAssetViewModel.class);
        mRoleDataMgr = new RoleDataManager(mUserId);
        // The listener is registered before refreshData starts the first fetch, so the role
        // callback has a receiver.
        mRoleDataMgr.setDataChangeListener(mRoleDataListener);     //角色变化监听
        refreshData();
    }

    private void refreshData()
    {
        // 未登录时没有角色管理器
        if (mRoleDataMgr == null) {
            return;
        }
        if (mRoleId == 0) {
            //重新获取角色列表
            mRoleDataMgr.fetchRoleData();
        } else {
            loadAssetDataFromNet(mRoleId);
        }
    }

    private void loadAssetDataFromNet(long roleId)
    {
        // Each source is observed with this activity as the lifecycle owner, so updates arrive
        // only while the activity is active.
        mViewModel.loadAssetDataFromNet(roleId).observe(this, mAssetDataObserver);
        mViewModel.getShowWindowDataFromNet(roleId).observe(this, mShowWindowDataObserver);
        mViewModel.getPrivacyValue().observe(this, mPrivacyObserver);
    }


    @Override
    protected void onResume()
    {
        super.onResume();

        // 首次创建展示时, 不刷新数据
        if (!isFirstResume) {
            // Later resumes, such as returning from another screen, reload the roles or the
            // assets.
            refreshData();
        }
        isFirstResume = false;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mRoleDataMgr != null) {
            // Detaching the listener keeps manager callbacks from reaching the destroyed activity.
            mRoleDataMgr.setDataChangeListener(null);
        }
    }

    @Override
    public void onClick(View v)
    {
        if (ResourceIds.id.action_bar_back == v.getId())
        {
            finish();
        } else if (ResourceIds.id.role_state_view == v.getId())
        {
            handleClickRoleState();
        }
    }

    private void handleClickRoleState()
    {
        //弹出角色选择
        if (mUserId != 0) {
            // The selector gets the manager's role list with mRoleId as the current role. A pick
            // goes through changeRole, whose onChangeRole callback starts the load.
            RoleSelector selector = new RoleSelector(this);
            selector.showSelector(mUserId, mRoleDataMgr.getRoleList(), mRoleId,
                    new RoleSelector.SelectRetListener() {
                        @Override
                        public void onSelectRet(long roleId) {
                            // Guards the manager, which is null when initData stopped early.
                            if (mRoleDataMgr != null) {
                                mRoleDataMgr.changeRole(roleId);
                            }
                        }
                    });
        }
    }
}
