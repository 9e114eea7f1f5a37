/*
 * Describes one entry in a group member display: a type constant marks it as a real member or as
 * an add, delete or admin-change entry, with owner flag, contact and whether the avatar reacts to
 * taps.
 */
package com.tencent.gamehelper.ui.chat.model;

import com.tencent.gamehelper.model.Contact;

public class GroupMember {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_DELETE = 2;
    public static final int TYPE_MOD_ADMIN = 3; // 管理员变更类型

    /**
     * Holds one of the TYPE_ constants above and defaults to TYPE_ITEM (0).
     */
    public int type = 0;
    public boolean isOwner = false;
    public Contact contact;

    /**
     * 展示界面时用不同的处理，如果虚拟用户（带+，点了没有反应）
     */
    public boolean isAvatarClickable = true;

    /**
     * Delegates to the four-argument constructor with isAvatarClickable set to true.
     */
    public GroupMember(int type, boolean isOwner, Contact contact) {
        this(type, isOwner, contact, true);
    }

    public GroupMember(int type, boolean isOwner, Contact contact, boolean isAvatarClickable) {
        this.type = type;
        this.isOwner = isOwner;
        this.contact = contact;
        this.isAvatarClickable = isAvatarClickable;
    }
}
