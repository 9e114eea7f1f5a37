/*
 * Sends gift cards as private chat messages. Each method builds a MsgModel with a fixed message
 * type and wraps the JSON of its body in a single Link. It then hands the message to
 * ChatModel.sendPrivateMsg. The reported error code becomes a success flag, where 0 means success.
 * The send path and the request path differ only in their message type, link type and body class.
 */
package com.tencent.gamehelper.ui.chat.gift.util;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyGiftRequest;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyGiftSend;
import com.tencent.gamehelper.ui.chat.util.ChatModel;
import com.tencent.gamehelper.ui.chat.util.MsgModel;

import java.util.Collections;

/**
 * 礼物 IMMsgBody 发送 Helper
 */
public class GiftIMSender {

    /**
     * The flag is true exactly when errCode is 0, and errCode and errMsg are passed through
     * unchanged.
     */
    public interface IMSendCallback {
        void onResult(boolean success, int errCode, String errMsg);
    }

    /**
        * 发送赠送礼物卡片
        */
    public static void sendGiftCard(long targetUserId, long targetRoleId,
                                    IMMsgBodyGiftSend body, IMSendCallback callback) {
        MsgModel msg = new MsgModel();
        // The message type and the link type below form a pair for the send card; the request card
        // uses a different pair.
        msg.f_type = 79;
        msg.f_emojiLinks = Collections.singletonList(
                new Link(42, 0, 0, JsonUtils.toJson(body)));

        // The callback is attached before sending so that the result of this send reaches it. A
        // null callback simply drops the result.
        msg.pgCallback = (errCode, errMsg, extra) -> {
            if (callback != null) {
                callback.onResult(errCode == 0, errCode, errMsg);
            }
        };
        ChatModel.sendPrivateMsg(msg, targetUserId, targetRoleId);
    }

    /**
        * 发送索要礼物卡片
        */
    public static void sendGiftRequestCard(long targetUserId, long targetRoleId,
                                           IMMsgBodyGiftRequest body, IMSendCallback callback) {
        MsgModel msg = new MsgModel();
        // Uses the request card's pair of message type and link type, and otherwise matches
        // sendGiftCard.
        msg.f_type = 80;
        msg.f_emojiLinks = Collections.singletonList(
                new Link(43, 0, 0, JsonUtils.toJson(body)));

        msg.pgCallback = (errCode, errMsg, extra) -> {
            if (callback != null) {
                callback.onResult(errCode == 0, errCode, errMsg);
            }
        };
        ChatModel.sendPrivateMsg(msg, targetUserId, targetRoleId);
    }
}
