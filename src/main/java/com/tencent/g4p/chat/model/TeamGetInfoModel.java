package com.tencent.g4p.chat.model;

import com.tencent.g4p.gangup.model.GangUpTeamData;

/**
 * retCode defaults to -1, so a response without it never reads as 0.
 */
public class TeamGetInfoModel {
    public int retCode = -1;
    public String retMsg = "";

    public GangUpTeamData team;
}
