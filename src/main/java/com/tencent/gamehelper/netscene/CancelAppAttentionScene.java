package com.tencent.gamehelper.netscene;

/**
 * Unfollows an app friend from the contact list; same request as {@link DelFriendScene}.
 */
public class CancelAppAttentionScene extends DelFriendScene {

    public CancelAppAttentionScene(long friendUserId) {
        super(friendUserId);
    }
}
