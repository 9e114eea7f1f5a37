package com.tencent.gamehelper.netscene;

/**
 * Sets a group's announcement ({@link SetGroupNoticeScene}).
 */
public class SetGroupAnnounceScene extends SetGroupNoticeScene {

    public SetGroupAnnounceScene(int gameId, long roleId, long groupId, String notice) {
        super(gameId, roleId, groupId, notice);
    }
}
