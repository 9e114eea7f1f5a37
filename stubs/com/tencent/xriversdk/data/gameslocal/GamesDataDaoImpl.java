// Stand-in for the Room-generated implementation of the XRiver acceleration SDK's GamesDataDao,
// which is not served (the build runs no Room annotation processor). Written from the DAO's own
// annotations and GamesData's columns, in the form Room generates, on the served Room runtime.
package com.tencent.xriversdk.data.gameslocal;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.tencent.xriversdk.model.GamesData;
import java.util.ArrayList;
import java.util.List;

public final class GamesDataDaoImpl implements GamesDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GamesData> __insertionAdapterOfGamesData;

  private final EntityDeletionOrUpdateAdapter<GamesData> __deletionAdapterOfGamesData;

  private final EntityDeletionOrUpdateAdapter<GamesData> __updateAdapterOfGamesData;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public GamesDataDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGamesData = new EntityInsertionAdapter<GamesData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `GamesData` (`gameid`,`gamename`,`type`,`packages`,`iconurl`,`apkurl`,`order`,`category`,`description`,`area`,`keywords`,`apkver`,`apksize`,`apkmd5`,`dualvpn`,`thirdpartyapkurl`,`apkvercode`,`updatepackages`,`freelimit`,`extrapackages`,`extrainfo`,`installtype`,`srvgameid`,`devicetype`,`groupid`,`operate`,`uptime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GamesData value) {
        if (value.getGameID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGameID());
        }
        if (value.getGameName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGameName());
        }
        stmt.bindLong(3, value.getType());
        if (value.getPackages() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPackages());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIconUrl());
        }
        if (value.getApkUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getApkUrl());
        }
        stmt.bindLong(7, value.getOrder());
        stmt.bindLong(8, value.getCategory());
        if (value.getDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDescription());
        }
        if (value.getArea() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getArea());
        }
        if (value.getKeywords() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getKeywords());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getVersion());
        }
        stmt.bindLong(13, value.getApkSize());
        if (value.getApkMD5() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getApkMD5());
        }
        stmt.bindLong(15, value.getDualVpn());
        if (value.getThirdPartyApkUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getThirdPartyApkUrl());
        }
        stmt.bindLong(17, value.getApkVerCode());
        if (value.getUpdatePackages() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getUpdatePackages());
        }
        stmt.bindLong(19, value.getFreeLimit());
        if (value.getExtraPackages() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getExtraPackages());
        }
        if (value.getExtraInfo() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getExtraInfo());
        }
        stmt.bindLong(22, value.getInstallType());
        stmt.bindLong(23, value.getSrvGameID());
        stmt.bindLong(24, value.getDeviceType());
        if (value.getGroupId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getGroupId());
        }
        stmt.bindLong(26, value.getOperate());
        stmt.bindLong(27, value.getUpTime());
      }
    };
    this.__deletionAdapterOfGamesData = new EntityDeletionOrUpdateAdapter<GamesData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `GamesData` WHERE `gameid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GamesData value) {
        if (value.getGameID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGameID());
        }
      }
    };
    this.__updateAdapterOfGamesData = new EntityDeletionOrUpdateAdapter<GamesData>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `GamesData` SET `gameid` = ?,`gamename` = ?,`type` = ?,`packages` = ?,`iconurl` = ?,`apkurl` = ?,`order` = ?,`category` = ?,`description` = ?,`area` = ?,`keywords` = ?,`apkver` = ?,`apksize` = ?,`apkmd5` = ?,`dualvpn` = ?,`thirdpartyapkurl` = ?,`apkvercode` = ?,`updatepackages` = ?,`freelimit` = ?,`extrapackages` = ?,`extrainfo` = ?,`installtype` = ?,`srvgameid` = ?,`devicetype` = ?,`groupid` = ?,`operate` = ?,`uptime` = ? WHERE `gameid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GamesData value) {
        if (value.getGameID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGameID());
        }
        if (value.getGameName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGameName());
        }
        stmt.bindLong(3, value.getType());
        if (value.getPackages() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPackages());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIconUrl());
        }
        if (value.getApkUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getApkUrl());
        }
        stmt.bindLong(7, value.getOrder());
        stmt.bindLong(8, value.getCategory());
        if (value.getDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDescription());
        }
        if (value.getArea() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getArea());
        }
        if (value.getKeywords() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getKeywords());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getVersion());
        }
        stmt.bindLong(13, value.getApkSize());
        if (value.getApkMD5() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getApkMD5());
        }
        stmt.bindLong(15, value.getDualVpn());
        if (value.getThirdPartyApkUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getThirdPartyApkUrl());
        }
        stmt.bindLong(17, value.getApkVerCode());
        if (value.getUpdatePackages() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getUpdatePackages());
        }
        stmt.bindLong(19, value.getFreeLimit());
        if (value.getExtraPackages() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getExtraPackages());
        }
        if (value.getExtraInfo() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getExtraInfo());
        }
        stmt.bindLong(22, value.getInstallType());
        stmt.bindLong(23, value.getSrvGameID());
        stmt.bindLong(24, value.getDeviceType());
        if (value.getGroupId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getGroupId());
        }
        stmt.bindLong(26, value.getOperate());
        stmt.bindLong(27, value.getUpTime());
        if (value.getGameID() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getGameID());
        }
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM GamesData";
      }
    };
  }

  @Override
  public long insertGame(final GamesData gameData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfGamesData.insertAndReturnId(gameData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGame(final GamesData gameData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfGamesData.handle(gameData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateGame(final GamesData gameData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfGamesData.handle(gameData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }

  @Override
  public List<GamesData> loadAllGames() {
    return queryGames("SELECT * FROM GamesData", null);
  }

  @Override
  public List<String> loadOneGamePkgName(final String gameId) {
    return queryStrings("SELECT packages FROM GamesData WHERE gameid=?", gameId);
  }

  @Override
  public List<String> loadAllPkgName() {
    return queryStrings("SELECT packages FROM GamesData", null);
  }

  @Override
  public GamesData loadOneGameByGameId(final String gameId) {
    List<GamesData> _list = queryGames("SELECT * FROM GAMESDATA WHERE gameid=?", gameId);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public GamesData loadOneGameByApkName(final String apkName) {
    List<GamesData> _list = queryGames("SELECT * FROM GAMESDATA WHERE packages LIKE ?", apkName);
    return _list.isEmpty() ? null : _list.get(0);
  }

  private RoomSQLiteQuery acquire(String sql, String arg) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, arg == null ? 0 : 1);
    if (arg != null) {
      _statement.bindString(1, arg);
    }
    return _statement;
  }

  private List<GamesData> queryGames(String sql, String arg) {
    final RoomSQLiteQuery _statement = acquire(sql, arg);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<GamesData> _result = new ArrayList<GamesData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readGame(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<String> queryStrings(String sql, String arg) {
    final RoomSQLiteQuery _statement = acquire(sql, arg);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private static GamesData readGame(Cursor _cursor) {
    final int _iGameID = CursorUtil.getColumnIndexOrThrow(_cursor, "gameid");
    final int _iGameName = CursorUtil.getColumnIndexOrThrow(_cursor, "gamename");
    final int _iType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _iPackages = CursorUtil.getColumnIndexOrThrow(_cursor, "packages");
    final int _iIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconurl");
    final int _iApkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "apkurl");
    final int _iOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
    final int _iCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
    final int _iDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
    final int _iArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
    final int _iKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
    final int _iVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "apkver");
    final int _iApkSize = CursorUtil.getColumnIndexOrThrow(_cursor, "apksize");
    final int _iApkMD5 = CursorUtil.getColumnIndexOrThrow(_cursor, "apkmd5");
    final int _iDualVpn = CursorUtil.getColumnIndexOrThrow(_cursor, "dualvpn");
    final int _iThirdPartyApkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdpartyapkurl");
    final int _iApkVerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "apkvercode");
    final int _iUpdatePackages = CursorUtil.getColumnIndexOrThrow(_cursor, "updatepackages");
    final int _iFreeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "freelimit");
    final int _iExtraPackages = CursorUtil.getColumnIndexOrThrow(_cursor, "extrapackages");
    final int _iExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extrainfo");
    final int _iInstallType = CursorUtil.getColumnIndexOrThrow(_cursor, "installtype");
    final int _iSrvGameID = CursorUtil.getColumnIndexOrThrow(_cursor, "srvgameid");
    final int _iDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "devicetype");
    final int _iGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupid");
    final int _iOperate = CursorUtil.getColumnIndexOrThrow(_cursor, "operate");
    final int _iUpTime = CursorUtil.getColumnIndexOrThrow(_cursor, "uptime");
    final GamesData _item = new GamesData();
    _item.setGameID(_cursor.getString(_iGameID));
    _item.setGameName(_cursor.getString(_iGameName));
    _item.setType(_cursor.getInt(_iType));
    _item.setPackages(_cursor.getString(_iPackages));
    _item.setIconUrl(_cursor.getString(_iIconUrl));
    _item.setApkUrl(_cursor.getString(_iApkUrl));
    _item.setOrder(_cursor.getInt(_iOrder));
    _item.setCategory(_cursor.getInt(_iCategory));
    _item.setDescription(_cursor.getString(_iDescription));
    _item.setArea(_cursor.getString(_iArea));
    _item.setKeywords(_cursor.getString(_iKeywords));
    _item.setVersion(_cursor.getString(_iVersion));
    _item.setApkSize(_cursor.getLong(_iApkSize));
    _item.setApkMD5(_cursor.getString(_iApkMD5));
    _item.setDualVpn(_cursor.getInt(_iDualVpn));
    _item.setThirdPartyApkUrl(_cursor.getString(_iThirdPartyApkUrl));
    _item.setApkVerCode(_cursor.getInt(_iApkVerCode));
    _item.setUpdatePackages(_cursor.getString(_iUpdatePackages));
    _item.setFreeLimit(_cursor.getInt(_iFreeLimit));
    _item.setExtraPackages(_cursor.getString(_iExtraPackages));
    _item.setExtraInfo(_cursor.getString(_iExtraInfo));
    _item.setInstallType(_cursor.getInt(_iInstallType));
    _item.setSrvGameID(_cursor.getInt(_iSrvGameID));
    _item.setDeviceType(_cursor.getInt(_iDeviceType));
    _item.setGroupId(_cursor.getString(_iGroupId));
    _item.setOperate(_cursor.getInt(_iOperate));
    _item.setUpTime(_cursor.getInt(_iUpTime));
    return _item;
  }
}
