/*
 * Sends one chat message to the server and writes the outcome back onto the stored MsgInfo. The
 * constructor puts the text, the sender, the account credentials and any non-zero target role,
 * user or group ids into the request map, with getLinks preparing the link payload. On success,
 * onNetEnd marks the message status 0 and copies server fields such as the server id, style, time
 * and links onto the same MsgInfo before saving it; for group messages it then queues a
 * ReceivedGroupMessageScene. On failure, the message gets status 2 and is saved. For private
 * messages with two specific sub-codes, a tip message carrying the server text is stored;
 * otherwise a toast shows that text.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.ui.chat.ChatModel;
import com.tencent.gamehelper.ui.chat.ChatUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import com.tencent.g4p.chatv2.request.ReceivedGroupMessageScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameSendMessageScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<String, Object>();
    /**
     * The message being sent; this same instance is updated in place and saved through
     * updateByMsgId on every outcome.
     */
    private MsgInfo mMsg;

    public GameSendMessageScene(MsgInfo msg) {

        mMsg = msg;

        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("message", msg.f_content);
        params.put("userId", platformAccountInfo.userId);
        params.put("token", platformAccountInfo.token);
        params.put("fromRoleId", msg.f_fromRoleId);

        String links = getLinks(msg);
        params.put("links", links);

        // Only non-zero target ids are sent, so each of toRoleId, toUserId and groupId may be
        // absent from the request.
        if (msg.f_toRoleId != 0) {
            params.put("toRoleId", msg.f_toRoleId);
        }
        if(msg.f_toUserId != 0) {
            params.put("toUserId", msg.f_toUserId);
        }
        if (msg.f_groupId != 0) {
            params.put("groupId", msg.f_groupId);
        }
    }

    /**
     * Returns f_emojiLinks unchanged except for type-11 messages. For those, the link data from
     * ChatUtil loses its "local" and "progress" keys and is written back as element 3 of the first
     * inner array. Any failure keeps the original string, and a null msg gives the empty string.
     */
    private String getLinks(MsgInfo msg) {
        String links = "";
        if (msg != null) {
            links = msg.f_emojiLinks;
            // strip local-only fields from the link data before sending
            if(msg.f_type == 11) {
                try {
                    JSONObject linkData = ChatUtil.getLinkData(msg);
                    if (linkData != null) {
                        linkData.remove("local");
                        linkData.remove("progress");
                        String linkStr = msg.f_emojiLinks;
                        JSONArray linkArray = new JSONArray(linkStr);
                        JSONArray array = linkArray.optJSONArray(0);
                        // put at index 3 replaces that slot, and the whole outer array is then
                        // serialised as the new links value.
                        array.put(3, linkData.toString());
                        links = linkArray.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return links;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int retCode, int subCode, String msg, JSONObject ext) {
        if (retCode == 0 && subCode == 0) {
            mMsg.f_status = 0;
            JSONObject data = ext.optJSONObject("data");
            if (data != null) {
                try {

                    if (mMsg.f_type == 0) {
                        String contentName = data.optString("message");
                        if (!TextUtils.isEmpty(contentName)) {
                            mMsg.f_content = contentName;
                        }
                    }

                    // The server message id is stored here; the group receipt scene below sends
                    // it.
                    mMsg.f_svrId = DataUtil.accurateOptLong(data, "messageId");
                    mMsg.f_style = data.optString("style");
                    mMsg.f_globalStyle = data.optString("globalStyle");
                    mMsg.f_extroInfo = data.optString("extInfo");
                    if (data.has("time")) {
                        long tempTime = DataUtil.accurateOptLong(data, "time");
                        // The local time is kept unless the server time differs by more than 3 in
                        // the same units. For example, local 100 with server 102 keeps 100, while
                        // server 104 replaces it.
                        if (Math.abs(mMsg.f_createTime - tempTime) > 3) {
                            mMsg.f_createTime = tempTime;
                        }
                    }
                    if (data.has("links")) {
                        mMsg.f_emojiLinks = data.optString("links");
                    }
                    // Duration values from the reply are copied onto the cached group contact and
                    // saved. A missing key reads as 0, and nothing happens for non-group messages
                    // or an uncached contact.
                    if (data.has("duration") || data.has("photoDuration")) {
                        if (mMsg.f_groupId > 0) {
                            Contact contact = ContactManager.getInstance().getContact(mMsg.f_groupId);
                            int duration = data.optInt("duration");
                            int photoDuration = data.optInt("photoDuration");
                            if (contact != null) {
                                contact.f_duration = duration;
                                contact.f_photoDuration = photoDuration;
                                ContactModel.Companion.get().addOrUpdate(contact);
                            }
                        }
                    }
                    // When the message type mapped from c2c differs from the stored f_msgType, an
                    // ON_C2C_CHANGE event carries the message; f_msgType itself is not changed
                    // here.
                    if(data.has("c2c")) {
                        int c2c = data.optInt("c2c");
                        int msgType = ChatModel.c2cToMsgType(c2c);
                        if(mMsg.f_msgType != msgType) {
                            EventCenter.getInstance().postEvent(EventId.ON_C2C_CHANGE, mMsg);
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                MsgStorage.getInstance().updateByMsgId(mMsg);
                if (mMsg.f_groupId != 0) {
                    // The account user id string is parsed as a long for the receipt scene, which
                    // is queued only for group messages.
                    ReceivedGroupMessageScene scene = new ReceivedGroupMessageScene(Long.parseLong(AccountMgr.getUserId()), mMsg.f_svrId);
                    SceneCenter.getInstance().doScene(scene);
                }
            } else {
                MsgStorage.getInstance().updateByMsgId(mMsg);
            }
        } else {
            mMsg.f_status = 2;
            MsgStorage.getInstance().updateByMsgId(mMsg);
            // The stored tip is used only for private messages (f_groupId 0) failing with sub-code
            // -73000 or -30064.
            if(mMsg.f_groupId == 0 && (subCode == -73000 || subCode == -30064)) {
                // The tip copies the sender, targets and creation time of the failed message so it
                // is stored in the same conversation.
                MsgInfo tipMsg = new MsgInfo();
                tipMsg.f_msgType = 2;
                tipMsg.f_content = msg;
                tipMsg.f_type = 6;
                tipMsg.f_fromUserId = mMsg.f_fromUserId;
                tipMsg.f_fromRoleId = mMsg.f_fromRoleId;
                tipMsg.f_toRoleId = mMsg.f_toRoleId;
                tipMsg.f_toUserId = mMsg.f_toUserId;
                tipMsg.f_createTime = mMsg.f_createTime;
                MsgStorage.getInstance().add(tipMsg);
            } else {
                // The "" + concatenation turns a null server message into the text "null" instead
                // of failing.
                TGTToast.showToast(GameTools.getInstance().getContext(), "" + msg, 0);
            }
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/game/sendmessage";
    }
}
