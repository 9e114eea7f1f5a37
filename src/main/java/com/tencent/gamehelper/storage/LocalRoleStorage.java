/*
 * Keeps local role records in the global database and looks them up or deletes them by user id,
 * uin or phone id. A single instance is created lazily under double-checked locking and has
 * mIsGlobalData set. Deletes go straight to StorageManager's global database, using the table name
 * held in mDbInfo. getCurrentUserRoleData feeds the "user_id" config value into the user-id
 * lookup, and all three event-id getters return null.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.LocalTempRole;

import java.util.List;

public class LocalRoleStorage extends Storage<LocalTempRole> {
    /**
     * volatile so that the unlocked first null check in getInstance sees a fully published
     * instance.
     */
    private static volatile LocalRoleStorage sInstance;
    public static LocalRoleStorage getInstance() {
        if (sInstance == null) {
            synchronized (LocalRoleStorage.class) {
                if (sInstance == null) {
                    sInstance = new LocalRoleStorage();
                    sInstance.mIsGlobalData = true;
                }
            }
        }

        return sInstance;
    }
    @Override
    public DBItem.DBInfo getDBInfo() {
        return new LocalTempRole().getDBInfo();
    }

    @Override
    public LocalTempRole getNewItem() {
        return new LocalTempRole();
    }

    /**
     * Returns the first row whose f_userID matches, or null when there is none; any further
     * matches are ignored.
     */
    public LocalTempRole getLocalRoleByUserID(String user_id){
        List<LocalTempRole> localRoleList = getSelectItemList(" f_userID = ?", new String[]{user_id});
        if (localRoleList.size() > 0){
            return localRoleList.get(0);
        }
        return null;
    }

    /**
     * The first stored local role with this uin, or null.
     */
    public LocalTempRole getLocalRoleByUin(String uin) {
        List<LocalTempRole> localRoleList = getSelectItemList(" f_uin = ?", new String[]{uin});
        if (localRoleList.size() > 0) {
            return localRoleList.get(0);
        }
        return null;
    }

    /**
     * Returns true when at least one row was removed; a user id that matches nothing gives false.
     */
    public boolean del(String user_id) {
        int res = StorageManager.getInstance().getGlobalDb().delete(mDbInfo.tableName, " f_userID = ?", new String[]{"" + user_id});
        return res != 0;
    }

    /**
     * Returns every matching row rather than only the first, unlike the user-id and uin lookups.
     */
    public List<LocalTempRole> getLocalRoleByPhoneID(String phoneId){
        List<LocalTempRole> localRole = getSelectItemList(" f_phoneId = ?", new String[]{phoneId});
        return localRole;
    }

    public boolean delByPhoneId(String phoneId) {
        int res = StorageManager.getInstance().getGlobalDb().delete(mDbInfo.tableName, " f_phoneId = ?", new String[]{phoneId});
        return res != 0;
    }

    /**
     * Chains the stored "user_id" config string into getLocalRoleByUserID, so it returns null when
     * no row has that id.
     */
    public LocalTempRole getCurrentUserRoleData(){
        String user_id = ConfigManager.getInstance().getStringConfig("user_id");
        return getLocalRoleByUserID(user_id);
    }

    @Override
    public EventId getAddEventId() {
        return null;
    }

    @Override
    public EventId getMODEventId() {
        return null;
    }

    @Override
    public EventId getDELEventId() {
        return null;
    }

}
