/*
 * Holds one process-wide manager that hands out writable SQLite databases. There is a global
 * database, created on first use, and a per-user database named after the user id. getCurDb opens
 * the user database lazily through initManual, which keeps the helper while the name stays the
 * same. On platform logout the user helper is dropped, so the next getCurDb opens the database of
 * whichever user is current then.
 */
package com.tencent.gamehelper.storage;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.storage.fts.FTSManager;
import com.tencent.tlog.b;

public class StorageManager implements IEventHandler {
    private static final String TAG = "StorageManager";
    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * manager.
     */
    private static volatile StorageManager sInstance = null;
    private final String globalDBName = "global";
    private StorageDbHelper mDBHelper;
    private String mDBName;
    private GlobalStorageDbHelper mGlobalDBHelper;

    public static StorageManager getInstance() {
        if (sInstance == null) {
            synchronized (StorageManager.class) {
                if (sInstance == null) {
                    sInstance = new StorageManager();
                }
            }
        }
        return sInstance;
    }

    private StorageManager() {
        // Registered once in the constructor, so the logout handler lasts as long as the
        // singleton.
        EventCenter.getInstance().regEventProc(EventId.ON_PLATFORM_ACCOUNT_LOGOUT, this);
    }

    @SuppressLint({"NewApi"})
    public SQLiteDatabase getCurDb() {
        if (getDbHelper() == null) {
            initManual(AccountMgr.getUserId());
        }
        // Still null here means the user id was empty, so callers get null instead of a database.
        if (StorageManager.getInstance().getDbHelper() == null) {
            return null;
        }
        SQLiteDatabase db = StorageManager.getInstance().getDbHelper().getWritableDatabase();
        // Write-ahead logging is enabled on every call, before the database is returned.
        db.enableWriteAheadLogging();
        return db;
    }

    /**
     * The global helper is created lazily on first use, under the manager's lock, so only one is made.
     */
    public SQLiteDatabase getGlobalDb() {
        GlobalStorageDbHelper helper;
        synchronized (this) {
            if (this.mGlobalDBHelper == null) {
                this.mGlobalDBHelper = new GlobalStorageDbHelper(GameTools.getInstance().getContext(), this.globalDBName);
            }
            helper = this.mGlobalDBHelper;
        }
        TGTServer.getInstance().readSdCardSize();
        TGTServer.getInstance().readSystemSize();
        SQLiteDatabase db = helper.getWritableDatabase();
        db.enableWriteAheadLogging();
        return db;
    }

    private synchronized StorageDbHelper getDbHelper() {
        return this.mDBHelper;
    }

    public synchronized void init() {
        initManual(AccountMgr.getInstance().getPlatformAccountInfo().userId);
    }

    /**
     * For example, user id "123" gives "123.db", and an empty id does nothing. initDb on the
     * helper and on FTSManager runs on every call, even when the helper is reused.
     */
    public synchronized void initManual(String userID) {
        if (!TextUtils.isEmpty(userID)) {
            String dbName = userID + ".db";
            b.a(TAG, "dbName:" + dbName);
            if (this.mDBHelper == null || !dbName.equals(this.mDBName)) {
                this.mDBHelper = new StorageDbHelper(GameTools.getInstance().getContext(), dbName);
                this.mDBName = dbName;
            }
            this.mDBHelper.initDb();
            FTSManager.getInstance().initDb();
        }
    }

    private void uninit() {
        synchronized (this) {
            this.mDBHelper = null;
            this.mDBName = null;
        }
        // Posted after the helper and name are cleared and outside the lock, so listeners see the
        // reset state.
        EventCenter.getInstance().postEvent(EventId.ON_PLATFORM_ACCOUNT_LOGOUT_DB_READY, null);
    }

    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_PLATFORM_ACCOUNT_LOGOUT:
                uninit();
                return;
            default:
                return;
        }
    }
}
