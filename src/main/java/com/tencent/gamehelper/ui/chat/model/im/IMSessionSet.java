/*
 * Codes that switch one session setting on or off. Each setting has its own thousands block.
 * Online reminder, do-not-disturb and pin-to-top use 1 for off and 2 for on, for example 10001 off
 * and 10002 on. Battle auth reverses this, with 50001 on and 50002 off, so the last digit cannot
 * be read as the state.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMSessionSet {
    public static final int IMSET_NONE = 0;
    public static final int IMSET_ONLINE_REMINDER_OFF = 10001;
    public static final int IMSET_ONLINE_REMINDER_ON = 10002;
    public static final int IMSET_NOCONVERSATION_DISTURB_OFF = 20001;
    public static final int IMSET_NOCONVERSATION_DISTURB_ON = 20002;
    public static final int IMSET_TOP_CONVERSATION_OFF = 30001;
    public static final int IMSET_TOP_CONVERSATION_ON = 30002;
    public static final int IMSET_GROUP_BATTLE_AUTH_ON = 50001; //开启自动加入战队
    public static final int IMSET_GROUP_BATTLE_AUTH_OFF = 50002;
}
