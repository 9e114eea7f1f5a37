/*
 * Keeps group admin records as GroupAdminShip rows in GroupAdminShipModel and maps them to Contact
 * entries. updateGroupAdmins replaces a group's rows with one row per admin and records each
 * admin's input position in f_order. getGroupAdminByGroup sorts the rows by that order and matches
 * them to contacts by role ID. Every lookup scans the whole stored list and filters it by group
 * ID.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GroupAdminShip;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.storage.viewmodelstore.GroupAdminShipModel;
import com.tencent.gamehelper.ui.chat.model.ContactWrap;
import com.tencent.gamehelper.ui.chat.model.im.IMChatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupAdminShipManager {

    private static volatile GroupAdminShipManager sInstance;

    public static GroupAdminShipManager getInstance() {
        if (sInstance == null) {
            synchronized (GroupAdminShipManager.class) {
                if (sInstance == null) {
                    sInstance = new GroupAdminShipManager();
                }
            }
        }
        return sInstance;
    }

    private final GroupAdminShipComparator mComparator = new GroupAdminShipComparator();

    public void updateGroupAdmins(long gid, List<?> admins) {
        // A null list leaves the stored rows unchanged, while an empty list deletes the group's
        // rows and adds none.
        if (admins == null) {
            return;
        }
        List<GroupAdminShip> adminShips = getAdminShipByGroup(gid);
        if (!adminShips.isEmpty()) {
            GroupAdminShipModel.Companion.get().delList(adminShips);
        }
        List<GroupAdminShip> list = new ArrayList<>();
        int size = admins.size();
        // f_order takes the index in the input list, so skipped entries leave gaps. For example,
        // [ContactWrap, String, IMChatter] stores orders 0 and 2.
        for (int i = 0; i < size; i++) {
            Object o = admins.get(i);
            long userId = 0;
            long roleId = 0;
            if (o instanceof ContactWrap) {
                CommonHeaderItem header = ((ContactWrap) o).t;
                roleId = header.roleId;
                userId = header.userId;
            } else if (o instanceof IMChatter) {
                IMChatter c = (IMChatter) o;
                roleId = DataUtil.optLong(c.appRoleId);
                userId = DataUtil.optLong(c.userId);
            } else {
                continue;
            }
            // Entries whose user ID is 0 get no row.
            if (userId != 0) {
                GroupAdminShip admin = new GroupAdminShip();
                admin.f_roleId = roleId;
                admin.f_userId = userId;
                admin.f_belongToGroupId = gid;
                admin.f_order = i;
                // Every row written here has f_type 0.
                admin.f_type = 0;
                list.add(admin);
            }
        }
        GroupAdminShipModel.Companion.get().addOrUpdateList(list);
    }

    /**
     * Results follow admin order, then contact-list order, and a role matching several contacts
     * adds each of them. This matches on role ID, while isGroupAdmin matches on user ID.
     */
    public List<Contact> getGroupAdminByGroup(long gid, int limit) {
        List<GroupAdminShip> adminShips = getAdminShipByGroup(gid);
        sortGroupAdminShip(adminShips);
        List<Contact> admins = new ArrayList<>();
        List<Contact> list = ContactModel.Companion.get().getAllItemList();
        outer:
        for (GroupAdminShip admin : adminShips) {
            for (Contact contact : list) {
                if (admin.f_roleId == contact.f_roleId) {
                    admins.add(contact);
                }
                // Checked after every contact, so limit 2 stops as soon as the second match is
                // added; a limit of 0 or less never stops early.
                if (limit > 0 && admins.size() >= limit) {
                    break outer;
                }
            }
        }
        return admins;
    }

    public List<Contact> getGroupAdminByGroup(long gid) {
        return getGroupAdminByGroup(gid, 0);
    }


    public int getGroupAdminCount(long gid) {
        return getAdminShipByGroup(gid).size();
    }


    /**
     * Deletes this group's rows whose role ID matches a removed member. It returns early when
     * there are no users or no admin rows.
     */
    public void removeGroupMembers(long gid, List<ContactWrap> users) {
        if (users == null || users.isEmpty()) {
            return;
        }
        List<GroupAdminShip> adminShips = getAdminShipByGroup(gid);
        if (adminShips.isEmpty()) {
            return;
        }
        List<GroupAdminShip> delAdminShips = new ArrayList<>();
        for (ContactWrap u : users) {
            CommonHeaderItem user = u.t;
            for (GroupAdminShip g : adminShips) {
                if (user.roleId == g.f_roleId) {
                    delAdminShips.add(g);
                }
            }
        }
        if (delAdminShips.size() > 0) {
            GroupAdminShipModel.Companion.get().delList(delAdminShips);
        }
    }



    /**
     * Returns a new list on each call, so callers such as getGroupAdminByGroup can sort it without
     * reordering the stored list.
     */
    public List<GroupAdminShip> getAdminShipByGroup(long gid) {
        List<GroupAdminShip> list = GroupAdminShipModel.Companion.get().getAllItemList();
        List<GroupAdminShip> adminShips = new ArrayList<>();
        for (GroupAdminShip item : list) {
            if (item.f_belongToGroupId == gid) {
                adminShips.add(item);
            }
        }
        return adminShips;

    }

    /**
     * Matches on user ID, unlike the role-ID matching in getGroupAdminByGroup and
     * removeGroupMembers.
     */
    public boolean isGroupAdmin(long gid, long uid) {
        List<GroupAdminShip> groupAdminShips = getAdminShipByGroup(gid);
        for (GroupAdminShip admin : groupAdminShips) {
            if (admin.f_userId == uid) {
                return true;
            }
        }
        return false;
    }

    public void sortGroupAdminShip(List<GroupAdminShip> admins) {
        // Sorts the given list in place by ascending f_order.
        Collections.sort(admins, mComparator);
    }


    private static class GroupAdminShipComparator implements Comparator<GroupAdminShip> {

        @Override
        public int compare(GroupAdminShip tgt, GroupAdminShip src) {
            // Ascending f_order, so the admin listed first in updateGroupAdmins comes first.
            return Integer.compare(tgt.f_order, src.f_order);
        }
    }

}
