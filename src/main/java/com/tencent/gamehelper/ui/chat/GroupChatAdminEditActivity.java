/*
 * Hosts a GroupChatAdminEditFragment where the user picks the group's administrators, then submits
 * the choice. The Intent supplies the session and group id. The custom action bar reuses the
 * add-member layout, retitled "设置群管理员", with a "完成" confirm button that starts disabled. The first
 * selection change enables it and shows the count. Confirm sends the selected list through
 * PGUpdateGroupAdminAccess; on success it toasts and closes, otherwise it hides the progress
 * dialog and toasts the error.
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
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.chat.model.ContactWrap;
import com.tencent.gamehelper.ui.chat.pgaccess.PGUpdateGroupAdminAccess;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置群管理员页
 */
public class GroupChatAdminEditActivity extends BaseActivity {

    private static final String SESSION_ID = "sessionId";
    private static final String GROUP_ID = "groupId";

    private String sessionId;
    private long groupId;

    private TextView confirmView;

    private GroupChatAdminEditFragment adminEditFragment;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        changePageAnimDirection(PageAnimType.Bottom_In_Out);
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.fragment_content);

        initView();
    }

    private void initView() {
        parseIntent();
        initActionBar();
        initFragment();
    }

    private void parseIntent() {
        sessionId = getIntent().getStringExtra(SESSION_ID);
        // A missing group id defaults to 0 and is passed on to the fragment as is.
        groupId = getIntent().getLongExtra(GROUP_ID, 0);
    }

    private void initActionBar() {
        View titleView = LayoutInflater.from(this).inflate(R.layout.action_bar_chat_add_member, null);
        TextView cancelView = titleView.findViewById(R.id.action_cancel);
        cancelView.setOnClickListener(v -> finish());
        confirmView = titleView.findViewById(R.id.action_confirm);
        confirmView.setOnClickListener(v -> onClickConfirm());
        confirmView.setText("完成");
        // Stays disabled until the fragment reports its first selection change.
        confirmView.setEnabled(false);
        TextView titleTV = titleView.findViewById(R.id.title);
        titleTV.setText("设置群管理员");

        ActionBar actionBar = getSupportActionBar();
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER_VERTICAL | Gravity.END);
        if (actionBar != null) {
            actionBar.setCustomView(titleView, layoutParams);
            actionBar.setDisplayShowCustomEnabled(true);
        }
    }

    private void initFragment() {
        // A new fragment bound to groupId is created and added on every call. The listener ignores
        // its arguments and re-reads the full selection on each change.
        adminEditFragment = GroupChatAdminEditFragment.newInstance(groupId);
        adminEditFragment.setSelectListener((contactWrap, action, selectedList) -> onSelectListChange(adminEditFragment.getSelectList()));
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.fragment_container, adminEditFragment)
                .commitAllowingStateLoss();
    }

    protected void onSelectListChange(List<ContactWrap> selectList) {
        // Example: 2 selected gives "完成(2)" and 0 gives "完成". In both cases the button is enabled
        // and highlighted, so an empty selection can be submitted.
        String title = "完成";
        if(selectList.size() > 0){
            title = "完成(" + selectList.size() + ")";
        }
        confirmView.setText(title);
        confirmView.setBackgroundResource(R.drawable.radius2_g_bran_bg);
        confirmView.setTextColor(getResources().getColor(R.color.Black_A85));
        confirmView.setEnabled(true);
    }

    private void onClickConfirm() {
        List<ContactWrap> selectList = adminEditFragment.getSelectList();

        if(!NetTools.getInstance().isConnected()) {
            showToast("网络不可用，请检查网络");
            return;
        }

        showProgress("正在设置...");

        long ownerId = AccountMgr.getInstance().getMyselfUserId();
        // A copy of the selection is sent together with the session id and the current user's id.
        PGUpdateGroupAdminAccess access = new PGUpdateGroupAdminAccess(sessionId, ownerId, new ArrayList<>(selectList));
        access.doSend((resultCode, errMsg, rspData) -> {
            // The progress dialog shown above stays up on success, because the page closes; only
            // the failure path hides it.
            if (resultCode == 0) {
                TGTToast.showToast("设置成功");
                finish();
            } else {
                hideProgress();
                TGTToast.showToast(errMsg);
            }
        });
    }

    public static void launch(Context context, String sessionId, long groupId) {
        Intent intent = new Intent(context, GroupChatAdminEditActivity.class);
        intent.putExtra(SESSION_ID, sessionId);
        intent.putExtra(GROUP_ID, groupId);

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if(!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }
}
