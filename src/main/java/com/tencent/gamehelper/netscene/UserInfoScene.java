package com.tencent.gamehelper.netscene;

/**
 * Fetches a user's info and stores it as an app contact, with the relationship and follow state
 * ({@link AppContactInfoScene}).
 */
public class UserInfoScene extends AppContactInfoScene {

    public UserInfoScene(long friendUserId) {
        super(friendUserId);
    }

    public UserInfoScene(long friendUserId, int gameId) {
        super(friendUserId, gameId);
    }
}
