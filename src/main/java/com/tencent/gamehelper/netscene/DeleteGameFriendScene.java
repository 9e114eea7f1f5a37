package com.tencent.gamehelper.netscene;

/**
 * Deletes a game friend of one's role; same request as {@link SendDelFriendScene}.
 */
public class DeleteGameFriendScene extends SendDelFriendScene {

    public DeleteGameFriendScene(int gameId, long roleId, long friendRoleId) {
        super(gameId, roleId, friendRoleId);
    }
}
