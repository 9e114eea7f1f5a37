package com.tencent.gamehelper.netscene;

/**
 * All roles of a user (response data: role arrays keyed by game id); same request as {@link
 * GetAllRoleListWithIconScene}.
 */
public class GetUserRolesScene extends GetAllRoleListWithIconScene {

    public GetUserRolesScene(String friendUserId) {
        super(friendUserId);
    }
}
