/*
 * Answers queries about the relations in the RoleFriendShipModel store between an owning role
 * (f_belongToRoleId) and a contact or group (f_roleId). Each call scans the store's full item list
 * and filters by owner, contact and f_type. Several list queries sort their result ascending by
 * f_order through one shared comparator. A per-owner cache holds the list from getFriendShipByRole
 * until updateGameFriendShipList replaces it. initLiveChatRoomShip is the only method here that
 * writes to the store; getGroupShip builds a relation without saving it.
 */
package com.tencent.gamehelper.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleFriendShipManager {

    private static volatile RoleFriendShipManager sInstance;

    /**
     * Cache keyed by owning role id; it is not synchronized, and a cached empty list counts as a
     * miss.
     */
    private Map<Long, List<RoleFriendShip>> mGameFriendShipList = new HashMap<Long,List<RoleFriendShip>>();
    private RoleFriendShipComparator mComparator = new RoleFriendShipComparator();

    public static RoleFriendShipManager getInstance() {
        if (sInstance == null) {
            synchronized (RoleFriendShipManager.class) {
                if (sInstance == null) {
                    sInstance = new RoleFriendShipManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * The result keeps store order and is not sorted by f_order, unlike the typed queries further
     * down.
     */
    public List<RoleFriendShip> getFriendShipByRole(long belongToRoleId) {
        List<RoleFriendShip> rfsList = new ArrayList<>();
        List<RoleFriendShip> list = RoleFriendShipModel.Companion.get().getAllItemList();
        for (RoleFriendShip rfs : list) {
            if (rfs.f_belongToRoleId == belongToRoleId) {
                // friend types 0, 18 and 19
                if (rfs.f_type == 0 || rfs.f_type == 18 || rfs.f_type == 19) {
                    rfsList.add(rfs);
                }
            }
        }
        return rfsList;
    }

    public List<RoleFriendShip> getGameFriendShipList(long belongToRoleId) {
        // A non-empty cached list wins; an absent or empty entry rescans the store, so a role with
        // no matching relations is rescanned on every call.
        if (mGameFriendShipList.containsKey(belongToRoleId) && mGameFriendShipList.get(belongToRoleId).size() > 0) {
            return mGameFriendShipList.get(belongToRoleId);
        }
        List<RoleFriendShip> rfsList = getFriendShipByRole(belongToRoleId);
        mGameFriendShipList.put(belongToRoleId, rfsList);
        return rfsList;
    }

    /**
     * Builds an unsaved relation whose type comes from getGroupShipType; fields not set here stay
     * as the constructor left them.
     */
    public RoleFriendShip getGroupShip(long roleId, int gameId, long belongToRoleId, boolean isConversation){
        RoleFriendShip rfs = new RoleFriendShip();
        rfs.f_roleId = roleId;
        rfs.f_belongToRoleId = belongToRoleId;
        rfs.f_type = getGroupShipType(gameId, isConversation);
        return rfs;
    }

    /**
     * Makes sure the role has a stored chat-room relation (type 10) with the live room
     * chatroomRoleId. False for invalid ids.
     */
    public boolean initLiveChatRoomShip(long roleId, long chatroomRoleId) {
        // Both ids must be positive; a zero or negative id writes nothing.
        if (roleId <= 0 || chatroomRoleId <= 0) {
            return false;
        }
        // Any stored relation between the two ids counts as present, whatever its type, so an
        // existing one is neither replaced nor retyped; true is returned in both cases.
        RoleFriendShip ship = getShipByRoleContact(roleId, chatroomRoleId);
        if (ship == null) {
            ship = new RoleFriendShip();
            ship.f_roleId = chatroomRoleId;
            ship.f_belongToRoleId = roleId;
            ship.f_type = RoleFriendShip.getGroupShipType(0, true);
            RoleFriendShipModel.Companion.get().addOrUpdate(ship);
        }
        return true;
    }

    public int getGroupShipType(int gameId, boolean isConversation) {
        // Game 1000 maps to 7 for conversations and 8 otherwise; every other game id maps to 1,
        // whatever isConversation is.
        if (gameId == 1000) {
            if (isConversation) {
                return 7;
            } else {
                return 8;
            }
        }
        return 1;
    }

    /**
     * 分组列表
     */
    public List<RoleFriendShip> getSelfGroupByRole(long belongToRoleId, boolean isConversation) {
        List<RoleFriendShip> rfsList = new ArrayList<>();
        List<RoleFriendShip> list = RoleFriendShipModel.Companion.get().getAllItemList();
        for (RoleFriendShip rfs : list) {
            // Only rows with owner type 0 count. Type 7 is kept in both modes and type 8 only when
            // isConversation is false, matching the two values getGroupShipType gives for game
            // 1000.
            if (rfs.f_belongToRoleId == belongToRoleId && rfs.f_belongToType == 0) {
                if (rfs.f_type == 7
                        || (!isConversation && rfs.f_type == 8)) {
                    rfsList.add(rfs);
                }
            }
        }
        return rfsList;
    }

    public List<RoleFriendShip> getShipByContact(long contactRoleId) {
        List<RoleFriendShip> sortList = new ArrayList<RoleFriendShip>();
        List<RoleFriendShip> rfsList = RoleFriendShipModel.Companion.get().getAllItemList();
        // A null store list yields an empty list.
        if (rfsList== null) {
            return sortList;
        }

        for (RoleFriendShip rfs: rfsList) {
            // Matches on the contact only, so relations from every owning role are returned, in
            // store order.
            if (rfs.f_roleId == contactRoleId) {
                sortList.add(rfs);
            }
        }
        return sortList;
    }

    /**
     * Returns every relation owned by the role regardless of type, unsorted;
     * RoleManager.updateRoleList uses it to find the relations to delete.
     */
    public List<RoleFriendShip> getShipByRole(long belongToRoleId) {
        List<RoleFriendShip> sortList = new ArrayList<RoleFriendShip>();
        List<RoleFriendShip> rfsList = RoleFriendShipModel.Companion.get().getAllItemList();
        for (RoleFriendShip rfs: rfsList) {
            if (rfs.f_belongToRoleId == belongToRoleId) {
                sortList.add(rfs);
            }
        }
        return sortList;
    }

    /** Private-chat ships of the role (see RoleFriendShip.isPrivateChat), sorted by f_order. */
    public List<RoleFriendShip> getPersonShipByRole(long belongToRoleId) {
        List<RoleFriendShip> sortList = new ArrayList<RoleFriendShip>();
        for (RoleFriendShip rfs : getShipByRole(belongToRoleId)) {
            if (RoleFriendShip.isPrivateChat(rfs.f_type)) {
                sortList.add(rfs);
            }
        }
        sortRoleFriendShip(sortList);
        return sortList;
    }

    /** Small-group ships (type 6) of the role, sorted by f_order. */
    public List<RoleFriendShip> getSmallGroupByRole(long belongToRoleId) {
        return getShipByRoleAndType(belongToRoleId, 6);
    }

    /**
     * The role's joined chat-group ships (type 10, as ChatGroupsScene stores the groups of
     * /game/chatgroups), sorted by f_order.
     */
    public List<RoleFriendShip> getCustomGroupShipByRole(long belongToRoleId) {
        return getShipByRoleAndType(belongToRoleId, 10);
    }

    /**
     * Filters by owner and exact f_type, then sorts ascending by f_order; Collections.sort is
     * stable, so rows with equal f_order keep store order.
     */
    public List<RoleFriendShip> getShipByRoleAndType(long belongToRoleId, int type) {
        List<RoleFriendShip> sortList = new ArrayList<RoleFriendShip>();
        List<RoleFriendShip> rfsList = RoleFriendShipModel.Companion.get().getAllItemList();
        for (RoleFriendShip rfs: rfsList) {
            if (rfs.f_belongToRoleId == belongToRoleId && rfs.f_type == type) {
                sortList.add(rfs);
            }
        }
        sortRoleFriendShip(sortList);
        return sortList;
    }

    /**
     * role must be non-null; its f_roleId is used as the owner.
     */
    public RoleFriendShip getShipByRoleContact(@NonNull Role role, long roleId) {
        return getShipByRoleContact(role.f_roleId, roleId);
    }

    @Nullable
    public RoleFriendShip getShipByRoleContact(long belongToRoleId, long roleId){
        // Yields the first match in store order, or null when nothing matches or the store list is
        // null.
        List<RoleFriendShip> friendShipList =new ArrayList<RoleFriendShip>();
        List<RoleFriendShip> rfsList = RoleFriendShipModel.Companion.get().getAllItemList();
        if (rfsList == null) {
            return null;
        }

        for (RoleFriendShip rfs: rfsList) {
            if (rfs.f_roleId == roleId && rfs.f_belongToRoleId == belongToRoleId) {
                friendShipList.add(rfs);
            }
        }
        if (friendShipList.size() == 0) {
            return null;
        }
        return friendShipList.get(0);
    }

    public void sortRoleFriendShip(List<RoleFriendShip> rfsList) {
        Collections.sort(rfsList, mComparator);
    }

    /**
     * Orders ascending by f_order; comparing instead of subtracting keeps extreme values from
     * overflowing the result.
     */
    private static class RoleFriendShipComparator implements Comparator<RoleFriendShip> {
        @Override
        public int compare(RoleFriendShip first, RoleFriendShip second) {
            if (first.f_order == second.f_order)
                return 0;
            else if (first.f_order > second.f_order)
                return 1;
            else
                return -1;
        }
    }

    /**
     * Stores the given list object itself, which getGameFriendShipList then returns while it is
     * non-empty; null is ignored and leaves any cached list in place.
     */
    public void updateGameFriendShipList(long belongToRoleId, List<RoleFriendShip> rfsList) {
        if(rfsList!=null)
            mGameFriendShipList.put(belongToRoleId,rfsList);
    }
}
