/*
 * Lists the friend requests received by the selected role and lets the user accept, block or
 * ignore each one. onViewCreated runs initView and then initData, which wires the adapter
 * callbacks to replyApply, observes the two LiveData streams of FriendApplyViewModel, and picks a
 * role. updateRoleData stores mCurrentAppRoleId and calls loadData, and handleApplyListData maps
 * each list result onto the exception layout's loading, result, empty or error view. A reply keeps
 * its item in mPendingReplyInfo until handleReplyResult removes the row, shows a toast and reports
 * it. mIsLoading blocks duplicate list requests, and every path that must reload clears it first.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.common.widget.PGLinearLayoutManager;
import com.tencent.g4p.minepage.component.RoleSelector;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.adapter.FriendApplyListAdapter;
import com.tencent.gamehelper.ui.chat.model.other.FriendApplyInfo;
import com.tencent.gamehelper.ui.chat.viewmodel.FriendApplyViewModel;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 好友申请列表页
 */
public class FriendApplyListFragment extends PGBaseFragment {

    private ImageView mBackBtn;
    private ExceptionLayout<?> mExceptionLayout;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mRoleName;
    private View mRoleChange;

    /**
     * Stays 0 until a role is chosen. It is sent with every list request and every reply.
     */
    private long mCurrentAppRoleId = 0;
    /**
     * Set by loadData and cleared whenever a list result arrives, so at most one list request
     * passes the guard at a time.
     */
    private boolean mIsLoading = false;

    private FriendApplyListAdapter mAdapter;
    private FriendApplyViewModel mViewModel;
    /**
     * Null until updateRoleData runs. The role picker then preselects 0.
     */
    private Role mCurrentRole;
    // 暂存待回复的申请项，在回复成功后用于上报
    private FriendApplyInfo mPendingReplyInfo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friend_applylist, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must come first, because initData uses the recycler view, exception layout and
        // role views that it looks up.
        initView();
        initData();

