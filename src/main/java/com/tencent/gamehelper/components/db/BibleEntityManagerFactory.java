/*
 * Builds a per-account or shared database name through BibleEntityManagerFactoryConfig, opens that
 * database with QuietEntityManagerFactory, and hands out per-table QuietEntityManager instances.
 * Call the static setters for the login and environment managers before creating a factory,
 * because the account id and the debug environment are read only while the name is derived. Each
 * instance has its own database-level and table-level upgrade listeners, which are used whenever
 * callers supply none. close uses the name stored after any environment suffix was added.
 */
package com.tencent.gamehelper.components.db;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bible.db.Database;
import com.tencent.bible.db.DbCipher;
import com.tencent.bible.db.EntityManager;
import com.tencent.bible.db.QuietEntityManager;
import com.tencent.bible.db.QuietEntityManagerFactory;
import com.tencent.bible.db.util.DatabaseUtils;
import com.tencent.bible.db.util.EntityUtils;
import com.tencent.bible.utils.DebugUtil;
import com.tencent.bible.utils.log.LogUtil;

import java.util.List;

/**
 * 数据库操作工厂类, 负责向外界提供数据库操作
 * 
 */
public class BibleEntityManagerFactory {
	private static final String TAG = "BibleEntityManagerFactory";
	/**
	 * Set once in the constructor, then used by close, clear and both getEntityManager overloads.
	 */
	private QuietEntityManagerFactory mFactory;
	/**
	 * Name passed to close; it includes the environment suffix when initEntityManagerFactroy added
	 * one, so it matches the name the database was opened with.
	 */
	private String mDatabaseName;
	/**
	 * Static and shared by all factories; when unset, getCurrentUser uses "0" as the account.
	 */
	private static ILoginManager sLoginManager;
	/**
	 * Static and shared by every factory. It is read only when DebugUtil.isDebuggable(context) is true.
	 */
	private static IEnviromentManager sEnviromentManager;
	/**
	 * 数据库级别升级/降级监听者, 版本变化时清理数据库
	 */
	private EntityManager.UpgradeListener mDatabaseUpdateListener = new EntityManager.UpgradeListener() {
		@Override
		public void onDatabaseDowngrade(Database db, int oldVersion, int newVersion) {
			LogUtil.info(TAG, db.getPath() + " onDatabaseDowngrade(" + oldVersion
					+ " --> " + newVersion + ")");
			DatabaseUtils.resetDatabase(db);
		}

		@Override
		public void onDatabaseUpgrade(Database db, int oldVersion, int newVersion) {
			LogUtil.info(TAG, db.getPath() + " onDatabaseUpgrade(" + oldVersion + " --> "
					+ newVersion + ")");
			DatabaseUtils.resetDatabase(db);
		}
	};

	/**
	 * Default table listener, used by both getEntityManager overloads when the caller gives no
	 * listener.
	 */
	private EntityManager.TableUpgradeListener mTableUpdateListener = new EntityManager.TableUpgradeListener() {
		@Override
		public void onTableUpgrade(Database db, Class<?> entityType,
				String tableName, int oldVersion, int newVersion) {
			LogUtil.info(TAG, "onTableUpgrade(" + oldVersion + " --> "
					+ newVersion + ",tableName:" + tableName + ")");
			// Only entity types that pass EntityUtils.isUpgradable go to DatabaseUtils.upgradeTable. All other tables are dropped.
			// A downgrade always drops the table.
			if(EntityUtils.isUpgradable(entityType)) {
				DatabaseUtils.upgradeTable(tableName, entityType, db);
			} else {
				dropTable(db, tableName);
			}
		}
		
		@Override
		public void onTableDowngrade(Database db, Class<?> entityType, String tableName, int oldVersion, int newVersion) {
			LogUtil.info(TAG, "onTableDowngrade(" + oldVersion + " --> "
					+ newVersion + ",tableName:" + tableName + ")");
			dropTable(db, tableName);
		}
	};
	
	/**
	 * Clears the listed databases and extra files through
	 * QuietEntityManagerFactory.clearDatabases; the listener adds nothing for custom database
	 * records.
	 */
	public static void clearDB(Context context, List<String> databases, List<String> extraFiles) {
		QuietEntityManagerFactory.ClearListener listener = new QuietEntityManagerFactory.ClearListener(context) {
			@Override
			public void onClearCustomDB(DatabaseUtils.DataBaseRecord dataBaseRecord) {
				
			}
		};
		QuietEntityManagerFactory.clearDatabases(context, listener, databases, extraFiles);
	}
	
	public static void setEnviromentManager(IEnviromentManager enviromentManager) {
		sEnviromentManager = enviromentManager;
	}
	
	public static void setLoginManager(ILoginManager loginManager) {
		sLoginManager = loginManager;
	}
	
