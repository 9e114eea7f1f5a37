/*
 * Carries the replacement text and the operator shown when a message is recalled.
 */
package com.tencent.gamehelper.ui.chat.model.im;

//撤回消息的替换文本
public class IMMsgOptionRecall {
    public String replaceText;    //撤回提示文本
    public IMChatter operator;   //操作人
}
