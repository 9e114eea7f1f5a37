/*
 * Holds the user's current chat-team state in one shared instance: team info, option info, team
 * id, in-team flag, unread count and a capped in-memory message list. Server pushes for command
 * type 6057 arrive over the long connection, are parsed from JSON and routed by event type to
 * handlers that replace team info, append chat messages or show a dialog. Each change is broadcast
 * through EventCenter so screens can react. Outgoing messages are appended locally first, then
 * uploaded or sent, and their status is re-posted when the send callback returns. A successful
 * channel authorization triggers a fetch of the user's own team info.
 */
package com.tencent.gamehelper.ui.chatteam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.chat.manager.ChatRemindWindowManager;
import com.tencent.gamehelper.ui.chat.util.ChatModel;
import com.tencent.gamehelper.ui.chat.util.MsgHelper;
import com.tencent.gamehelper.ui.chat.util.MsgUploadingObserver;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamConfigModel;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamEventBody;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamEventBodyChat;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamEventBodyKickout;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamEventBodyRefresh;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamEventBodyTeamChange;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamInfo;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamMember;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamOptionInfo;
import com.tencent.gamehelper.ui.chatteam.util.ChatTeamNetUtil;
import com.tencent.gamehelper.ui.chatteam.util.ChatTeamReportUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.pgconnect.access.ChannelStateReceiver;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class ChatTeamManager implements ChannelStateReceiver, PGLongConnectionHelper.PGAccessInterface, IEventHandler {
    private static final String TAG = "ChatTeamManager";
    private static final String TAG_GAME_DIALOG = "GameDialog";
    /**
     * Upper bound for msgList: adding the 501st message pops the oldest, so the list never holds
     * more than 500.
     */
    private static final int MAX_MSG_COUNT = 500;

    /**
     * Holder class, so the instance is created only when getInstance first loads it.
     */
    private static class ChatTeamManagerContainer {
        private static final ChatTeamManager sInstance = new ChatTeamManager();
    }

    public static ChatTeamManager getInstance() {
        return ChatTeamManagerContainer.sInstance;
    }

    private ChatTeamInfo myTeamInfo;
    private ChatTeamOptionInfo teamOptionInfo;
    private long myTeamId;
    /**
     * Counter for local message ids, pre-decremented in handleMsgAdd: the first message gets -2,
     * the next -3, and so on.
     */
    private long msgId = -1;
    /**
     * Counts incoming non-system chat messages since the last resetUnreadCount; local sends and
     * tips never raise it.
     */
    private int unreadCount;
    private ChatTeamConfigModel configModel;
    private boolean isInTeam;
    /**
     * Messages of the current team, oldest first; cleared whenever the team id changes or the user
     * leaves.
     */
    private final LinkedList<MsgInfo> msgList = new LinkedList<>();

    private ChatTeamManager() {
        // Registering here means the first getInstance call also starts receiving pushes and
        // events.
        registerIMListener();
    }


    public void setMyTeamInfo(ChatTeamInfo teamInfo) {
        setMyTeamInfo(teamInfo, true);
    }

    public void setMyTeamInfo(ChatTeamInfo teamInfo, boolean notify) {
        // Version guard: with version 5 held, an incoming version 4 is dropped and 5 or higher is
        // accepted; a null teamInfo skips the guard and always clears.
        if (myTeamInfo != null && teamInfo != null && myTeamInfo.version > teamInfo.version) {
            TLog.format(TAG, "setMyTeamInfo oldVer:%d, newVer:%d", myTeamInfo.version, teamInfo.version);
            return;
        }
        // A teamId of 0 or less is treated the same as null, i.e. leaving the team.
        if (teamInfo != null && teamInfo.teamId > 0) {
            final boolean teamChange = myTeamId != teamInfo.teamId;
            // History is kept for updates to the same team and dropped only when the id differs.
            if (teamChange) {
                msgList.clear();
            }
            isInTeam = true;
            myTeamInfo = teamInfo;
            myTeamId = teamInfo.teamId;
            teamOptionInfo = teamInfo.optionInfo;
        } else {
            isInTeam = false;
            myTeamInfo = null;
            myTeamId = 0;
            teamOptionInfo = null;
            msgList.clear();
        }
        // Handlers pass notify false so they can post a more specific event themselves.
        if (notify) {
            EventCenter.getInstance().postEvent(EventId.ON_CHAT_TEAM_CHANGE, null);
        }
    }

    private void handleChatTeamEvent(ChatTeamEventBody teamEvent) {
        if (teamEvent == null) {
            return;
        }
        // Pushes whose teamId differs from myTeamId are dropped; unknown event types fall through
        // the switch with no effect.
        if (teamEvent.teamId != myTeamId) {
            return;
        }

        int eventType = teamEvent.eventType;
        switch (eventType) {
            case 1: // 成员加入
                handleTeamChange(teamEvent.join, eventType);
                break;
            case 2: // 成员退出
                handleTeamChange(teamEvent.quit, eventType);
                break;
            case 3: // 队伍解散
                handleTeamDisband();
                break;
            case 4: // 聊天消息
                handleTeamChat(teamEvent.chat);
                break;
            case 5: // 队伍信息变化-按钮文案
                handleTeamChange(teamEvent.buttonChange, eventType);
                break;
            case 6: // 游戏成员状态变化
                handleGameMemberChange();
                break;
            case 7: // 队伍选项变化
                handleTeamChange(teamEvent.option, eventType);
                break;
            case 8: // 成员踢出
                handleMemberKickOut(teamEvent.kickout);
                break;
            case 9: // 队伍刷新
                handleTeamRefresh(teamEvent.refresh);
                break;
        }
    }

    // 处理队伍信息变化事件
    private void handleTeamChange(ChatTeamEventBodyTeamChange teamChange, int reason) {
        // The new info goes through setMyTeamInfo without its default notification, then one event
        // is posted: reason 5 posts the button change with the current team info, other reasons
        // post the team change with the reason code as argument.
        if (teamChange == null || teamChange.newTeamInfo == null) {
            return;
        }
        setMyTeamInfo(teamChange.newTeamInfo, false);
        if (reason == 5) {
            EventCenter.getInstance().postEvent(EventId.ON_CHAT_TEAM_BUTTON_CHANGE, myTeamInfo);
        } else {
            EventCenter.getInstance().postEvent(EventId.ON_CHAT_TEAM_CHANGE, reason);
        }
    }

    // 处理队伍解散事件
    private void handleTeamDisband() {
        TGTToast.showToast(R.string.chat_team_team_disband);
        // State is cleared without the generic change event; the disband event is posted instead.
        setMyTeamInfo(null, false);
        EventCenter.getInstance().postEvent(EventId.ON_CHAT_TEAM_DISBAND, null);
    }

    // 处理组队聊天事件
    private void handleTeamChat(ChatTeamEventBodyChat chat) {
        if (chat == null) {
            return;
        }
        // The message is stamped with the current team id, so handleMsgAdd accepts it.
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.teamId = myTeamId;
        msgInfo.f_createTime = chat.sendTime;
        ChatTeamMember sender = chat.sender;
        // Sender fields are copied only when the push carries a sender; otherwise they keep their
        // defaults.
        if (sender != null) {
            msgInfo.f_fromUserId = sender.userId;
            msgInfo.f_fromRoleId = sender.roleId;
            msgInfo.f_fromUserIcon = sender.avatar;
            msgInfo.f_fromUserName = sender.nickName;
            msgInfo.f_fromRoleName = sender.roleName;
            msgInfo.f_fromRoleDesc = sender.divName;
            msgInfo.f_sex = sender.gender;
        }
        // The body must be parsed and the type derived before isSystemMsg reads f_type below.
        MsgHelper.parseMsgBody(msgInfo, chat.msgBody);
        ChatModel.parseChatMessageType(msgInfo, null);
        // The add event is posted here, before isNotify is set a few lines later.
        handleMsgAdd(msgInfo);
        // Messages for which isSystemMsg is true neither raise the unread count nor show the
        // remind window.
        if (!isSystemMsg(msgInfo)) {//系统消息，不算做未读消息
            unreadCount += 1;
            msgInfo.isNotify = true;
            ChatRemindWindowManager.getInstance().checkShowRemindWindow(msgInfo);
        }
    }

    // 处理队员踢人事件
    private void handleMemberKickOut(ChatTeamEventBodyKickout kickout) {
        if (kickout == null) {
            return;
        }
        // 自己被踢出队伍
        if (kickout.targetUserId == AccountMgr.getInstance().getMyselfUserId()) {
            TGTToast.showToast(R.string.chat_team_is_kickouted);
            setMyTeamInfo(null, false);
            EventCenter.getInstance().postEvent(EventId.ON_CHAT_TEAM_KICK_OUT, null);
        } else {
            setMyTeamInfo(kickout.newTeamInfo);
        }
    }

    // 处理游戏成员变化事件
    private void handleGameMemberChange() {
        // While the app is in the background this returns at once, so neither the dialog nor the
        // member-change event appears.
        if (!ActivityUtil.isForeground) {
            return;
        }
        Activity act = ActivityUtil.gCurrentActivity;
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitle(act.getString(R.string.chat_team_game_dialog_title));
        dialog.setContent(act.getString(R.string.chat_team_game_dialog_content));
        dialog.setRightButtonText(act.getString(R.string.chat_team_game_dialog_positive));
        // The click reports, launches the game with the activity captured above, then dismisses
        // the dialog.
        dialog.setRightOnClickListener(v -> {
            ChatTeamReportUtil.reportGameDialogEnterClick();
            launchTeamGame(act);
            dialog.dismiss();
        });
        if (act instanceof FragmentActivity) {
            dialog.show(((FragmentActivity) act).getSupportFragmentManager(), TAG_GAME_DIALOG);
        } else {
            TLog.error(TAG, "handleGameMemberChange fail, gCurrentActivity:" + act);
        }
        // Exposure is reported even when the activity is not a FragmentActivity and no dialog was
        // shown.
        ChatTeamReportUtil.reportGameDialogExpose();
	    // 通知队伍游戏成员变化
        EventCenter.getInstance().postEvent(EventId.ON_CHAT_TEAM_GAME_MEMBER_CHANGE, myTeamInfo);
    }

    // 处理队伍刷新事件
    private void handleTeamRefresh(ChatTeamEventBodyRefresh refresh) {
        if (refresh != null && refresh.teamInfo != null) {
	        // This overload notifies, so ON_CHAT_TEAM_CHANGE is posted with a null argument.
	        setMyTeamInfo(refresh.teamInfo);
        }
    }

    private void handleMsgAdd(MsgInfo msgInfo) {
        // Messages for any other team are ignored, including sends started before a team switch.
        if (msgInfo.teamId != myTeamId) {
            return;
        }
        // Any id the caller set is overwritten; with msgId at -1 the message gets -2.
        msgInfo.f_msgId = --msgId;
        msgList.add(msgInfo);
        if (msgList.size() > MAX_MSG_COUNT) {
            msgList.pop();
        }
        // Posted after trimming, so listeners see the list already capped.
        postAddMsg(msgInfo);
    }

    private void postAddMsg(MsgInfo msg) {
        EventCenter.getInstance().postEvent(EventId.ON_CHAT_TEAM_MSG_ADD, msg);
    }

    /**
     * Public so callers can re-post a message after changing its status.
     */
    public void postModMsg(MsgInfo msg) {
        EventCenter.getInstance().postEvent(EventId.ON_CHAT_TEAM_MSG_MOD, msg);
    }

    private void postDelMsg(long msgId) {
        EventCenter.getInstance().postEvent(EventId.ON_CHAT_TEAM_MSG_DEL, msgId);
    }

    private void registerIMListener() {
        // Listens to channel state changes and to pushes of command type 6057, plus a clear event
        // from EventCenter.
        PGLongConnectionHelper.getInstance().registerStateReceiverListener(this);
        PGLongConnectionHelper.getInstance().registerPGAccessListener(6057, this);
        new EventRegProxy().reg(EventId.ON_GANGUP_GAME_TEAM_CLEAR, this);
    }

    @Override
    public void eventProc(EventId eventId, Object arg) {
        // The reaction to the clear event is posted to the main looper rather than run in the
        // caller's thread.
        MainLooper.getInstance().post(() -> {
	        if (eventId == EventId.ON_GANGUP_GAME_TEAM_CLEAR) {
		        setMyTeamInfo(null);
	        }
        });
    }

    @Override
    public void onReceivePGAccessMessage(int cmdType, int busiType, byte[] data) {
        // Bytes are decoded with the platform default charset; handleChatTeamEvent returns on a
        // null body.
        String dataStr = new String(data);
        if (cmdType == 6057) {
            ChatTeamEventBody eventBody = JsonUtils.fromJson(dataStr, ChatTeamEventBody.class);
            handleChatTeamEvent(eventBody);
        }
    }

    @Override
    public void onStateMessage(@NonNull ChannelStateReceiver.State state) {
        if (state == ChannelStateReceiver.State.AuthorizeSuccess) {
            // Passes a null callback, so this request has no completion handling here.
            ChatTeamNetUtil.sendReqGetSelfTeamInfo(null);
        }
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void resetUnreadCount() {
        unreadCount = 0;
    }

    /**
     * Only f_type 56 counts as a system message.
     */
    public boolean isSystemMsg(MsgInfo msgInfo) {
        return msgInfo.f_type == 56;
    }

    public ChatTeamConfigModel getConfigModel() {
        return configModel;
    }

    public void setConfigModel(ChatTeamConfigModel configModel) {
        this.configModel = configModel;
    }


    //发送接口部分
    public void sendChatMsg(MsgInfo chatMsg, boolean isImgMsg) {
        // Appending first makes the message visible at once; image messages go to the uploader
        // with their image path, others are sent directly.
        handleMsgAdd(chatMsg);
        if (isImgMsg) {// 是否关联图片
            MsgUploadingObserver.uploadChatImage(GameTools.getInstance().getContext(), chatMsg, chatMsg.imgPath);
        } else {
            sendMsgInternal(chatMsg);
        }
        ChatTeamReportUtil.reportSendMsg();
    }

    public void sendChatVideoMsg(final MsgInfo msgInfo, boolean isVideoMsg) {
        handleMsgAdd(msgInfo);
        // Video messages go to the uploader; otherwise the message is sent directly like text.
        if (isVideoMsg) {
            MsgUploadingObserver.uploadChatVideo(GameTools.getInstance().getContext(), msgInfo);
        } else {
            sendMsgInternal(msgInfo);
        }
        ChatTeamReportUtil.reportSendMsg();
    }

    public void sendChatMultiVideoMsg(List<MsgInfo> list) {
        // Each message is appended on its own, then the whole batch is uploaded in one call and
        // reported once.
        for (MsgInfo msgInfo : list) {
            handleMsgAdd(msgInfo);
        }
        MsgUploadingObserver.uploadChatVideo(GameTools.getInstance().getContext(), list);
        ChatTeamReportUtil.reportSendMsg();
    }

    public void sendChatMultiImgMsg(List<MsgInfo> list) {
        // Same batch flow as the multi-video send, but through the image uploader.
        for (MsgInfo msgInfo : list) {
            handleMsgAdd(msgInfo);
        }
        MsgUploadingObserver.uploadChatImage(GameTools.getInstance().getContext(), list);
        ChatTeamReportUtil.reportSendMsg();
    }

    public void reSendMsg(MsgInfo msgInfo) {
        // The old entry is removed and a delete is posted under its old id before re-adding,
        // because handleMsgAdd gives it a new id and places it at the end.
        msgList.remove(msgInfo);
        MsgInfo delInfo = new MsgInfo();
        delInfo.f_msgId = msgInfo.f_msgId;
        postDelMsg(msgInfo.f_msgId);
        // Status values in this class: 1 while sending, 0 after success, 2 after failure.
        msgInfo.f_status = 1;
        long longTimeStamp = ConfigManager.getInstance().getLongConfig("long_time_stamp");
        // Time in seconds using the configured offset: 10,500 ms now plus an offset of 1,500 ms
        // gives 12.
        msgInfo.f_createTime = (System.currentTimeMillis() + longTimeStamp) / 1000;
        handleMsgAdd(msgInfo);
        sendMsgInternal(msgInfo);
    }

    /**
     * The message is already in the list, so it keeps its id; only its status is set and re-posted
     * before sending.
     */
    public void sendLocalMsg(MsgInfo msgInfo) {
        msgInfo.f_status = 1;
        postModMsg(msgInfo);
        sendMsgInternal(msgInfo);
    }

    public void updateTeamOption(long teamId, ChatTeamOptionInfo mTeamOptionInfo) {
        // Applies only to the current team and updates both cached copies; no event is posted.
        if (teamId == myTeamId) {
            teamOptionInfo = mTeamOptionInfo;
            myTeamInfo.optionInfo = mTeamOptionInfo;
        }
    }
    //发送接口部分 end

    public List<MsgInfo> getMsgList() {
        // Returns the live list, so callers see later additions, trims and clears.
        return msgList;
    }

    public void finishLocalMsg(MsgInfo msgInfo) {
        // Marks the message done and re-posts it without any network call.
        msgInfo.f_status = 0;
        postModMsg(msgInfo);
    }

    public List<MsgInfo> getMsgListByType(int num, int type) {
        List<MsgInfo> list = new ArrayList<>();
        // Scans newest to oldest: with num 2 and types [6, 4, 6, 6] oldest first, it returns the
        // last two 6s, newest first.
        for(int i = msgList.size() - 1; i >= 0 ; i --) {
            MsgInfo info = msgList.get(i);
            if (info.f_type == type) {
                list.add(info);
                // The check follows the add, so a num of 0 or less still returns one match when
                // any exists.
                if (list.size() >= num) {
                    return list;
                }
            }
        }
        return list;
    }

    public List<MsgInfo> getMsgListByTypes(int num, int... types) {
        List<MsgInfo> list = new ArrayList<>();
        for(int i = msgList.size() - 1; i >= 0 ; i --) {
            MsgInfo info = msgList.get(i);
            int type = info.f_type;
            boolean has = false;
            // A message matches if its type equals any listed type; an empty types array returns
            // an empty list.
            for (int typeI : types) {
                if (type == typeI) {
                    has = true;
                    break;
                }
            }
            if (has) {
                list.add(info);
                if (list.size() >= num) {
                    return list;
                }
            }
        }
        return list;
    }

    public ChatTeamInfo getMyTeamInfo() {
        return myTeamInfo;
    }

    public ChatTeamOptionInfo getTeamOptionInfo() {
        return teamOptionInfo;
    }

    public boolean isInTeam() {
        return isInTeam;
    }

    public long getMyTeamId() {
        return myTeamId;
    }

    //发送消息内部实现
    private void sendMsgInternal(MsgInfo msgInfo) {
        // On success the status becomes 0; on failure it becomes 2 and a toast shows the server
        // message or a default text; the modify event is posted in both cases.
        ChatTeamNetUtil.sendChatTeamMsg(msgInfo, (errCode, errMsg, new_msgInfo) -> {
            if (errCode == 0) {
                msgInfo.f_status = 0;
            } else {
                msgInfo.f_status = 2;
                TGTToast.showToast(TextUtils.isEmpty(errMsg) ? "网络异常, 请稍候重试" : errMsg);
            }
            postModMsg(msgInfo);
        });
    }

    public void addTipMsg(String tip) {
        // Local tip of type 6, timed with the configured offset; it gets a local id and an add
        // event but never raises the unread count.
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.teamId = myTeamId;
        msgInfo.f_content = tip;
        msgInfo.f_type = 6;
        long longTimeStamp = ConfigManager.getInstance().getLongConfig("long_time_stamp");
        msgInfo.f_createTime = (System.currentTimeMillis() + longTimeStamp) / 1000;
        handleMsgAdd(msgInfo);
    }

    public void launchTeamGame(Context context) {
        // The launch is tried only when the target app is installed; otherwise the not-installed
        // toast is shown.
        if (Util.isAppIntalled("com.tencent.tmgp.pubgmhd")) {
            Role role = AccountMgr.getInstance().getCurrentRole();
            // Without a current role the openid part of the link is empty.
            String openid = role != null ? role.f_openId : "";
            Uri urlUseful = Uri.parse(String.format(Locale.getDefault(),
                    "pubgmhd0000000000://?exdata:method=startupFromHPYDTeamID," +
                            "openid=%s," +
                            "hpyd_teamid=%d", openid, myTeamId));
            Intent intent = new Intent(Intent.ACTION_VIEW, urlUseful);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                // A failed start shows the same toast as a missing app.
                TGTToast.showToast(Util.getUnInstallAppStr("com.tencent.tmgp.pubgmhd"));
            }
        } else {
            TGTToast.showToast(Util.getUnInstallAppStr("com.tencent.tmgp.pubgmhd"));
        }
    }

    public void handleJumpRoom(Context context, long teamId) {
        // The public entry always allows one fetch of the team info.
        handleJumpRoom(context, teamId, true);
    }

    private void handleJumpRoom(final Context context, final long teamId, boolean getTeamInfoIfNeed) {
        // A teamId of 0 or less shows the out-of-room tip and stops.
        if (teamId <= 0) {
            TGTToast.showToast(R.string.chat_team_out_room_tips);
            TLog.warn(TAG, "handleJumpRoom teamId <= 0");
            return;
        }
        // Read once into a local, so both checks use the same object.
        ChatTeamInfo teamInfo = myTeamInfo;
        if (teamInfo != null) {
            // With cached info, the room opens only when the requested id matches the current
            // team.
            if (teamInfo.teamId != teamId) {
                TGTToast.showToast(R.string.chat_team_out_room_tips);
                return;
            }
            ChatTeamRoomActivity.launch(context);
            return;
        }
        // Reached only on the retry: still no team info after fetching, so the tip is shown.
        if (!getTeamInfoIfNeed) {
            TGTToast.showToast(R.string.chat_team_out_room_tips);
            return;
        }
        // Fetches once and retries with getTeamInfoIfNeed false, which bounds the recursion to one
        // level; the retry reads myTeamInfo again.
        ChatTeamNetUtil.sendReqGetSelfTeamInfo((errCode, errMsg, yyTeamInfo) -> {
            if (errCode == 0) {
                handleJumpRoom(context, teamId, false);
	        } else {
                TGTToast.showToast(errMsg);
            }
        });
    }
}
