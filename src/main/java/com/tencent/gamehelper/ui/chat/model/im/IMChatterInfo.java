/*
 * Full chatter profile: brief identity, user, role or official-account details, plus online,
 * PC-online and auth ints.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMChatterInfo {
    public IMChatter chatterBrief;
    public UserInfo chatterUserInfo;
    public RoleInfo chatterRoleInfo;
    public IMMsgBodyOfficialAccount chatterOfficialInfo;

    public int online;

    public int isPcOnline;

    public int personalAuth;
}
