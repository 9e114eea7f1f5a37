/*
 * Shows one group's member list in a hosted GroupChatMemberFragment, under a custom action bar
 * that switches between browsing and picking members to remove. launch packs the session id, group
 * id and starting mode into the intent, and parseIntent reads them back and works out once whether
 * the current user owns or administers the group. The fragment's selection changes drive the
 * confirm button's label and enabled state. Confirming opens a dialog, then sends a kick-out
 * request; on success a local notice message is written to MsgStorage and the fragment reloads its
 * data.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GroupAdminShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.model.ContactWrap;
import com.tencent.gamehelper.ui.chat.pgaccess.PGKickOutGroupAccess;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;

import java.util.List;

/**
 * @Description  (群成员)
 */
public class GroupChatMemberActivity extends BaseActivity {

    /**
     * Extra keys shared by launch and parseIntent; both sides must use the same strings.
     */
    private static final String SESSION_ID = "sessionId";
    private static final String GROUP_ID = "groupId";
    private static final String IS_DELETE_MODE = "isDeleteMode";

    private String sessionId;
    private long groupId;
    private ImageView backView;
    private TextView cancelView;
    private TextView titleView;
    private TextView deleteView;
    private TextView confirmView;

    private GroupChatMemberFragment  memberFragment;

    /**
     * Mode the page was launched in; updateView takes its own flag, so toggling through the delete
     * button never changes this field, and onClickCancel relies on that.
     */
    private boolean isDeleteMode;
    /**
     * Both flags are computed once in parseIntent; isOwner stays false when the group contact is
     * not found.
     */
    private boolean isOwner;
    private boolean isAdmin;

    //拉起群成员页面（非删除模式）
    public static void launch(Context context, String sessionId, long groupId) {
        launch(context, sessionId, groupId, false);
    }

