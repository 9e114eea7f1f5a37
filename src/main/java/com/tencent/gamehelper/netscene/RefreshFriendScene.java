package com.tencent.gamehelper.netscene;

/**
 * Reloads the stranger list of game 20004 into the contact store ({@link UserStrangerScene}).
 */
public class RefreshFriendScene extends UserStrangerScene {

    public RefreshFriendScene() {
        super();
    }
}
