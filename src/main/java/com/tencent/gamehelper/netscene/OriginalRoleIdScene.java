package com.tencent.gamehelper.netscene;

/**
 * Fetches one role's info and stores it as a contact ({@link RoleInfoScene}), so that chat
 * messages from that role can be shown afterwards.
 */
public class OriginalRoleIdScene extends RoleInfoScene {

    public OriginalRoleIdScene(long roleId) {
        super(roleId);
    }
}
