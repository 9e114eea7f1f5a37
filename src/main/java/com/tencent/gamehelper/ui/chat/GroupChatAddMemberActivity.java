/*
 * Hosts a contact picker for inviting people into an existing group chat, then sends the
 * invitation. launch() packs the session id, group id and a from-create flag into the Intent, and
 * onPgCreate reads them back. It then builds a custom action bar with cancel and confirm buttons
 * and attaches a GroupChatAddMemberFragment, or reuses one left over from recreation; that
 * fragment owns the selection. Each selection change updates the confirm button's label and
 * enabled state. Confirm sends the selected contacts through PGAddGroupMemberAccess and, on
 * success, stores a local message naming the invitees before closing.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.model.ContactWrap;
import com.tencent.gamehelper.ui.chat.pgaccess.PGAddGroupMemberAccess;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友加入群聊页
 */
public class GroupChatAddMemberActivity extends BaseActivity {

    /**
     * Intent extra keys shared by launch() and parseIntent(); the writer and reader must use the
     * same constants or the values come back as defaults.
     */
    private static final String SESSION_ID = "sessionId";
    private static final String GROUP_ID = "groupId";
    private static final String IS_FROM_CREATE = "isFromCreate";

    private String sessionId;
    private long groupId;
    private boolean isFromCreate;

    private TextView cancelView;
    private TextView confirmView;

