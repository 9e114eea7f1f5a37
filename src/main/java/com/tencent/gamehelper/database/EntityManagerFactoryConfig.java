/*
 * Holds the settings EntityManagerFactory uses to open a database: name, user key, sdcard flag,
 * version and upgrade listeners. Instances come only from Builder.build, which derives the final
 * database name from the raw name, the sdcard flag and the hashed user key. The factory later
 * fills in a default upgrade listener through the setter when none is set.
 */
package com.tencent.gamehelper.database;

import android.text.TextUtils;

import com.tencent.bible.db.EntityManager;
import com.tencent.bible.utils.HashUtil;

public class EntityManagerFactoryConfig {
    private String dbName;
    private String userKey;
    private boolean useSdcard;
    private EntityManager.UpgradeListener upgradeListener;
    private EntityManager.TableUpgradeListener tableListener;
    private int version;

    public String getDbName() {
        return dbName;
    }

    public boolean isUseSdcard() {
        return useSdcard;
    }

    public String getUserKey() {
        return userKey;
    }

    public int getVersion(){
        return version;
    }

    public EntityManager.UpgradeListener getUpgradeListener(){
        return upgradeListener;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setUseSdcard(boolean useSdcard) {
        this.useSdcard = useSdcard;
    }

    public void setUpgradeListener(EntityManager.UpgradeListener upgradeListener){
        this.upgradeListener = upgradeListener;
    }

    public void setTableListener(EntityManager.TableUpgradeListener tableListener ){
        this.tableListener = tableListener;
    }

    /**
     * Private so that every instance goes through Builder.build and its name derivation.
     */
    private EntityManagerFactoryConfig(){
    }

    public static final  class Builder{
        private String dbName;
        private String userKey;
        private boolean useSdcard;
        /**
         * Builder exposes no setter for version or listeners, so built configs have version 1 and
         * null listeners.
         */
        private int version=1;
        private EntityManager.UpgradeListener upgradeListener;
        private EntityManager.TableUpgradeListener tableListener;

        public Builder setDbName(String dbName){
            this.dbName = dbName;
            return this;
        }

        public Builder setUserKey(String userKey){
            this.userKey = userKey;
            return this;
        }

        public Builder setUseSdcard(boolean useSdcard){
            this.useSdcard =useSdcard;
            return this;
        }


        public EntityManagerFactoryConfig build(){
            // An empty name falls back to "gamehelper_db".
            if(TextUtils.isEmpty(dbName)){
                dbName = "gamehelper_db";
            }
            if (useSdcard){
                // The sdcard prefix comes before the key suffix. Example: no name, sdcard on and a
                // user key give "sdcard_gamehelper_db_" followed by HashUtil.hash of the key.
                dbName = "sdcard_"+dbName;
            }
            if (!TextUtils.isEmpty(userKey)){
                dbName += "_"+HashUtil.hash(userKey);
            }

            EntityManagerFactoryConfig config = new EntityManagerFactoryConfig();
            config.setDbName(dbName);
            config.setUpgradeListener(upgradeListener);
            config.setTableListener(tableListener);
            // The raw user key is kept as well as its hash in the name, because the factory passes
            // it to DbCipher.create.
            config.setUserKey(userKey);
            config.setVersion(version);
            config.setUseSdcard(useSdcard);
            return config;
        }
    }
}
