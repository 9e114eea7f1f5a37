package com.tencent.gamehelper.netscene;

/**
 * Reloads the strangers of the contact list; same request and storage as {@link
 * UserStrangerScene}.
 */
public class FriendRefreshScene extends UserStrangerScene {

    public FriendRefreshScene() {
        super();
    }
}
