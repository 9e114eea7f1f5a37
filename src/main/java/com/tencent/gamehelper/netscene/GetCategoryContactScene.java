package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;

/**
 * Members of a team category (a group contact) of the contact list; same request and storage as
 * {@link GameGroupMembersScene}.
 */
public class GetCategoryContactScene extends GameGroupMembersScene {

    public GetCategoryContactScene(Role myRole, Contact group) {
        super(myRole, group);
    }
}
