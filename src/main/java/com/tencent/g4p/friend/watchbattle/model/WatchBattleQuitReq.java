/*
 * Quit request naming the target role id and the battle id.
 */
package com.tencent.g4p.friend.watchbattle.model;

public class WatchBattleQuitReq {
    public long targetAppRoleId;
    public long battleId;

}
