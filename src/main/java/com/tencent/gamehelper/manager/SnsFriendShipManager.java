/*
 * Links a role to its social-platform friends. Relations in the SnsFriendShipModel store are
 * matched to the role by f_openId, sorted ascending by f_order with one shared comparator, then
 * joined to ContactModel contacts on f_roleId. The contact queries scan both stores in a nested
 * loop, so output follows relation order and a contact appears once for each relation pointing at
 * it. Two of them also filter by a case-insensitive nickname substring.
 */
package com.tencent.gamehelper.manager;

import android.text.TextUtils;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.SnsFriendShip;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.storage.viewmodelstore.SnsFriendShipModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SnsFriendShipManager {

    private static volatile SnsFriendShipManager sInstance;
    private SnFriendShipComparator mComparator = new SnFriendShipComparator();

    public static SnsFriendShipManager getInstance() {
        if (sInstance == null) {
            synchronized (SnsFriendShipManager.class) {
                if (sInstance == null) {
                    sInstance = new SnsFriendShipManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * A null role gives an empty list rather than null, since getSnsFriendShipList returns an
     * empty list for it.
     */
    public List<Contact> getSnsFriend(Role mRole) {
        List<SnsFriendShip> snsfsList = getSnsFriendShipList(mRole);
        sortSnsFriendShip(snsfsList);

        List<Contact> snsFriendList = null;

        List<Contact> list = ContactModel.Companion.get().getAllItemList();
        snsFriendList = new ArrayList<>();
        // Each sorted relation pulls in every contact with its f_roleId; for example, relations
        // ordered [r5, r2] give r5's contacts first, then r2's.
        for (SnsFriendShip snsfs : snsfsList) {
            for (Contact tempF : list) {
                if (tempF.f_roleId == snsfs.f_roleId) {
                    snsFriendList.add(tempF);
                }
            }
        }

        return snsFriendList;
    }

    /**
     * Returns the first relation in store order matching both openId and roleId, or null;
     * TextUtils.equals lets a null openId match rows whose f_openId is null.
     */
    public SnsFriendShip getSnsFriendShip(String f_openId, long roleId) {
        List<SnsFriendShip> friendShipList = new ArrayList<>();
        List<SnsFriendShip> sfsList = SnsFriendShipModel.Companion.get().getAllItemList();
        for (SnsFriendShip sfs: sfsList) {
            if (TextUtils.equals(sfs.f_openId, f_openId) && sfs.f_roleId == roleId) {
                friendShipList.add(sfs);
                break;
            }
        }
        if (friendShipList.size() > 0) {
            return friendShipList.get(0);
        }
        return null;
    }

    public List<SnsFriendShip> getSnsFriendShipList(Role role) {
        List<SnsFriendShip> snsFriendShipList = new ArrayList<>();
        if (role == null) {
            return snsFriendShipList;
        }

        List<SnsFriendShip> list = SnsFriendShipModel.Companion.get().getAllItemList();
        for (SnsFriendShip snsfs : list) {
            // Only the open id is compared, so every relation stored under it is returned,
            // whatever its f_roleId.
            if (TextUtils.equals(snsfs.f_openId, role.f_openId)) {
                snsFriendShipList.add(snsfs);
            }
        }

        return snsFriendShipList;
    }

    /**
     * Works like getSnsFriend(Role, String) but also requires f_userId above zero; a null role
     * gives null.
     */
    public List<Contact> getSnsFriendWithPlatformAccount(Role role, String nickName){
        if (role == null){
            return null;
        }

        List<SnsFriendShip> snsfsList = getSnsFriendShipList(role);
        sortSnsFriendShip(snsfsList);

        List<Contact> snsFriendList = null;
        List<Contact> list = ContactModel.Companion.get().getAllItemList();
        snsFriendList = new ArrayList<>();
        for (SnsFriendShip snsfs : snsfsList) {
            for (Contact tempF : list) {
                if(tempF.f_roleId == snsfs.f_roleId && tempF.f_userId > 0) {
                    // The test is a case-insensitive substring match on role name or user name, so
                    // an empty nickName matches every joined contact; nickName and both names must
                    // be non-null or toLowerCase throws.
                    if(tempF.f_roleName.toLowerCase().contains(nickName.toLowerCase())
                            || tempF.f_userName.toLowerCase().contains(nickName.toLowerCase())){
                        snsFriendList.add(tempF);
                    }
                }
            }
        }

        return snsFriendList;
    }

    /**
     * Applies the same filter as the Role overload, keyed directly by open id; the result is not
     * sorted.
     */
    public List<SnsFriendShip> getSnsFriendShipList(String openId) {
        List<SnsFriendShip> snsFriendShipList = new ArrayList<>();

        List<SnsFriendShip> list = SnsFriendShipModel.Companion.get().getAllItemList();
        for (SnsFriendShip snsfs : list) {
            if (TextUtils.equals(snsfs.f_openId, openId)) {
                snsFriendShipList.add(snsfs);
            }
        }

        return snsFriendShipList;
    }

    /**
     * A null role gives null; otherwise this matches the overload above without the f_userId
     * check.
     */
    public List<Contact> getSnsFriend(Role mRole, String nickName){
        if (mRole == null) {
            return null;
        }
        List<SnsFriendShip> snsfsList = getSnsFriendShipList(mRole);
        sortSnsFriendShip(snsfsList);

        List<Contact> snsFriendList = null;
        List<Contact> list = ContactModel.Companion.get().getAllItemList();
        snsFriendList = new ArrayList<>();
        for (SnsFriendShip snsfs : snsfsList) {
            for (Contact tempF : list) {
                if(tempF.f_roleId == snsfs.f_roleId){
                    if(tempF.f_roleName.toLowerCase().contains(nickName.toLowerCase())
                            || tempF.f_userName.toLowerCase().contains(nickName.toLowerCase())){
                        snsFriendList.add(tempF);
                    }
                }
            }
        }

        return snsFriendList;
    }

    /**
     * Sorts in place ascending by f_order; the stable sort keeps store order among equal values.
     */
    private void sortSnsFriendShip(List<SnsFriendShip> snsfsList) {
        Collections.sort(snsfsList, mComparator);
    }

    private static class SnFriendShipComparator implements Comparator<SnsFriendShip> {
        @Override
        public int compare(SnsFriendShip first, SnsFriendShip second) {
            if (first.f_order == second.f_order)
                return 0;
            else if (first.f_order > second.f_order)
                return 1;
            else
                return -1;
        }
    }
}
