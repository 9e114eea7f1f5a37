package com.tencent.gamehelper.netscene;

/**
 * Removes a user from the stranger list ({@link DeleteStrangerScene}); a failure is shown as a
 * toast.
 */
public class RemoveAppFriendScene extends DeleteStrangerScene {

    public RemoveAppFriendScene(long friendUserId) {
        super(friendUserId);
    }
}
