/*
 * Plain data holder with public role, friend-contact and main-role fields plus a selection flag,
 * and no behaviour.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;

/**
 * 角色或者好友选择Model
 */

public class RoleFriendModel {
    public boolean isMainRole;
    public Role myRole;
    public Contact friendContact;
    public boolean isSelected;
}
