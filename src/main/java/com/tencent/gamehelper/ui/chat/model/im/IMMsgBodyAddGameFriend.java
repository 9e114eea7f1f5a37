/*
 * Payload for adding a game friend, also reused for becoming one, with the applicant's and
 * replier's role codes and in-game names.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMMsgBodyAddGameFriend {
    public long applicantAppRoleId; // 申请者gamerole.roleCode
    public String applicantGameRoleName; // 申请者游戏内角色名
    public long replyerAppRoleId; // 回复者gamerole.roleCode
    public String replyerGameRoleName; // 回复者游戏内角色名
    public int replyOp; // 回复动作,1=同意,2=拒绝  
}
