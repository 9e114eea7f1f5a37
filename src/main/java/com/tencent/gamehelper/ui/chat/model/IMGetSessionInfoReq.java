/*
 * Requests the details of one session on behalf of the chatter reqUser.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMGetSessionInfoReq {
    public String sessionId;    //会话id
    public IMChatter reqUser;       //请求拉取人的信息
}
