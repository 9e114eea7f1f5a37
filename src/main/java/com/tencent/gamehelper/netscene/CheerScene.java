package com.tencent.gamehelper.netscene;

/**
 * Cheers for one team of a match in the match chat; same request as {@link SupportMTeamScene}.
 */
public class CheerScene extends SupportMTeamScene {

    public CheerScene(int gameId, String eid, String mid, String teamId) {
        super(gameId, eid, mid, teamId);
    }
}
