/*
 * Opens a per-user database through DatabaseManager and hands out EntityManagers for its tables.
 * The create overloads build a config named after the user id from UserIdProvider, or "0" when
 * none is set. openDatabase adds a version suffix in debug builds and a cipher for the sdcard
 * variant. Any database version change resets the whole database. Table version changes upgrade
 * the table in place only when its entity class allows it; otherwise the table is dropped.
 */
package com.tencent.gamehelper.database;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bible.db.Database;
import com.tencent.bible.db.DatabaseManager;
import com.tencent.bible.db.DbCipher;
import com.tencent.bible.db.EntityManager;
import com.tencent.bible.db.util.DatabaseUtils;
import com.tencent.bible.db.util.EntityUtils;
import com.tencent.bible.utils.DebugUtil;
import com.tencent.bible.utils.log.Logger2;

/**
 * 数据库工厂类
 */
public class EntityManagerFactory {
    /**
     * Set once by openDatabase during construction; every getTable call asks it for an
     * EntityManager.
     */
    private DatabaseManager database;
    private String dbName;
    /**
     * Optional static hooks; while null the user id is "0" and debug builds get no version suffix.
     */
    private static UserIdProvider userIdProvider;
    private static  VersionProvider versionProvider;

    public interface UserIdProvider {
        String get();
    }

    public interface VersionProvider {
        int getCode();
    }

    private EntityManager.UpgradeListener dbListener = new EntityManager.UpgradeListener() {
        @Override
        public void onDatabaseUpgrade(Database db, int oldVersion, int newVersion) {
            Logger2.i("BibleEntityManagerFactory",db.getName()+" onDatabaseUpgrade(" + oldVersion + " --> " + newVersion + ")");
            // Upgrade and downgrade both reset the database, so stored data is not kept across
            // database version changes.
            DatabaseUtils.resetDatabase(db);
        }

        @Override
        public void onDatabaseDowngrade(Database db, int oldVersion, int newVersion) {
            Logger2.i("BibleEntityManagerFactory",db.getName()+" onDatabaseDowngrade(" + oldVersion + " --> " + newVersion + ")");
            DatabaseUtils.resetDatabase(db);
        }
    };

    private EntityManager.TableUpgradeListener tableListener=new EntityManager.TableUpgradeListener() {
        @Override
        public void onTableUpgrade(Database db, Class<?> cls, String tableName, int oldVersion, int newVersion) {
            Logger2.i("BibleEntityManagerFactory","onTableUpgrade(" + oldVersion + " --> " + newVersion+",tableName:"+tableName+")");
            // Tables whose entity class is not upgradable are dropped instead.
            if (EntityUtils.isUpgradable(cls)){
                DatabaseUtils.upgradeTable(tableName,cls,db);
            }else{
                dropTable(db,tableName);
            }
        }

        @Override
        public void onTableDowngrade(Database db, Class<?> cls, String tableName, int oldVersion, int newVersion) {
            Logger2.i("BibleEntityManagerFactory","onTableDowngrade(" + oldVersion + " --> " + newVersion+",tableName:"+tableName+")");
            dropTable(db,tableName);
        }
    };

    private EntityManagerFactory(Context context, EntityManagerFactoryConfig config) {
        dbName = config.getDbName();
        openDatabase(context, config);
    }
    private void openDatabase(Context context, EntityManagerFactoryConfig config) {
        String name = config.getDbName();
        // In debug builds each app version code gets its own database file. Example: name "0" with
        // code 120 becomes "0_120".
        if (DebugUtil.isDebug(context)&&versionProvider!=null) {
            name = String.format("%s_%d", name, versionProvider.getCode());
        }
        // Fills in the reset-on-change listener when the config has none, so DatabaseManager
        // always receives one.
        if(config.getUpgradeListener()==null){
            config.setUpgradeListener(dbListener);
        }
        if (config.isUseSdcard()) {
            // Only the sdcard variant gets a cipher built from the name and the user key; the
            // other path passes null.
            database = DatabaseManager.getInstance(context, config.getVersion(),name, DbCipher.create(name,config.getUserKey()),config.getUpgradeListener());
        } else{
            database = DatabaseManager.getInstance(context, config.getVersion(),name ,null,config.getUpgradeListener());
        }
    }

    public <T> EntityManager<T> getTable(Class<T> cls, String tableName){
        return getTable(cls,tableName,tableListener);
    }

    public <T> EntityManager<T> getTable(Class<T> cls, String tableName,EntityManager.TableUpgradeListener listener){
        // A null listener falls back to the default upgrade-or-drop handling.
        return database.getEntityManager(cls,tableName,null, listener==null?tableListener:listener,false);
    }

    private static void dropTable(Database db,String tableName){
        if (db!=null&&!TextUtils.isEmpty(tableName)){
            try{
                db.beginTransaction();
                // The table name is concatenated into the SQL, so callers must pass a valid table
                // identifier.
                db.execSQL("DROP TABLE IF EXISTS "+tableName);
                db.setTransactionSuccessful();
            }catch (Exception e){
                // Failures are logged, not rethrown; endTransaction still runs in finally.
                Logger2.e("BibleEntityManagerFactory","drop table failed..",e);
            }finally {
                db.endTransaction();
            }
        }
    }

    public static EntityManagerFactory create(Context context, EntityManagerFactoryConfig config) {
        return new EntityManagerFactory(context, config);
    }

    public static EntityManagerFactory create(Context context) {
        return create(context, false, null);
    }

    private static String getUserId(){
        if (userIdProvider!=null){
            return userIdProvider.get();
        }
        return "0";
    }

    /**
     * The database name starts as the user id and is transformed by Builder.build. Example: user
     * id "1234" with useExecutive true and a salt gives "sdcard_1234_" followed by the salt's
     * hash.
     */
    public static EntityManagerFactory create(Context context, boolean useExecutive,String saltKey) {
        String userid = getUserId();
        EntityManagerFactoryConfig.Builder builder = new EntityManagerFactoryConfig.Builder();
        builder.setUseSdcard(useExecutive);
        builder.setUserKey(saltKey);
        builder.setDbName(userid);
        return create(context, builder.build());
    }
}
