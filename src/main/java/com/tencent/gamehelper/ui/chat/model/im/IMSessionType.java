/*
 * Top-level session kinds, spaced 10000 apart so that subtype codes fit inside each block.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMSessionType {
    public static final int IMST_NONE = 0;
    public static final int IMST_PERSONAL_CHAT = 10000;
    public static final int IMST_GROUP_CHAT = 20000;
    public static final int IMST_OFFICIAL_ACCOUNT = 30000;
    public static final int IMST_AI_FRIEND = 40000;
}
