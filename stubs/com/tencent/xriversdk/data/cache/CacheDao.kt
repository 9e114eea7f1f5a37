// Stand-in for the XRiver acceleration SDK's CacheDao (Room DAO of its cache table), which is not
// served. No caller in the tree queries it beyond getting it from AppDatabase.
package com.tencent.xriversdk.data.cache

import androidx.room.Dao

@Dao
interface CacheDao
