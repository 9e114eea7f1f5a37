/*
 * Stores network statistics in the kcfilter.db SQLite database through one shared instance. A
 * SQLiteOpenHelper creates three tables on first use: per-process traffic in ip_info, fetched
 * segment data in ip_segment and URL hit counts in urlinfo. Each public data method is
 * synchronized, opens a database through getReadableDb or getWritableDb, does its work and closes
 * the cursor and database in finally. Failures are logged and swallowed, so callers see null, -1,
 * an empty list or simply no change instead of an exception.
 */
package netmonitor;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NetStatDao {
    /**
     * volatile lets the double-checked locking in getInstance see a fully constructed object.
     */
    private static volatile NetStatDao instance;
    /**
     * Schema version 1; raising it makes onUpgrade drop all three tables and their data.
     */
    private DbHelper dbHelper = new DbHelper(1);

    /**
     * Non-static so the callbacks can reach the outer createTables and recreateTables.
     */
    class DbHelper extends SQLiteOpenHelper {
        public DbHelper(int version) {
            super(ConfigManager.getAppContext(), "kcfilter.db", null, version);
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public void onCreate(SQLiteDatabase database) {
            NetStatDao.this.createTables(database);
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            NetStatDao.this.recreateTables(database, oldVersion, newVersion);
        }
    }

    public static NetStatDao getInstance() {
        if (instance == null) {
            synchronized (NetStatDao.class) {
                if (instance == null) {
                    instance = new NetStatDao();
                }
            }
        }
        return instance;
    }

    private NetStatDao() {
    }

    private void createTables(SQLiteDatabase database) {
        try {
            // FREE defaults to -1 for rows whose insert leaves it out. The primary key (IPADDR,
            // PROCESS) makes a second insert of the same pair fail, which saveIpInfos relies on.
            database.execSQL("CREATE TABLE IF NOT EXISTS ip_info (IPADDR TEXT ,PORT INTEGER,FAMILY INTEGER,PROCESS TEXT,TXDATDALEN INTEGER,RXDATDALEN INTEGER,RECORDTIME INTEGER,FREE INTEGER default -1,primary key(IPADDR,PROCESS))");
            // No primary key here, so the same segment can be stored many times.
            database.execSQL("CREATE TABLE IF NOT EXISTS ip_segment (ipAddr TEXT,SEGMENT TEXT ,RET INTEGER,FREESTATUS INTEGER,RECORD_VER INTEGER,FETCHTIME INTEGER)");
            database.execSQL("CREATE TABLE IF NOT EXISTS urlinfo (url TEXT ,ipAddr TEXT ,process TEXT,recordTime INTEGER,hitCount INTEGER,primary key(url,process))");
        } catch (Throwable e) {
            Logger2.logException(e);
        }
    }

    /**
     * Drops every table regardless of the two versions. createTables still runs even when a drop
     * fails.
     */
    private void recreateTables(SQLiteDatabase database, int oldVersion, int newVersion) {
        try {
            database.execSQL("DROP TABLE IF EXISTS ip_info");
            database.execSQL("DROP TABLE IF EXISTS ip_segment");
            database.execSQL("DROP TABLE IF EXISTS urlinfo");
        } catch (Throwable e) {
            Logger2.logException(e);
        }
        createTables(database);
    }

    public long insert(SQLiteDatabase database, String table, ContentValues contentValues) {
        return insert(database, table, null, contentValues);
    }

    /**
     * Returns -1 both when SQLite rejects the row and when the call throws.
     */
    public long insert(SQLiteDatabase database, String table, String nullColumnHack, ContentValues contentValues) {
        try {
            return database.insert(table, nullColumnHack, contentValues);
        } catch (Throwable e) {
            Logger2.logException(e);
            return -1;
        }
    }

    public Cursor query(SQLiteDatabase database, String table, String selection, String[] selectionArgs) {
        return query(database, false, table, null, selection, selectionArgs, null, null, null, null);
    }

    public Cursor query(SQLiteDatabase database, String table, String[] columns, String selection, String[] selectionArgs) {
        return query(database, false, table, columns, selection, selectionArgs, null, null, null, null);
    }

    /**
     * Returns null on failure. Callers that loop on moveToNext then throw inside their own try,
     * which ends as an empty result.
     */
    public Cursor query(SQLiteDatabase database, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        try {
            return database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } catch (Throwable e) {
            Logger2.logException(e);
            return null;
        }
    }

    /**
     * Looks up the row for this address in the current process only; returns null when no row
     * exists or when reading fails.
     */
    public synchronized IpInfo getIpInfo(String ipAddr) {
        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            database = getReadableDb();
            cursor = query(database, "ip_info", "IPADDR=? and PROCESS=?", new String[]{ipAddr, DebugInfo.getProcessName()});
            if (cursor != null && cursor.moveToFirst()) {
                IpInfo fromCursor = IpInfo.fromCursor(cursor);
                KcLog.log("IpInfoDao", "getIpInfoByIpAddress-info:[" + fromCursor.toString() + "]");
                return fromCursor;
            }
        } catch (Throwable e) {
            Logger2.logException(e);
        } finally {
            IoUtils.closeQuietly(cursor);
            IoUtils.closeQuietly(database);
        }
        KcLog.log("IpInfoDao", "getIpInfoByIpAddress-info:[null]");
        return null;
    }

    /**
     * Upserts by trying an insert first and falling back to an update on the (IPADDR, PROCESS)
     * key. For 10 records where 3 already exist and 1 of those updates touches no row, the log
     * reads insert 7, update 3, error 1.
     */
    public synchronized void saveIpInfos(Collection collection) {
        SQLiteDatabase writableDb = null;
        try {
            writableDb = getWritableDb();
            List updateList = new ArrayList();
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                IpInfo ipInfo = (IpInfo) it.next();
                // An insert that returns -1 is assumed to be a key conflict and is retried as an
                // update.
                if (writableDb.insert("ip_info", null, ipInfo.toContentValues()) == -1) {
                    updateList.add(ipInfo);
                }
            }
            List errorList = new ArrayList();
            Iterator it2 = updateList.iterator();
            while (it2.hasNext()) {
                IpInfo ipInfo2 = (IpInfo) it2.next();
                if (writableDb.update("ip_info", ipInfo2.toContentValues(), "IPADDR=? and PROCESS=?", new String[]{ipInfo2.ipAddr, ipInfo2.process}) <= 0) {
                    errorList.add(ipInfo2);
                }
            }
            int size = updateList.size();
            int size2 = errorList.size();
            // The insert count is derived as the total minus the update attempts, not counted
            // directly.
            Logger2.logError("KcNetMonitor", String.format("insert: %1$s update:%2$s error: %3$s", Integer.valueOf(collection.size() - size), Integer.valueOf(size), Integer.valueOf(size2)));
        } catch (Throwable e) {
            Logger2.logException(e);
        } finally {
            IoUtils.closeQuietly(writableDb);
        }
    }

    /**
     * A null or empty list returns without opening the database. Each segment goes through the
     * logging insert wrapper, so one failed row does not stop the rest.
     */
    public synchronized void saveIpSegments(List list) {
        if (list != null) {
            if (list.size() != 0) {
                SQLiteDatabase database = null;
                try {
                    database = getWritableDb();
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        insert(database, "ip_segment", ((IpSegment) it.next()).toContentValues());
                    }
                } catch (Throwable e) {
                    Logger2.logException(e);
                } finally {
                    IoUtils.closeQuietly(database);
                }
            }
        }
    }

    /**
     * Keys are addresses and values are their FREE classification. Rows are matched by IPADDR
     * alone, so every process's row for that address is updated.
     */
    public synchronized void updateFreeStatus(Map map) {
        if (map != null) {
            if (map.size() != 0) {
                SQLiteDatabase database = null;
                try {
                    database = getWritableDb();
                    Iterator it = map.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        // Per-entry try so a bad key or value type skips only that entry.
                        try {
                            String ipAddr = (String) entry.getKey();
                            Integer free = (Integer) entry.getValue();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("FREE", free);
                            database.update("ip_info", contentValues, "IPADDR=?", new String[]{ipAddr});
                        } catch (Throwable e) {
                            Logger2.logException(e);
                        }
                    }
                } catch (Throwable e) {
                    Logger2.logException(e);
                } finally {
                    IoUtils.closeQuietly(database);
                }
            }
        }
    }

    /**
     * Both url and ipAddr must be non-empty, or nothing is written. Rows are keyed by (url,
     * process): a new pair is inserted with the object's own hitCount, and an existing one gets
     * the stored count plus one.
     */
    public synchronized void recordUrlHit(UrlInfo urlInfo) {
        Cursor cursor = null;
        SQLiteDatabase database = null;
        if (urlInfo != null && !TextUtils.isEmpty(urlInfo.url)) {
            if (!TextUtils.isEmpty(urlInfo.ipAddr)) {
                try {
                    database = getWritableDb();
                    String[] whereArgs = {urlInfo.url, urlInfo.process};
                    cursor = database.query("urlinfo", null, "url=? and process=?", whereArgs, null, null, null);
                    if (cursor == null || !cursor.moveToFirst()) {
                        database.insert("urlinfo", null, urlInfo.toContentValues());
                    } else {
                        // Mutates the caller's object; a stored count of 4 becomes 5, and the
                        // update also overwrites ipAddr and recordTime with the caller's values.
                        urlInfo.hitCount = cursor.getInt(cursor.getColumnIndex("hitCount")) + 1;
                        database.update("urlinfo", urlInfo.toContentValues(), "url=? and process=?", whereArgs);
                    }
                } catch (Throwable e) {
                    Logger2.logException(e);
                } finally {
                    IoUtils.closeQuietly(cursor);
                    IoUtils.closeQuietly(database);
                }
            }
        }
    }

    /**
     * Returns addresses still marked -1 across all processes. Because the key includes PROCESS, an
     * address seen by two processes appears twice in the list.
     */
    public synchronized ArrayList getUnknownIpAddresses() {
        Cursor cursor = null;
        SQLiteDatabase database = null;
        ArrayList arrayList = new ArrayList();
        try {
            database = getReadableDb();
            cursor = query(database, "ip_info", new String[]{"IPADDR"}, "FREE=?", new String[]{"-1"});
            while (cursor.moveToNext()) {
                arrayList.add(cursor.getString(0));
            }
        } catch (Throwable e) {
            Logger2.logException(e);
        } finally {
            IoUtils.closeQuietly(cursor);
            IoUtils.closeQuietly(database);
        }
        return arrayList;
    }

    /**
     * Matches all processes, so a URL recorded by several processes is returned once per process.
     */
    public synchronized List getUrlsByIp(String ipAddr) {
        Cursor cursor = null;
        SQLiteDatabase database = null;
        ArrayList arrayList = new ArrayList();
        try {
            database = getReadableDb();
            cursor = query(database, "urlinfo", new String[]{"url"}, "ipAddr=?", new String[]{ipAddr});
            while (cursor.moveToNext()) {
                arrayList.add(cursor.getString(cursor.getColumnIndex("url")));
            }
        } catch (Throwable e) {
            Logger2.logException(e);
        } finally {
            IoUtils.closeQuietly(cursor);
            IoUtils.closeQuietly(database);
        }
        return arrayList;
    }

    /**
     * Uses one cutoff, from NetMonitor.getDayStartMillis, for all three tables and deletes every
     * row whose timestamp is at or before it; the three counts are then logged.
     */
    public synchronized void deleteExpired() {
        SQLiteDatabase database = null;
        try {
            long dayStartMillis = NetMonitor.getDayStartMillis();
            database = getWritableDb();
            // The cutoff is bound as a string parameter and shared by the three deletes.
            String[] whereArgs = {"" + dayStartMillis};
            int delete = database.delete("ip_info", "RECORDTIME<=?", whereArgs);
            int delete2 = database.delete("ip_segment", "FETCHTIME<=?", whereArgs);
            int delete3 = database.delete("urlinfo", "recordTime<=?", whereArgs);
            Logger2.logError("IpInfoDao", String.format("delete expired datas:infos(%1$s),ranges(%2$s),urls(%3$s)", Integer.valueOf(delete), Integer.valueOf(delete2), Integer.valueOf(delete3)));
        } catch (Throwable e) {
            Logger2.logException(e);
        } finally {
            IoUtils.closeQuietly(database);
        }
    }

    /**
     * Reads every ip_info row from all processes, not just the current one.
     */
    public synchronized List getAllIpInfos() {
        Cursor cursor = null;
        SQLiteDatabase database = null;
        ArrayList list = new ArrayList();
        try {
            database = getReadableDb();
            cursor = query(database, "ip_info", (String) null, (String[]) null);
            while (cursor.moveToNext()) {
                list.add(IpInfo.fromCursor(cursor));
            }
        } catch (Throwable e) {
            Logger2.logException(e);
        } finally {
            IoUtils.closeQuietly(cursor);
            IoUtils.closeQuietly(database);
        }
        return list;
    }

    public synchronized List getAllIpSegments() {
        Cursor cursor = null;
        SQLiteDatabase database = null;
        ArrayList list = new ArrayList();
        try {
            database = getReadableDb();
            cursor = query(database, "ip_segment", (String) null, (String[]) null);
            while (cursor.moveToNext()) {
                list.add(IpSegment.fromCursor(cursor));
            }
        } catch (Throwable e) {
            Logger2.logException(e);
        } finally {
            IoUtils.closeQuietly(cursor);
            IoUtils.closeQuietly(database);
        }
        return list;
    }

    /**
     * Returns null when the helper cannot open the database. A caller then fails on the first use
     * inside its own try and returns its empty result.
     */
    public SQLiteDatabase getReadableDb() {
        SQLiteDatabase database;
        try {
            database = this.dbHelper.getReadableDatabase();
        } catch (Throwable e) {
            Logger2.logException(e);
            database = null;
        }
        return database;
    }

    public SQLiteDatabase getWritableDb() {
        SQLiteDatabase database;
        try {
            database = this.dbHelper.getWritableDatabase();
        } catch (Throwable e) {
            Logger2.logException(e);
            database = null;
        }
        return database;
    }
}
