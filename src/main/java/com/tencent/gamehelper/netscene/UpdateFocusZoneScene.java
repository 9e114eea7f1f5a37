package com.tencent.gamehelper.netscene;

/**
 * Follows (setType TYPE_ADD, the default) or unfollows (TYPE_DLE) a zone or server of a game
 * ({@link UpdateZoneScene}).
 */
public class UpdateFocusZoneScene extends UpdateZoneScene {

    public UpdateFocusZoneScene(String gameId, String areaId, String serverId) {
        super(gameId, areaId, serverId);
    }
}
