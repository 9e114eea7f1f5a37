package com.tencent.gamehelper.global;

/**
 * Game-level switches: the game whose resources are shown and whether the GM tools may appear.
 */
public class GameConstants {
    public static int currentGameId = GlobalData.G4PGameID;
    public static boolean gmAllowed = GlobalData.gDebug;
}
