/*
 * Connects the generic Storage base to SuggestItem records. A lazily created single instance
 * supplies the table description, a factory for empty items, and the event ids for added, modified
 * and deleted suggestions.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.SuggestItem;

public class SuggestStorage extends Storage<SuggestItem> {
    private static volatile SuggestStorage sInstance = null;

    public static SuggestStorage getInstance() {
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // threads that both saw null from each building one. Volatile makes the finished object
        // visible to other threads.
        if (sInstance == null) {
            synchronized (SuggestStorage.class) {
                if (sInstance == null) {
                    sInstance = new SuggestStorage();
                }
            }
        }
        return sInstance;
    }
    
    @Override
    public DBItem.DBInfo getDBInfo() {
        // A fresh SuggestItem is built on every call only to read its table description.
        return new SuggestItem().getDBInfo();
    }

    @Override
    public SuggestItem getNewItem() {
        return new SuggestItem();
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_SUGGEST_ADD;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_SUGGEST_MOD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_SUGGEST_DEL;
    }
}
