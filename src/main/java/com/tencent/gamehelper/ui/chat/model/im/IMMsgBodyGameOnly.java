/*
 * Payload with a single tip text string and no other fields.
 */
package com.tencent.gamehelper.ui.chat.model.im;

/**
 * 该会话不允许其他入口来打开
 */
public class IMMsgBodyGameOnly {
    public String tipContent;
}
