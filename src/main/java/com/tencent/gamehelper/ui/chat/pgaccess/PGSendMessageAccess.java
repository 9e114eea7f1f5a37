/*
 * Sends one outgoing chat message to the server and records the outcome on that message. doSend
 * builds an IMSendMsgReq from the MsgInfo, choosing sender and receiver fields for a group,
 * f_msgType 3, f_msgType 6 or the default case, and sends it as JSON with a longer timeout for
 * f_type 11. onRecvMsg then sets the status to 0 or 2, copies ids and send time or an audit task
 * id from the response into the message, persists it by message id and passes the result to the
 * caller's callback. The same MsgInfo instance is changed in place, so callers holding it see the
 * updates.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyCrossServerTeamInvite;
import com.tencent.gamehelper.ui.chat.model.im.IMSendMsgReq;
import com.tencent.gamehelper.ui.chat.model.im.IMSendMsgRsp;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.MsgHelper;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.chatteam.util.ChatTeamReportUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;

import java.util.UUID;

import org.json.JSONObject;

public class PGSendMessageAccess extends PGSimpleAccess {

    /**
     * Timeout passed to sendMessage for f_type 11 messages; other types pass 0.
     */
    private static final int SEND_IMG_TIMEOUT = 15000;
    private final MsgInfo msgInfo;
    private PGCallback callback;

    public PGSendMessageAccess(MsgInfo msgInfo) {
        super(4001);
        this.msgInfo = msgInfo;
    }

    /**
     * The dialog is built before the activity check and shown only when the current activity is a
     * FragmentActivity; only the right button gets a listener here, which dismisses it and opens
     * the team invite by hpydTeamID.
     */
    private void showEnterGameDialog(final IMMsgBodyCrossServerTeamInvite invite) {
        Activity currentActivity = ActivityUtil.gCurrentActivity;
        final CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        customDialogFragment.setTitleVisibility(0);
        customDialogFragment.setTitle("是否立即进入游戏");
        customDialogFragment.setLeftButtonText("稍候");
        customDialogFragment.setRightButtonText("立即前往");
        customDialogFragment.setLeftButtonTextColorId(R.color.Black);
        customDialogFragment.setRightButtonTextColorId(R.color.CgLink_600);
        customDialogFragment.setContent("您向好友发送了组队开黑邀请，是否立即前往游戏等待好友加入？");
        customDialogFragment.setRightOnClickListener(view -> {
            customDialogFragment.dismiss();
            MsgHelper.handleCrossServerTeamInviteClick(currentActivity, invite.hpydTeamID);
        });
        if (!(currentActivity instanceof FragmentActivity)) {
            return;
        }
        customDialogFragment.show(((FragmentActivity) currentActivity).getSupportFragmentManager(), "enter_game");
    }
    @Override
    public void onRecvMsg(int i, String str, JSONObject jsonObject) {
        if (i == 0) {
            this.msgInfo.f_status = 0;
            IMSendMsgRsp rsp = JsonUtils.fromJson(jsonObject.toString(), IMSendMsgRsp.class);
            if (rsp != null) {
                // Only the task id and the body are taken from such a response, leaving the server
                // id and session message id unchanged.
                if (!TextUtils.isEmpty(rsp.auditTaskId)) {
                    this.msgInfo.f_auditTaskId = rsp.auditTaskId;
                    MsgHelper.modifyMsgByRsp(this.msgInfo, rsp.msgBody);
                } else if (rsp.msgHeader != null && rsp.msgBody != null) {
                    this.msgInfo.f_sessionId = rsp.msgHeader.sessionId;
                    this.msgInfo.f_sessionMsgId = rsp.msgHeader.sessionMsgId;
                    // globalMsgId must parse as a long; it becomes the server id that
                    // PGRecallMessageAccess uses to target this message.
                    this.msgInfo.f_svrId = Long.parseLong(rsp.msgHeader.globalMsgId);
                    this.msgInfo.f_createTime = rsp.msgHeader.sendTime;
                    MsgHelper.modifyMsgByRsp(this.msgInfo, rsp.msgBody);
                    // For f_type 63 the invite is serialized back to JSON and turned into the link
                    // string stored in f_emojiLinks before the dialog is shown.
                    if (this.msgInfo.f_type == 63 && rsp.msgBody.crossSvrTeamInvite != null) {
                        String json = JsonUtils.toJson(rsp.msgBody.crossSvrTeamInvite);
                        this.msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(25, 0, 2, json);
                        showEnterGameDialog(rsp.msgBody.crossSvrTeamInvite);
                    }
                    // The ack uses the session message id just copied from the header, so it must
                    // follow those assignments.
                    SessionHelper.sendMsgAck(this.msgInfo.f_sessionId, this.msgInfo.f_sessionMsgId);
                }
            }
            // This report runs on any success code, even when rsp is null.
            if (this.msgInfo.f_type == 70) {
                ChatTeamReportUtil.reportSendInviteMsgSuccess(this.msgInfo);
            }
        } else {
            this.msgInfo.f_status = 2;
            TGTToast.showToast(GameTools.getInstance().getContext(), str, 0);
        }
        // Both outcomes persist the updated status, and the callback sees the raw code, text and
        // JSON.
        MsgStorage.getInstance().updateByMsgId(this.msgInfo);
        if (this.callback != null) {
            this.callback.onRecvMsg(i, str, jsonObject);
        }
    }

    public void doSend() {
        doSend(null);
    }

    public void doSend(PGCallback callback) {
        int i = 0;
        this.callback = callback;
        // An unregistered private-chat recipient is handled without a network call: onRecvMsg with
        // -1 marks the message failed, shows the text as a toast, stores it and notifies the
        // callback with a null JSON object.
        if (ChatUtil.isPrivateChat(this.msgInfo) && AppContactManager.getInstance().isUnregister(this.msgInfo.f_toUserId)) {
            onRecvMsg(-1, "用户已注销", null);
            return;
        }
        IMSendMsgReq imSendMsgReq = new IMSendMsgReq();
        imSendMsgReq.token = AccountMgr.getInstance().getPlatformAccountInfo().token;
        imSendMsgReq.msgHeader.sessionId = this.msgInfo.f_sessionId;
        imSendMsgReq.msgHeader.uuid = UUID.randomUUID().toString();
        imSendMsgReq.specialFlag = this.msgInfo.specialFlag;
        imSendMsgReq.shareDataFromGame = this.msgInfo.shareDataFromGame;
        if (this.msgInfo.f_groupId > 0) {
            imSendMsgReq.sender.chatterType = 3;
            imSendMsgReq.sender.userId = String.valueOf(this.msgInfo.f_fromUserId);
            imSendMsgReq.sender.appRoleId = String.valueOf(this.msgInfo.f_fromRoleId);
            imSendMsgReq.receiver.chatterType = 0;
        } else {
            if (this.msgInfo.f_msgType == 3) {
                imSendMsgReq.sender.chatterType = 1;
                imSendMsgReq.sender.userId = String.valueOf(this.msgInfo.f_fromRoleId);
                imSendMsgReq.receiver.chatterType = 4;
                imSendMsgReq.receiver.officialAccountId = String.valueOf(this.msgInfo.f_toRoleId);
            } else if (this.msgInfo.f_msgType == 6) {
                imSendMsgReq.sender.chatterType = getChatterType(this.msgInfo.f_fromUserId, this.msgInfo.f_fromRoleId);
                imSendMsgReq.sender.userId = String.valueOf(this.msgInfo.f_fromUserId);
                imSendMsgReq.sender.appRoleId = String.valueOf(this.msgInfo.f_fromRoleId);
                imSendMsgReq.receiver.chatterType = 5;
                imSendMsgReq.receiver.appRoleId = String.valueOf(this.msgInfo.f_toRoleId);
            } else {
                imSendMsgReq.sender.chatterType = getChatterType(this.msgInfo.f_fromUserId, this.msgInfo.f_fromRoleId);
                imSendMsgReq.sender.userId = String.valueOf(this.msgInfo.f_fromUserId);
                imSendMsgReq.sender.appRoleId = String.valueOf(this.msgInfo.f_fromRoleId);
                imSendMsgReq.receiver.chatterType = getChatterType(this.msgInfo.f_toUserId, this.msgInfo.f_toRoleId);
                imSendMsgReq.receiver.userId = String.valueOf(this.msgInfo.f_toUserId);
                imSendMsgReq.receiver.appRoleId = String.valueOf(this.msgInfo.f_toRoleId);
            }
        }
        imSendMsgReq.msgBody = MsgHelper.buildIMMsgBody(this.msgInfo);
        if (this.msgInfo.f_type == 11) {
            i = SEND_IMG_TIMEOUT;
        }
        sendMessage(JsonUtils.toJson(imSendMsgReq), i);
    }

    /**
     * Same mapping as the recall request: both ids positive gives 3, only userId gives 1, only
     * roleId gives 2, neither gives 0; for example userId 0 and roleId 4 gives 2.
     */
    private int getChatterType(long userId, long roleId) {
        if (userId <= 0 || roleId <= 0) {
            if (userId > 0) {
                return 1;
            }
            if (roleId > 0) {
                return 2;
            }
            return 0;
        }
        return 3;
    }
}
