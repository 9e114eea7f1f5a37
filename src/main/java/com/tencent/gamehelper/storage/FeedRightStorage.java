/*
 * Lazily created singleton table for FeedRightBean rows. Adds, deletes and modifications map to
 * the ON_STG_FEED_RIGHT_* events, and FeedRightManager reads its rows.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.FeedRightBean;

public class FeedRightStorage extends Storage<FeedRightBean> {

    private static volatile FeedRightStorage sInstance = null;


    public static FeedRightStorage getInstance() {
        if (sInstance == null) {
            synchronized (FeedRightStorage.class) {
                if (sInstance == null) {
                    sInstance = new FeedRightStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        // Creates a new bean on each call just to get its DB info.
        FeedRightBean feedRightBean = new FeedRightBean();
        return feedRightBean.getDBInfo();
    }

    @Override
    public FeedRightBean getNewItem() {
        return new FeedRightBean();
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_FEED_RIGHT_ADD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_FEED_RIGHT_DEL;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_FEED_RIGHT_MOD;
    }
}
