/*
 * Stores rejected phone records through the Storage base and defines add and delete events but no
 * modification event. It also counts the records whose time falls on or after the start of the
 * local day.
 */
package com.tencent.gamehelper.storage;

import com.tencent.common.util.DateUtil;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.notification.RejectedPhone;

import java.util.Calendar;
import java.util.List;

public class RejectedPhoneStorage extends Storage<RejectedPhone> {
    private static volatile RejectedPhoneStorage sInstance = null;

    public synchronized static RejectedPhoneStorage getInstance() {
        if (sInstance == null) {
            sInstance = new RejectedPhoneStorage();
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return RejectedPhone.dbInfo;
    }

    @Override
    public RejectedPhone getNewItem() {
        return new RejectedPhone();
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_REJECT_PHONE_ADD;
    }

    @Override
    public EventId getMODEventId() {
        return null;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_REJECT_PHONE_DEL;
    }

    public int getTodayRejectPhoneCount(){
        // Counts rows whose f_phone_time is at or after the start of the current day in seconds.
        Calendar calendar = Calendar.getInstance();
        // Zeroing every field below the day resets the current local time to midnight. At 09:05
        // the bound becomes 00:00:00.000 of that same date.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        List<RejectedPhone> phones =getSelectItemList("f_phone_time >= ?",new String[]{DateUtil.toSeconds(calendar.getTime())+""});
        // Every matching row is loaded just to take the list size, so the cost rises with the
        // number of records for the day.
        return phones.size();
    }

}
