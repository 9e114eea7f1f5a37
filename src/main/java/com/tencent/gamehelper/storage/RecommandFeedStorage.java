/*
 * Lazily created singleton table for RecomFeedItem rows. Adds, deletes and modifications map to
 * the ON_STG_RECOMMAND_FEED_* event ids.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.RecomFeedItem;

public class RecommandFeedStorage extends Storage<RecomFeedItem> {
    private static volatile RecommandFeedStorage sInstance = null;


    public static RecommandFeedStorage getInstance() {
        if (sInstance == null) {
            synchronized (RecommandFeedStorage.class) {
                if (sInstance == null) {
                    sInstance = new RecommandFeedStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        // Each call builds a fresh item purely to return its DB info.
        RecomFeedItem recomFeedItem = new RecomFeedItem();
        return recomFeedItem.getDBInfo();
    }

    @Override
    public RecomFeedItem getNewItem() {
        return new RecomFeedItem();
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_RECOMMAND_FEED_ADD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_RECOMMAND_FEED_DEL;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_RECOMMAND_FEED_MOD;
    }
}
