/*
 * Declares a database table layout for cached network-scene results: a string primary key, a
 * string value and the time the value was cached.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.DbPrimaryKey;
import com.tencent.bible.db.annotation.DbTable;

/**
 * BaseNetScene 配套的缓存封装.
 */

public abstract class BaseCacheNetScene<Result> extends BaseNetScene {
    @DbTable(name = "protocal_cache", version = 1)
    public static class CacheDB {
        @Column
        public long cacheTime;
        @Column
        public String value;
        @DbPrimaryKey(type = 1)
        public String key;
    }
}
