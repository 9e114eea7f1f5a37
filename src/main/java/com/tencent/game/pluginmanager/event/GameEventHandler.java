package com.tencent.game.pluginmanager.event;

/**
 * Game event handler for API levels below 18.
 */
public class GameEventHandler extends BaseEventHandler {
    private static final GameEventHandler instance = new GameEventHandler();

    public static GameEventHandler getInstance() {
        return instance;
    }
}
