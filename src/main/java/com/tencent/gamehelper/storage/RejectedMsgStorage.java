/*
 * Stores rejected notification messages through the Storage base and defines add and delete events
 * but no modification event. It also counts the messages whose time falls on or after local
 * midnight.
 */
package com.tencent.gamehelper.storage;

import com.tencent.common.util.DateUtil;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.notification.RejectedMessage;

import java.util.Calendar;
import java.util.List;

public class RejectedMsgStorage extends Storage<RejectedMessage> {
    private static volatile RejectedMsgStorage sInstance = null;

    public synchronized static RejectedMsgStorage getInstance() {
        if (sInstance == null) {
            sInstance = new RejectedMsgStorage();
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return RejectedMessage.dbInfo;
    }

    @Override
    public RejectedMessage getNewItem() {
        return new RejectedMessage();
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_REJECT_MSG_ADD;
    }

    @Override
    public EventId getMODEventId() {
        return null;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_REJECT_MSG_DEL;
    }

    public int getTodayRejectMessageCount(){
        // Counts rows whose f_msg_time is at or after the start of the current day, in seconds.
        Calendar dayStart = Calendar.getInstance();
        // Clearing hour, minute, second and millisecond on the current time in the default time
        // zone gives local midnight. At 15:30 the bound becomes 00:00:00.000 of the same day.
        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
        dayStart.set(Calendar.MILLISECOND, 0);
        List<RejectedMessage> messages =getSelectItemList("f_msg_time >= ?",new String[]{DateUtil.toSeconds(dayStart.getTime())+""});
        // The count comes from loading every matching row and taking the list size, so the work
        // grows with the day's rows.
        return messages.size();
    }

}
