/*
 * Hosts a team room screen with a member list, a title bar holding exit and settings buttons, and
 * a team chat fragment. onPgCreate builds the views, then subscribes to TeamRoomViewModel's
 * LiveData, then hands the launch intent to the view model, so the adapter and observers exist
 * before any data arrives. From then on the view model drives the screen: its LiveData sets the
 * title, the settings button visibility, the leader and the member list, and can close the screen
 * or raise an invite dialog. User actions are reported through ChatTeamReportUtil and then either
 * confirmed in a dialog and forwarded to the view model, or used to open another screen.
 */
package com.tencent.gamehelper.ui.chatteam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.ChatTeamChatFragment;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamInviteParam;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamMember;
import com.tencent.gamehelper.ui.chatteam.util.ChatTeamReportUtil;
import com.tencent.gamehelper.ui.chatteam.viewmodel.TeamRoomViewModel;
import com.tencent.gamehelper.ui.chatteam.widget.TeamRoomMemberAdapter;
import com.tencent.gamehelper.ui.share.ShareToFriendsActivity;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;

public class ChatTeamRoomActivity extends BaseActivity {
    /**
     * Public key under which launch stores its optional bundle. The setting screen keeps its own
     * private key with the same string and forwards its bundle here after a successful create.
     */
    public static final String CHAT_BUNDLE = "chatBundle";
    /**
     * Fragment-manager tags for the three confirmation dialogs.
     */
    private static final String TAG_KICK_OUT_TEAM = "kickOutTeam";
    private static final String TAG_LEAVE_TEAM = "leaveTeam";
    private static final String TAG_INVITE_TEAM = "inviteTeam";
    /**
     * Obtained in initViewModel, so it must not be used by anything that runs before that step of
     * onPgCreate.
     */
    private TeamRoomViewModel viewModel;
    private TeamRoomMemberAdapter memberAdapter;
    private TextView titleView;
    private ImageView settingView;
    /**
     * Either the fragment restored into fragment_container or a newly added one. Key events are
     * offered to it before the activity handles them.
     */
    private ChatTeamChatFragment chatFragment;


