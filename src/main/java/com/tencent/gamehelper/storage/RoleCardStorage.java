/*
 * Keeps RoleCard records in a local table and finds one by role id through the inherited
 * getSelectItemList, returning the first match or null. The class is a double-checked volatile
 * singleton whose event ids are all null.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.RoleCard;

import java.util.List;

public class RoleCardStorage extends Storage<RoleCard> {
    private static volatile RoleCardStorage sInstance = null;
    public static RoleCardStorage getInstance() {
        if(sInstance==null){
            synchronized (RoleCardStorage.class){
                if(sInstance==null){
                    sInstance= new RoleCardStorage();
                }
            }
        }
        return sInstance;
    }
    public RoleCard getRoleCardByRoleId(long roleId)
    {
        List<RoleCard> list=getSelectItemList("f_roleId = ?",new String[]{roleId+""});
        // Unlike the other lookups, there is no null check here, so this relies on
        // getSelectItemList returning a list rather than null.
        if(list.size()>0)
        {
            return list.get(0);
        }
        return null;
    }
    @Override
    public DBItem.DBInfo getDBInfo() {
        // Table info is read from a freshly built RoleCard.
        return new RoleCard().getDBInfo();
    }

    @Override
    public RoleCard getNewItem() {
        return new RoleCard();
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
