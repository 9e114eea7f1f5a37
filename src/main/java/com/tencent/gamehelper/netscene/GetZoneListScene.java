package com.tencent.gamehelper.netscene;

/**
 * Zones (servers) of a game (response data array); same request as {@link ZoneListScene}.
 */
public class GetZoneListScene extends ZoneListScene {

    public GetZoneListScene(int gameId) {
        super(gameId);
    }
}