	/**
	 * Errors are logged, not thrown, so an upgrade goes on after a failed drop. endTransaction
	 * runs in finally so the transaction is closed even then, and setTransactionSuccessful is
	 * reached only when execSQL succeeded.
	 */
	private static void dropTable(Database db, String tableName) {
		if(db == null || TextUtils.isEmpty(tableName)) {
			return;
		}
		final String sql = "DROP TABLE IF EXISTS " + tableName;
		try {
			db.beginTransaction();
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.error(TAG, "drop table failed..", e);
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Returns "0" when no login manager is set; otherwise the manager's value is passed on as is,
	 * and an empty or null id later becomes gamehelper_db in the config builder.
	 */
	private static String getCurrentUser() {
		String accountId = "0";
		if(sLoginManager != null) {
			accountId = sLoginManager.getCurrentUserId();
		}
		return accountId;
	}

	private BibleEntityManagerFactory(
			Context context, BibleEntityManagerFactoryConfig config) {
		// Set before init so that close has a name when no environment suffix applies; init may
		// overwrite it.
		mDatabaseName = config.getDbName();
		initEntityManagerFactroy(context, config);
	}

	public static BibleEntityManagerFactory getCurrentUserEntityManagerFactory(
			Context context, boolean isStoreOnSdcard, String dbPath) {
		// The account id becomes the database name. For example, user "123" stored on sdcard with
		// a path gives "sdcard_123_" plus HashUtil.hash(path).
		final String account = getCurrentUser();
		BibleEntityManagerFactoryConfig.Builder builder = new BibleEntityManagerFactoryConfig.Builder();
		builder.setStoreInSdcard(isStoreOnSdcard);
		builder.setDbPath(dbPath);
		builder.setDbName(account);
		return getInstance(context, builder.build());
	}

	public static BibleEntityManagerFactory getCurrentUserEntityManagerFactory(
			Context context) {
		return getCurrentUserEntityManagerFactory(context, false, null);
	}

	public static BibleEntityManagerFactory getGlobalEntityManagerFactory(
			Context context) {
		return getGlobalEntityManagerFactory(context, false, null);
	}

	public static BibleEntityManagerFactory getGlobalEntityManagerFactory(
			Context context, boolean isStoreOnSdcard, String dbPath) {
		BibleEntityManagerFactoryConfig.Builder builder = new BibleEntityManagerFactoryConfig.Builder();
		builder.setStoreInSdcard(isStoreOnSdcard);
		builder.setDbPath(dbPath);
		// No name is set, so the builder names this shared database gamehelper_db, adding the
		// sdcard prefix and path hash when asked.
		return getInstance(context, builder.build());
	}

	/**
	 * 工厂方法
	 */
	public static BibleEntityManagerFactory getInstance(Context context,
			BibleEntityManagerFactoryConfig config) {
		// Builds a new factory, and so makes a new open call, on every call; nothing is cached
		// here.
		return new BibleEntityManagerFactory(context, config);
	}

	private void initEntityManagerFactroy(Context context, BibleEntityManagerFactoryConfig config) {
		String dbname = config.getDbName();
		// Only debug builds with an environment manager append the environment, e.g. name 123 in
		// environment 2 becomes 123_2, keeping each environment's data apart.
		if(DebugUtil.isDebuggable(context) && sEnviromentManager != null) {
			dbname = String.format("%s_%d", dbname, sEnviromentManager.getEnviroment());
			mDatabaseName = dbname;
		}
		EntityManager.UpgradeListener listener = config.getDatabaseUpdateListener();
		// Writes the default listener into the caller's config object, so this call changes the
		// config it was given.
		if(listener == null) {
			config.setDatabaseUpdateListener(mDatabaseUpdateListener);
		}
		// Only sdcard storage passes a DbCipher built from the name and path; internal storage
		// passes null.
		if (config.isStoreInSdcard()) {
			mFactory = QuietEntityManagerFactory.open(context,
							config.getDbVersion(), dbname,
							DbCipher.create(dbname, config.getDbPath()), config.getDatabaseUpdateListener());
		} else {
			mFactory = QuietEntityManagerFactory.open(context, config.getDbVersion(), dbname, null, config.getDatabaseUpdateListener());
		}
	}

	public void close() {
		mFactory.close(mDatabaseName);
	}

	/**
	 * 清空当前数据库
	 */
	public void clear() {
		mFactory.clear();
	}

	/**
	 * 通过传递表名和实体类, 获取respository
	 */
	public <T> QuietEntityManager<T> getEntityManager(
			Class<T> clazz, String tableName) {
		return getEntityManager(clazz, tableName, mTableUpdateListener);
	}

	/**
	 * 通过传递表名和实体类, 获取respository
	 * @param updateListener 指定此表(tableName)的升级监听者， 高优先级
	 */
	public <T> QuietEntityManager<T> getEntityManager(Class<T> clazz, String tableName, EntityManager.TableUpgradeListener updateListener){
		// A null listener falls back to the default, so every table gets an upgrade listener.
		if(updateListener == null) {
			updateListener = mTableUpdateListener;
		}
		return mFactory.getEntityManager(clazz, tableName, null, updateListener, false);
	}
}
