/*
 * Sends one message body (text, image or voice) to the team with this id.
 */
package com.tencent.gamehelper.ui.chatteam.net;

import com.tencent.gamehelper.ui.chat.model.im.IMMsgBody;

public class SendChatTeamMsgReq {
    /**
     * 开黑群id.
     */
    public long teamId;
    /**
     * 文本图片及语音.
     */
    public IMMsgBody msgBody;
}
