package com.tencent.bible.db;

import android.content.Context;

import com.tencent.bible.db.util.DatabaseUtils;

import java.util.List;

/**
 * A database under the short names the other entity-manager factory uses: m opens it, l gives a
 * table's {@link f_2}, i(name) closes it, f() empties it, and the static g deletes database files.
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

    public static g_2 m(Context context, int version, String name, DbCipher cipher, final f_2.a listener) {
        EntityManager.UpgradeListener upgrade = listener == null ? null : new EntityManager.UpgradeListener() {
            @Override
            public void onDatabaseUpgrade(Database db, int oldVersion, int newVersion) {
                listener.onDatabaseUpgrade(db, oldVersion, newVersion);
            }

            @Override
            public void onDatabaseDowngrade(Database db, int oldVersion, int newVersion) {
                listener.onDatabaseDowngrade(db, oldVersion, newVersion);
            }
        };
        return new g_2(DatabaseManager.getInstance(context, version, name, cipher, upgrade));
    }

    public <T> f_2<T> l(Class<T> type, String tableName, String keyColumn, final f_2.c_2 listener, boolean readOnly) {
        EntityManager.TableUpgradeListener upgrade = listener == null ? null : new EntityManager.TableUpgradeListener() {
            @Override
            public void onTableUpgrade(Database db, Class<?> entityType, String table, int oldVersion, int newVersion) {
                listener.onTableUpgrade(db, entityType, table, oldVersion, newVersion);
            }

            @Override
            public void onTableDowngrade(Database db, Class<?> entityType, String table, int oldVersion, int newVersion) {
                listener.onTableDowngrade(db, entityType, table, oldVersion, newVersion);
            }
        };
        return new f_2<>(manager.getEntityManager(type, tableName, keyColumn, upgrade, readOnly));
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
