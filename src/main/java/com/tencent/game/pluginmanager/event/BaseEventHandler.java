package com.tencent.game.pluginmanager.event;

import com.tencent.common.log.TLog;

/**
 * What the game event handlers share: the calls are logged; the game event plugin (a separate
 * program) is not part of this build.
 */
public class BaseEventHandler implements GameEventDispatcher {

    protected GameEventListener listener;

    /**
     * The game id as the handlers use it: trimmed, and "" for none.
     */
    public static String toValidGameId(String gameId) {
        return gameId == null ? "" : gameId.trim();
    }

    @Override
    public void setGameEventListener(GameEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyGameState(String gameId, boolean inGame) {
        TLog.i("GameEventHandler", "gameState " + gameId + ", inGame:" + inGame);
    }

    @Override
    public void notifyGameStart(String gameId, String playersInfo) {
        TLog.i("GameEventHandler", "gameStart " + gameId + ", " + playersInfo);
    }

    @Override
    public void notifyGameEvent(String gameId, String openId, String eventName) {
        TLog.i("GameEventHandler", "gameEvent " + gameId + ", " + eventName);
    }

    @Override
    public void broadcastHeartBeat(String gameId, boolean inGame) {
        TLog.i("GameEventHandler", "heartBeat " + gameId + ", inGame:" + inGame);
    }

    @Override
    public void sdkInited() {
        TLog.i("GameEventHandler", "sdkInited");
    }

    @Override
    public void reqPermission() {
        TLog.i("GameEventHandler", "reqPermission");
    }

    @Override
    public void release() {
        listener = null;
    }
}
