// Stand-in for the Room-generated DAO implementation the XRiver acceleration SDK's AppDatabase_Impl
// hands out as its CacheDao, which is not served; the DAO declares no queries, so it only keeps
// its database.
package com.tencent.xriversdk.data.reserve;

import androidx.room.RoomDatabase;
import com.tencent.xriversdk.data.cache.CacheDao;

public final class GameReserveDaoImpl implements CacheDao {
  private final RoomDatabase __db;

  public GameReserveDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }
}
