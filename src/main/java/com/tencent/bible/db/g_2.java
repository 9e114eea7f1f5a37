package com.tencent.bible.db;

import android.content.Context;

import com.tencent.bible.db.util.DatabaseUtils;

import java.util.List;

/**
 * A database under the short names the other entity-manager factory uses: m opens it, l gives a
 * table's {@link QuietEntityManager}, i(name) closes it, f() empties it, and the static g deletes database files.
 */
public class g_2 {

    /** Told about each database being deleted. */
    public abstract static class e_2 {
        protected final Context context;

        public e_2(Context context) {
            this.context = context;
        }

        public abstract void onClearCustomDB(DatabaseUtils.DataBaseRecord record);
    }

    private final DatabaseManager manager;

    private g_2(DatabaseManager manager) {
        this.manager = manager;
    }

    public static g_2 m(Context context, int version, String name, DbCipher cipher, EntityManager.UpgradeListener listener) {
        return new g_2(DatabaseManager.getInstance(context, version, name, cipher, listener));
    }

    public <T> QuietEntityManager<T> l(Class<T> type, String tableName, String keyColumn, EntityManager.TableUpgradeListener listener, boolean readOnly) {
        return new QuietEntityManager<>(manager.getEntityManager(type, tableName, keyColumn, listener, readOnly));
    }

    public void i(String name) {
        manager.close();
    }

    public void f() {
        manager.clear();
    }

    public static void g(Context context, final e_2 listener, List<String> databases, List<String> extraFiles) {
        DatabaseManager.clearDatabases(context, listener == null ? null : listener::onClearCustomDB, databases, extraFiles);
    }
}
