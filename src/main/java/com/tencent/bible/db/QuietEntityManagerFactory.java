package com.tencent.bible.db;

import android.content.Context;

import com.tencent.bible.db.util.DatabaseUtils;

import java.util.List;

/**
 * One database as both entity-manager factories use it: open opens it, getEntityManager gives a
 * table's {@link QuietEntityManager}, close closes it, clear empties it, and the static
 * clearDatabases deletes database files.
 */
public class QuietEntityManagerFactory {

    /** Told about each database being deleted. */
    public abstract static class ClearListener {
        protected final Context context;

        public ClearListener(Context context) {
            this.context = context;
        }

        public abstract void onClearCustomDB(DatabaseUtils.DataBaseRecord record);
    }

    private final DatabaseManager manager;

    private QuietEntityManagerFactory(DatabaseManager manager) {
        this.manager = manager;
    }

    public static QuietEntityManagerFactory open(Context context, int version, String name, DbCipher cipher, EntityManager.UpgradeListener listener) {
        return new QuietEntityManagerFactory(DatabaseManager.getInstance(context, version, name, cipher, listener));
    }

    public <T> QuietEntityManager<T> getEntityManager(Class<T> type, String tableName, String keyColumn, EntityManager.TableUpgradeListener listener, boolean readOnly) {
        return new QuietEntityManager<>(manager.getEntityManager(type, tableName, keyColumn, listener, readOnly));
    }

    /** Closes the database; the name is the one it was opened with. */
    public void close(String name) {
        manager.close();
    }

    /** Deletes every row of every table. */
    public void clear() {
        manager.clear();
    }

    public static void clearDatabases(Context context, final ClearListener listener, List<String> databases, List<String> extraFiles) {
        DatabaseManager.clearDatabases(context, listener == null ? null : listener::onClearCustomDB, databases, extraFiles);
    }
}
