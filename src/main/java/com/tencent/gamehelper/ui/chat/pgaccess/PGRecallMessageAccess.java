/*
 * Sends a request to recall one chat message and applies the result locally. doSend builds the
 * request from the sender and receiver of msgInfo and points it at the recalled message by server
 * id or, failing that, by audit task id. The response arrives in onRecvMsg, which on code 0
 * rewrites a stored message that was recalled by audit task id, otherwise shows the server text as
 * a toast, and then passes the result to any callback given to doSend.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import android.text.TextUtils;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyRecall;
import com.tencent.gamehelper.ui.chat.model.im.IMRecallMsgReq;
import com.tencent.gamehelper.view.TGTToast;

import java.util.UUID;

import org.json.JSONObject;

public class PGRecallMessageAccess extends PGSimpleAccess {

    /**
     * msgInfo supplies the session, sender and receiver of the recall request; beRecalledMsgInfo
     * is the message being withdrawn.
     */
    private MsgInfo msgInfo;
    private MsgInfo beRecalledMsgInfo;
    private PGCallback callback;

    public PGRecallMessageAccess(MsgInfo msgInfo, MsgInfo beRecalledMsgInfo) {
        super(4100);
        this.msgInfo = msgInfo;
        this.beRecalledMsgInfo = beRecalledMsgInfo;
    }

    private void handleRecallSuccess() {
        if (this.beRecalledMsgInfo == null) {
            return;
        }
        // Only a message without a server id but with an audit task id is rewritten here, matching
        // the auditTaskId branch in doSend.
        if (this.beRecalledMsgInfo.f_svrId > 0L || TextUtils.isEmpty(this.beRecalledMsgInfo.f_auditTaskId)) {
            return;
        }
        MsgInfo msgInfo = this.beRecalledMsgInfo;
        // The stored message becomes a type 60 entry with the recall notice text and no emoji
        // links; clearing the audit task id means a repeat call returns early.
        msgInfo.f_type = 60;
        msgInfo.f_content = "你撤回了一条消息";
        msgInfo.f_emojiLinks = "";
        msgInfo.f_auditTaskId = null;
        MsgStorage.getInstance().updateByMsgId(this.beRecalledMsgInfo);
    }

    @Override
    public void onRecvMsg(int i, String str, JSONObject jsonObject) {
        if (i == 0) {
            handleRecallSuccess();
        } else {
            TGTToast.showToast(GameTools.getInstance().getContext(), str, 0);
        }
        if (this.callback != null) {
            this.callback.onRecvMsg(i, str, jsonObject);
        }
    }

    public void doSend() {
        doSend(null);
    }

    public void doSend(PGCallback callback) {
        this.callback = callback;
        IMRecallMsgReq imRecallMsgReq = new IMRecallMsgReq();
        imRecallMsgReq.token = AccountMgr.getInstance().getPlatformAccountInfo().token;
        imRecallMsgReq.msgHeader.sessionId = this.msgInfo.f_sessionId;
        imRecallMsgReq.msgHeader.uuid = UUID.randomUUID().toString();
        // Group messages send the sender as type 3 with both ids and a receiver of type 0;
        // f_msgType 3 uses the role id as sender user id and the target role id as an official
        // account id.
        if (this.msgInfo.f_groupId > 0) {
            imRecallMsgReq.sender.chatterType = 3;
            imRecallMsgReq.sender.userId = String.valueOf(this.msgInfo.f_fromUserId);
            imRecallMsgReq.sender.appRoleId = String.valueOf(this.msgInfo.f_fromRoleId);
            imRecallMsgReq.receiver.chatterType = 0;
        } else if (this.msgInfo.f_msgType == 3) {
            imRecallMsgReq.sender.chatterType = 1;
            imRecallMsgReq.sender.userId = String.valueOf(this.msgInfo.f_fromRoleId);
            imRecallMsgReq.receiver.chatterType = 4;
            imRecallMsgReq.receiver.officialAccountId = String.valueOf(this.msgInfo.f_toRoleId);
        } else {
            imRecallMsgReq.sender.chatterType = getChatterType(this.msgInfo.f_fromUserId, this.msgInfo.f_fromRoleId);
            imRecallMsgReq.sender.userId = String.valueOf(this.msgInfo.f_fromUserId);
            imRecallMsgReq.sender.appRoleId = String.valueOf(this.msgInfo.f_fromRoleId);
            imRecallMsgReq.receiver.chatterType = getChatterType(this.msgInfo.f_toUserId, this.msgInfo.f_toRoleId);
            imRecallMsgReq.receiver.userId = String.valueOf(this.msgInfo.f_toUserId);
            imRecallMsgReq.receiver.appRoleId = String.valueOf(this.msgInfo.f_toRoleId);
        }
        imRecallMsgReq.msgBody.msgType = 12;
        imRecallMsgReq.msgBody.recall = new IMMsgBodyRecall();
        // A positive server id takes precedence; if neither id is set, the recall body carries no
        // target.
        if (this.beRecalledMsgInfo.f_svrId > 0) {
            imRecallMsgReq.msgBody.recall.globalMsgId = String.valueOf(this.beRecalledMsgInfo.f_svrId);
        } else if (!TextUtils.isEmpty(this.beRecalledMsgInfo.f_auditTaskId)) {
            imRecallMsgReq.msgBody.recall.auditTaskId = this.beRecalledMsgInfo.f_auditTaskId;
        }
        sendMessage(JsonUtils.toJson(imRecallMsgReq));
    }

    /**
     * Example: userId 7 with roleId 0 gives 1, roleId 9 with userId 0 gives 2, both positive gives
     * 3.
     */
    private int getChatterType(long userId, long roleId) {
        if (userId > 0 && roleId > 0) {
            return 3;
        }
        if (userId > 0) {
            return 1;
        }
        if (roleId > 0) {
            return 2;
        }
        return 0;
    }
}
