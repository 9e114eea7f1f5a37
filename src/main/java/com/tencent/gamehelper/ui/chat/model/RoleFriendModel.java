/*
 * Pairs one of my roles with a friend contact, plus main-role and selection flags.
 */
package com.tencent.gamehelper.ui.chat.model;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;

public class RoleFriendModel {
    public Role myRole;
    public Contact friendContact;
    public boolean isMainRole;
    public boolean isSelected;
}
