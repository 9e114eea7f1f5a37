/*
 * Sends read acknowledgements for several messages at once; userId is a long here, unlike the
 * string userIds in the other requests.
 */
package com.tencent.gamehelper.ui.chat.model;

import java.util.List;

public class IMUpdateMsgAckReq {
    public String token;    //验证的token
    public List<IMAckMsg> acks; //待更新的消息确认列表（id和sessionMsgId）
    public long userId;     //来源的用户
}
