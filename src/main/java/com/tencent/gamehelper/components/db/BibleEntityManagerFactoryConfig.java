/*
 * Holds the settings that BibleEntityManagerFactory reads when it opens a database. Builder
 * gathers the values in chained calls, and build derives the final database name before copying
 * every field into a new config. The factory reads the config through its getters and may set the
 * database listener on it afterwards.
 */
package com.tencent.gamehelper.components.db;

import android.text.TextUtils;

import com.tencent.bible.db.EntityManager;
import com.tencent.bible.utils.HashUtil;

/**
 * 数据库管理器工厂的配置信息
 * 
 */
public class BibleEntityManagerFactoryConfig {
	private int dbVersion;//数据库版本号
	private String dbName;//数据库名
	private String dbPath;//数据库存放在sdcard时, 数据库所在的路径(如/mnt/sdcard/cache/xxx.db)
	private boolean storeInSdcard;//数据库是否存放在sdcard
	private EntityManager.UpgradeListener databaseUpdateListener;//数据库级别升级监听器
	private EntityManager.TableUpgradeListener tableUpdateListener;//表级别升级监听器

	public EntityManager.UpgradeListener getDatabaseUpdateListener() {
		return databaseUpdateListener;
	}

	public String getDbName() {
		return dbName;
	}

	public String getDbPath() {
		return dbPath;
	}

	public int getDbVersion() {
		return dbVersion;
	}

	public EntityManager.TableUpgradeListener getTableUpdateListener() {
		return tableUpdateListener;
	}

	public boolean isStoreInSdcard() {
		return storeInSdcard;
	}

	public void setDatabaseUpdateListener(
			EntityManager.UpgradeListener databaseUpdateListener) {
		this.databaseUpdateListener = databaseUpdateListener;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public void setDbPath(String dbPath) {
		this.dbPath = dbPath;
	}

	public void setDbVersion(int dbVersion) {
		this.dbVersion = dbVersion;
	}

	public void setStoreInSdcard(boolean isStoreOnSdcard) {
		this.storeInSdcard = isStoreOnSdcard;
	}

	public void setTableUpdateListener(
			EntityManager.TableUpgradeListener update) {
		this.tableUpdateListener = update;
	}

	/**
	 * Private, so instances come only from Builder.build, though the public setters still let the
	 * factory change them later.
	 */
	private BibleEntityManagerFactoryConfig() {

	}

	/**
	 * 数据库配置信息的构建类，支持以链式方式组织调用
	 * 
	 */
	public static final class Builder {
		
		private static final String EMPTY_DATABASE_NAME = "gamehelper_db";
		/**
		 * Version used when setDbVersion is never called; the factory passes it to
		 * QuietEntityManagerFactory.open.
		 */
		private static final int DATABASE_VERSION = 1;
		private int dbVersion = DATABASE_VERSION;
		private String dbPath;
		private String dbName;
		private boolean storeInSdcard;
		private EntityManager.UpgradeListener databaseUpdateListener;
		private EntityManager.TableUpgradeListener tableUpdateListener;

		public Builder setDbPath(String dbPath) {
			this.dbPath = dbPath;
			return this;
		}

		public Builder setDbName(String dbName) {
			this.dbName = dbName;
			return this;
		}

		public Builder setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
			return this;
		}

		public Builder setStoreInSdcard(boolean is) {
			this.storeInSdcard = is;
			return this;
		}

		public Builder setDatabaseUpdateListener(
				EntityManager.UpgradeListener listener) {
			this.databaseUpdateListener = listener;
			return this;
		}

		public Builder setTableUpdateListener(
				EntityManager.TableUpgradeListener listener) {
			this.tableUpdateListener = listener;
			return this;
		}

		public BibleEntityManagerFactoryConfig build() {
			// The steps run in a fixed order: default name, then the "sdcard_" prefix, then the
			// path suffix. For example, sdcard with no name and a path gives
			// "sdcard_gamehelper_db_" plus HashUtil.hash(path).
			if (TextUtils.isEmpty(dbName)) {
				dbName = EMPTY_DATABASE_NAME;
			}
			if (storeInSdcard)
				dbName = "sdcard_" + dbName;
			// The path suffix applies whether or not storeInSdcard is set, e.g. internal storage
			// with no name and a path gives gamehelper_db_ plus the hash.
			if(!TextUtils.isEmpty(dbPath)) {
				dbName = dbName + "_" + HashUtil.hash(dbPath);
			}
			// Copies every builder field, including the derived name and the original path, which
			// the factory also uses for DbCipher.
			BibleEntityManagerFactoryConfig config = new BibleEntityManagerFactoryConfig();
			config.setDbName(dbName);
			config.setDatabaseUpdateListener(databaseUpdateListener);
			config.setTableUpdateListener(tableUpdateListener);
			config.setDbPath(dbPath);
			config.setDbVersion(dbVersion);
			config.setStoreInSdcard(storeInSdcard);
			return config;
		}
	}
}
