/*
 * Shows a group's administrators and the permissions that role carries. Once the session id and
 * group id extras are checked, it fills a five-column grid from GroupAdminShipManager and appends
 * an edit entry that opens GroupChatAdminEditActivity. It also asks the server, through a
 * PGSimpleAccess created with 4040, for the permission texts and shows them as a numbered list. An
 * EventRegProxy registered in onPgCreate and released in onDestroy listens for
 * ON_SELF_GROUP_ADMIN_MOD; the grid is redrawn when the event names this group.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GroupAdminShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.ui.chat.adapter.ChatMemberAdapter;
import com.tencent.gamehelper.ui.chat.model.GroupMember;
import com.tencent.gamehelper.ui.chat.model.im.IMFetchAdminPermissionsReq;
import com.tencent.gamehelper.ui.chat.model.im.IMFetchAdminPermissionsRsp;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GroupChatAdminActivity extends BaseActivity implements IEventHandler {
    public static final String TAG = "GroupChatAdminActivity";
    private EventRegProxy eventRegProxy;

    public static final String SESSION_ID = "sessionId";
    private String sessionId;

    public static final String GROUP_ID = "groupId";
    private long groupId;

    private TextView adminTitle;
    private RecyclerView adminRecyclerView;
    private ChatMemberAdapter adminAdapter;

    private View permissionLayout;
    private TextView permissionContent;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setRequestedOrientationWithoutAndroidO(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_group_chat_admin);

        initView();

        // Runs after initView, because updateAdmin writes into the title view and adapter created
        // there.
        initData();

        // Runs even when initData has already called finish(), so every path through onPgCreate
        // creates the proxy that onDestroy unregisters.
        registerEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        eventRegProxy.unRegAll();
    }

    @Override
    public void eventProc(EventId id, Object objArgs) {
        // Events for other groups are ignored. updateAdmin is posted to the UI handler because it
        // changes views.
        if (id == EventId.ON_SELF_GROUP_ADMIN_MOD) {
            if (objArgs instanceof Long) {
                long groupId = (Long) objArgs;
                if (groupId == this.groupId) {
                    ThreadPool.getUiHandler().post(this::updateAdmin);
                }
            }
        }
    }

    private void initView() {
        setTitle("群管理员");

        adminTitle = findViewById(R.id.admin_title);

        adminRecyclerView = findViewById(R.id.admin_list);
        PGGridLayoutManager groupLayoutManager = new PGGridLayoutManager(this, 5);
        adminRecyclerView.setLayoutManager(groupLayoutManager);
        adminRecyclerView.setNestedScrollingEnabled(false);
        adminAdapter = new ChatMemberAdapter(this);
        adminAdapter.setOnItemClickListener((adapter, view, position) -> {
            GroupMember member = adminAdapter.getData().get(position);
            onAdapterItemClick(member);
        });
        adminRecyclerView.setAdapter(adminAdapter);

        permissionLayout = findViewById(R.id.admin_permission_ll);
        permissionContent = findViewById(R.id.admin_permission_content);
    }

    private void updateAdmin() {
        int adminCount = GroupAdminShipManager.getInstance().getGroupAdminCount(groupId);
        // The count is shown against a fixed maximum of 5; with 2 admins the title reads
        // "群管理员（2/5）".
        adminTitle.setText(String.format("群管理员（%d/5）", adminCount));

        List<Contact> adminMember = GroupAdminShipManager.getInstance().getGroupAdminByGroup(groupId);
        List<GroupMember> groupMembers = new ArrayList<>();
        for (Contact contact : adminMember) {
            // Each admin becomes a type-0 tile. The type-3 entry appended after them is the only
            // tile that onAdapterItemClick acts on.
            groupMembers.add(new GroupMember(0, false, contact, true));
        }
        // 末尾的编辑入口
        groupMembers.add(new GroupMember(3, false, null));
        adminAdapter.setNewData(groupMembers);
    }

    private void onAdapterItemClick(GroupMember groupMember) {
        // Taps on admin tiles do nothing; only the trailing edit entry opens the edit page.
        if (groupMember.type == 3) {
            GroupChatAdminEditActivity.launch(this, sessionId, groupId);
        }
    }

    public static void launch(Context context, String sessionId, long groupId) {
        Intent intent = new Intent(context, GroupChatAdminActivity.class);
        intent.putExtra(SESSION_ID, sessionId);
        intent.putExtra(GROUP_ID, groupId);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void registerEvent() {
        eventRegProxy = new EventRegProxy();
        eventRegProxy.reg(EventId.ON_SELF_GROUP_ADMIN_MOD, this);
    }

    private void initData() {
        Intent intent = getIntent();
        // The checks run in order: intent present, session id recognised by SessionHelper as a
        // group chat, then a positive group id. Any failure logs and closes the page before
        // anything is loaded.
        if (intent == null) {
            finish();
            return;
        }

        sessionId = intent.getStringExtra(SESSION_ID);
        if (!SessionHelper.isGroupChat(sessionId)) {
            b.b(TAG, "sessionId : %s is invalid", sessionId);
            finish();
            return;
        }

        groupId = intent.getLongExtra(GROUP_ID, 0);
        if (groupId <= 0) {
            b.b(TAG, "groupId : %s is invalid", groupId);
            finish();
            return;
        }

        updateAdmin();

        getPermissionList();
    }

    private void getPermissionList() {
        // Without a connection only a toast is shown, and the permission section keeps the
        // visibility set in the layout.
        if(!NetTools.getInstance().isConnected()) {
            showToast("网络不可用，请检查网络");
            return;
        }

        PGSimpleAccess sdk = new PGSimpleAccess(4040) {
            @Override
            public void onRecvMsg(int result, String errMsg, JSONObject rspData) {
                // On result 0 the whole response JSON is mapped onto IMFetchAdminPermissionsRsp;
                // on any other result the server's error text is toasted.
                if (result == 0) {
                    IMFetchAdminPermissionsRsp rsp = JsonUtils.fromJson(rspData.toString(), IMFetchAdminPermissionsRsp.class);
                    updatePermissionContent(rsp.adminPermissionTextList);
                } else {
                    TGTToast.showToast(errMsg);
                }
            }
        };

        IMFetchAdminPermissionsReq iReq = new IMFetchAdminPermissionsReq();
        iReq.sessionId = sessionId;
        // The request names the session and the current user.
        iReq.userId = AccountMgr.getUserId();
        sdk.sendMessage(JsonUtils.toJson(iReq));
    }

    private void updatePermissionContent(List<String> permissionList) {
        // Example: ["A","B"] becomes "1.A\n2.B", numbered from 1 with no trailing newline; a null
        // or empty list hides the whole section.
        if (permissionList == null || permissionList.isEmpty()) {
            permissionLayout.setVisibility(View.GONE);
        } else {
            permissionLayout.setVisibility(View.VISIBLE);
            int count = permissionList.size();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < count; i++) {
                sb.append(i + 1).append(".").append(permissionList.get(i));
                if (i != count - 1) {
                    sb.append("\n");
                }
            }
            permissionContent.setText(sb.toString());
        }
    }
}
