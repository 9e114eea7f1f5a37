/*
 * Request naming one session whose chatters' details are wanted.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMGetChatterInfoReq {
    public String sessionId;        //要拉取会话人物的会话id（目前就拉群名使用）
}
