/*
 * Storage for FeedIDItem rows that reports the feed tab add, modify and delete event ids, unlike
 * the neighbouring storages, and exposes one lazily created shared instance.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.FeedIDItem;

public class FeedIDStorage extends Storage<FeedIDItem> {
    private volatile static FeedIDStorage sInstance = null;

    /**
     * Double-checked locking on a volatile field.
     */
    public static FeedIDStorage getInstance() {
        if (sInstance == null) {
            synchronized (FeedIDStorage.class) {
                if (sInstance == null) {
                    sInstance = new FeedIDStorage();
                }
            }
        }
        return sInstance;
    }

    public EventId getAddEventId() {
        return EventId.ON_STG_TAB_FEED_ADD;
    }

    public EventId getMODEventId() {
        return EventId.ON_STG_TAB_FEED_MOD;
    }

    public EventId getDELEventId() {
        return EventId.ON_STG_TAB_FEED_DEL;
    }


    @Override
    public DBItem.DBInfo getDBInfo() {
        // The table description is read from a fresh item, so every call allocates one.
        FeedIDItem item = new FeedIDItem();
        return item.getDBInfo();
    }

    @Override
    public FeedIDItem getNewItem() {
        return new FeedIDItem();
    }
}
