package com.tencent.gamehelper.global;

import com.tencent.gamehelper.model.GameItem;

/**
 * Server-sent switches of the current game: its item's param JSON, read when the instance is
 * taken.
 */
public class RemoteConfig {

    /** The game whose remote settings are read. */
    public static int gameId = GlobalData.G4PGameID;

    public String f_param;

    public static RemoteConfig getInstance() {
        RemoteConfig config = new RemoteConfig();
        GameItem item = GlobalAppConfig.getCurrentGame();
        config.f_param = item == null ? null : item.f_param;
        return config;
    }
}
