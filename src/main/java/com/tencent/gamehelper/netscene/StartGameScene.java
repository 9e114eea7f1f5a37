package com.tencent.gamehelper.netscene;

/**
 * The group owner starts the game in a mode ({@link OpenGameScene}); the reply's data carries the
 * gameData used to launch the game.
 */
public class StartGameScene extends OpenGameScene {

    public StartGameScene(int gameId, long groupId, long roleId, String modeId) {
        super(gameId, groupId, roleId, modeId);
    }
}
