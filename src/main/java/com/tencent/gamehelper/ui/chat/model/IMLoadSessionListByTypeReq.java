/*
 * Requests the sessions of one IMSessionType code, authenticated by token.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMLoadSessionListByTypeReq {
    public String token;            //验证的token
    public int sessionType;         //拉取的会话类型
}