    /**拉起群成员页面
     *
     * @param context
     * @param sessionId
     * @param groupId
     * @param isDeleteMode
     */
    public static void launch(Context context, String sessionId, long groupId, boolean isDeleteMode) {
        Intent intent = new Intent(context, GroupChatMemberActivity.class);
        intent.putExtra(SESSION_ID, sessionId);
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra(IS_DELETE_MODE, isDeleteMode);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // setFlags replaces any flags the intent already had.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataReportManager.reportModuleLogData(106029, 500001, 5, 6, 27, null);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        // The mode must be known before the page animation is chosen, so the intent is parsed
        // first.
        parseIntent();
        if (isDeleteMode) {
            changePageAnimDirection(BaseActivity.PageAnimType.Bottom_In_Out);
        }
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.fragment_content);
        initView();
    }

    /**
     * 解析启动页面的intent
     */
    private void parseIntent() {
        Intent intent = getIntent();
        sessionId = intent.getStringExtra(SESSION_ID);
        // A missing group id reads as 0, which makes the contact lookup below most likely find
        // nothing.
        groupId = intent.getLongExtra(GROUP_ID, 0);
        isDeleteMode = intent.getBooleanExtra(IS_DELETE_MODE, false);
        long myUserId = AccountMgr.getInstance().getMyselfUserId();
        Contact contact = ContactManager.getInstance().getContact(groupId);
        if (contact != null) {
            isOwner = (contact.f_owner == myUserId);
        }
        // The admin check is independent of the owner check, so either one alone makes the delete
        // entry visible.
        isAdmin = GroupAdminShipManager.getInstance().isGroupAdmin(groupId, myUserId);
    }

    private void initView() {
        initActionBar();
        initFragment();
    }

    private void  initActionBar() {
        View actionBar = LayoutInflater.from(this).inflate(R.layout.action_bar_chat_member, null);
        backView = actionBar.findViewById(R.id.action_back);
        backView.setOnClickListener(v -> {
            finish();
        });
        cancelView = actionBar.findViewById(R.id.action_cancel);
        cancelView.setOnClickListener(v -> {
            onClickCancel();
        });
        titleView = actionBar.findViewById(R.id.title);
        titleView.setText("群成员");
        deleteView = actionBar.findViewById(R.id.action_delete);
        deleteView.setOnClickListener(v -> {
            onClickDelete();
        });
        confirmView = actionBar.findViewById(R.id.action_confirm);
        confirmView.setOnClickListener(v -> {
            onClickConfirm();
        });
        // Stays disabled until onSelectListChange sees at least one selected member.
        confirmView.setEnabled(false);

        // memberFragment is still null here, so only the action bar views change; initFragment
        // applies the matching hide-select state itself.
        updateView(isDeleteMode);

        //替换Toolbar
        ActionBar toolBar = getSupportActionBar();
        // The custom bar fills the whole action bar, with its content centred vertically and
        // pushed right.
        ActionBar.LayoutParams layoutParam = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        //移除，添加自定义ToolBar
        if (toolBar != null) {
            // If the theme provides no action bar, toolBar is null and the custom bar is never
            // shown, although its click listeners are still set.
            toolBar.setCustomView(actionBar, layoutParam);
            toolBar.setDisplayShowCustomEnabled(true);
        }
    }

    /**点击了取消
     *
     */
    private void onClickCancel() {
        // A page opened directly in delete mode closes on cancel; one that entered it through the
        // delete button goes back to browsing instead.
        if (isDeleteMode) {
            finish();
        } else {
            updateView(false);
        }
    }

    /**点击了确认
     *
     */
    private void onClickConfirm() {
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        // Not cancelable, so the dialog closes only through one of its buttons; the right one
        // sends the request first and then dismisses.
        customDialogFragment.setCancelable(false);
        customDialogFragment.setTitleVisibility(View.GONE);
        customDialogFragment.setContent("确认删除群员？");
        customDialogFragment.setRightButtonText("确定");
        customDialogFragment.setRightOnClickListener(v -> {
            kickOutMember();
            customDialogFragment.dismiss();
        });

        customDialogFragment.setLeftButtonText(getString(R.string.dialog_bt_cancel));
        customDialogFragment.show(getSupportFragmentManager(), "kickOutMember");
        DataReportManager.reportModuleLogData(106029, 200062, 2, 6, 33, null);
    }

    private void  onClickDelete() {
        updateView(true);
        DataReportManager.reportModuleLogData(106029, 200060, 2, 6, 33, null);
    }

    /**
     * The parameter shadows the field: it only decides what is shown and never stores the mode.
     */
    private void updateView(boolean isDeleteMode) {
        if (isDeleteMode) {
            titleView.setText("选择用户");
            backView.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
            cancelView.setVisibility(View.VISIBLE);
            confirmView.setVisibility(View.VISIBLE);
        } else {
            titleView.setText("群成员");
            backView.setVisibility(View.VISIBLE);
            // Only the owner or an admin can enter delete mode from the browsing view.
            deleteView.setVisibility((isOwner || isAdmin) ? View.VISIBLE : View.GONE);
            cancelView.setVisibility(View.GONE);
            confirmView.setVisibility(View.GONE);
        }
        if (memberFragment != null) {
            // Selection checkboxes are hidden outside delete mode; the fragment's setHideSelect
            // also rebuilds its list.
            memberFragment.setHideSelect(!isDeleteMode);
        }
    }

    private void initFragment() {
        memberFragment = GroupChatMemberFragment.newInstance(groupId);
        // The callback arguments are ignored; the whole current selection is read back from the
        // fragment each time.
        memberFragment.setSelectListener((each, isAll, needRefresh) -> {
            onSelectListChange(memberFragment.getSelectList());
        });
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved, at the cost of that fragment state possibly being lost.
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.fragment_container, memberFragment)
                .commitAllowingStateLoss();
        // The commit runs asynchronously, so this may be called before the fragment has built its
        // views.
        memberFragment.setHideSelect(!isDeleteMode);
    }

    protected void onSelectListChange(List<ContactWrap> contactWraps) {
        // With 3 selected the label becomes "删除(3)", enabled with the highlighted style; with none
        // it is the plain label, disabled and greyed.
        String confirm = "删除";
        if (contactWraps.size() > 0) {
            confirm += "(" + contactWraps.size() + ")";
            confirmView.setEnabled(true);
            confirmView.setBackgroundResource(R.drawable.radius2_g_bran_bg);
            confirmView.setTextColor(getResources().getColor(R.color.Black_A85));
        } else {
            confirmView.setEnabled(false);
            confirmView.setBackgroundResource(R.drawable.radius2_black_a4_bg);
            confirmView.setTextColor(getResources().getColor(R.color.Black_A25));
        }
        confirmView.setText(confirm);
    }

    private void kickOutMember() {
        List<ContactWrap> list = memberFragment.getSelectList();
        // The confirm button is disabled on an empty selection, but the list is checked again
        // because it is read fresh here.
        if (list.size() == 0) {
            showToast("请选择群员");
            return;
        }
        // The network is checked before the progress indicator appears, so an early return never
        // leaves it on screen.
        if (!NetTools.getInstance().isConnected()) {
            showToast("网络不可用，请检查网络");
            return;
        }
        showProgress("正在删除成员...");
        long currentRoleId = AccountMgr.getInstance().getMyselfUserId();
        // The callback hides the progress in both branches; the notice is built from the captured
        // list before resetData, so it names exactly the members sent in the request.
        new PGKickOutGroupAccess(sessionId, currentRoleId, list).doSend((errorCode, errorDesc, data) -> {
            if (errorCode == 0) {
                buildKickMemberSuccessMsg(list);
                memberFragment.resetData();
                TGTToast.showToast("已删除成功");
            } else {
                TGTToast.showToast(errorDesc);
            }
            hideProgress();
        });
    }

    private void  buildKickMemberSuccessMsg(List<ContactWrap> selectUsers ) {
        // For two selected members A and B the loop produces "你将A、B移出了群聊": a separator follows
        // every name but the last, and the suffix follows the last one.
        StringBuilder sb = new StringBuilder("你将");
        int length = selectUsers.size();
        for (int i = 0; i < length; i++) {
            ContactWrap contactWrap = selectUsers.get(i);
            CommonHeaderItem commonHeaderItem = contactWrap.t;
            String nickName = commonHeaderItem.nickName;
            sb.append(nickName);
            if (i < length - 1) {
                sb.append("、");
            } else {
                sb.append("移出了群聊");
            }
        }
        MsgInfo msgInfo = new MsgInfo();
        // The sender is set from getCurrentRoleId, while the request above passed getMyselfUserId.
        msgInfo.f_fromRoleId = AccountMgr.getInstance().getCurrentRoleId();
        msgInfo.f_toRoleId = 0;
        msgInfo.f_groupId = groupId;
        msgInfo.f_type = 7;
        msgInfo.f_from = 2;
        msgInfo.f_msgType = 0;
        msgInfo.f_sessionId = sessionId;
        long timestamp = ConfigManager.getInstance().getLongConfig("long_time_stamp");
        // The current time in milliseconds plus the stored offset is converted to whole seconds;
        // for example, 10,000 ms plus 2,500 gives 12, because integer division drops the half
        // second.
        msgInfo.f_createTime = (System.currentTimeMillis() + timestamp) / 1000;
        msgInfo.f_content = sb.toString();
        // The notice is stored through MsgStorage; it is not part of the kick-out request.
        MsgStorage.getInstance().add(msgInfo);
    }
}
