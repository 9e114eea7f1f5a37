package com.tencent.game.pluginmanager.event;

/**
 * Game event handler for API level 21 and up.
 */
public class GameEventHandlerV21 extends GameEventHandlerV18 {
    private static final GameEventHandlerV21 instance = new GameEventHandlerV21();

    public static GameEventHandlerV21 getInstance() {
        return instance;
    }

    public static GameEventHandlerV21 instance() {
        return instance;
    }
}
