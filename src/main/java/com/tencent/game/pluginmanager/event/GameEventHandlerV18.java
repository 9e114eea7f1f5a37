package com.tencent.game.pluginmanager.event;

/**
 * Game event handler for API levels 18 to 20.
 */
public class GameEventHandlerV18 extends GameEventHandler {
    private static final GameEventHandlerV18 instance = new GameEventHandlerV18();

    public static GameEventHandlerV18 getInstance() {
        return instance;
    }
}
