package com.tencent.gamehelper.netscene;

/**
 * Tells the server that the user now follows a game (push opt-in, as {@link FocusZoneScene}),
 * sent through {@link ChatEventDispatcher} when a game is added or a role is bound.
 */
public class GameFocusEvent extends FocusZoneScene {
    private final int gameId;

    public GameFocusEvent(int gameId) {
        super(String.valueOf(gameId));
        this.gameId = gameId;
    }

    public int getGameId() {
        return gameId;
    }
}
