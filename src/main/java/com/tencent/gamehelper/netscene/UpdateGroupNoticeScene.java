package com.tencent.gamehelper.netscene;

/**
 * Sets a group chat's notice ({@link SetGroupNoticeScene}); note that the group id comes before
 * the role id here.
 */
public class UpdateGroupNoticeScene extends SetGroupNoticeScene {

    public UpdateGroupNoticeScene(int gameId, long groupId, long roleId, String notice) {
        super(gameId, roleId, groupId, notice);
    }
}
