package com.tencent.gamehelper.netscene;

/**
 * Puts a user on the blacklist from the home page; same request and local update as {@link
 * AddBlackListScene}.
 */
public class AddBlacklistScene extends AddBlackListScene {

    public AddBlacklistScene(long friendUserId) {
        super(friendUserId);
    }
}
