// Stand-in for the Room-generated implementation of the XRiver acceleration SDK's GameCategoryDao,
// which is not served; the DAO declares no queries, so it only keeps its database.
package com.tencent.xriversdk.data.gameslocal;

import androidx.room.RoomDatabase;

public final class GameCategoryDaoImpl implements GameCategoryDao {
  private final RoomDatabase __db;

  public GameCategoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }
}
