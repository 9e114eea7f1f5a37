/*
 * Shows a user's intimacy relationships, for the logged-in user or for another user, chosen by
 * comparing the intent's userId with the account's own id. launch passes the ids in the intent and
 * hands a RoleListInfo through the static Intimacy.minePage, which initData takes once and clears.
 * onPgCreate runs initView, then initData, which builds the adapter and observes the ViewModel.
 * The list is requested in onResume, so it is fetched again each time the screen comes back, for
 * example after returning from IntimacyApplyActivity. handleListResult wraps fetched rows with
 * header and trailing entries whose listType depends on isSelf, or shows placeholders when there
 * is nothing to show.
 */
package com.tencent.g4p.intimacy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.intimacy.Intimacy;
import com.tencent.intimacy.model.IntimacyUserInfo;
import com.tencent.intimacy.viewmodel.IntimacyListViewModel;
import com.tencent.g4p.intimacy.view.IntimacyListAdapter;
import com.tencent.g4p.minepage.RoleListInfo;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IntimacyListActivity extends BaseActivity {

    private FrameLayout topBar;
    private TextView titleView;
    private ImageView backButton;

    private RecyclerView recyclerView;
    private IntimacyListViewModel viewModel;
    private ExceptionLayout exceptionLayout;
    private IntimacyListAdapter adapter;
    // 申请未读小红点：未读标记为1时显示
    private ImageView unreadPoint;
    /**
     * Entry point to the apply screen; initData makes it visible only on the user's own page.
     */
    private ConstraintLayout applyIconArea;

    //当前userID所在的roleId
    private long roleId, userId;
    //userID可能有多个角色
    private boolean multiRoles;
    //当前用户是否是自己
    private boolean isSelf = false;
    //上个界面传过来的数据
    private RoleListInfo cachedUser;

    /**
     * 处理拉取结果
     */
    private void handleListResult(DataResource<IntimacyListViewModel.IntimacyListData> resource) {
        if (resource == null) {
            return;
        }
        b.a("IntimacyListActivity", "resource.status = " + resource.status);
        // Unlike the apply screen, no paging state is kept here; each result simply updates the
        // view.
        switch (resource.status) {
            case 10000: {
                if (adapter == null || adapter.getItemCount() == 0) {
                    exceptionLayout.showLoading();
                }
                break;
            }
            case 40000: {
                exceptionLayout.showNetError();
                break;
            }
            case 50000: {
                // For the user's own page an empty result still shows a header row and an empty
                // entry; other users get the empty view.
                showPlaceholderItems();
                break;
            }
            case 30000: {
                if (resource.data == null) {
                    return;
                }
                if(unreadPoint != null) {
                    // The dot shows only when unreadCount is exactly 1; any other value hides it.
                    unreadPoint.setVisibility(resource.data.unreadCount == 1 ? View.VISIBLE : View.GONE);
                }
                if (adapter == null) {
                    return;
                }
                // The received list itself, not a copy, gets a header at position 0 (listType 0
                // for self, 1 otherwise) and a trailing entry (listType 5 for self, 3 otherwise).
                // So 4 fetched users reach the adapter as 6 rows.
                if (resource.data.items != null && !resource.data.items.isEmpty()) {
                    // 默认头部和尾部
                    // 头部
                    IntimacyUserInfo headViewHolderEntity = new IntimacyUserInfo();
                    headViewHolderEntity.listType = isSelf ? 0 : 1;
                    resource.data.items.add(0, headViewHolderEntity);
                    // 尾部
                    if (!isSelf) {
                        IntimacyUserInfo footViewHolderEntity = new IntimacyUserInfo();
                        footViewHolderEntity.listType = 3;
                        resource.data.items.add(footViewHolderEntity);
                    } else {
                        IntimacyUserInfo myEmptyViewHolderEntity = new IntimacyUserInfo();
                        myEmptyViewHolderEntity.listType = 5;
                        resource.data.items.add(myEmptyViewHolderEntity);
                    }
                    adapter.setItems(resource.data.items);
                    exceptionLayout.showResult();
                } else {
                    // An empty or null item list is handled the same way as status 50000.
                    showPlaceholderItems();
                }
                adapter.notifyDataSetChanged();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 拉取列表
     *
     * @param roleId
     */
    private void requestList(long roleId) {
        // The loading view appears only while nothing is listed, so a resume-time refetch keeps
        // the current rows visible.
        if (adapter == null || adapter.getItemCount() == 0) {
            exceptionLayout.showLoading();
        }
        if (viewModel != null) {
            viewModel.queryList(roleId);
        }
    }

    /**
     * Does nothing for a null context. RoleListInfo goes through the static Intimacy.minePage
     * rather than the intent, and initData reads and clears it.
     */
    public static void launch(Context context, long roleId, long uuid, boolean multiRoles, RoleListInfo data) {
        if (context == null) {
            return;
        }
        Intimacy.minePage = data;
        Intent intent = new Intent(context, IntimacyListActivity.class);
        intent.putExtra("roleId", roleId);
        intent.putExtra("userId", uuid);
        intent.putExtra("multiRoles", multiRoles);
        context.startActivity(intent);
    }

    /**
     * Uses adapter without a null check; it is set in initData before any result can arrive.
     */
    private void showPlaceholderItems() {
        if (isSelf) {
            ArrayList<IntimacyUserInfo> items = new ArrayList<>();
            IntimacyUserInfo headViewHolderEntity = new IntimacyUserInfo();
            headViewHolderEntity.listType = 0;
            items.add(headViewHolderEntity);
            IntimacyUserInfo myEmptyViewHolderEntity = new IntimacyUserInfo();
            myEmptyViewHolderEntity.listType = 4;
            items.add(myEmptyViewHolderEntity);
            adapter.setItems(items);
            exceptionLayout.showResult();
        } else {
            exceptionLayout.showNothing();
        }
    }

    private void initData() {
        Intent intent = getIntent();
        roleId = intent.getLongExtra("roleId", 0);
        userId = intent.getLongExtra("userId", 0);
        // roleId and userId default to 0 and multiRoles to true when extras are absent.
        multiRoles = intent.getBooleanExtra("multiRoles", true);

        long uuid = AccountMgr.getInstance().getMyselfUserId();
        // isSelf drives the title, the apply icon, the header and trailing listTypes, and the
        // placeholder choice.
        isSelf = (userId == uuid);
        titleView.setText(isSelf ? "我的亲密关系" : "TA的亲密关系");
        applyIconArea.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        if (isSelf) {
            titleView.setText("我的亲密关系");
            applyIconArea.setVisibility(View.VISIBLE);
        }
        else {
            titleView.setText("TA的亲密关系");
            applyIconArea.setVisibility(View.GONE);
        }

        // 其他人的空间的亲密关系，秒开处理
        if (Intimacy.minePage != null && Intimacy.minePage.startTime == userId) {
            cachedUser = Intimacy.minePage;
            Intimacy.minePage = null;
        }

        adapter = new IntimacyListAdapter(isSelf, multiRoles,roleId,this);
        adapter.setUserInfo(cachedUser);
        // A role switch in the adapter only updates roleId. The next requestList (refresh or
        // resume) and the apply screen then use the chosen role, but no fetch starts here.
        adapter.setListener(new IntimacyListAdapter.OnRoleChangedListener() {
            @Override
            public void onRoleChanged(long roleId) {
                IntimacyListActivity.this.roleId = roleId;
            }
        });
        recyclerView.setAdapter(adapter);
        // The observer is attached before onResume calls requestList, so the first result is
        // delivered.
        viewModel = new ViewModelProvider(this).get(IntimacyListViewModel.class);
        viewModel.getListResult().observe(this, new Observer<DataResource<IntimacyListViewModel.IntimacyListData>>() {
            @Override
            public void onChanged(@Nullable DataResource<IntimacyListViewModel.IntimacyListData> resource) {
                handleListResult(resource);
            }
        });
    }

    private void initView() {
        hideInternalActionBar();
        topBar = (FrameLayout) findViewById(R.id.intimacy_list_top_bar);
        titleView = (TextView) findViewById(R.id.title_intimacy);
        backButton = (ImageView) findViewById(R.id.back_btn);
        StatusBarUtil.adjustTopBar(topBar, FrameLayout.LayoutParams.class);
        exceptionLayout = (ExceptionLayout) findViewById(R.id.exception_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_intimacy_list);
        exceptionLayout.setCustomContentView(recyclerView);
        exceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                requestList(roleId);
            }
        });
        unreadPoint = (ImageView) findViewById(R.id.intimacy_unread_point);
        applyIconArea = (ConstraintLayout) findViewById(R.id.intimacy_apply_icon_area);
        applyIconArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click, then opens the apply screen for the current roleId, which may
                // have been changed by the adapter.
                DataReportManager.reportModuleLogData(106026, 200400, 2, 6, 33, null);

                Intent intent = new Intent(IntimacyListActivity.this, IntimacyApplyActivity.class);
                intent.putExtra("roleId", roleId);
                startActivity(intent);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_intimacy);
        initView();
        // initData needs titleView, applyIconArea and recyclerView, which initView looks up, so
        // the order matters.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests the list on every resume, including the first one after onPgCreate.
        requestList(roleId);
        Map<String, String> reportData = new HashMap<>();
        // extendInfo is 1 for the user's own page and 0 otherwise.
        reportData.put("extendInfo", String.valueOf(isSelf ? 1 : 0));
        DataReportManager.reportModuleLogData(106026, 500001, 5, 6, 27, reportData);
        DataReportManager.reportModuleLogData(106026, 100001, 1, 6, 27, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resets the module id that onResume reports under.
        DataReportManager.resetReport(106026);
    }
}
