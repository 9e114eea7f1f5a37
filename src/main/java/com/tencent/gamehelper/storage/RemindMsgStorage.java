/*
 * Gives access to stored RemindMsg rows through one shared instance, looking them up by server id
 * or by group, remind type, read flag and game id. Messages are marked read in two ways: the
 * add-friend path loads matching unread rows, sets f_read in memory and writes them back with
 * updateList, while the bulk path updates the table directly with one SQL statement.
 */
package com.tencent.gamehelper.storage;

import android.database.sqlite.SQLiteDatabase;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.RemindMsg;

import java.util.List;

public class RemindMsgStorage extends Storage<RemindMsg> {
    private RemindMsgStorage() {

    }

    @Override
    public RemindMsg getNewItem() {
        return new RemindMsg();
    }

    @Override
    public EventId getAddEventId() {
        return null;
    }

    @Override
    public EventId getDELEventId() {
        return null;
    }

    @Override
    public EventId getMODEventId() {
        return null;
    }

    public static RemindMsgStorage getInstance() {
        return Instanciate.instance;
    }

    /**
     * Holder class: the JVM creates the instance when getInstance first touches this class, which
     * makes lazy creation thread-safe without locking.
     */
    private static class Instanciate {
        private static RemindMsgStorage instance = new RemindMsgStorage();
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return RemindMsg.dbInfo;
    }

    /**
     * Returns the first row matching svrId, or null when none match.
     */
    public RemindMsg getRemindMsgBySvrId(long svrId) {
        List<RemindMsg> dataList = getSelectItemList("f_svrId = ?", new String[]{svrId + ""});
        if (dataList != null && dataList.size() > 0) {
            return dataList.get(0);
        }
        return null;
    }

    public boolean isRemindMsgExist(long svrId) {
        List<RemindMsg> dataList = getSelectItemList("f_svrId = ?", new String[]{svrId + ""});
        if (dataList != null && dataList.size() > 0) {
            return true;
        }
        return false;
    }

    public void markAddFriendRemindMsgRead() {
        // Matches f_group "remindType" and f_remindType "addFriend", unread rows only.
        List<RemindMsg> dataList = getInstance().search("remindType", "addFriend", 0, 20004);
        if (dataList != null) {
            for (int index = 0; index < dataList.size(); index ++) {
                RemindMsg remindMsg = dataList.get(index);
                remindMsg.f_read = 1;
            }
            getInstance().updateList(dataList);
        }
    }

    public void markAllRemindMsgRead() {
        StorageManager manager = StorageManager.getInstance();
        SQLiteDatabase db = manager.getCurDb();
        String sql = "update " + RemindMsg.dbInfo.tableName + " set f_read = 1 where f_read = 0 and f_gameId = 20004";
        db.execSQL(sql);
    }

    public List<RemindMsg> search(String group, String value, int read, int gameId) {
        // Every argument is bound as a string, so a null group or value is matched as the text
        // "null".
        return getSelectItemList("f_group = ? AND f_remindType = ? AND f_read = ? AND f_gameId = ?", new String[]{group + "", value + "", read +"", gameId + ""});
    }

}
