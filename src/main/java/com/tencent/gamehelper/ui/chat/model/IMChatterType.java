/*
 * Integer codes stored in IMChatter.chatterType; 3 combines a camp user with a game role, 0 means
 * no type and 5 the system.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMChatterType {
    public static final int IMCT_NONE = 0;
    public static final int IMCT_CAMP_USER = 1;
    public static final int IMCT_GAME_ROLE = 2;
    public static final int IMCT_CAMP_USER_AND_GAME_ROLE = 3;
    public static final int IMCT_OFFICIAL_ACCOUNT = 4;
    public static final int IMCT_SYSTEM = 5;
}
