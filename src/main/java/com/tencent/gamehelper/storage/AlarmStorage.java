package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.AlarmItem;

import java.util.List;

/**
 * AlarmItem rows of the current user's database.
 */
public class AlarmStorage extends Storage<AlarmItem> {
    private static volatile AlarmStorage sInstance;

    public static AlarmStorage getInstance() {
        if (sInstance == null) {
            synchronized (AlarmStorage.class) {
                if (sInstance == null) {
                    sInstance = new AlarmStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return AlarmItem.dbInfo;
    }

    @Override
    public AlarmItem getNewItem() {
        return new AlarmItem();
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_ALARM_ADD;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_ALARM_MOD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_ALARM_DEL;
    }

    /**
     * The alarm stored for one linked item (for example a match id) of the given type, or null.
     */
    public AlarmItem getAlarmItem(int alarmType, long linkId) {
        List<AlarmItem> list = getSelectItemList("f_alarmType = ? AND f_linkId = ?",
                new String[]{String.valueOf(alarmType), String.valueOf(linkId)});
        return list.isEmpty() ? null : list.get(0);
    }
}
