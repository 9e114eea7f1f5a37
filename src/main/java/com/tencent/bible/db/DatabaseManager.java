package com.tencent.bible.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.bible.db.util.DatabaseUtils;
import com.tencent.bible.utils.log.Logger2;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One open database file, shared by everyone asking for the same name. A version change runs the
 * upgrade listener (by default the database is emptied). With a {@link DbCipher} the file lives
 * on external storage.
 */
public class DatabaseManager {
    private static final String TAG = "DatabaseManager";
    private static final Map<String, DatabaseManager> OPEN = new HashMap<>();

    private final String name;
    private final SQLiteOpenHelper helper;
    private Database database;
    private final Map<String, EntityManager<?>> managers = new HashMap<>();

    private DatabaseManager(Context context, int version, final String name, DbCipher cipher,
                            final EntityManager.UpgradeListener listener) {
        this.name = name;
        String file = cipher != null ? cipher.resolve(context, name).getAbsolutePath() : name;
        helper = new SQLiteOpenHelper(context.getApplicationContext(), file, null, Math.max(1, version)) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                Database d = new Database(db, name);
                if (listener != null) {
                    listener.onDatabaseUpgrade(d, oldVersion, newVersion);
                } else {
                    DatabaseUtils.resetDatabase(d);
                }
            }

            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                Database d = new Database(db, name);
                if (listener != null) {
                    listener.onDatabaseDowngrade(d, oldVersion, newVersion);
                } else {
                    DatabaseUtils.resetDatabase(d);
                }
            }
        };
    }

    /**
     * The database named name, opened on first request; later requests for the name get the same
     * one, whatever their version and listener.
     */
    public static DatabaseManager getInstance(Context context, int version, String name, DbCipher cipher,
                                              EntityManager.UpgradeListener listener) {
        String key = cipher != null ? "ext:" + cipher.getKey() + ":" + name : name;
        synchronized (OPEN) {
            DatabaseManager manager = OPEN.get(key);
            if (manager == null) {
                manager = new DatabaseManager(context, version, name, cipher, listener);
                OPEN.put(key, manager);
            }
            return manager;
        }
    }

    public String getName() {
        return name;
    }

    public synchronized Database getDatabase() {
        if (database == null) {
            database = new Database(helper.getWritableDatabase(), name);
        }
        return database;
    }

    /**
     * The manager of tableName for type (the class's own table name when null).
     *
     * @param keyColumn the key column for classes that declare no primary key
     * @param readOnly  writes through the manager throw
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> EntityManager<T> getEntityManager(Class<T> type, String tableName, String keyColumn,
                                                           EntityManager.TableUpgradeListener listener, boolean readOnly) {
        String key = type.getName() + "/" + tableName + "/" + readOnly;
        EntityManager<T> manager = (EntityManager<T>) managers.get(key);
        if (manager == null) {
            manager = new EntityManager<>(getDatabase(), type, tableName, keyColumn, listener, readOnly);
            managers.put(key, manager);
        }
        return manager;
    }

    /** Deletes every row of every table; the tables stay, so open managers keep working. */
    public synchronized void clear() {
        Database db = getDatabase();
        db.beginTransaction();
        try {
            for (String table : db.getTableNames()) {
                if (!Database.VERSION_TABLE.equals(table)) {
                    db.execSQL("DELETE FROM " + table);
                }
            }
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            Logger2.error(TAG, "clear " + name + " failed", e);
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    public void close() {
        synchronized (OPEN) {
            OPEN.values().remove(this);
        }
        synchronized (this) {
            managers.clear();
            database = null;
            helper.close();
        }
    }

    /**
     * Deletes the named databases (closing any that are open) and the extra files. Each database
     * is described to the listener before it goes.
     */
    public static void clearDatabases(Context context, ClearListener listener, List<String> databases,
                                      List<String> extraFiles) {
        if (databases != null) {
            for (String db : databases) {
                synchronized (OPEN) {
                    DatabaseManager open = OPEN.get(db);
                    if (open != null) {
                        open.close();
                    }
                }
                File file = context.getDatabasePath(db);
                if (listener != null) {
                    listener.onClearDB(new DatabaseUtils.DataBaseRecord(db, file.getAbsolutePath()));
                }
                if (!context.deleteDatabase(db)) {
                    Logger2.debug(TAG, "no database " + db);
                }
            }
        }
        if (extraFiles != null) {
            for (String path : extraFiles) {
                File file = new File(path);
                if (file.exists() && !file.delete()) {
                    Logger2.warn(TAG, "cannot delete " + path);
                }
            }
        }
    }

    public interface ClearListener {
        void onClearDB(DatabaseUtils.DataBaseRecord record);
    }
}
