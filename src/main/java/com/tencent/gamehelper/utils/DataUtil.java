package com.tencent.gamehelper.utils;

/**
 * A dimension resource in pixels for a game's page; all games share the same values.
 */
public class DataUtil {

    public static float getDimension(int gameId, int dimenRes) {
        return ContextHolder.getApplicationContext().getResources().getDimension(dimenRes);
    }
}
