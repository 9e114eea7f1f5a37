package com.tencent.gamehelper.netscene;

/**
 * Content tabs of a user's page (response data: array of tags); same request as {@link
 * GetAuthorNewsTagScene}.
 */
public class FriendTabsRequest extends GetAuthorNewsTagScene {

    public FriendTabsRequest(long friendUserId) {
        super(friendUserId);
    }
}
