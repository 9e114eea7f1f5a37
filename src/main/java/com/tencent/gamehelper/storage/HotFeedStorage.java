/*
 * Lazily created singleton table for HotFeedItem rows. Adds, deletes and modifications map to the
 * ON_STG_HOT_FEED_* event ids.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.HotFeedItem;

public class HotFeedStorage extends Storage<HotFeedItem> {
    private static volatile HotFeedStorage sInstance = null;


    public static HotFeedStorage getInstance() {
        if (sInstance == null) {
            synchronized (HotFeedStorage.class) {
                if (sInstance == null) {
                    sInstance = new HotFeedStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        // Creates a new item on each call only to obtain its table info.
        HotFeedItem hotFeedItem = new HotFeedItem();
        return hotFeedItem.getDBInfo();
    }

    @Override
    public HotFeedItem getNewItem() {
        return new HotFeedItem();
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_HOT_FEED_ADD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_HOT_FEED_DEL;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_HOT_FEED_MOD;
    }
}
