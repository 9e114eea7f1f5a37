package com.tencent.gamehelper.storage;

import com.tencent.common.util.DateUtil;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.notification.RejectedMessage;

import java.util.Date;
import java.util.List;

/**
 * Storage for RejectedMessage rows. getMODEventId returns null, so this table defines no modify
 * event.
 */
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
        // Counts rows whose f_msg_time is strictly later than the current time in seconds. Rows at
        // exactly that second are excluded.
        List<RejectedMessage> messages =getSelectItemList("f_msg_time > ?",new String[]{DateUtil.toSeconds(new Date())+""});
        return messages.size();
    }

}
