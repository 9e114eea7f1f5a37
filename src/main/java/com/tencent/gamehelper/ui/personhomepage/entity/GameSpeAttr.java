/*
 * Mutable holder of role and user attributes; the role icon id starts as an empty string, not
 * null.
 */
package com.tencent.gamehelper.ui.personhomepage.entity;

public class GameSpeAttr {
    public long mMyRoleId;
    public String mUpdateRoleIconId;
    public boolean mIsRoleChanged;
    public long userId;
    public String watchTip;

    public GameSpeAttr() {
        this.mUpdateRoleIconId = "";
    }
}
