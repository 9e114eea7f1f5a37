package com.tencent.gamehelper.netscene;

/**
 * Blacklist tab of the contact list; same request and storage as {@link UserBlackListScene}.
 */
public class GetAppFriendScene extends UserBlackListScene {

    public GetAppFriendScene() {
        super();
    }
}
