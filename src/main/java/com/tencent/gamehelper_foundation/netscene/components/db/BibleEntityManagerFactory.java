/*
 * Opens one database through QuietEntityManagerFactory and hands out a QuietEntityManager per
 * table from it. The database name comes from a BibleEntityManagerFactoryConfig and may get an
 * environment-number suffix. That final name is kept in mDatabaseName, so close() targets the
 * database that was actually opened. Two static hooks shared by all instances feed the name: the
 * login manager picks the per-user name and the environment manager the suffix. Both are read only
 * at construction. Default listeners reset the whole database on a version change, and upgrade or
 * drop single tables.
 */
package com.tencent.gamehelper_foundation.netscene.components.db;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bible.db.Database;
import com.tencent.bible.db.DbCipher;
import com.tencent.bible.db.EntityManager;
import com.tencent.bible.db.QuietEntityManager;
import com.tencent.bible.db.QuietEntityManagerFactory;
import com.tencent.bible.db.util.DatabaseUtils;
import com.tencent.bible.db.util.EntityUtils;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.bible.utils.DebugUtil;

import java.util.List;

public class BibleEntityManagerFactory {
    private static final String TAG = "BibleEntityManagerFactory";
    /**
     * Shared by every instance and read only while one is being constructed; null means no
     * environment suffix, even when debuggable.
     */
    private static IEnviromentManager sEnviromentManager;
    /**
     * Shared by every instance; null makes getCurrentUser return "0".
     */
    private static ILoginManager sLoginManager;
    private String mDatabaseName;
    private QuietEntityManagerFactory mFactory;
    /**
     * Upgrade and downgrade both end in the same DatabaseUtils.resetDatabase(db) call, so the direction of the
     * version change only shows in the log.
     */
    private EntityManager.UpgradeListener mDatabaseUpdateListener = new EntityManager.UpgradeListener() {
        @Override
        public void onDatabaseUpgrade(Database db, int oldVersion, int newVersion) {
            LogUtil.info(TAG, db.getName() + " onDatabaseUpgrade(" + oldVersion + " --> " + newVersion + ")");
            DatabaseUtils.resetDatabase(db);
        }

        @Override
        public void onDatabaseDowngrade(Database db, int oldVersion, int newVersion) {
            LogUtil.info(TAG, db.getName() + " onDatabaseDowngrade(" + oldVersion + " --> " + newVersion + ")");
            DatabaseUtils.resetDatabase(db);
        }
    };
    /**
     * Default table listener, used whenever getEntityManager gets no listener of its own; a
     * downgrade always drops the table, whatever isUpgradable says.
     */
    private EntityManager.TableUpgradeListener mTableUpdateListener = new EntityManager.TableUpgradeListener() {
        @Override
        public void onTableUpgrade(Database db, Class<?> entityType, String tableName, int oldVersion, int newVersion) {
            LogUtil.info(TAG, "onTableUpgrade(" + oldVersion + " --> " + newVersion + ",tableName:" + tableName + ")");
            // When EntityUtils.isUpgradable(entityType) is false the table is dropped and its cached rows are lost;
            // the next access starts from an empty table.
            if (EntityUtils.isUpgradable(entityType)) {
                DatabaseUtils.upgradeTable(tableName, entityType, db);
            } else {
                dropTable(db, tableName);
            }
        }

        @Override
        public void onTableDowngrade(Database db, Class<?> entityType, String tableName, int oldVersion, int newVersion) {
            LogUtil.info(TAG, "onTableDowngrade(" + oldVersion + " --> " + newVersion + ",tableName:" + tableName + ")");
            dropTable(db, tableName);
        }
    };

    private BibleEntityManagerFactory(Context applicationContext, BibleEntityManagerFactoryConfig config) {
        this.mDatabaseName = config.getDbName();
        initEntityManagerFactroy(applicationContext, config);
    }

    private void initEntityManagerFactroy(Context applicationContext, BibleEntityManagerFactoryConfig config) {
        String databaseName = config.getDbName();
        // Example: "gamehelper_db" with environment 2 becomes "gamehelper_db_2", giving each
        // environment its own database. This applies only when DebugUtil.isDebuggable(applicationContext) holds and a
        // manager is set.
        if (DebugUtil.isDebuggable(applicationContext) && sEnviromentManager != null) {
            databaseName = String.format("%s_%d", new Object[]{databaseName, Integer.valueOf(sEnviromentManager.getEnviroment())});
            // Stored so that close() later uses the suffixed name instead of the name from the
            // config.
            this.mDatabaseName = databaseName;
        }
        // Writes the default reset listener into the caller's config object itself, so that config
        // reports this listener from then on.
        if (config.getDatabaseUpdateListener() == null) {
            config.setDatabaseUpdateListener(this.mDatabaseUpdateListener);
        }
        // Only sdcard storage passes a DbCipher built from the final name and the config path;
        // private storage passes null there. In both cases the version comes from the config,
        // which is 1 unless the builder set another.
        if (config.isStoreInSdcard()) {
            this.mFactory = QuietEntityManagerFactory.open(applicationContext, config.getDbVersion(), databaseName, DbCipher.create(databaseName, config.getDbPath()), config.getDatabaseUpdateListener());
        } else {
            this.mFactory = QuietEntityManagerFactory.open(applicationContext, config.getDbVersion(), databaseName, null, config.getDatabaseUpdateListener());
        }
    }

