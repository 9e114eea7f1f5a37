/*
 * Connects the generic Storage base to UserRemarkItem records through a lazily created single
 * instance. It supplies the table description, item factory and add, modify and delete event ids,
 * plus one query for all remarks stored under a given user id.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.UserRemarkItem;

import java.util.List;

public class UserRemarkStorage extends Storage<UserRemarkItem> {

    private static volatile UserRemarkStorage instance;

    public static UserRemarkStorage getInstance() {
        if (instance == null) {
            synchronized (UserRemarkStorage.class) {
                if (instance == null) {
                    instance = new UserRemarkStorage();
                }
            }
        }
        return instance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        // Unlike the suggestion storage, no item is built here; the static description on
        // UserRemarkItem is shared.
        return UserRemarkItem.dbInfo;
    }

    @Override
    public UserRemarkItem getNewItem() {
        return new UserRemarkItem();
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_USER_REMARK_ADD;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_USER_REMARK_MOD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_USER_REMARK_DEL;
    }

    public List<UserRemarkItem> getRemarkItems(long userId) {
        // The id is passed as a string bound to the placeholder rather than pasted into the
        // selection. The call returns every row whose f_userId matches.
        return getSelectItemList("f_userId = ?", new String[]{userId + ""});
    }
}
