/*
 * Stores user certification records (UserCert) and answers per-user questions: the first record
 * for a user id, and whether that record marks the user as a team person. Lookups go through the
 * inherited getSelectItemList on the singleton. Adds, modifications and deletions report the
 * app-contact storage event ids.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.UserCert;

import java.util.List;

public class UserCertStorage extends Storage<UserCert> {
    private static volatile UserCertStorage sInstance = null;
    public static UserCertStorage getInstance() {
        if(sInstance==null){
            synchronized (AppContactStorage.class){
                if(sInstance==null){
                    sInstance= new UserCertStorage();
                }
            }
        }
        return sInstance;
    }


    @Override
    public DBItem.DBInfo getDBInfo() {
        return UserCert.dbInfo;
    }

    @Override
    public UserCert getNewItem() {
        return new UserCert(0L,0,"");
    }

    /**
     * Reuses the app-contact event ids, so listeners for app-contact changes are also notified of
     * certificate changes.
     */
    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_APPCONTACT_ADD;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_APPCONTACT_MOD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_APPCONTACT_DEL;
    }

    public UserCert getUserCert(long userId)
    {
       // getInstance() is this same singleton, so this is equal to calling getSelectItemList
       // directly.
       List<UserCert> list = getInstance().getSelectItemList("f_userId = ?", new String[]{userId + ""});
        if(list!=null&&list.size()>0)
        {
            return list.get(0);
        }
        return null;
    }

    // -1 没有该用户的认证信息
    // 1 认证类型为2且认证身份包含202
    // 0 其他
    public int isTeamPerson(long userId)
    {
        UserCert userCert=getUserCert(userId);
        if(userCert==null) return -1;
        // Both conditions must hold: a style-2 record without "202" yields 0.
        return userCert.f_certStyle==2&&userCert.f_certIndentityList.contains("202")?1:0;
    }
}
