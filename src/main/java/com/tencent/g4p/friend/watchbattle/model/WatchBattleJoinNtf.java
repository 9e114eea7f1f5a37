/*
 * Serializable join notice carrying a result code and message, the target role and battle ids, and
 * a list of teammate entries.
 */
package com.tencent.g4p.friend.watchbattle.model;

import java.io.Serializable;
import java.util.List;

public class WatchBattleJoinNtf implements Serializable {
    public int retCode;
    public String retMsg;
    public long targetAppRoleId;
    public long battleId;
    public List<WatchBattleTeammateInfo> battleTeammateInfos;

}
