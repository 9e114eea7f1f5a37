/*
 * One entry of IMGetChatterInfoRsp.infoList, pairing the brief IMChatter with three detail
 * holders, one for each kind of chatter: user, role or official account.
 */
package com.tencent.gamehelper.ui.chat.model;

/**
 * 用来处理拉群名时，取得用户、角色的信息
 */

public class IMChatterInfo {
    public IMChatter chatterBrief;                  //会话人物的简要信息
    public UserInfo chatterUserInfo;                //用户的信息
    public RoleInfo chatterRoleInfo;                //角色的信息
    public IMMsgBodyOfficialAccount chatterOfficialInfo;    //公众号信息
}
