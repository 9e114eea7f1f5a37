package com.tencent.tga.liveplugin.live.common.util;

/**
 * Player switches of the current live session.
 */
public class PlayerConfig {

    /** The user agreed to play over mobile data. */
    public static boolean isPlayOnMobileNet = false;
    /** The SIM has a data plan that makes live video free (king card). */
    public static boolean isKingCard = false;
}
