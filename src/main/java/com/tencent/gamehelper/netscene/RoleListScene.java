package com.tencent.gamehelper.netscene;

/**
 * All roles of a user in game 20004 ({@link GetAllRoleListWithIconScene}); the reply's data holds
 * them under the game id key.
 */
public class RoleListScene extends GetAllRoleListWithIconScene {

    public RoleListScene(String userId) {
        super(userId);
    }
}
