/*
 * Drives an abstract socket chat channel. Each send builds a wrapper through a subclass factory,
 * shows it locally through ChatUtils.postMsgAdd, and turns it into a packet via
 * ChatUtils.toPacket. The packet goes out through PGConnectManager, and the wrapper is kept in
 * pendingMessages until onResponse marks it sent or failed and posts a modification. Incoming
 * pushes are decoded and posted, except echoes of the user's own messages. setUserInfo must be
 * called before sending; until then every send method except sendTextMessage shows a toast and
 * returns, and sendTextMessage returns early only for non-empty text. Subclasses supply the send
 * type, the message list and the wrapper factories.
 */
package com.tencent.g4p.chat.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.common.ui.CommonUiHelper;
import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.g4p.chat.ChatUtils;
import com.tencent.g4p.chat.hallv2.BaseChatFragmentV2;
import com.tencent.g4p.chat.model.BaseMsgUserInfo;
import com.tencent.g4p.chat.model.ChatBattleModel;
import com.tencent.g4p.chat.model.ChatVoiceMsgModel;
import com.tencent.g4p.chat.model.MsgInfoV2;
import com.tencent.g4p.chat.model.MsgInfoV2.MsginfoWrapper;
import com.tencent.g4p.gangup.GangUpManager;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.ui.chat.presenter.BaseChatPresenter;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gvoice.GvoiceHelper;
import com.tencent.pgconnect.PGConnectManager;
import com.tencent.pgconnect.packet.Packet;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseSocketChatPresent implements PGLongConnectionHelper.PGAccessInterface  {
    /**
     * Receives input state changes from setInputEnabled.
     */
    protected BaseChatFragmentV2 fragment;

    /**
     * Null until setUserInfo; the send paths check it, and onPush compares sender ids against it.
     */
    protected BaseMsgUserInfo userInfo;

    /**
     * Keyed by packet identifier. An entry lives from sending until onResponse handles the
     * matching id.
     */
    protected Map<Integer, MsgInfoV2.MsginfoWrapper> pendingMessages = new HashMap<>();

    /**
     * Mirrors the state last pushed to the fragment, so repeated calls with the same value do
     * nothing.
     */
    protected boolean inputEnabled = true;

    public BaseSocketChatPresent(BaseChatFragmentV2 hallV2Fragment) {
        fragment = hallV2Fragment;
    }


    /**
     * Passed to ChatUtils.toPacket for outgoing packets.
     */
    abstract protected int getSendType();


    protected List<MsgInfoV2.MsginfoWrapper> messages = new ArrayList<>();

    public abstract List<MsgInfoV2.MsginfoWrapper> getMessages();

    protected boolean sending = false;

    protected boolean atBottom = true;

    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The same instance as handler; both post to the main looper.
     */
    protected Handler mainHandler = handler;

    public void init() {
    }

    /**
     * The wrapper is stored under the packet id before sendPacket, so a response for that id can
     * find it.
     */
    void sendWrapper(MsgInfoV2.MsginfoWrapper w) {
        Packet p = ChatUtils.toPacket(getSendType(), w);

        pendingMessages.put(p.getIdentifier(), w);
        PGConnectManager.getInstance().sendPacket(p);
    }

    /**
     * decodePacketMsg returns null for message types it does not handle, and those pushes are
     * dropped.
     */
    void onPush(byte[] data, int packetId) {
        try {
            MsginfoWrapper w = ChatUtils.decodePacketMsg(data, packetId, userInfo);
            if (w == null) {  // 未知类型，不处理
                return;
            }
            // System (2) and last-insert (1) messages are always shown. Any other message whose
            // sender id equals the current user's is skipped, because the local copy was already
            // added when it was sent.
            if (w.type != 2 && w.type != 1 && w.msgInfo.sender.userId == userInfo.userId) {
                // 自己发的消息不重复展示
                return;
            }
            ChatUtils.postMsgAdd(w);
        } catch (Exception e) {
            // A failure while decoding or posting is only logged, and that push is lost.
            TLog.d("BaseSocketChatPresent", e.getMessage());
        }
    }


    /**
     * A body without retCode reads as -1 and is treated as a failure.
     */
    void onResponse(int packetId, byte[] data){
        // json {"retCode":0, "retMsg":"ok"}
        try {
            JSONObject json = new JSONObject(new String(data));
            int retCode = json.optInt("retCode", -1);
            String retMsg = json.optString("retMsg", "");
            String text = json.optString("text", "");

            // Ids not in pendingMessages, for example after reset, are ignored.
            if (pendingMessages.containsKey(packetId)) {
                MsginfoWrapper info = pendingMessages.get(packetId);
                // retCode 0 restores the default status 0. Any other code, such as -1, shows
                // retMsg and marks the message failed (2).
                if (retCode == 0) {
                    info.sendStatus = 0;
                } else {
                    TGTToast.showToast(retMsg, 0);
                    info.sendStatus = 2;
                }
                // For text and voice, non-empty server text replaces the local text when it
                // differs. For example, local "abc" with response "abd" becomes "abd", while an
                // empty response keeps "abc".
                if ((info.msgInfo.format == ChatForm.TEXT.getCode() || info.msgInfo.format == ChatForm.VOICE.getCode()) && !TextUtils.isEmpty(text) && !TextUtils.equals(text, info.msgInfo.text)) {
                    info.msgInfo.text = text;
                }
                // The entry is removed only after a parsed response; if the JSON fails to parse,
                // it stays pending.
                ChatUtils.postMsgMod(info);
                pendingMessages.remove(packetId);
            }

        } catch (Exception e){
            TLog.d("BaseSocketChatPresent", e.getMessage());
        }
    }

    @Override
    public void onReceivePGAccessMessage(int cmd, int subType, byte[] bytes) {
        // Access messages are only logged here.
        TLog.i("BaseSocketChatPresent", "cmd: " + cmd + " data: " + new String(bytes));
    }

    /**
     * Empty or null text is dropped before the user check; the payload JSON holds a single text
     * key.
     */
    public void sendTextMessage(String text){
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (userInfo == null){
            TGTToast.showToast("频道进入失败, 无法发送消息");
            return;
        }
        MsginfoWrapper w = createEmojiWrapper(text, ChatUtils.wrapContent(JsonUtils.toJson(
                java.util.Collections.singletonMap("text", text)
                ), 0));
        if (w == null) {
            return;
        }
        // Status 1 (sending) is set before the local add so the bubble first appears as sending.
        w.sendStatus = 1;
        ChatUtils.postMsgAdd(w);
        sendWrapper(w);
    }


    /**
     * Same as sendGangUpMessage.
     */
    public void sendTeamInvite() {
        sendGangUpMessage();
    }

    public void sendGangUpMessage(){
        if (userInfo == null){
            TGTToast.showToast("频道进入失败, 无法发送消息");
            return;
        }
        // The recruit payload is built from GangUpManager's current team data.
        MsginfoWrapper w = createInviteWrapper(ChatUtils.wrapContent(JsonUtils.toJson(
                ChatUtils.teamToRecruitMsg(GangUpManager.getInstance().getTeamData())
        ), 0));
        if (w == null) {
            return;
        }
        w.sendStatus = 1;
        ChatUtils.postMsgAdd(w);
        sendWrapper(w);
    }

    // 发送战绩
    public void sendBattleItems(List<ChatBattleModel.InnerItem> itemList) {
        if (userInfo == null) {
            TGTToast.showToast("频道进入失败, 无法发送消息");
            return;
        }
        // The battle items are serialized as a JSON array; unlike the other senders, wrapContent
        // is called with 1 here.
        MsginfoWrapper w = createBattleWrapper(ChatUtils.wrapContent(JsonUtils.toJson(itemList), 1));
        if (w == null) {
            return;
        }
        w.sendStatus = 1;
        ChatUtils.postMsgAdd(w);
        sendWrapper(w);

        // The report is made once the packet is handed off, before any response arrives.
        DataReportManager.reportModuleLogData(106016, 11110002, 2, 6, 10, null);

    }

    /**
     * 发送带表情的文本消息
     * @param text 聊天框中的全文
     * @param emojiLinks  需要发送到服务器的emojiTag列表信息
     */
    public void sendEmojiMessage(String text, List<Link> emojiLinks) {
        if (userInfo == null){
            TGTToast.showToast("频道进入失败, 无法发送消息");
            return;
        }
        // Sorting is only needed when there is more than one link.
        if (emojiLinks != null && emojiLinks.size() > 1) {
            BaseChatPresenter.sortEmojiLinks(emojiLinks);
        }
        // The wrapped link JSON becomes the message data, while the displayed text comes from
        // EmojiUtil.translateEmojiString.
        String emoStr = ChatUtils.linksToJson(emojiLinks);
        String encryptEmo = ChatUtils.wrapLinksJson(emoStr);
        MsginfoWrapper w = createEmojiWrapper(EmojiUtil.translateEmojiString(text, emojiLinks), encryptEmo);
        if (w == null) {
            return;
        }
        // The packet is built inline and sent before the local add, the reverse of the order used
        // in sendWrapper callers.
        Packet p = ChatUtils.toPacket(getSendType(), w);
        pendingMessages.put(p.getIdentifier(), w);
        w.sendStatus = 1;
        PGConnectManager.getInstance().sendPacket(p);
        ChatUtils.postMsgAdd(w);
    }


    /**
     * 发送语音消息，时长最多60秒
     */
    public void sendVoiceMessage(Float duration, String fileID) {
        // duration must not be null, since comparing it with 60 unboxes it.
        if (userInfo == null){
            TGTToast.showToast("频道进入失败, 无法发送消息");
            return;
        }
        ChatVoiceMsgModel model = new ChatVoiceMsgModel();
        model.fileID = fileID;
        // Longer clips are clamped: 75.3 becomes 60.0, while 12.5 is unchanged.
        if (duration > 60) {
            duration = 60.0f;
        }
        model.duration = duration;
        // The uploaded file id becomes model.text (empty if null) and is also passed unchanged as
        // the wrapper's text.
        String uploadId = GvoiceHelper.getInstance().getUploadedFileId();
        model.text = uploadId == null ? "" : uploadId;
        MsginfoWrapper w = createVoiceWrapper(ChatUtils.wrapContent(JsonUtils.toJson(
                model
                ), 0), uploadId);
        if (w == null) {
            return;
        }
        w.sendStatus = 1;
        ChatUtils.postMsgAdd(w);
        sendWrapper(w);
    }


    /**
     * Codes match MsgInfoV2.format.
     */
    public enum ChatForm {
        LAST_INSERT(-2),
        EMPTY(-1), // 空消息，不属于业务定义
        SYSTEM(1), // 系统聊天
        TEXT(2), // 文本聊天
        VOICE(3), // 语音聊天
        IMAGE(4), // 图片聊天
        ABILITY(5), // 能力展示聊天
        RECRUIT(6); // 战队邀请


        private int code;

        ChatForm(int c) {
            code = c;
        }

        public int getCode() {
            return code;
        }


        /**
         * Any code not listed, such as 7, returns EMPTY, the same as -1.
         */
        public static ChatForm formCode(int code) {
            switch (code) {
                case 1:
                    return SYSTEM;
                case 2:
                    return TEXT;
                case 3:
                    return VOICE;
                case 4:
                    return IMAGE;
                case 5:
                    return ABILITY;
                case 6:
                    return RECRUIT;
                case -2:
                    return LAST_INSERT;
                case -1:
                default:
                    return EMPTY;
            }
        }
    }





    /**
     * The fragment is told 1 for enabled and 0 for disabled, and only on a change.
     */
    public void setInputEnabled(boolean value) {
        if (inputEnabled == value) {
            return;
        }
        inputEnabled = value;
        if (inputEnabled) {
            fragment.updateInputState(1);
        } else {
            fragment.updateInputState(0);
        }
    }




    public void setUserInfo(BaseMsgUserInfo info) {
        userInfo = info;
    }

    /**
     * Returns whatever CommonUiHelper.selectImage returns.
     */
    public String takePhoto(Activity ctx, Fragment fragment, boolean reported){
        return CommonUiHelper.selectImage(ctx, fragment, reported);
    }

    /**
     * Only asks CommonUiHelper for permission, with a fixed request code.
     */
    public void selectImage(Fragment fragment){
        CommonUiHelper.requestPermission(fragment, 10000, false);
    }

    /** Image message; data is the wrapped ChatImgModel. */
    public abstract MsginfoWrapper createTextWrapper(String data);
    /**
     * Each caller returns without sending when a factory returns null.
     */
    public abstract MsginfoWrapper createInviteWrapper(String data);
    public abstract MsginfoWrapper createBattleWrapper(String data);

    public abstract MsginfoWrapper createVoiceWrapper(String data, String text);
    /** Text message: text shown, data carries the wrapped content or emoji links. */
    public abstract MsginfoWrapper createEmojiWrapper(String text, String data);

    public abstract boolean addMessage(MsginfoWrapper wrapper);

    /**
     * Delegates to the subclass's getMessages.
     */
    public List<MsgInfoV2.MsginfoWrapper> getMsgList() {
        return getMessages();
    }

    public void setAtBottom(boolean value) {
        atBottom = value;
    }

    /** Text without emoji links goes out as plain text. */
    public void sendMessage(String content, List<Link> links) {
        // A null or empty link list sends plain text.
        if (links == null || links.isEmpty()) {
            sendTextMessage(content);
        } else {
            sendEmojiMessage(content, links);
        }
    }

    /** The local image is shown at once; ChatUtils.postSendImg hands it over for upload. */
    public void sendImgMessage(String path) {
        if (userInfo == null) {
            TGTToast.showToast("频道进入失败, 无法发送消息");
            return;
        }
        // The local image model is wrapped with flag 0; no packet is sent here and nothing enters
        // pendingMessages.
        MsginfoWrapper w = createTextWrapper(ChatUtils.wrapContent(JsonUtils.toJson(
                ChatUtils.createLocalImgModel(path)), 0));
        if (w == null) {
            return;
        }
        w.sendStatus = 1;
        ChatUtils.postMsgAdd(w);
        ChatUtils.postSendImg(w);
    }

    /**
     * After clearing, responses for earlier packets are ignored and those wrappers keep status 1.
     */
    public void reset() {
        pendingMessages.clear();
    }

    /**
     * Only forwards to the onDestroy hook.
     */
    public void destroy() {
        onDestroy();
    }

    /**
     * These lifecycle hooks are empty by default for subclasses to override.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onShow() {
    }

    public void onHide() {

    }

}
