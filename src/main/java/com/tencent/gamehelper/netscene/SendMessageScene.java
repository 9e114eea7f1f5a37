/*
 * Sends one chat message to "/game/sendmessage" and applies the server receipt to the locally
 * stored MsgInfo. The constructor copies the content, account credentials, sender role and encoded
 * links into the request, and adds each target id only when it is nonzero. On success onNetEnd
 * marks the message sent and copies server fields onto it. It may also update the group contact's
 * durations or fire a C2C change event, then stores the message, and for a group sends a receipt
 * scene. On failure it marks the message failed and either shows a toast (group) or stores an
 * error notice (one-to-one).
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.common.util.JsonUtil;
import com.tencent.g4p.chatv2.request.ReceivedGroupMessageScene;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.ChatModel;
import com.tencent.gamehelper.ui.chat.ChatUtil;
import com.tencent.gamehelper.utils.ActivityUtils;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发消息，回执
 */
public class SendMessageScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    /**
     * onNetEnd mutates this same object and writes it back through updateByMsgId, so the caller's
     * reference also sees the updated fields.
     */
    private MsgInfo msgInfo;

    public SendMessageScene(MsgInfo msgInfo) {
        this.msgInfo = msgInfo;
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("message", msgInfo.f_content);
        // Platform account info must be present, because userId and token are read from it
        // directly.
        params.put("userId", info.userId);
        params.put("token", info.token);
        params.put("fromRoleId", msgInfo.f_fromRoleId);
        params.put("links", buildLinks(msgInfo));

        // A zero target id is treated as absent, so only the nonzero ones among toRoleId, toUserId
        // and groupId are sent.
        if (msgInfo.f_toRoleId != 0) {
            params.put("toRoleId", msgInfo.f_toRoleId);
        }
        if (msgInfo.f_toUserId != 0) {
            params.put("toUserId", msgInfo.f_toUserId);
        }
        if (msgInfo.f_groupId != 0) {
            params.put("groupId", msgInfo.f_groupId);
        }
    }

    @Override
    public String getSceneCmd() {
        return "/game/sendmessage";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubcode, String errMsg, JSONObject responseData) {
        if (errCode == 0 && errSubcode == 0) {
            // Status 0 is set before data is parsed, so the message is stored as sent even if
            // reading the receipt fails later.
            msgInfo.f_status = 0;
            JSONObject data = responseData.optJSONObject("data");
            if(data != null) {
                try {
                    // The server's text replaces the local content only for f_type 0, and only
                    // when that text is non-empty.
                    if(msgInfo.f_type == 0) {
                        String content = data.optString("message");
                        if(!TextUtils.isEmpty(content)) {
                            msgInfo.f_content = content;
                        }
                    }

                    msgInfo.f_svrId = JsonUtil.getLong(data, "messageId");
                    msgInfo.f_style = data.optString("style");
                    msgInfo.f_globalStyle = data.optString("globalStyle");
                    msgInfo.f_extroInfo = data.optString("extInfo");

                    //与服务器时间相差超过阈值时改用服务器时间
                    if(data.has("time")) {
                        //服务器时间
                        long serverTime = JsonUtil.getLong(data,"time");
                        // The server time wins only when the two differ by more than 3 units of
                        // f_createTime. For example, a local time of 100 with server time 104 is
                        // replaced, but with server time 102 it is kept.
                        if(Math.abs(msgInfo.f_createTime - serverTime) > 3){
                            msgInfo.f_createTime = serverTime;
                        }
                    }
                    if(data.has("links")) {
                        msgInfo.f_emojiLinks = data.optString("links");
                    }
                    //如果是群，则更新群的时效性
                    if(data.has("duration") || data.has("photoDuration")){
                        if (msgInfo.f_groupId > 0) {
                            Contact c = ContactManager.getInstance().getContact(msgInfo.f_groupId);
                            // optInt returns 0 for a missing key, so a reply carrying only
                            // photoDuration stores duration as 0.
                            int duration = data.optInt("duration");
                            int photoDuration = data.optInt("photoDuration");
                            if(c != null){
                                c.f_duration = duration;
                                c.f_photoDuration = photoDuration;
                                ContactStorage.getInstance().addOrUpdate(c);
                            }
                        }
                    }
                    if(data.has("c2c")) {

                        int c2c = data.optInt("c2c");

                        // The event fires when the type mapped from c2c differs from the message's
                        // current f_msgType; msgInfo itself is not changed here.
                        int msgType = ChatModel.c2cToMsgType(c2c);

                        if (msgInfo.f_msgType != msgType) {
                            EventDispatcher.getInstance().sendEvent(EventId.ON_C2C_CHANGE, msgInfo);
                        }
                    }
                } catch (Exception ex) {
                    // Any exception in the receipt block is logged and swallowed. Fields copied
                    // before it stay set, and the message is still stored below.
                    ex.printStackTrace();
                }
                if(msgInfo.f_groupId == 0){
                }
                MsgStorage.getInstance().updateByMsgId(msgInfo);
                if(msgInfo.f_groupId != 0) {
                    // ActivityUtils.getUserId() must be a numeric string, because it is parsed
                    // with Long.parseLong outside the try block.
                    ReceivedGroupMessageScene scene = new ReceivedGroupMessageScene(Long.parseLong(ActivityUtils.getUserId()), msgInfo.f_svrId);
                    ChatEventDispatcher.getInstance().send(scene);
                }
            } else {
                // With no data object, the message is still stored as sent, without a server id.
                MsgStorage.getInstance().updateByMsgId(msgInfo);
            }

        } else {
            //更新错误
            msgInfo.f_status = 2;
            // The failed message is stored with status 2 before the error is reported.
            MsgStorage.getInstance().updateByMsgId(msgInfo);
            if(msgInfo.f_groupId != 0) {
                // For a group, the server message is shown as a toast; the "" + errMsg
                // concatenation turns a null message into the text "null".
                TGTToast.showToast(PushRegistrar.getInstance().getContext(), "" + errMsg, Toast.LENGTH_SHORT);
            } else {
                // For a one-to-one chat, a new MsgInfo is added with f_type 6 and f_msgType 2. It
                // carries errMsg and copies the sender, receiver and creation time of the failed
                // message.
                MsgInfo info = new MsgInfo();
                info.f_msgType = 2;
                info.f_content = errMsg;
                info.f_type = 6;
                info.f_fromUserId = msgInfo.f_fromUserId;
                info.f_fromRoleId = msgInfo.f_fromRoleId;
                info.f_toRoleId = msgInfo.f_toRoleId;
                info.f_toUserId = msgInfo.f_toUserId;
                info.f_createTime = msgInfo.f_createTime;
                MsgStorage.getInstance().add(info);
            }
        }
        return 0;
    }

    /**
     * Returns the message's f_emojiLinks unchanged for every type except 11. For type 11, the link
     * data from ChatUtil, minus its local and progress keys, is written as a string into index 3
     * of the first inner array of the parsed links. On any exception the original f_emojiLinks
     * string is kept, and a null msgInfo gives an empty string.
     */
    private String buildLinks(MsgInfo msgInfo) {
        String links = "";
        if(msgInfo != null) {
            links = msgInfo.f_emojiLinks;
            if(msgInfo.f_type == 11) {
                try {
                    JSONObject linkJObj = ChatUtil.getLinkData(msgInfo);
                    if(linkJObj != null) {
                        //不需要放到links里面
                        linkJObj.remove("local");
                        linkJObj.remove("progress");
                        JSONArray linkJArr = new JSONArray(msgInfo.f_emojiLinks);
                        linkJArr.optJSONArray(0).put(3, linkJObj.toString());
                        links = linkJArr.toString();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return links;
    }
}