    public static void setEnviromentManager(IEnviromentManager enviromentManager) {
        sEnviromentManager = enviromentManager;
    }

    public static void setLoginManager(ILoginManager loginManager) {
        sLoginManager = loginManager;
    }

    public <T> QuietEntityManager<T> getEntityManager(Class<T> clazz, String tableNo) {
        return getEntityManager(clazz, tableNo, this.mTableUpdateListener);
    }

    /**
     * A null listener falls back to mTableUpdateListener, so every table gets either the caller's
     * listener or the default upgrade-or-drop handling.
     */
    public <T> QuietEntityManager<T> getEntityManager(Class<T> clazz, String tableNo, EntityManager.TableUpgradeListener tableUpdateListener) {
        if (tableUpdateListener == null) {
            tableUpdateListener = this.mTableUpdateListener;
        }
        return this.mFactory.getEntityManager(clazz, tableNo, null, tableUpdateListener, false);
    }

    public void close() {
        this.mFactory.close(this.mDatabaseName);
    }

    public void clear() {
        this.mFactory.clear();
    }

    /**
     * Both lists go to QuietEntityManagerFactory.clearDatabases unchanged; the listener's
     * onClearCustomDB is empty, so nothing extra happens when it is called back.
     */
    public static void clearDB(Context applicationContext, List<String> defaultList, List<String> needClear) {
        QuietEntityManagerFactory.clearDatabases(applicationContext, new QuietEntityManagerFactory.ClearListener(applicationContext) {
            @Override
            public void onClearCustomDB(DatabaseUtils.DataBaseRecord dataBaseRecord) {
            }
        }, defaultList, needClear);
    }

    /**
     * A null db or an empty name does nothing. Exceptions are logged and swallowed so a failed
     * drop does not abort the upgrade callback; db.endTransaction() runs in every case, also after a failure.
     */
    private static void dropTable(Database db, String tableName) {
        if (db != null && !TextUtils.isEmpty(tableName)) {
            try {
                db.beginTransaction();
                db.execSQL("DROP TABLE IF EXISTS " + tableName);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtil.error(TAG, "drop table failed..", e);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Each call constructs and opens a new factory; nothing is cached or shared between calls.
     */
    public static BibleEntityManagerFactory getInstance(Context applicationContext, BibleEntityManagerFactoryConfig config) {
        return new BibleEntityManagerFactory(applicationContext, config);
    }

    public static BibleEntityManagerFactory getCurrentUserEntityManagerFactory(Context applicationContext) {
        return getCurrentUserEntityManagerFactory(applicationContext, false, null);
    }

    /**
     * With no login manager every caller gets "0", so all users then share the database named from
     * "0".
     */
    private static String getCurrentUser() {
        if (sLoginManager != null) {
            return sLoginManager.getCurrentUserId();
        }
        return "0";
    }

    /**
     * The user id becomes the database name before build() applies the sdcard prefix and path hash
     * and the constructor applies the environment suffix. Example: user "123", private storage, no
     * path, environment 2 and debuggable gives "123_2".
     */
    public static BibleEntityManagerFactory getCurrentUserEntityManagerFactory(Context applicationContext, boolean isSdcard, String subPath) {
        String currentUser = getCurrentUser();
        BibleEntityManagerFactoryConfig.Builder configBuilder = new BibleEntityManagerFactoryConfig.Builder();
        configBuilder.setStoreInSdcard(isSdcard);
        configBuilder.setDbPath(subPath);
        configBuilder.setDbName(currentUser);
        return getInstance(applicationContext, configBuilder.build());
    }

    public static BibleEntityManagerFactory getGlobalEntityManagerFactory(Context applicationContext) {
        return getGlobalEntityManagerFactory(applicationContext, false, null);
    }

    /**
     * No name is set, so build() falls back to "gamehelper_db", one database for all users; the
     * sdcard flag and the path still change it.
     */
    public static BibleEntityManagerFactory getGlobalEntityManagerFactory(Context applicationContext, boolean isSdcard, String subPath) {
        BibleEntityManagerFactoryConfig.Builder configBuilder = new BibleEntityManagerFactoryConfig.Builder();
        configBuilder.setStoreInSdcard(isSdcard);
        configBuilder.setDbPath(subPath);
        return getInstance(applicationContext, configBuilder.build());
    }
}
