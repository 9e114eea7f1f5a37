package com.tencent.gamehelper.netscene;

/**
 * Makes an account the main one of a game ({@link UpdateMainUinScene}).
 */
public class SetMainUinScene extends UpdateMainUinScene {

    public SetMainUinScene(int gameId, String uin) {
        super(gameId, uin);
    }
}
