package com.tencent.gamehelper.netscene;

/**
 * One page of a user's UGC works ({@link UserUgcListScene}); the caller reads list and hasMore.
 */
public class UserUgcScene extends UserUgcListScene {

    public UserUgcScene(long friendUserId, int pageId) {
        super(friendUserId, pageId);
    }
}
