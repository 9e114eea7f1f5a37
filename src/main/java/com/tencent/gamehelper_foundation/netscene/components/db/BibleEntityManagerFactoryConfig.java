/*
 * Holds what a BibleEntityManagerFactory needs to open one database: name, version, storage place,
 * sub-path and upgrade listeners. Values are set on the Builder and copied into a new config by
 * build(). build() also derives the final database name from the given name, the sdcard flag and
 * the path. The config's own setters stay public because the factory writes its default database
 * listener back into the config after build. An unset name falls back to a shared default and an
 * unset version to 1.
 */
package com.tencent.gamehelper_foundation.netscene.components.db;

import android.text.TextUtils;

import com.tencent.bible.db.EntityManager;
import com.tencent.bible.utils.HashUtil;

/**
 * Plain value holder with no checks; any setter can overwrite what build() derived, including the
 * name.
 */
public class BibleEntityManagerFactoryConfig {
    private String dbName;
    private boolean storeInSdcard;
    private String dbPath;
    private int dbVersion;
    private EntityManager.UpgradeListener databaseUpdateListener;
    private EntityManager.TableUpgradeListener tableUpdateListener;

    /**
     * Private, so configs are made only through Builder.build().
     */
    private BibleEntityManagerFactoryConfig() {
    }

    public String getDbName() {
        return dbName;
    }

    public boolean isStoreInSdcard() {
        return storeInSdcard;
    }

    public String getDbPath() {
        return dbPath;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public EntityManager.UpgradeListener getDatabaseUpdateListener() {
        return databaseUpdateListener;
    }

    public EntityManager.TableUpgradeListener getTableUpdateListener() {
        return tableUpdateListener;
    }

    public void setDbVersion(int dbVersion) {
        this.dbVersion = dbVersion;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public void setDbPath(String dbPath) {
        this.dbPath = dbPath;
    }

    public void setStoreInSdcard(boolean storeInSdcard) {
        this.storeInSdcard = storeInSdcard;
    }

    public void setDatabaseUpdateListener(EntityManager.UpgradeListener databaseUpdateListener) {
        this.databaseUpdateListener = databaseUpdateListener;
    }

    public void setTableUpdateListener(EntityManager.TableUpgradeListener tableUpdateListener) {
        this.tableUpdateListener = tableUpdateListener;
    }

    /**
     * Starts with no name, version 1, storeInSdcard false, no path and no listeners. Nothing is
     * checked until build().
     */
    public static final class Builder {
        //默认的数据库名称
        private static final String EMPTY_DATABASE_NAME="gamehelper_db";

        //默认的数据库版本号
        private static final int DATABASE_VERSION=1;

        private String dbName;
        private int dbVersion = DATABASE_VERSION;

        private boolean storeInSdcard;
        /**这里只允许设置实体对象数据库根目录之下的路径,多层目录使用/分开，比如想要设置为/sdcard/tencent/dir,这里只能填写tencent/dir
         *
         */
        private String dbPath;
        private EntityManager.UpgradeListener databaseUpdateListener;
        private EntityManager.TableUpgradeListener tableUpdateListener;

        public Builder() {
        }

        /**
         * 设置默认数据库版本
         *
         * @param dbVersion
         * @return
         */
        public Builder setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        /**
         * 设置db名称
         * @param dbName
         * @return
         */
        public Builder setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        /**
         * @param dbPath 这里只允许设置实体对象数据库根目录之下的路径,多层目录使用/分开，比如想要设置为/sdcard/tencent/dir,这里只能填写tencent/dir
         * @return
         */
        public Builder setDbPath(String dbPath) {
            this.dbPath = dbPath;
            return this;
        }


        /**
         * @param storeInSdcard true为存储路径为sdcard，否则为应用的私有目录
         * @return
         */
        public Builder setStoreInSdcard(boolean storeInSdcard) {
            this.storeInSdcard = storeInSdcard;
            return this;
        }

        /**
         * 监听数据库版本升级
         *
         * @param databaseUpdateListener
         * @return
         */
        public Builder setDatabaseUpdateListener(EntityManager.UpgradeListener databaseUpdateListener) {
            this.databaseUpdateListener = databaseUpdateListener;
            return this;
        }

        /**
         * 监听表升级
         * @param tableUpdateListener
         * @return
         */
        public Builder setTableUpdateListener(EntityManager.TableUpgradeListener tableUpdateListener) {
            this.tableUpdateListener = tableUpdateListener;
            return this;
        }

        /**
         * The name is derived in a fixed order: default, then sdcard prefix, then path suffix.
         * Example: "123" on sdcard with path "tencent/dir" gives "sdcard_123_" followed by
         * HashUtil.hash("tencent/dir"), so each storage place and path gets its own database.
         */
        public BibleEntityManagerFactoryConfig build() {
            // TextUtils.isEmpty treats null and "" alike, so both get the default name.
            if (TextUtils.isEmpty(this.dbName)) {
                this.dbName  = EMPTY_DATABASE_NAME;
            }
            if (this.storeInSdcard) {
                this.dbName = "sdcard_" + this.dbName;
            }
            if (!TextUtils.isEmpty(this.dbPath)) {
                // Only the name gets the hash; the config keeps dbPath exactly as given, and the
                // factory passes it to DbCipher.create for sdcard storage.
                this.dbName+="_" + HashUtil.hash(this.dbPath);
            }
            BibleEntityManagerFactoryConfig entityManagerFactoryConfig = new BibleEntityManagerFactoryConfig();
            entityManagerFactoryConfig.setDbName(this.dbName);
            // Listeners are copied as given and may be null; for a null database listener the
            // factory puts in its own reset listener.
            entityManagerFactoryConfig.setDatabaseUpdateListener(this.databaseUpdateListener);
            entityManagerFactoryConfig.setTableUpdateListener(this.tableUpdateListener);
            entityManagerFactoryConfig.setDbPath(this.dbPath);
            entityManagerFactoryConfig.setDbVersion(this.dbVersion);
            entityManagerFactoryConfig.setStoreInSdcard(this.storeInSdcard);
            return entityManagerFactoryConfig;
        }
    }
}