    // 成员列表监听
    private final TeamRoomMemberAdapter.OnMemberActionListener memberActionListener = new TeamRoomMemberAdapter.OnMemberActionListener() {
        @Override
        public void onAddMember() {
            // Builds the share extras: data type 6 and the team info currently held by the view
            // model. These go to ShareToFriendsActivity.launch together with the invite title and
            // 106054.
            ChatTeamReportUtil.reportInviteClick();
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_SHARE_DATA_TYPE", 6);
            bundle.putSerializable("KEY_SHARE_TEAM_INFO", viewModel.getTeamInfo());
            String invitationTitle = getString(R.string.chat_team_room_invite_title);
            ShareToFriendsActivity.launch(ChatTeamRoomActivity.this, invitationTitle, 106054, bundle);
        }

        // Removing a member is not immediate. This only opens a confirmation dialog, and the kick
        // runs in that dialog's right-button handler.
        @Override
        public void onRemoveMember(ChatTeamMember member) {
            showKickOutReminder(member);
        }
    };

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        hideInternalActionBar();
        StatusBarUtil.setStatusBarMode(this, false);
        setContentView(R.layout.activity_chat_team_room);
        // The order matters. The observers registered in initViewModel write into titleView,
        // settingView and memberAdapter, so initView must assign them first. initData runs last so
        // that anything emitted while loading finds its observers already in place.
        initView();
        initViewModel();
        initData();
    }

    private void initView() {
        StatusBarUtil.adjustTopBar(findViewById(R.id.action_bar_container), LinearLayout.LayoutParams.class);
        findViewById(R.id.action_bar_back).setOnClickListener(v -> {
            finish();
        });
        titleView = findViewById(R.id.action_bar_title);
        ImageView exitView = findViewById(R.id.action_bar_exit);
        // The click is reported before the user is asked. The team is left only if the user
        // confirms in showLeaveTeamReminder.
        exitView.setOnClickListener(v -> {
            ChatTeamReportUtil.reportExitClick();
            showLeaveTeamReminder();
        });

        settingView = findViewById(R.id.action_bar_setting);
        settingView.setOnClickListener(v -> {
            ChatTeamReportUtil.reportSettingClick();
            // Inside the lambda, this is the activity, so launchChange adds no NEW_TASK flag and
            // opens the setting screen in modify mode.
            ChatTeamSettingActivity.launchChange(this);
        });

        RecyclerView memberListView = findViewById(R.id.member_list);
        memberAdapter = new TeamRoomMemberAdapter();
        memberAdapter.setOnMemberActionListener(memberActionListener);
        memberListView.setAdapter(memberAdapter);

        // A fragment restored by the fragment manager is reused; otherwise a fresh one is added.
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved.
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (existing instanceof ChatTeamChatFragment) {
            chatFragment = (ChatTeamChatFragment) existing;
        } else {
            chatFragment = new ChatTeamChatFragment();
            getSupportFragmentManager().beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_container, chatFragment)
                    .commitAllowingStateLoss();
        }
    }

    private void initViewModel() {
        // ViewModelProvider hands back the same instance for this activity across configuration
        // changes, so a recreated activity re-registers observers on the existing model.
        viewModel = new ViewModelProvider(this).get(TeamRoomViewModel.class);
        // The emitted value is ignored; any emission closes the screen.
        viewModel.finishLiveData.observe(this, v -> finish());
        viewModel.settingLiveData.observe(this, settingVisibility -> {
            settingView.setVisibility(settingVisibility);
        });
        viewModel.titleLiveData.observe(this, title -> {
            titleView.setText(title);
        });
        viewModel.teamLeaderLiveData.observe(this, leader -> {
            memberAdapter.setLeaderUserId(leader);
        });
        viewModel.memberListLiveData.observe(this, memberList -> {
            memberAdapter.setData(memberList);
        });
        viewModel.inviteLiveData.observe(this, param -> {
            showTeamInviteReminder(param);
        });
    }

    private void initData() {
        // The whole launch intent is passed, including the bundle stored under CHAT_BUNDLE.
        viewModel.initData(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChatTeamReportUtil.reportRoomPageVisit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs on every destroy of the activity, including one caused by a configuration
        // change, and always after super.onDestroy.
        viewModel.onDestroy();
    }

    /**
     * 按键事件先交给聊天fragment处理
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // As soon as the chat fragment consumes the event, this returns true and the activity's
        // default key handling is skipped. The null check covers events that arrive before
        // initView has assigned the fragment.
        if (chatFragment != null && chatFragment.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public static void launch(Context activity) {
        // Delegates with a null bundle, so the CHAT_BUNDLE extra is stored as null.
        launch(activity, null);
    }

    public static void launch(Context activity, Bundle bundle) {
        Intent intent = new Intent(activity, ChatTeamRoomActivity.class);
        intent.putExtra(CHAT_BUNDLE, bundle);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. setFlags
        // replaces any existing flags, which does no harm on this freshly built intent.
        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    private void showKickOutReminder(ChatTeamMember member) {
        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        dialogFragment.setTitleVisibility(View.GONE);
        // The member's roleName is substituted into the kick-out text with String.format.
        dialogFragment.setContent(String.format(getString(R.string.chat_team_room_kickout), member.roleName));
        dialogFragment.setRightOnClickListener(v -> {
            // Kicks by the member's userId, then closes the dialog.
            viewModel.handleKickOutTeam(member.userId);
            dialogFragment.dismiss();
        });
        dialogFragment.show(getSupportFragmentManager(), TAG_KICK_OUT_TEAM);
    }

    private void showLeaveTeamReminder() {
        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        dialogFragment.setTitleVisibility(View.GONE);
        // The owner sees the disband text and everyone else the leave text. Both confirm through
        // the same handleExitTeam call.
        int resId = viewModel.isOwner() ? R.string.chat_team_room_disband : R.string.chat_team_room_leave;
        dialogFragment.setContent(getString(resId));
        dialogFragment.setRightOnClickListener(v -> {
            viewModel.handleExitTeam();
            dialogFragment.dismiss();
        });
        dialogFragment.show(getSupportFragmentManager(), TAG_LEAVE_TEAM);
    }

    private void showTeamInviteReminder(ChatTeamInviteParam param) {
        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        // The dialog cannot be dismissed by cancelling, so the user has to pick one of the two
        // buttons.
        dialogFragment.setCancelable(false);
        dialogFragment.setTitle(getString(R.string.chat_team_room_invite_dialog_title));
        dialogFragment.setContent(getString(R.string.chat_team_room_invite_dialog_content));
        dialogFragment.setLeftButtonText(getString(R.string.chat_team_room_invite_dialog_negtive));
        dialogFragment.setRightButtonText(getString(R.string.chat_team_room_invite_dialog_positive));
        dialogFragment.setRightOnClickListener(v -> {
            // The current user and role ids are read when the button is clicked, not when the
            // dialog is built.
            long userId = AccountMgr.getInstance().getMyselfUserId();
            long roleId = AccountMgr.getInstance().getCurrentRoleId();
            // A groupId above zero opens a group chat, found through RoleFriendShipManager for the
            // current role. Zero or a negative value opens a private chat with param.userId
            // instead. Both paths pass shareBundle along.
            if (param.groupId > 0) {
                // 群聊
                ChatActivity.startGameChat(this,
                        RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, param.groupId),
                        param.shareBundle);
            } else {
                // 单人
                ChatActivity.startPrivateChat(this, param.userId, 0, userId, roleId, false, param.shareBundle);
            }
            dialogFragment.dismiss();
        });
        dialogFragment.show(getSupportFragmentManager(), TAG_INVITE_TEAM);
    }
}
