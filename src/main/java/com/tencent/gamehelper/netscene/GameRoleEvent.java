package com.tencent.gamehelper.netscene;

/**
 * Role sync of a game that has roles but no chat, sent through {@link ChatEventDispatcher}; the
 * request and its handling are those of {@link RoleSyncScene}.
 */
public class GameRoleEvent extends RoleSyncScene {

    public GameRoleEvent(int gameId, String gameName) {
        super(gameId, gameName);
    }
}
