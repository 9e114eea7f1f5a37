package com.tencent.gamehelper.netscene;

/**
 * Blacklist of the contact list; same request and storage as {@link UserBlackListScene}.
 */
public class BlackListScene extends UserBlackListScene {

    public BlackListScene() {
        super();
    }
}
