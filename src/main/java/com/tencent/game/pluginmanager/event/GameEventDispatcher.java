package com.tencent.game.pluginmanager.event;

/**
 * Hands the game's calls (AIDLRemoteService, on the main thread) to the game event handler.
 */
public interface GameEventDispatcher {

    interface GameEventListener {
    }

    void setGameEventListener(GameEventListener listener);

    void notifyGameState(String gameId, boolean inGame);

    void notifyGameStart(String gameId, String playersInfo);

    void notifyGameEvent(String gameId, String openId, String eventName);

    void broadcastHeartBeat(String gameId, boolean inGame);

    void sdkInited();

    void reqPermission();

    void release();
}
