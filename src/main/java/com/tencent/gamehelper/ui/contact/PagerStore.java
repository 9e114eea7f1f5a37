/*
 * Keeps contact items in memory page by page for one role identity. setIdentity ties the data to a
 * roleId and belongToRoleId pair and drops it when that pair changes; saveAppContact parses one
 * JSON page of users into AppContact objects, restarting the list on page 1 and appending on later
 * pages. The remaining methods count, look up or remove items in that one list.
 */
package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.RoleFriendShip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分页保存联系人数据
 */

public class PagerStore<T extends DBItem> {
    /**
     * Identity the stored data belongs to; setIdentity clears the data when either value changes.
     */
    private long roleId = 0;
    private long belongToRoleId = 0;

    private List<T> mDataList = new ArrayList<T>();

    private List<T> mCacheList = new ArrayList<T>();

    /**
     * Replaces the list instead of clearing it, so a list obtained earlier from getSaveData keeps
     * its old contents.
     */
    private void clearContactData() {
        mDataList = new ArrayList<T>();
    }

    /**
     * Linear scan used by saveAppContact to skip users already stored; items that are not
     * AppContact are ignored.
     */
    private boolean isAppContactExist(long queryId) {
        boolean result = false;
        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            T item = mDataList.get(i);
            if (!(item instanceof AppContact)) {
                continue;
            }

            AppContact contact = (AppContact)item;
            if (contact.f_userId == queryId) {
                result = true;
                break;
            }
        }
        return result;
    }

    private boolean isContactExist(long queryId) {
        boolean result = false;
        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            T item = mDataList.get(i);
            if (!(item instanceof Contact)) {
                continue;
            }

            Contact contact = (Contact)item;
            if (contact.f_roleId == queryId) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Removes only the first AppContact matching both user id and visit time, then returns at once
     * so the loop never runs on over the shortened list; the stored item's f_visitTime is
     * dereferenced, so it must not be null.
     */
    public void delVisitContact(AppContact contact) {
        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            T item = mDataList.get(i);
            if (!(item instanceof AppContact)) {
                continue;
            }

            AppContact appContact = (AppContact)item;

            if (appContact.f_userId == contact.f_userId && appContact.f_visitTime.equals(contact.f_visitTime)) {
                mDataList.remove(appContact);

                return;
            }
        }
    }

    /**
     * Counts only items that are Contact instances with a nonzero f_onlineStatus.
     */
    public int getOnlineCount() {
        int result = 0;
        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            T item = mDataList.get(i);
            if (!(item instanceof Contact)) {
                continue;
            }

            Contact contact = (Contact)item;
            if (contact.f_onlineStatus != 0) {
                result++;
            }
        }
        return result;
    }

    /**
     * Returns the live list, not a copy; it is replaced on page 1 and on identity change.
     */
    public List<T> getSaveData() {
        return mDataList;
    }

    public int getTotalCount() {
        return mDataList.size();
    }

    public boolean isSameIdentity(RoleFriendShip roleFriendShip) {
        if (roleFriendShip == null) return false;
        return isSameIdentity(roleFriendShip.f_roleId, roleFriendShip.f_belongToRoleId);
    }

    /**
     * Default path: in memory only, full parsing, and users already stored are skipped.
     */
    public int saveAppContact(int pageNo, JSONArray jsonArray) {
        return this.saveAppContact(pageNo, jsonArray, false, true);
    }

    public void setIdentity(long roleId, long belongToRoleId) {
        if (this.belongToRoleId != belongToRoleId || roleId != this.roleId) {
            clearContactData();
        }

        this.roleId = roleId;
        this.belongToRoleId = belongToRoleId;
    }

    public boolean isSameIdentity(long roleId, long belongToRoleId) {
        return roleId == this.roleId && belongToRoleId == this.belongToRoleId;
    }

    /**
     * Page 1 starts a new list, later pages append. Rows with userId 0 or that throw are skipped;
     * with saveAll, users stored by earlier calls are skipped, but duplicates within the same
     * array are not checked. Returns the number appended, or 0 for an empty array; e.g. 4 rows,
     * one with userId 0 and one already stored, give 2.
     */
    public int saveAppContact(int pageNo, JSONArray jsonArray, boolean saveToDB, boolean saveAll) {
        if (jsonArray == null) return 0;

        if (pageNo == 1) {
            clearContactData();
        }

        int size = jsonArray.length();
        if (size > 0) {
            List<T> list = new ArrayList<T>();
            for (int i = 0; i < size; i++) {
                try {
                    JSONObject json = jsonArray.getJSONObject(i);
                    long userId = DataUtil.accurateOptLong(json, "userId");
                    if (userId == 0) continue;

                    AppContact appContact;

                    if (saveAll) {
                        appContact = AppContact.initFromJson(json);
                    } else {
                        appContact = AppContact.initAppContactFromJson(json);
                    }

                    // If the factory returns null a blank contact is used, and the fields below
                    // are filled from the JSON either way.
                    if (appContact == null) {
                        appContact = new AppContact();
                    }

                    appContact.f_userId = DataUtil.accurateOptLong(json, "userId");
                    appContact.f_nickname = json.optString("nickname");
                    appContact.f_sex = json.optInt("sex");
                    appContact.f_avatar = json.optString("avatar");
                    appContact.f_dist = json.optString("dist");
                    appContact.f_roleText = json.optString("roleText");
                    appContact.f_onlineStatus = json.optInt("online");
                    appContact.f_offlineTimeStr = json.optString("offlineTime");
                    appContact.f_canWatch = json.optBoolean("watch", false) ? 1 : 0;
                    appContact.f_canBattle = json.optBoolean("battle", false) ? 1 : 0;
                    appContact.f_relation = json.optInt("relation");
                    appContact.f_offlineTimeStr = json.optString("timeDesc");
                    appContact.timeDesc = json.optString("timeDesc");

                    // With saveToDB the medal array is kept as its JSON text, or as an empty
                    // string when absent.
                    if (saveToDB) {
                        appContact.f_medalsJson = "";
                        JSONArray xunzhangArray = json.optJSONArray("xunzhang");
                        if (xunzhangArray != null) {
                            appContact.f_medalsJson = xunzhangArray.toString();
                        }
                    }

                    if (saveAll && !isAppContactExist(userId)) {
                        list.add((T) appContact);
                    } else if (!saveAll) {
                        list.add((T) appContact);
                    }
                }
                catch (Exception e ) {
                    e.printStackTrace();
                }
            }

            mDataList.addAll(list);

            size = list.size();
        }

        return size;
    }
}
