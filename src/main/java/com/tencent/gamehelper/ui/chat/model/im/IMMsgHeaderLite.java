/*
 * Holds only uuid and sessionId, two of IMMsgHeader's fields.
 */
package com.tencent.gamehelper.ui.chat.model.im;

/**
 * 轻量级的消息头，服务器消息回复以及撤回消息推送使用，只需要uuid、sessionId
 */
public class IMMsgHeaderLite {
    public String uuid;
    public String sessionId;
}
