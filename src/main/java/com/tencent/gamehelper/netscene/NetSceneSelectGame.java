package com.tencent.gamehelper.netscene;

import java.util.ArrayList;

/**
 * Adds games to (operation 0) or removes them from (operation 2) the user's game list, from the
 * game selection pages; same request and local update as {@link AddOrDelGamesScene}.
 */
public class NetSceneSelectGame extends AddOrDelGamesScene {

    public NetSceneSelectGame(ArrayList<Integer> gameIds) {
        super(gameIds);
    }

    public NetSceneSelectGame(ArrayList<Integer> gameIds, int operation) {
        super(gameIds, operation);
    }
}
