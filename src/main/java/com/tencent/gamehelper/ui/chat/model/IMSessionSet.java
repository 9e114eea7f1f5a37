/*
 * Setting codes for the three session flags: the leading digit names the setting (1 online
 * reminder, 2 do-not-disturb, 3 pin to top) and the last digit means 1 off and 2 on, so 20002
 * turns do-not-disturb on.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMSessionSet {
    public static final int IMSET_NONE = 0;
    public static final int IMSET_ONLINE_REMINDER_OFF = 10001;          //上线提醒设置：关
    public static final int IMSET_ONLINE_REMINDER_ON = 10002;           //上线提醒设置：开

    public static final int IMSET_NOCONVERSATION_DISTURB_OFF = 20001;   //消息免打扰设置：关
    public static final int IMSET_NOCONVERSATION_DISTURB_ON = 20002;    //消息免打扰设置：开

    public static final int IMSET_TOP_CONVERSATION_OFF = 30001;         //聊天置顶设置：关
    public static final int IMSET_TOP_CONVERSATION_ON = 30002;          //聊天置顶设置：开
}
