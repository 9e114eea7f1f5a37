/*
 * Answers contact queries for a role by joining two stores: relationships come from
 * RoleFriendShipManager, and contact details come from ContactModel. Most list methods fetch the
 * role's relationships, sort them with sortRoleFriendShip, map each to its stored contact and drop
 * relationships whose contact is not stored. Some then filter the result by account or by a
 * case-insensitive name match. Contacts that are not stored are fetched through network scenes
 * sent to SceneCenter, either via the InfoRequestManager field or directly.
 */
package com.tencent.gamehelper.manager;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.AIRoleInfoScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GameGroupMembersScene;
import com.tencent.gamehelper.netscene.RoleInfoScene;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactManager {

    /**
     * Created lazily under a class lock by getInstance; volatile so other threads see the finished
     * instance.
     */
    private static volatile ContactManager sInstance;

    /**
     * Ordinary role contacts are fetched through this: it builds a RoleInfoScene for each
     * requested id, with info type "roleInfo".
     */
    private InfoRequestManager contactRequestManager = new InfoRequestManager() {
        @Override
        public BaseNetScene getRequestScene(long infoId) {
            return new RoleInfoScene(infoId);
        }

        @Override
        public String getInfoType() {
            return "roleInfo";
        }
    };

    public static ContactManager getInstance() {
        if (sInstance == null) {
            synchronized (ContactManager.class) {
                if (sInstance == null) {
                    sInstance = new ContactManager();
                }
            }
        }
        return sInstance;
    }

    public void requestContact(long roleId) {
        requestContact(roleId, null);
    }

    public void requestContact(long roleId, INetSceneCallback callback) {
        contactRequestManager.requestInfo(roleId, callback);
    }

    public void requestAIContact(long aiRoleId, long userRoleId) {
        requestAIContact(aiRoleId, userRoleId, null);
    }

    /**
     * AI contacts bypass contactRequestManager: an AIRoleInfoScene keyed by both the user role and
     * the AI role goes straight to SceneCenter.
     */
    public void requestAIContact(long aiRoleId, long userRoleId, INetSceneCallback callback) {
        BaseNetScene scene = new AIRoleInfoScene(userRoleId, aiRoleId);
        scene.setCallback(callback);
        SceneCenter.getInstance().doScene(scene);
    }

    @Nullable
    public Contact getContact(long roleId) {
        // Returns null while the contact is not stored; requestContact can fetch it.
        return ContactModel.Companion.get().getContactByRoleId(roleId);
    }

    public Contact getAIContact(long aiRoleId, long userRoleId) {
        return ContactModel.Companion.get().getContactByRoleId(aiRoleId, userRoleId);
    }

    public String getRoleNameById(long roleId) {
        Contact contact = getContact(roleId);
        // An unstored role gives "" instead of null.
        return contact == null ? "" : contact.f_roleName;
    }

    public List<Contact> getFriendsByRole(Role self) {
        // A null role is queried as role id 0; the list is sorted by sortRoleFriendShip before
        // mapping, so the result follows that order.
        List<RoleFriendShip> shipList = RoleFriendShipManager.getInstance().getFriendShipByRole(self != null ? self.f_roleId : 0);
        RoleFriendShipManager.getInstance().sortRoleFriendShip(shipList);

        List<Contact> friends = new ArrayList<>();
        Contact contact;
        for (RoleFriendShip ship : shipList) {
            // 类型19为AI角色
            if (ship.f_type == 19) {
                contact = getAIContact(ship.f_roleId, ship.f_belongToRoleId);
            } else {
                contact = getContact(ship.f_roleId);
            }
            // Relationships without a stored contact are skipped, so the result can be shorter
            // than the ship list.
            if (contact != null) {
                friends.add(contact);
            }
        }
        return friends;
    }

    /** Friends of the role whose role name or user name contains keyword, case-insensitive. */
    public List<Contact> getFriendsByRole(Role self, String keyword) {
        List<Contact> result = new ArrayList<>();
        // A null keyword behaves like "" and matches every friend with at least one non-null name;
        // a friend whose role and user names are both null is never returned.
        String key = keyword == null ? "" : keyword.toLowerCase();
        for (Contact contact : getFriendsByRole(self)) {
            if ((contact.f_roleName != null && contact.f_roleName.toLowerCase().contains(key))
                    || (contact.f_userName != null && contact.f_userName.toLowerCase().contains(key))) {
                result.add(contact);
            }
        }
        return result;
    }

    /** Small groups (ship type 6) of the role whose name contains keyword, case-insensitive. */
    public List<Contact> getSmallGroupByRole(Role role, String keyword) {
        List<Contact> result = new ArrayList<>();
        String key = keyword == null ? "" : keyword.toLowerCase();
        // Only f_roleName is checked here, not the user name.
        for (Contact contact : getGroupByRoleAndType(role, 6)) {
            if (contact.f_roleName != null && contact.f_roleName.toLowerCase().contains(key)) {
                result.add(contact);
            }
        }
        return result;
    }

    public List<Contact> getFriendsWithPlatformAccountByRole(Role self, String searchName) {
        // Ship type 0 only; a contact is kept when it has an app account (f_userId > 0) and
        // searchName occurs in its role or user name, ignoring case, so "" keeps every such
        // contact.
        List<RoleFriendShip> shipList = RoleFriendShipManager.getInstance().getShipByRoleAndType(self != null ? self.f_roleId : 0, 0);
        RoleFriendShipManager.getInstance().sortRoleFriendShip(shipList);

        List<Contact> friends = new ArrayList<>();
        Contact contact;
        for (RoleFriendShip ship : shipList) {
            contact = getContact(ship.f_roleId);
            if (contact == null || contact.f_userId <= 0) continue;
            // The user name is tried only when the role name is null or does not match; either
            // match keeps the contact.
            if (contact.f_roleName == null || !contact.f_roleName.toLowerCase().contains(searchName.toLowerCase())) {
                if (contact.f_userName == null || !contact.f_userName.toLowerCase().contains(searchName.toLowerCase()))
                    continue;
            }
            friends.add(contact);
        }
        return friends;
    }

    public List<Contact> getStrangersByRole(Role self) {
        // Strangers are ship type 4.
        List<RoleFriendShip> shipList = RoleFriendShipManager.getInstance().getShipByRoleAndType(self != null ? self.f_roleId : 0, 4);
        RoleFriendShipManager.getInstance().sortRoleFriendShip(shipList);

        List<Contact> strangers = new ArrayList<>();
        Contact contact;
        for (RoleFriendShip ship : shipList) {
            contact = getContact(ship.f_roleId);
            if (contact != null) {
                strangers.add(contact);
            }
        }
        return strangers;
    }

    public List<Contact> getBlacklistByRole(Role self) {
        // Blacklisted contacts are ship type 5.
        List<RoleFriendShip> shipList = RoleFriendShipManager.getInstance().getShipByRoleAndType(self != null ? self.f_roleId : 0, 5);
        RoleFriendShipManager.getInstance().sortRoleFriendShip(shipList);

        List<Contact> blacklist = new ArrayList<>();
        Contact contact;
        for (RoleFriendShip ship : shipList) {
            contact = getContact(ship.f_roleId);
            if (contact != null) {
                blacklist.add(contact);
            }
        }
        return blacklist;
    }


    /**
     * Groups (or other contacts) the role has a relationship of the given ship type with, in
     * sortRoleFriendShip order. A null role is queried as role id 0.
     */
    public List<Contact> getGroupByRoleAndType(Role role, int type) {
        List<RoleFriendShip> shipList = RoleFriendShipManager.getInstance().getShipByRoleAndType(role != null ? role.f_roleId : 0, type);
        RoleFriendShipManager.getInstance().sortRoleFriendShip(shipList);
        List<Contact> groups = new ArrayList<>();
        for (RoleFriendShip ship : shipList) {
            Contact contact = getContact(ship.f_roleId);
            if (contact != null) {
                groups.add(contact);
            }
        }
        return groups;
    }

    /**
     * Stored members of the group that have an app account (f_userId > 0), without the role
     * exceptRoleId, whose role or user name contains searchName in any letter case (null or ""
     * matches all).
     */
    public List<Contact> getGroupMembersWithAppAccountByIdExceptRoleId(long groupId, long exceptRoleId, String searchName) {
        List<Contact> members = new ArrayList<>();
        String key = searchName == null ? "" : searchName.toLowerCase();
        for (Contact contact : GroupMemberShipManager.getInstance().getGroupMemberByGroup(groupId)) {
            if (contact == null || contact.f_userId <= 0 || contact.f_roleId == exceptRoleId) continue;
            // Unlike getFriendsByRole, an empty key also matches contacts whose names are both
            // null.
            boolean match = key.isEmpty()
                    || (contact.f_roleName != null && contact.f_roleName.toLowerCase().contains(key))
                    || (contact.f_userName != null && contact.f_userName.toLowerCase().contains(key));
            if (match) {
                members.add(contact);
            }
        }
        return members;
    }

    /**
     * Whether the role roleId has a stored relationship with the contact contactRoleId.
     */
    public boolean isContactBelongToRole(long contactRoleId, long roleId) {
        return RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, contactRoleId) != null;
    }

    /**
     * Makes sure the live room chatroomRoleId has a stored contact (a new one is stored when
     * missing); the contact of the room's image group, when there is one and it is not stored,
     * is requested from the server. False for an invalid room id.
     */
    public boolean initLiveChatRoomContact(long chatroomRoleId, long imageGroupId) {
        if (chatroomRoleId <= 0) {
            return false;
        }
        // Stores a placeholder holding only the room id, so later lookups of the room find a
        // contact.
        if (getContact(chatroomRoleId) == null) {
            Contact contact = new Contact();
            contact.f_roleId = chatroomRoleId;
            ContactModel.Companion.get().addOrUpdate(contact);
        }
        // Requested only when absent, so an already stored group is not fetched again.
        if (imageGroupId > 0 && getContact(imageGroupId) == null) {
            requestContact(imageGroupId);
        }
        return true;
    }

    public List<Contact> getSelfGroupByRole(long roleId) {
        return getSelfGroupByRole(roleId, false);
    }

    public List<Contact> getSelfGroupByRole(long roleId, boolean isAdminIncluded) {
        // isAdminIncluded goes straight to RoleFriendShipManager; the one-argument form passes
        // false.
        List<RoleFriendShip> shipList = RoleFriendShipManager.getInstance().getSelfGroupByRole(roleId, isAdminIncluded);
        RoleFriendShipManager.getInstance().sortRoleFriendShip(shipList);

        List<Contact> selfGroups = new ArrayList<>();
        Contact contact;
        for (RoleFriendShip ship : shipList) {
            contact = getContact(ship.f_roleId);
            if (contact != null) {
                selfGroups.add(contact);
            }
        }
        return selfGroups;
    }

    /**
     * Fetches from the server the members of each group in groups that has a relation in ships,
     * for the given role. A null role fetches nothing.
     */
    public void getGroupMemberForNet(List<Contact> groups, List<RoleFriendShip> ships, Role role) {
        if (role == null || groups == null || ships == null) {
            return;
        }
        // Ship ids go into a set so each group is checked in constant time; duplicate ships
        // collapse to one entry.
        Set<Long> groupIds = new HashSet<>();
        for (RoleFriendShip ship : ships) {
            groupIds.add(ship.f_roleId);
        }
        for (Contact group : groups) {
            if (group != null && groupIds.contains(group.f_roleId)) {
                // Sends one network request per group that appears in ships; other groups are not
                // fetched.
                SceneCenter.getInstance().doScene(new GameGroupMembersScene(role, group));
            }
        }
    }

    /**
     * Every stored contact the role has a relationship with (friends, strangers, groups, ...).
     */
    public List<Contact> getContactByRole(Role role) {
        List<Contact> contacts = new ArrayList<>();
        if (role == null) {
            return contacts;
        }
        // Covers every relationship type and, unlike the other list methods, is not sorted.
        List<RoleFriendShip> shipList = RoleFriendShipManager.getInstance().getShipByRole(role.f_roleId);
        for (RoleFriendShip ship : shipList) {
            Contact contact = getContact(ship.f_roleId);
            if (contact != null) {
                contacts.add(contact);
            }
        }
        return contacts;
    }

    /**
     * Every stored contact of the game. Scans the whole contact table.
     */
    public List<Contact> getAllContact(int gameId) {
        List<Contact> contacts = new ArrayList<>();
        // Matching is by exact f_gameId, and the result keeps the table's order.
        for (Contact contact : ContactModel.Companion.get().getAllItemList()) {
            if (contact.f_gameId == gameId) {
                contacts.add(contact);
            }
        }
        return contacts;
    }

    /**
     * Child groups are contacts whose f_parentGroupId equals parentGroupId; every stored contact
     * is scanned.
     */
    public List<Contact> getGroupByParentGroupId(long parentGroupId) {
        List<Contact> childGroups = new ArrayList<>();
        List<Contact> groups = ContactModel.Companion.get().getAllItemList();
        for (Contact group : groups) {
            if (group.f_parentGroupId == parentGroupId) {
                childGroups.add(group);
            }
        }
        return childGroups;
    }


    public List<Contact> getContactByUserId(long userId) {
        // An id of 0 or less returns Collections.emptyList(), which cannot be modified, while a
        // valid id returns a new ArrayList.
        if (userId <= 0) {
            return Collections.emptyList();
        }
        List<Contact> result = new ArrayList<>();
        List<Contact> contactList = ContactModel.Companion.get().getAllItemList();
        for (Contact contact : contactList) {
            if (contact.f_userId == userId) {
                result.add(contact);
            }
        }
        return result;
    }

    public int getGroupTypeFromGroupId(long groupId) {
        Contact contact = getContact(groupId);
        if (contact == null) {
            // -1 marks a group that is not stored.
            return -1;
        }
        return contact.f_groupType;
    }

    /**
     * Messages of chat groups (chat rooms, halls, team groups: RoleFriendShip.isChatGroup) are
     * only passed on, not stored.
     */
    public static boolean isMessageNotSave(Contact contact) {
        // A null contact gives false, so its messages are treated as saved.
        if (contact == null) {
            return false;
        }
        List<RoleFriendShip> ships = RoleFriendShipManager.getInstance().getShipByContact(contact.f_roleId);
        if (ships != null) {
            for (RoleFriendShip ship : ships) {
                // One chat-group relationship, from any role, is enough to return true.
                if (RoleFriendShip.isChatGroup(ship)) {
                    return true;
                }
            }
        }
        return false;
    }

}
