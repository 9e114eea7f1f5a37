package com.tencent.bible.db;

import android.content.Context;

import com.tencent.bible.db.util.DatabaseUtils;

import java.util.List;

/**
 * A database under the short names one entity-manager factory uses: a(context, ...) opens it,
 * a(type, table, ...) gives a table's {@link QuietEntityManager}, a(name) closes it, a() empties it, and the static
 * a(context, listener, ...) deletes database files.
 */
public class g {

    /** Told about each database being deleted. */
    public abstract static class b_2 {
        protected final Context context;

        public b_2(Context context) {
            this.context = context;
        }

        public abstract void onClearCustomDB(DatabaseUtils.DataBaseRecord record);
    }

    private final DatabaseManager manager;

    private g(DatabaseManager manager) {
        this.manager = manager;
    }

    public static g a(Context context, int version, String name, DbCipher cipher, EntityManager.UpgradeListener listener) {
        return new g(DatabaseManager.getInstance(context, version, name, cipher, listener));
    }

    public <T> QuietEntityManager<T> a(Class<T> type, String tableName, String keyColumn, EntityManager.TableUpgradeListener listener, boolean readOnly) {
        return new QuietEntityManager<>(manager.getEntityManager(type, tableName, keyColumn, listener, readOnly));
    }

    /** Closes the database; the name is the one it was opened with. */
    public void a(String name) {
        manager.close();
    }

    /** Deletes every row of every table. */
    public void a() {
        manager.clear();
    }

    public static void a(Context context, final b_2 listener, List<String> databases, List<String> extraFiles) {
        DatabaseManager.clearDatabases(context, listener == null ? null : listener::onClearCustomDB, databases, extraFiles);
    }
}
