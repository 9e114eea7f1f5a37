package com.tencent.gamehelper.netscene;

/**
 * Message settings for a friend or group of a role ({@link GameSetMessageScene}); -1 leaves
 * shield, notify or mute unchanged.
 */
public class SetContactNotifyScene extends GameSetMessageScene {

    public SetContactNotifyScene(long roleId, long friendRoleId, int shield, int notify, int mute, String type) {
        super(roleId, friendRoleId, shield, notify, mute, type);
    }
}
