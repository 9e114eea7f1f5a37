/*
 * Backs a Room database of three tables, GamesData, GameCategory and GameReserve, by building its
 * SQLite open helper, its schema and its DAO objects. createOpenHelper wires a RoomOpenHelper
 * delegate that creates or drops the tables, forwards open and create events to registered
 * callbacks, and after a migration checks each table's real schema against the expected columns.
 * The three DAO getters each build one instance lazily with double-checked locking on this object,
 * so every caller shares one DAO per type. clearAllTables empties all three tables in one
 * transaction and then compacts the file, and the invalidation tracker watches the same three
 * table names.
 */
package com.tencent.xriversdk.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.tencent.xriversdk.data.cache.CacheDao;
import com.tencent.xriversdk.data.reserve.GameReserveDaoImpl;
import com.tencent.xriversdk.data.gameslocal.GameCategoryDao;
import com.tencent.xriversdk.data.gameslocal.GameCategoryDaoImpl;
import com.tencent.xriversdk.data.gameslocal.GamesDataDao;
import com.tencent.xriversdk.data.gameslocal.GamesDataDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Built on first call to getGamesDataDao; volatile so a thread that reads it as non-null also
   * sees a fully constructed DAO without taking the lock.
   */
  private volatile GamesDataDao _gamesDataDao;

  private volatile GameCategoryDao _gameCategoryDao;

  /**
   * Holds the object getCacheDao returns, which is filled with a GameReserveDaoImpl.
   */
  private volatile CacheDao _gameReserveDao;

  @Override
  public GamesDataDao getGamesDataDao() {
    // Fast path with no locking once the DAO exists.
    if (_gamesDataDao != null) {
      return _gamesDataDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because another thread may have built the DAO between the
        // first check and entering synchronized; without it two instances could be created.
        if(_gamesDataDao == null) {
          _gamesDataDao = new GamesDataDaoImpl(this);
        }
        return _gamesDataDao;
      }
    }
  }

  @Override
  public GameCategoryDao getLocalDao() {
    if (_gameCategoryDao != null) {
      return _gameCategoryDao;
    } else {
      synchronized(this) {
        // Same second check as in getGamesDataDao, guarding against a duplicate
        // GameCategoryDaoImpl.
        if(_gameCategoryDao == null) {
          _gameCategoryDao = new GameCategoryDaoImpl(this);
        }
        return _gameCategoryDao;
      }
    }
  }

  @Override
  public CacheDao getCacheDao() {
    if (_gameReserveDao != null) {
      return _gameReserveDao;
    } else {
      synchronized(this) {
        // Same second check, so only one GameReserveDaoImpl is ever stored.
        if(_gameReserveDao == null) {
          _gameReserveDao = new GameReserveDaoImpl(this);
        }
        return _gameReserveDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes, checkpoint and VACUUM block on
    // disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so either every table is emptied or, on failure,
      // none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `GamesData`");
      _db.execSQL("DELETE FROM `GameCategory`");
      _db.execSQL("DELETE FROM `GameReserve`");
      // Without this mark, endTransaction would roll the deletes back.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends so the write-ahead log is written into the main file
      // before VACUUM shrinks it; the cursor is closed at once because only the side effect
      // matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection, as when clearAllTables is called from inside one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the tables created below; observers registered for a name are told
    // when writes touch that table.
    return new InvalidationTracker(this, "GamesData","GameCategory","GameReserve");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 10 is the schema version; RoomOpenHelper calls createAllTables and onCreate for a new file,
    // and runs migrations followed by validateMigration when the stored version differs.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL and gameid is the text primary key, so a second row with the
        // same gameid breaks the key; order is quoted because it is an SQL keyword.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GamesData` (`gameid` TEXT NOT NULL, `gamename` TEXT NOT NULL, `type` INTEGER NOT NULL, `packages` TEXT NOT NULL, `iconurl` TEXT NOT NULL, `apkurl` TEXT NOT NULL, `order` INTEGER NOT NULL, `category` INTEGER NOT NULL, `description` TEXT NOT NULL, `area` TEXT NOT NULL, `keywords` TEXT NOT NULL, `apkver` TEXT NOT NULL, `apksize` INTEGER NOT NULL, `apkmd5` TEXT NOT NULL, `dualvpn` INTEGER NOT NULL, `thirdpartyapkurl` TEXT NOT NULL, `apkvercode` INTEGER NOT NULL, `updatepackages` TEXT NOT NULL, `freelimit` INTEGER NOT NULL, `extrapackages` TEXT NOT NULL, `extrainfo` TEXT NOT NULL, `installtype` INTEGER NOT NULL, `srvgameid` INTEGER NOT NULL, `devicetype` INTEGER NOT NULL, `groupid` TEXT NOT NULL, `operate` INTEGER NOT NULL, `uptime` INTEGER NOT NULL, PRIMARY KEY(`gameid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GameCategory` (`typeid` INTEGER NOT NULL, `description` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`typeid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GameReserve` (`gameid` TEXT NOT NULL, `openid` TEXT NOT NULL, `notifystate` INTEGER NOT NULL, `reservetime` INTEGER NOT NULL, `poststate` INTEGER NOT NULL, PRIMARY KEY(`gameid`))");
        // The row with id 42 stores the identity hash; on later opens RoomOpenHelper compares it
        // with the hash passed after this delegate to catch a schema change made without a version
        // bump.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ced5c7c1b7ef408ec11af9d9e84f318b\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the three entity tables, leaving room_master_table in place, so
        // createAllTables can rebuild them and rewrite the hash row.
        _db.execSQL("DROP TABLE IF EXISTS `GamesData`");
        _db.execSQL("DROP TABLE IF EXISTS `GameCategory`");
        _db.execSQL("DROP TABLE IF EXISTS `GameReserve`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds callbacks added through the database builder and is null when none were
        // added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference is set before the tracker and callbacks run, so they can already
        // use it.
        mDatabase = _db;
        // Prepares the invalidation tracker on this connection; observers of the listed tables are
        // notified only after this step.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // For each table, builds the expected schema and compares it with what TableInfo.read
        // finds; any difference in columns, types, nullability, primary key position, foreign keys
        // or indices throws and stops the open. In each Column, the last argument is the primary
        // key position: 1 for gameid, the only key column, and 0 for columns outside the key.
        final HashMap<String, TableInfo.Column> _columnsGamesData = new HashMap<String, TableInfo.Column>(27);
        _columnsGamesData.put("gameid", new TableInfo.Column("gameid", "TEXT", true, 1));
        _columnsGamesData.put("gamename", new TableInfo.Column("gamename", "TEXT", true, 0));
        _columnsGamesData.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsGamesData.put("packages", new TableInfo.Column("packages", "TEXT", true, 0));
        _columnsGamesData.put("iconurl", new TableInfo.Column("iconurl", "TEXT", true, 0));
        _columnsGamesData.put("apkurl", new TableInfo.Column("apkurl", "TEXT", true, 0));
        _columnsGamesData.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        _columnsGamesData.put("category", new TableInfo.Column("category", "INTEGER", true, 0));
        _columnsGamesData.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsGamesData.put("area", new TableInfo.Column("area", "TEXT", true, 0));
        _columnsGamesData.put("keywords", new TableInfo.Column("keywords", "TEXT", true, 0));
        _columnsGamesData.put("apkver", new TableInfo.Column("apkver", "TEXT", true, 0));
        _columnsGamesData.put("apksize", new TableInfo.Column("apksize", "INTEGER", true, 0));
        _columnsGamesData.put("apkmd5", new TableInfo.Column("apkmd5", "TEXT", true, 0));
        _columnsGamesData.put("dualvpn", new TableInfo.Column("dualvpn", "INTEGER", true, 0));
        _columnsGamesData.put("thirdpartyapkurl", new TableInfo.Column("thirdpartyapkurl", "TEXT", true, 0));
        _columnsGamesData.put("apkvercode", new TableInfo.Column("apkvercode", "INTEGER", true, 0));
        _columnsGamesData.put("updatepackages", new TableInfo.Column("updatepackages", "TEXT", true, 0));
        _columnsGamesData.put("freelimit", new TableInfo.Column("freelimit", "INTEGER", true, 0));
        _columnsGamesData.put("extrapackages", new TableInfo.Column("extrapackages", "TEXT", true, 0));
        _columnsGamesData.put("extrainfo", new TableInfo.Column("extrainfo", "TEXT", true, 0));
        _columnsGamesData.put("installtype", new TableInfo.Column("installtype", "INTEGER", true, 0));
        _columnsGamesData.put("srvgameid", new TableInfo.Column("srvgameid", "INTEGER", true, 0));
        _columnsGamesData.put("devicetype", new TableInfo.Column("devicetype", "INTEGER", true, 0));
        _columnsGamesData.put("groupid", new TableInfo.Column("groupid", "TEXT", true, 0));
        _columnsGamesData.put("operate", new TableInfo.Column("operate", "INTEGER", true, 0));
        _columnsGamesData.put("uptime", new TableInfo.Column("uptime", "INTEGER", true, 0));
        // Empty sets mean no foreign keys or indices are expected, so a migration that adds an
        // index to GamesData fails this check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysGamesData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGamesData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGamesData = new TableInfo("GamesData", _columnsGamesData, _foreignKeysGamesData, _indicesGamesData);
        final TableInfo _existingGamesData = TableInfo.read(_db, "GamesData");
        // For example, a migration that left apksize nullable yields a Column with notNull false,
        // equals fails, and the message prints both schemas side by side.
        if (! _infoGamesData.equals(_existingGamesData)) {
          throw new IllegalStateException("Migration didn't properly handle GamesData(com.tencent.xriversdk.model.GamesData).\n"
                  + " Expected:\n" + _infoGamesData + "\n"
                  + " Found:\n" + _existingGamesData);
        }
        // GameCategory expects exactly three columns with typeid as the integer primary key.
        final HashMap<String, TableInfo.Column> _columnsGameCategory = new HashMap<String, TableInfo.Column>(3);
        _columnsGameCategory.put("typeid", new TableInfo.Column("typeid", "INTEGER", true, 1));
        _columnsGameCategory.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsGameCategory.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGameCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGameCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGameCategory = new TableInfo("GameCategory", _columnsGameCategory, _foreignKeysGameCategory, _indicesGameCategory);
        final TableInfo _existingGameCategory = TableInfo.read(_db, "GameCategory");
        if (! _infoGameCategory.equals(_existingGameCategory)) {
          throw new IllegalStateException("Migration didn't properly handle GameCategory(com.tencent.xriversdk.model.GameCategory).\n"
                  + " Expected:\n" + _infoGameCategory + "\n"
                  + " Found:\n" + _existingGameCategory);
        }
        // GameReserve expects five columns, keyed on gameid alone, so each gameid holds at most
        // one row.
        final HashMap<String, TableInfo.Column> _columnsGameReserve = new HashMap<String, TableInfo.Column>(5);
        _columnsGameReserve.put("gameid", new TableInfo.Column("gameid", "TEXT", true, 1));
        _columnsGameReserve.put("openid", new TableInfo.Column("openid", "TEXT", true, 0));
        _columnsGameReserve.put("notifystate", new TableInfo.Column("notifystate", "INTEGER", true, 0));
        _columnsGameReserve.put("reservetime", new TableInfo.Column("reservetime", "INTEGER", true, 0));
        _columnsGameReserve.put("poststate", new TableInfo.Column("poststate", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGameReserve = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGameReserve = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGameReserve = new TableInfo("GameReserve", _columnsGameReserve, _foreignKeysGameReserve, _indicesGameReserve);
        final TableInfo _existingGameReserve = TableInfo.read(_db, "GameReserve");
        if (! _infoGameReserve.equals(_existingGameReserve)) {
          throw new IllegalStateException("Migration didn't properly handle GameReserve(com.tencent.xriversdk.model.GameReserve).\n"
                  + " Expected:\n" + _infoGameReserve + "\n"
                  + " Found:\n" + _existingGameReserve);
        }
      }
    }, "ced5c7c1b7ef408ec11af9d9e84f318b", "0198ca70bb775f9882c3e690fc97e3f9");
    // The name comes from configuration; a null name gives an in-memory database, and the callback
    // above receives the create, open and version events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory chosen in configuration builds the helper; the file is not opened until a
    // readable or writable database is first requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }
}
