package com.tencent.gamehelper.netscene;

/**
 * Turns the online reminder for a friend on or off ({@link GameSetMessageScene}); -1 leaves
 * shield or mute unchanged.
 */
public class SetContactRemindScene extends GameSetMessageScene {

    public SetContactRemindScene(long roleId, long friendRoleId, int shield, int notify, int mute, String type) {
        super(roleId, friendRoleId, shield, notify, mute, type);
    }
}
