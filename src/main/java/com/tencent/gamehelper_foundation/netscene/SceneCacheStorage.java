/*
 * Lazily created, process-wide storage for SceneCache rows, which points the generic Storage base
 * at SceneCache's table info and item factory. It publishes no add, delete or modify events,
 * returning null for each.
 */
package com.tencent.gamehelper_foundation.netscene;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.storage.Storage;

public class SceneCacheStorage extends Storage<SceneCache> {
    /**
     * volatile makes the double-checked locking in getInstance safe to read without the lock, so
     * no thread sees a partly built instance.
     */
    private static volatile SceneCacheStorage sInstance;

    public static SceneCacheStorage getInstance() {
        if (sInstance == null) {
            synchronized (SceneCacheStorage.class) {
                if (sInstance == null) {
                    sInstance = new SceneCacheStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return SceneCache.dbInfo;
    }

    @Override
    public SceneCache getNewItem() {
        return new SceneCache();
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
}
