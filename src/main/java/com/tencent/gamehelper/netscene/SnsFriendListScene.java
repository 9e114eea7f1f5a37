package com.tencent.gamehelper.netscene;

/**
 * A role's platform (QQ/WeChat) friends in the game, sorted by sort ({@link SnsFriendScene}).
 */
public class SnsFriendListScene extends SnsFriendScene {

    public SnsFriendListScene(long roleId, String openId, int sort) {
        super(roleId, openId, sort);
    }
}
