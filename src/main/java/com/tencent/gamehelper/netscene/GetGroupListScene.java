package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.model.Role;

/**
 * Self-built groups of a role for the contact list; same request and storage as {@link
 * GameGroupsScene}.
 */
public class GetGroupListScene extends GameGroupsScene {

    public GetGroupListScene(Role role) {
        super(role);
    }
}
