package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.model.Role;

/**
 * Reloads the self-built groups of a role after one was dissolved; same request and storage as
 * {@link GameGroupsScene}.
 */
public class DissolveGroupScene extends GameGroupsScene {

    public DissolveGroupScene(Role role) {
        super(role);
    }
}
