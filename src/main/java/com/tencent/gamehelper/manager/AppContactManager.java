/*
 * Resolves friendship rows from AppFriendShipManager into stored contacts, and reads, builds and
 * deletes contacts and contact summaries through AppContactModel and AppContactSummaryModel. The
 * list queries fetch the owner's friendship rows first, then look up each related user's contact
 * and drop users with no stored contact. Two in-memory maps sit beside the stores: nicknames of
 * unregistered users and avatar arrays, both keyed by user id and both held only by this instance.
 * Network fetches go to two InfoRequestManager instances, one for full contact info and one for
 * summaries. requestAppContactOrSummary chains them, asking for the summary when the contact
 * request ends with one of two error codes.
 */
package com.tencent.gamehelper.manager;

import androidx.annotation.Nullable;

import com.tencent.common.media.FriendRelationUtil;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.AppContactSummary;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.netscene.AppContactInfoScene;
import com.tencent.gamehelper.netscene.AppContactSummaryScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.storage.viewmodelstore.AppContactModel;
import com.tencent.gamehelper.storage.viewmodelstore.AppContactSummaryModel;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppContactManager {

    /**
     * Every requestAppContact overload goes through the first manager and every
     * requestAppContactSummary overload through the second.
     */
    private InfoRequestManager appContactRequestManager;
    private InfoRequestManager appContactSummaryRequestManager;
    /**
     * Filled by addUnregister and read by isUnregister and getUnregisterName; entries stay until
     * removeUnregister.
     */
    private final Map<Long, String> unregisterUserMap;
    /**
     * Written only by setAppContactAvatars and read by getAppContactAvatars; the entries are never
     * saved to a store.
     */
    private final Map<Long, JSONArray> avatarsMap;

    public AppContactManager() {
        unregisterUserMap = new HashMap<>();
        avatarsMap = new HashMap<>();
        // The two subclasses differ only in the scene they build for each user id and the
        // info-type tag they report to InfoRequestManager.
        appContactRequestManager = new InfoRequestManager() {
            @Override
            public BaseNetScene getRequestScene(long userId) {
                return new AppContactInfoScene(userId);
            }

            @Override
            public String getInfoType() {
                return "userInfo";
            }
        };
        appContactSummaryRequestManager = new InfoRequestManager() {
            @Override
            public BaseNetScene getRequestScene(long userId) {
                return new AppContactSummaryScene(userId);
            }

            @Override
            public String getInfoType() {
                return "userSummary";
            }
        };
    }

    private static volatile AppContactManager sInstance;

    /**
     * Double-checked locking: the volatile field means a thread that skips the synchronized block
     * still sees a fully constructed instance.
     */
    public static AppContactManager getInstance() {
        if (null == sInstance) {
            synchronized (AppContactManager.class) {
                if (null == sInstance) {
                    sInstance = new AppContactManager();
                }
            }
        }
        return sInstance;
    }

    public void addUnregister(long userId, String nickName) {
        // Ids of zero or below are ignored, so isUnregister stays false for them.
        if (userId > 0) {
            unregisterUserMap.put(userId, nickName);
        }
    }

    /**
     * The contact and the summary are checked and deleted separately, so a user who has only one
     * of them still has it removed; needSync is passed unchanged to both deletions.
     */
    public void deleteAppContact(long userId, boolean needSync) {
        AppContact appContact = getAppContact(userId);
        if (null != appContact) {
            AppContactModel.Companion.get().del(appContact, needSync);
        }
        AppContactSummary appContactSummary = getAppContactSummary(userId);
        if (null != appContactSummary) {
            AppContactSummaryModel.Companion.get().del(appContactSummary, needSync);
        }
    }

    public List<AppContact> getAppBlacklistByUserId(long userId) {
        // Type 2 is the blacklist value, the one setUserAppFriendShip stores for AddBlackList; the
        // rows come back sorted by f_order.
        List<AppFriendShip> list = AppFriendShipManager.getInstance().getAppShipByUserIdAndType(userId, 2);
        List<AppContact> arrayList = new ArrayList<>();
        // Blacklisted users with no stored contact are skipped, so the result can be shorter than
        // the friendship list.
        for (AppFriendShip appFriendShip : list) {
            AppContact appContact = getAppContact(appFriendShip.f_userId);
            if (null != appContact) {
                arrayList.add(appContact);
            }
        }
        return arrayList;
    }

    @Nullable
    public AppContact getAppContact(long userId) {
        return AppContactModel.Companion.get().getAppContact(userId);
    }

    public JSONArray getAppContactAvatars(long userId) {
        JSONArray jsonArray = avatarsMap.get(userId);
        // Never returns null; an unknown id gets a new empty array that is not put in the map, so
        // changing it leaves the map unchanged.
        return null == jsonArray ? new JSONArray() : jsonArray;
    }

    /**
     * A stored full contact wins. Otherwise a new AppContact is built from the summary with only
     * id, level, nickname, avatar, frame and sex copied; the other fields keep what new
     * AppContact() gives them, and the built object is not stored. Returns null when the user has
     * neither record.
     */
    public AppContact getAppContactOrSummary(long userId) {
        AppContact appContact = getAppContact(userId);
        if (null != appContact) {
            return appContact;
        } else {
            AppContactSummary appContactSummary = getAppContactSummary(userId);
            if (null != appContactSummary) {
                AppContact contact = new AppContact();
                contact.f_userId = appContactSummary.f_userId;
                contact.f_userLevel = appContactSummary.f_userLevel;
                contact.f_nickname = appContactSummary.f_nickname;
                contact.f_avatar = appContactSummary.f_avatar;
                contact.f_avatarFrane = appContactSummary.f_avatarFrame;
                contact.f_sex = appContactSummary.f_sex;
                return contact;
            }
            return null;
        }
    }

    @Nullable
    public AppContactSummary getAppContactSummary(long userId) {
        return AppContactSummaryModel.Companion.get().getAppContact(userId);
    }

    public List<AppContact> getAppFriendsByUserId(long userId) {
        // getAppShipByUserId keeps only f_type 0 rows and sorts them by f_order, so friends come
        // back in the order of the last server list.
        List<AppFriendShip> list = AppFriendShipManager.getInstance().getAppShipByUserId(userId);
        List<AppContact> arrayList = new ArrayList<>();
        for (AppFriendShip appFriendShip : list) {
            AppContact appContact = getAppContact(appFriendShip.f_userId);
            if (null != appContact) {
                arrayList.add(appContact);
            }
        }
        return arrayList;
    }

    /** App friends of the user whose nickname contains keyword, case-insensitive. */
    public List<AppContact> getAppFriendsByUserId(long userId, String keyword) {
        List<AppContact> result = new ArrayList<>();
        // A null keyword becomes the empty string, which every string contains, so every friend
        // with a non-null nickname matches. Example: keyword "Ab" matches the nickname "Cabin",
        // because both sides are lowercased to "ab" and "cabin".
        String key = keyword == null ? "" : keyword.toLowerCase();
        for (AppContact appContact : getAppFriendsByUserId(userId)) {
            if (appContact.f_nickname != null && appContact.f_nickname.toLowerCase().contains(key)) {
                result.add(appContact);
            }
        }
        return result;
    }

    public List<AppContact> getAppSpecialAttentionlistByUserId(long userId) {
        // Special attention is a flag kept apart from f_type, so the same user can show up here
        // and in the friend or stranger list; the order follows f_specialOrder.
        List<AppFriendShip> list = AppFriendShipManager.getInstance().getAppSpecialAttentionByUserId(userId);
        List<AppContact> appContacts = new ArrayList<>();
        for (AppFriendShip appFriendShip : list) {
            AppContact appContact = getAppContact(appFriendShip.f_userId);
            if (null != appContact) {
                appContacts.add(appContact);
            }
        }
        return appContacts;
    }

    public List<AppContact> getAppStrangerByUserId(long userId) {
        // Type 1 is the stranger value, the one setUserAppFriendShip stores for AddStranger.
        List<AppFriendShip> list = AppFriendShipManager.getInstance().getAppShipByUserIdAndType(userId, 1);
        List<AppContact> arrayList = new ArrayList<>();
        for (AppFriendShip appFriendShip : list) {
            AppContact appContact = getAppContact(appFriendShip.f_userId);
            if (null != appContact) {
                arrayList.add(appContact);
            }
        }
        return arrayList;
    }

    /**
     * App friends that have a main role, whose nickname or main role name contains keyword
     * (case-insensitive); a null or empty keyword matches every such friend.
     */
    public List<AppContact> getAppFriendsWithMainRoleByUserId(long userId, String keyword) {
        // Friends with f_mainRoleId of zero or below are left out even when the keyword is empty.
        String key = keyword == null ? "" : keyword.toLowerCase();
        List<AppFriendShip> list = AppFriendShipManager.getInstance().getAppShipByUserId(userId);
        List<AppContact> arrayList = new ArrayList<>();
        for (AppFriendShip appFriendShip : list) {
            AppContact appContact = getAppContact(appFriendShip.f_userId);
            if (appContact != null && appContact.f_mainRoleId > 0) {
                if ((appContact.f_nickname != null && appContact.f_nickname.toLowerCase().contains(key))
                        || (appContact.f_mainRoleName != null && appContact.f_mainRoleName.toLowerCase().contains(key))) {
                    arrayList.add(appContact);
                }
            }
        }
        return arrayList;
    }

    /**
     * Like getInteractAppFriendsWithMainRoleByUserId, with the wanted f_relation given as
     * interactType; a null keyword matches every such friend.
     */
    public List<AppContact> getAppFriendsWithMainRoleByUserIdAndInteractType(long userId, String keyword, int interactType) {
        String key = keyword == null ? "" : keyword.toLowerCase();
        List<AppFriendShip> list = AppFriendShipManager.getInstance().getAppShipByUserId(userId);
        List<AppContact> arrayList = new ArrayList<>();
        for (AppFriendShip appFriendShip : list) {
            AppContact appContact = getAppContact(appFriendShip.f_userId);
            // The relation test is the only change from getAppFriendsWithMainRoleByUserId.
            if (appContact != null && appContact.f_mainRoleId > 0 && appContact.f_relation == interactType) {
                if ((appContact.f_nickname != null && appContact.f_nickname.toLowerCase().contains(key))
                        || (appContact.f_mainRoleName != null && appContact.f_mainRoleName.toLowerCase().contains(key))) {
                    arrayList.add(appContact);
                }
            }
        }
        return arrayList;
    }

    public List<AppContact> getInteractAppFriendsWithMainRoleByUserId(long userId, String keyword) {
        List<AppFriendShip> list = AppFriendShipManager.getInstance().getAppShipByUserId(userId);
        List<AppContact> arrayList = new ArrayList<>();
        for (AppFriendShip appFriendShip : list) {
            AppContact appContact = getAppContact(appFriendShip.f_userId);
            if (appContact != null) {
                // Here f_relation is fixed at 1, and the keyword and both names are lowercased
                // straight from the arguments and fields.
                if (appContact.f_mainRoleId > 0 && appContact.f_relation == 1 && (appContact.f_nickname.toLowerCase().contains(keyword.toLowerCase()) || appContact.f_mainRoleName.toLowerCase().contains(keyword.toLowerCase()))) {
                    arrayList.add(appContact);
                }
            }
        }
        return arrayList;
    }

    public AppContact getMySelfContact() {
        // The platform account's user id is used when that info exists; otherwise
        // AccountMgr.getUserId is used. Both ids go through DataUtil.optLong before the lookup.
        AccountMgr.PlatformAccountInfo uPlatFormAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (null != uPlatFormAccountInfo) {
            return AppContactManager.getInstance().getAppContact(DataUtil.optLong(uPlatFormAccountInfo.userId));
        }
        return AppContactManager.getInstance().getAppContact(DataUtil.optLong(AccountMgr.getUserId()));
    }

    public String getUnregisterName(long userId) {
        String value = unregisterUserMap.get(userId);
        return null == value ? "" : value;
    }

    public boolean isBlack(long userId) {
        AppContact appContact = getAppContact(userId);
        // A user with no stored contact counts as not blacklisted, and only an f_isBlack value of
        // exactly 1 counts as blacklisted.
        int isBlack = (null == appContact) ? 0 : appContact.f_isBlack;
        return isBlack == 1;
    }

    public boolean isRoleFriend(long myUserId, long otherUserId) {
        long mainRoleId;
        // When the other user is the signed-in user, the role currently selected in AccountMgr is
        // used instead of the stored main role.
        if (otherUserId == AccountMgr.getInstance().getMyselfUserId()) {
            mainRoleId = AccountMgr.getInstance().getCurrentRoleId();
        } else {
            mainRoleId = 0;
            AppContact appContact = getAppContact(otherUserId);
            if (null != appContact) {
                mainRoleId = appContact.f_mainRoleId;
            }
        }
        // A zero role id means there is no role to compare, so the answer is false before any
        // bound roles are read.
        if (mainRoleId == 0) {
            return false;
        }
        List<Contact> bindRoles = ContactManager.getInstance().getContactByUserId(myUserId);
        if (bindRoles.isEmpty()) {
            return false;
        }
        // Returns true as soon as any role bound to myUserId is a friend or special friend of
        // mainRoleId according to FriendRelationUtil.
        for (Contact contact : bindRoles) {
            if (FriendRelationUtil.isFriendOrSpecial(mainRoleId, contact.f_roleId)) {
                return true;
            }
        }
        return false;
    }

    public boolean isUnregister(long userId) {
        return unregisterUserMap.containsKey(userId);
    }

    public void removeUnregister(long userId) {
        unregisterUserMap.remove(userId);
    }

    public void requestAppContact(long userId) {
        requestAppContact(userId, null);
    }

    public void requestAppContactOrSummary(final long userId, final INetSceneCallback callback) {
        // The caller's callback is wrapped so the fallback can run before any result reaches the
        // caller.
        requestAppContact(userId, new INetSceneCallback() {
            @Override
            public void onNetEnd(int type, int errorCode, String errMsg, JSONObject response, Object data) {
                // these error codes fall back to requesting the summary
                if (errorCode == -75002 || errorCode == -75001) {
                    requestAppContactSummary(userId, callback);
                } else if (callback != null) {
                    callback.onNetEnd(type, errorCode, errMsg, response, data);
                }
            }
        });
    }

    public void requestAppContactSummary(long userId) {
        requestAppContactSummary(userId, null);
    }

    public void setAppContactAvatars(long userId, JSONArray jsonArray) {
        avatarsMap.put(userId, jsonArray);
    }

    public void requestAppContact(long userId, INetSceneCallback callback) {
        requestAppContact(userId, callback, null);
    }

    public void requestAppContactSummary(long userId, INetSceneCallback callback) {
        appContactSummaryRequestManager.requestInfo(userId, callback);
    }

    /**
     * Every requestAppContact overload ends here, with null for any callback or extra it was not
     * given.
     */
    public void requestAppContact(long userId, INetSceneCallback callback, Object extra) {
        appContactRequestManager.requestInfo(userId, callback, extra);
    }
}
