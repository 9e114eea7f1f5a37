package com.tencent.gamehelper.netscene;

/**
 * Loads the official accounts of game 20004 for a user into OfficialAccountsStorage, where the
 * followed ones (f_follow 1 or 2) are read back by the contact list.
 */
public class OfficialAccountFollowScene extends OfficialAccountsScene {

    public OfficialAccountFollowScene(String userId) {
        super(userId, 20004);
    }
}
