package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;

/**
 * Loads the members of a team group into the contact store ({@link GameGroupMembersScene}).
 */
public class TeamCategoryScene extends GameGroupMembersScene {

    public TeamCategoryScene(Role myRole, Contact group) {
        super(myRole, group);
    }
}
