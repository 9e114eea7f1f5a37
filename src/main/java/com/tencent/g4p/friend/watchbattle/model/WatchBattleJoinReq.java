/*
 * Join request fields: the friend's role id, the battle id and the target role id.
 */
package com.tencent.g4p.friend.watchbattle.model;

public class WatchBattleJoinReq {
    public long frdAppRoleId;
    public long battleId;
    public long targetAppRoleId;
}
