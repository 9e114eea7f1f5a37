package com.tencent.gamehelper.netscene;

/**
 * Chat data (chat groups) of the current role, loaded once per role when the chat tab shows; same
 * request and storage as {@link ChatGroupsScene}.
 */
public class GetRoleDataScene extends ChatGroupsScene {

    public GetRoleDataScene(long roleId) {
        super(roleId);
    }
}
