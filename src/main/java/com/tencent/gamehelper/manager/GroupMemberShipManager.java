/*
 * Reads and edits the group-to-role membership rows held by GroupMemberShipModel and joins them
 * with contacts from ContactModel. Every query scans the full membership list and filters by
 * f_belongToGroupId in memory. Member lists are sorted by f_order and then matched to contacts by
 * f_roleId. Where the group's own Contact exists, the write methods refresh its member count and
 * online-count text afterward, so that text is computed from rows already written. The instance is
 * a lazily created singleton whose only state is the comparator.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GroupMemberShip;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.storage.viewmodelstore.GroupMemberShipModel;
import com.tencent.gamehelper.ui.chat.model.ContactWrap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupMemberShipManager {
    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile GroupMemberShipManager sInstance;
    /**
     * Shared by every sort; it holds no state of its own.
     */
    private GroupMemberShipComparator mComparator = new GroupMemberShipComparator();

    public static GroupMemberShipManager getInstance() {
        if (sInstance == null) {
            synchronized (GroupMemberShipManager.class) {
                if(sInstance == null) {
                    sInstance = new GroupMemberShipManager();
                }
            }
        }
        return sInstance;
    }

    public List<Contact> getGroupMemberByGroup(long groupId) {
        return getGroupMemberByGroup(groupId, 0);
    }

    /**
     * Counts membership rows of any type rather than contacts, so a row whose role has no stored
     * Contact still counts.
     */
    public int getGroupMemberCount(final long groupId) {
        return getMemberShipByGroup(groupId).size();
    }

    /**
     * Counts members whose f_onlineStatus is non-zero; rows with no matching Contact are not
     * counted at all.
     */
    public int getGroupMemberOnlineCount(final long groupId) {
        int count = 0;
        for(Contact contact : getGroupMemberByGroup(groupId)) {
            if(contact.f_onlineStatus != 0)
                ++count;
        }
        return count;
    }

    // limit > 0 时最多返回 limit 个成员
    public List<Contact> getGroupMemberByGroup(long groupId, int limit) {
        List<GroupMemberShip> memberShipArray = getMemberShipByGroup(groupId);
        // Sorts in place by f_order, so the returned contacts follow the group's member order;
        // rows with orders 2, 0, 1 come out as 0, 1, 2.
        sortGroupMemberShip(memberShipArray);
        List<Contact> memberArray = new ArrayList<>();
        List<Contact> allContacts = ContactModel.Companion.get().getAllItemList();
        for (GroupMemberShip ship : memberShipArray) {
            for (Contact contact : allContacts) {
                // Nested scan: every contact with the same f_roleId is added, so a role stored as
                // two contacts yields two entries and a role with no contact yields none.
                if (ship.f_roleId == contact.f_roleId) {
                    memberArray.add(contact);
                    // The limit counts contacts, not memberships, and 0 or a negative value means
                    // no cap; with limit 3 and five matches the method returns right after the
                    // third add.
                    if(limit > 0 && memberArray.size() >= limit)
                        return memberArray;
                }
            }
        }
        return memberArray;
    }

    /**
     * Returns a new list that callers may sort or change; it includes every f_type, in model
     * order, and is empty when the group has no rows.
     */
    public List<GroupMemberShip> getMemberShipByGroup(final long groupId) {
        List<GroupMemberShip> result = new ArrayList<>();
        List<GroupMemberShip> memberShipArray = GroupMemberShipModel.Companion.get().getAllItemList();
        for (GroupMemberShip ship : memberShipArray) {
            if (ship.f_belongToGroupId == groupId) {
                result.add(ship);
            }
        }
        return result;
    }

    public List<GroupMemberShip> getMemberShipByGroupAndType(final long groupId, final int type) {
        List<GroupMemberShip> result = new ArrayList<>();
        List<GroupMemberShip> memberShipArray = GroupMemberShipModel.Companion.get().getAllItemList();
        for (GroupMemberShip ship : memberShipArray) {
            if (ship.f_belongToGroupId == groupId && ship.f_type == type) {
                result.add(ship);
            }
        }
        // Unlike getMemberShipByGroup, this query returns its rows already sorted by f_order.
        sortGroupMemberShip(result);
        return result;
    }

    public boolean isContactInGroup(final long groupId, final long roleId) {
        List<GroupMemberShip> memberShipArray = GroupMemberShipModel.Companion.get().getAllItemList();
        for (GroupMemberShip ship : memberShipArray) {
            // Only memberships with f_type 0 count, the same type addGroupMembers writes.
            if (ship.f_belongToGroupId == groupId && ship.f_type == 0 && ship.f_roleId == roleId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes every row of the group and resets the group's stored count and online text to zero;
     * a group with no rows leaves its Contact untouched.
     */
    public void removeGroupMemberShip(final long groupId) {
        List<GroupMemberShip> result = getMemberShipByGroup(groupId);
        if(result.isEmpty())
            return;
        GroupMemberShipModel.Companion.get().delList(result);
        Contact groupInfo = ContactManager.getInstance().getContact(groupId);
        if(groupInfo != null) {
            groupInfo.f_friendGroupCountStr = "0人在线";
            groupInfo.f_memberCount = 0;
            ContactModel.Companion.get().update(groupInfo);
        }
    }

    /**
     * Accepts a mixed list and uses only ContactWrap entries; a role with no stored Contact gets
     * one built from the wrap's t field.
     */
    public void addGroupMembers(long groupId, List<Object> groupMember) {
        if(groupMember == null || groupMember.isEmpty())
            return;
        // Base for f_order so new rows follow existing ones: 4 existing rows and input index 2
        // give order 6. Because i also counts skipped entries, non-ContactWrap items leave gaps in
        // the order.
        int groupMemberCount = getMemberShipByGroup(groupId).size();
        List<Contact> addContacts = new ArrayList<>();
        List<GroupMemberShip> addMemberShips = new ArrayList<>();
        for(int i = 0, n = groupMember.size(); i < n; ++i) {
            Object obj = groupMember.get(i);
            if(!(obj instanceof ContactWrap))
                continue;
            ContactWrap contactWrap = (ContactWrap)obj;
            Contact contact = ContactManager.getInstance().getContact(contactWrap.t.roleId);
            if(contact == null) {
                contact = Contact.createContact(contactWrap.t);
                addContacts.add(contact);
            }

            GroupMemberShip ship = new GroupMemberShip();
            ship.f_roleId = contact.f_roleId;
            ship.f_belongToGroupId = groupId;
            ship.f_order = groupMemberCount + i;
            ship.f_type = 0;
            addMemberShips.add(ship);
        }
        // Contacts are written before the memberships, and both before the online recount below,
        // so the recount can find the new members.
        if(addContacts.size() > 0) {
            ContactModel.Companion.get().addOrUpdateList(addContacts);
        }
        GroupMemberShipModel.Companion.get().addOrUpdateList(addMemberShips);
        Contact groupInfo = ContactManager.getInstance().getContact(groupId);
        if(groupInfo != null) {
            groupInfo.f_friendGroupCountStr = getGroupMemberOnlineCount(groupId) + "人在线";
            // Adds the number of rows written instead of recounting rows from the model.
            groupInfo.f_memberCount += addMemberShips.size();
            ContactModel.Companion.get().update(groupInfo);
        }
    }

    /**
     * Matches members by role id against the group's current rows; nothing is written when no row
     * matches.
     */
    public void removeGroupMembers(long groupId, List<ContactWrap> removeMembers) {
        if(removeMembers == null || removeMembers.isEmpty())
            return;
        List<GroupMemberShip> result = getMemberShipByGroup(groupId);
        if(result.isEmpty())
            return;

        List<GroupMemberShip> removeResult = new ArrayList<>();
        for(ContactWrap contactWrap : removeMembers) {
            for(GroupMemberShip ship : result) {
                // Every membership with a matching f_roleId is removed. A role listed twice in
                // removeMembers is collected only once.
                if(ship.f_roleId == contactWrap.t.roleId && !removeResult.contains(ship)) {
                    removeResult.add(ship);
                }
            }
        }

        if(removeResult.size() > 0) {
            GroupMemberShipModel.Companion.get().delList(removeResult);
            Contact groupInfo = ContactManager.getInstance().getContact(groupId);
            if(groupInfo != null) {
                groupInfo.f_friendGroupCountStr = getGroupMemberOnlineCount(groupId) + "人在线";
                // Decremented by the number of deleted rows, while the online text above is
                // recounted after the delete.
                groupInfo.f_memberCount -= removeResult.size();
                ContactModel.Companion.get().update(groupInfo);
            }
        }
    }

    /**
     * Sorts the caller's list in place; Collections.sort is stable, so rows with equal f_order
     * keep their relative order.
     */
    public void sortGroupMemberShip(List<GroupMemberShip> result) {
        Collections.sort(result, mComparator);
    }

    /**
     * Makes the group's stored rows follow groupMemberArray: the list is upserted, then each
     * stored row of groupId whose role is absent from it is deleted. Stored roles 1, 2, 3 with
     * incoming 2, 3, 4 leave 2, 3, 4. An empty list deletes every row of the group, and null
     * changes nothing.
     */
    public void addOrUpdateAndDel(long groupId, List<GroupMemberShip> groupMemberArray) {
        if(groupMemberArray == null)
            return;
        GroupMemberShipModel.Companion.get().addOrUpdateList(groupMemberArray);
        Set<Long> newSet = new HashSet<>();
        List<GroupMemberShip> delList = new ArrayList<>();
        for(GroupMemberShip ship : groupMemberArray) {
            newSet.add(ship.f_roleId);
        }
        // Read after the upsert, so the newly written rows are included, but their roles are in
        // newSet and are kept.
        List<GroupMemberShip> memberShipArray = getMemberShipByGroup(groupId);
        for(GroupMemberShip ship : memberShipArray) {
            if(!newSet.contains(ship.f_roleId))
                delList.add(ship);
        }
        if(delList.size() > 0) {
            GroupMemberShipModel.Companion.get().delList(delList);
        }
    }

    /**
     * Collects the rows of all given groups and deletes them in one call; no call is made when
     * none are found.
     */
    public void delMemberShipByGroupId(List<Long> groupIds) {
        List<GroupMemberShip> groupMemberShips = new ArrayList<>();
        for(long groupId : groupIds) {
            List<GroupMemberShip> ships = getMemberShipByGroup(groupId);
            if(ships != null) {
                groupMemberShips.addAll(ships);
            }
        }
        if(groupMemberShips.size() > 0) {
            GroupMemberShipModel.Companion.get().delList(groupMemberShips);
        }
    }

    /**
     * Replaces the group's memberships with groupMemberShip, then writes only those member
     * contacts that differ from the stored ones. Null for either list changes nothing.
     */
    public void updateGroupMemberAndGroupMemberShip(long groupId, List<Contact> groupMember, List<GroupMemberShip> groupMemberShip) {
        if(groupMember == null || groupMemberShip == null)
            return;

        List<GroupMemberShip> memberShips = getMemberShipByGroup(groupId);
        GroupMemberShipModel.Companion.get().delList(memberShips, false);
        GroupMemberShipModel.Companion.get().addList(groupMemberShip, true);

        List<Contact> changedContacts = new ArrayList<>();
        // Read after the membership swap, so it returns the stored contacts for roles in the new
        // membership list, and these are what the loop below compares against.
        List<Contact> oldMemberList = getGroupMemberByGroup(groupId);
        Map<Long, Contact> oldMemberMap = new HashMap<>();
        for(Contact contact : oldMemberList) {
            oldMemberMap.put(contact.f_roleId, contact);
        }
        for(Contact contact : groupMember) {
            long roleId = contact.f_roleId;
            boolean added = false;
            // A contact is skipped only when a stored contact with the same role id equals it; new
            // roles and changed contacts are written.
            if(oldMemberMap.containsKey(roleId)) {
                Contact oldContact = oldMemberMap.get(roleId);
                added = oldContact.equals(contact);
            }
            if(!added) {
                changedContacts.add(contact);
            }
        }
        if(changedContacts.size() > 0)
            ContactModel.Companion.get().addOrUpdateList(changedContacts);
    }

    /**
     * Orders ascending by f_order using comparisons instead of subtraction, so large or negative
     * values cannot overflow the result.
     */
    private static class GroupMemberShipComparator implements Comparator<GroupMemberShip> {
        @Override
        public int compare(GroupMemberShip o1, GroupMemberShip o2) {
            int oo1 = o1.f_order;
            int oo2 = o2.f_order;
            if (oo1 == oo2) {
                return 0;
            }
            return oo1 > oo2 ? 1 : -1;
        }
    }
}