        DataReportManager.reportModuleLogData(106067, 500001, 5, 6, 27, null);
    }

    private void initView() {
        mBackBtn = findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });

        mExceptionLayout = findViewById(R.id.exception_layout);
        mExceptionLayout.showLoading();

        mRefreshLayout = findViewById(R.id.content);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> onRefresh());

        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new PGLinearLayoutManager(mContext));

        mRoleName = findViewById(R.id.role_name);
        mRoleChange = findViewById(R.id.role_change);
    }

    private void initData() {
        mAdapter = new FriendApplyListAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        // The three reply buttons map to op codes: accept 1, block 2, ignore 0. The same codes
        // select the toast in handleReplyResult and the report type in reportReplyResult. An
        // avatar click does nothing.
        mAdapter.setListener(new FriendApplyListAdapter.IAdapterListener() {
            @Override
            public void onAvatarClick(FriendApplyInfo info) {
            }

            @Override
            public void onAccept(FriendApplyInfo info) {
                replyApply(info, 1);
            }

            @Override
            public void onBlock(FriendApplyInfo info) {
                replyApply(info, 2);
            }

            @Override
            public void onIgnore(FriendApplyInfo info) {
                replyApply(info, 0);
            }
        });

        mViewModel = new ViewModelProvider(this).get(FriendApplyViewModel.class);

        // Observers are bound to the view lifecycle owner, so they stop receiving results once the
        // view is destroyed.
        mViewModel.applyListData.observe(getViewLifecycleOwner(), dataResource -> {
            handleApplyListData(dataResource);
        });

        mViewModel.replyResultData.observe(getViewLifecycleOwner(), result -> {
            handleReplyResult(result);
        });

        // Runs last, because it may call loadData, which needs mViewModel and mExceptionLayout.
        initRoleStateView();
    }

    private void initRoleStateView() {
        // With a main role, updateRoleData loads that role's list. Without one, the list is
        // requested with mCurrentAppRoleId still 0.
        Role role = RoleManager.getInstance().getMainRoleByGameId(20004);
        if (role != null) {
            updateRoleData(role);
        } else {
            loadData();
        }

        mRoleChange.setOnClickListener(v -> {
            if (getActivity() == null) {
                return;
            }
            RoleSelector roleSelector = new RoleSelector(getActivity());
            long userId = AccountMgr.getInstance().getMyselfUserId();
            List<Role> list = RoleManager.getInstance().getAllRoleList();
            roleSelector.showSelector(userId, list,
                    mCurrentRole != null ? mCurrentRole.f_roleId : 0,
                    roleId -> {
                        // Picking the role that is already current does nothing, and an id that
                        // RoleManager cannot resolve is ignored.
                        if (mCurrentRole == null || roleId != mCurrentRole.f_roleId) {
                            Role r = RoleManager.getInstance().getRoleByRoleId(roleId);
                            if (r != null) {
                                updateRoleData(r);
                            }
                        }
                    });
        });
    }

    private void onRefresh() {
        // When offline, the refresh ends as failed and the list already shown stays untouched.
        if (!NetTools.getInstance().isConnected()) {
            mRefreshLayout.finishRefresh(false);
            TGTToast.showToast("网络不可用，请检查网络");
            return;
        }
        // Clears the guard so that a pull to refresh always sends a new request.
        mIsLoading = false;
        loadData();
    }

    private void handleApplyListData(DataResource<ArrayList<FriendApplyInfo>> dataResource) {
        // Every result ends the pull spinner and clears the guard, even status 10000, which leaves
        // the loading view on screen.
        mRefreshLayout.finishRefresh();
        mIsLoading = false;
        switch (dataResource.status) {
            case 10000: {
                mExceptionLayout.showLoading();
                break;
            }
            case 30000: {
                // A success with null or empty data shows the same empty tip as status 50000.
                if (dataResource.data != null && !dataResource.data.isEmpty()) {
                    mAdapter.setDataList(dataResource.data);
                    mExceptionLayout.showResult();
                } else {
                    mExceptionLayout.setNothingTip("当前角色暂无好友申请");
                    mExceptionLayout.showNothing();
                }
                break;
            }
            case 40000: {
                mExceptionLayout.setCustomNetErr(dataResource.message, "");
                mExceptionLayout.showNetError();
                break;
            }
            case 50000: {
                mExceptionLayout.setNothingTip("当前角色暂无好友申请");
                mExceptionLayout.showNothing();
                break;
            }
        }
    }

    private void loadData() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        mExceptionLayout.showLoading();
        mViewModel.getFriendApplyList(mCurrentAppRoleId);
    }

    /**
     * 触发回复操作
     */
    private void replyApply(FriendApplyInfo info, int op) {
        // Holds only the latest reply. A second tap before the first result arrives replaces it,
        // and each result handler clears it.
        mPendingReplyInfo = info;
        mViewModel.replyFriendApply(mCurrentAppRoleId, info.appRoleId, op);
    }

    private void handleReplyResult(FriendApplyViewModel.ReplyResult result) {
        if (result.retCode == 0) {
            // On success the row is removed by the id in the result, not by the pending item.
            removeApplyByAppRoleId(result.targetAppRoleId);

            switch (result.op) {
                case 1:
                    TGTToast.showToast("已通过好友申请，快一起开黑吧");
                    break;
                case 0:
                    TGTToast.showToast("已忽略");
                    break;
                case 2:
                    TGTToast.showToast("已屏蔽，可前往游戏查看黑名单或解除屏蔽");
                    break;
            }

            reportReplyResult(result.op, mPendingReplyInfo);
            mPendingReplyInfo = null;

            // Once the last row is handled, the empty tip replaces the list.
            if (mAdapter.getItemCount() == 0) {
                mExceptionLayout.setNothingTip("当前角色暂无好友申请");
                mExceptionLayout.showNothing();
            }
        } else if (result.retCode == 12011) {
            TGTToast.showToast("已处理该请求");
            mPendingReplyInfo = null;

            mIsLoading = false;
            loadData();
        } else {
            mPendingReplyInfo = null;
            // Other failures leave the row in place and show the server message only when it is
            // non-empty.
            if (result.retMsg != null && !result.retMsg.isEmpty()) {
                TGTToast.showToast(result.retMsg);
            }
        }
    }

    private void removeApplyByAppRoleId(long appRoleId) {
        for (FriendApplyInfo item : mAdapter.getDataList()) {
            // Only the first row with a matching id is removed, and the loop stops right after the
            // removal.
            if (item.appRoleId == appRoleId) {
                mAdapter.removeItem(item);
                break;
            }
        }
    }

    /**
     * 上报回复操作（通过/忽略/加黑名单）
     */
    private void reportReplyResult(int op, FriendApplyInfo info) {
        String actionType;
        // Maps op codes to report types, for example ignore 0 gives "2", accept 1 gives "1" and
        // block 2 gives "3". Any other code gives "0".
        switch (op) {
            case 0:
                actionType = "2";
                break;
            case 1:
                actionType = "1";
                break;
            case 2:
                actionType = "3";
                break;
            default:
                actionType = "0";
                break;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("type", actionType);

        // A null info, such as after the pending item was cleared, reports empty strings for all
        // three ext fields.
        String source = info != null ? String.valueOf(info.source) : "";
        String appUserId = info != null ? String.valueOf(info.userId) : "";
        String appRoleId = info != null ? String.valueOf(info.appRoleId) : "";

        HashMap<String, String> extMap = new HashMap<>();
        extMap.put("ext1", source);
        extMap.put("ext2", appUserId);
        extMap.put("ext3", appRoleId);

        DataReportManager.reportModuleLogData(106067, 400082, 4, 6, 24, params, extMap);
    }

    private void updateRoleData(Role role) {
        mCurrentRole = role;
        mCurrentAppRoleId = role.f_roleId;
        mRoleName.setText(role.f_roleName);

        // 切换角色后重新加载申请列表
        mIsLoading = false;
        // The guard is cleared first, so a new role's list loads even while a request for the
        // previous role is still pending.
        loadData();
    }
}