    private GroupChatAddMemberFragment addMemberFragment;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        changePageAnimDirection(PageAnimType.Bottom_In_Out);
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.fragment_content);

        initView();
    }

    private void initView() {
        // Must run before initFragment, because the fragment is created with the groupId read
        // here.
        parseIntent();
        initActionBar();
        initFragment();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        sessionId = intent.getStringExtra(SESSION_ID);
        // A missing extra leaves groupId at 0, and the fragment is then built for group 0.
        groupId = getIntent().getLongExtra(GROUP_ID, 0);
        isFromCreate = intent.getBooleanExtra(IS_FROM_CREATE, false);
    }

    private void initActionBar() {
        View titleView = LayoutInflater.from(this).inflate(R.layout.action_bar_chat_add_member, null);
        cancelView = titleView.findViewById(R.id.action_cancel);
        cancelView.setOnClickListener(v -> finish());
        confirmView = titleView.findViewById(R.id.action_confirm);
        confirmView.setOnClickListener(v -> onClickConfirm());
        // Confirm starts disabled; only onSelectListChange enables it, once at least one contact
        // is picked.
        confirmView.setEnabled(false);
        ActionBar actionBar = getSupportActionBar();
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // getSupportActionBar can return null when the theme has no action bar; the cancel and
        // confirm buttons are then never shown.
        if (actionBar != null) {
            actionBar.setCustomView(titleView, layoutParams);
            actionBar.setDisplayShowCustomEnabled(true);
        }
    }

    private void initFragment() {
        // After the activity is recreated, the fragment manager already holds the picker in
        // fragment_container; reusing it avoids stacking a second copy on top.
        boolean restored = getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof GroupChatAddMemberFragment;
        addMemberFragment = restored
                ? (GroupChatAddMemberFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                : GroupChatAddMemberFragment.newInstance(groupId);
        // A restored fragment is a new instance, so the listener is attached in both cases before
        // the early return. The lambda ignores its arguments and re-reads the whole selection.
        addMemberFragment.setSelectListener((contactWrap, action, selectedList) -> onSelectListChange(addMemberFragment.getSelectList()));
        if (restored) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.fragment_container, addMemberFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Example: with 3 contacts selected the button reads "邀请(3)", is enabled and gets the
     * highlighted background; with 0 it goes back to "邀请", disabled and greyed.
     */
    protected void onSelectListChange(List<ContactWrap> selectList) {
        String title = "邀请";
        if(selectList.size() > 0){
            title = "邀请(" + selectList.size() + ")";
            confirmView.setEnabled(true);
            confirmView.setBackgroundResource(R.drawable.radius2_g_bran_bg);
            confirmView.setTextColor(getResources().getColor(R.color.Black_A85));
        } else {
            confirmView.setEnabled(false);
            confirmView.setBackgroundResource(R.drawable.radius2_black_a4_bg);
            confirmView.setTextColor(getResources().getColor(R.color.Black_A25));
        }
        confirmView.setText(title);
    }

    private void onClickConfirm() {
        List<ContactWrap> selectList = addMemberFragment.getSelectList();
        if(selectList.size() == 0){
            showToast(getString(R.string.select_contact_tips));
            return;
        }

        if(!NetTools.getInstance().isConnected()) {
            showToast("网络不可用，请检查网络");
            return;
        }

        // The progress dialog stays up until the callback runs: the success path closes the page
        // without hiding it, and the failure path hides it.
        showProgress("正在邀请好友...");

        long ownerId = AccountMgr.getInstance().getMyselfUserId();
        // The selection is copied into a new list, so later changes in the fragment do not alter
        // what is being sent.
        PGAddGroupMemberAccess communicationSDK = new PGAddGroupMemberAccess(sessionId, ownerId, new ArrayList<>(selectList));
        communicationSDK.doSend((i, s, contact, contacts, messageInfo) -> {
            if(i == 0) {
                buildAddMemberSuccessMsg(messageInfo);
                // When the page was opened during group creation no result is set; otherwise
                // RESULT_OK goes back to a caller that used startActivityForResult.
                if(!isFromCreate){
                    setResult(RESULT_OK);
                }
                finish();
            }else{
                hideProgress();
                TGTToast.showToast(s);
                // After any error the message is toasted; result -4027 additionally closes the
                // page.
                if(i == -4027) {
                    finish();
                }
            }
        });
    }

    // 构造添加成功的消息
    private void buildAddMemberSuccessMsg(List<Object> messageInfo){
        // Builds text like "你邀请了A、B进入群聊": a separator is placed after every element but the last,
        // and "进入群聊" after the last. Elements that are not ContactWrap add no name but still get a
        // separator. An empty list yields just "你邀请了".
        StringBuilder sb = new StringBuilder("你邀请了");
        int len = messageInfo.size();
        for(int i = 0;i < len;i++) {
            Object o = messageInfo.get(i);
            if(o instanceof ContactWrap) {
                sb.append(((ContactWrap) o).t.nickName);
            }
            if(i < len - 1) {
                sb.append("、");
            }else{
                sb.append("进入群聊");
            }
        }
        // The message is written straight into MsgStorage as a local record tied to this session
        // and group, sent from the current role.
        MsgInfo msgInfo = new MsgInfo();
        AccountMgr accountInfo = AccountMgr.getInstance();
        msgInfo.f_fromRoleId = accountInfo.getCurrentRoleId();
        msgInfo.f_toRoleId = 0;
        msgInfo.f_groupId = groupId;
        msgInfo.f_type = 7;
        msgInfo.f_from = 2;
        msgInfo.f_msgType = 0;
        msgInfo.f_sessionId = sessionId;
        // The current time is shifted by the stored "long_time_stamp" offset, then turned from
        // milliseconds into seconds. Example: 1,000,000 ms plus an offset of 5,000 gives 1005.
        long time = ConfigManager.getInstance().getLongConfig("long_time_stamp");
        msgInfo.f_createTime = (System.currentTimeMillis() + time) / 1000;
        msgInfo.f_content = sb.toString();
        MsgStorage.getInstance().add(msgInfo);
    }

    public static void launch(Context context, String sessionId, long groupId) {
        // This overload treats the page as not opened from group creation.
        launch(context, sessionId, groupId, false);
    }

    public static void launch(Context context, String sessionId, long groupId, boolean isFromCreate) {
        Intent intent = new Intent(context, GroupChatAddMemberActivity.class);
        intent.putExtra(SESSION_ID, sessionId);
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra(IS_FROM_CREATE, isFromCreate);
        
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if(!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Only when called from GroupChatSettingActivity outside group creation is the page
        // started for a result, with request code 4. That pairs with the setResult(RESULT_OK) in
        // onClickConfirm.
        if(!isFromCreate && context instanceof GroupChatSettingActivity){
            ((GroupChatSettingActivity) context).startActivityForResult(intent, 4);
        }else{
            context.startActivity(intent);
        }
    }
}
