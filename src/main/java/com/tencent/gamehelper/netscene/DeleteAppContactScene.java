package com.tencent.gamehelper.netscene;

/**
 * Removes a stranger from the contact list; same request as {@link DelStrangerScene}.
 */
public class DeleteAppContactScene extends DelStrangerScene {

    public DeleteAppContactScene(long friendUserId) {
        super(friendUserId);
    }
}
