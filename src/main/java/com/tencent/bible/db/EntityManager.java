package com.tencent.bible.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.bible.db.exception.DBException;
import com.tencent.bible.db.query.Condition;
import com.tencent.bible.db.query.QueryBuilder;
import com.tencent.bible.db.util.DatabaseUtils;
import com.tencent.bible.utils.log.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stores one entity class in one table. On first use the table is created; when the class's
 * version differs from the one recorded for the table, the table listener runs (by default a
 * newer version adds the missing columns and an older one drops the table). Write methods throw
 * {@link DBException}; reads return an empty list or null on failure.
 */
public class EntityManager<T> {
    private static final String TAG = "EntityManager";

    public interface UpgradeListener {
        void onDatabaseUpgrade(Database db, int oldVersion, int newVersion);

        void onDatabaseDowngrade(Database db, int oldVersion, int newVersion);
    }

    public interface TableUpgradeListener {
        void onTableUpgrade(Database db, Class<?> entityType, String tableName, int oldVersion, int newVersion);

        void onTableDowngrade(Database db, Class<?> entityType, String tableName, int oldVersion, int newVersion);
    }

    protected final Database database;
    protected final EntityInfo<T> info;
    protected final String tableName;
    private final String keyColumn;
    private final boolean readOnly;

    /**
     * @param keyColumn the column used as key when the class declares none; null for none
     * @param readOnly  writes throw DBException
     */
    public EntityManager(Database database, Class<T> type, String tableName, String keyColumn,
                         TableUpgradeListener listener, boolean readOnly) {
        this.database = database;
        this.info = EntityInfo.of(type);
        this.tableName = tableName != null && !tableName.isEmpty() ? sanitize(tableName) : sanitize(info.defaultTableName);
        this.keyColumn = info.primaryKey != null ? info.primaryKey.name : keyColumn;
        this.readOnly = readOnly;
        openTable(listener);
    }

    /** Another view of the same table. */
    protected EntityManager(EntityManager<T> other) {
        this.database = other.database;
        this.info = other.info;
        this.tableName = other.tableName;
        this.keyColumn = other.keyColumn;
        this.readOnly = other.readOnly;
    }

    /** Table names keep letters, digits and '_' only, e.g. "gameid_12". */
    static String sanitize(String name) {
        String s = name.replaceAll("[^A-Za-z0-9_]", "_");
        return Character.isDigit(s.charAt(0)) ? "t_" + s : s;
    }

    private void openTable(TableUpgradeListener listener) {
        synchronized (database) {
            int stored = database.getTableVersion(tableName);
            boolean exists = database.tableExists(tableName);
            if (exists && stored != 0 && stored != info.version) {
                Class<?> type = info.type;
                if (listener == null) {
                    listener = DEFAULT_TABLE_LISTENER;
                }
                if (info.version > stored) {
                    listener.onTableUpgrade(database, type, tableName, stored, info.version);
                } else {
                    listener.onTableDowngrade(database, type, tableName, stored, info.version);
                }
            }
            database.execSQL(info.createTableSql(tableName));
            database.setTableVersion(tableName, info.version);
        }
    }

    private static final TableUpgradeListener DEFAULT_TABLE_LISTENER = new TableUpgradeListener() {
        @Override
        public void onTableUpgrade(Database db, Class<?> entityType, String tableName, int oldVersion, int newVersion) {
            DatabaseUtils.upgradeTable(tableName, entityType, db);
        }

        @Override
        public void onTableDowngrade(Database db, Class<?> entityType, String tableName, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
        }
    };

    public String getTableName() {
        return tableName;
    }

    public Database getDatabase() {
        return database;
    }

    private SQLiteDatabase sql() {
        return database.getSQLiteDatabase();
    }

    private void checkWritable() throws DBException {
        if (readOnly) {
            throw new DBException("table " + tableName + " is read-only");
        }
    }

    private void insertOrReplace(T entity) {
        long rowId = sql().insertWithOnConflict(tableName, null, info.toValues(entity), SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId == -1) {
            throw new SQLException("insert into " + tableName + " failed");
        }
        info.setGeneratedKey(entity, rowId);
    }

    /** Inserts the entity, replacing a row with the same key. */
    public void saveOrUpdate(T entity) throws DBException {
        if (entity == null) {
            return;
        }
        saveOrUpdate(Collections.singletonList(entity));
    }

    /** Inserts or replaces each entity, all in one transaction. */
    public void saveOrUpdate(List<T> entities) throws DBException {
        checkWritable();
        if (entities == null || entities.isEmpty()) {
            return;
        }
        synchronized (database) {
            database.beginTransaction();
            try {
                for (T entity : entities) {
                    if (entity != null) {
                        insertOrReplace(entity);
                    }
                }
                database.setTransactionSuccessful();
            } catch (RuntimeException e) {
                throw new DBException("save into " + tableName + " failed", e);
            } finally {
                database.endTransaction();
            }
        }
    }

    public void save(T entity) throws DBException {
        saveOrUpdate(entity);
    }

    public void saveAll(List<T> entities) throws DBException {
        saveOrUpdate(entities);
    }

    /** Empties the table and stores the entities, in one transaction. */
    public void replaceAll(List<T> entities) throws DBException {
        checkWritable();
        synchronized (database) {
            database.beginTransaction();
            try {
                sql().delete(tableName, null, null);
                if (entities != null) {
                    for (T entity : entities) {
                        if (entity != null) {
                            insertOrReplace(entity);
                        }
                    }
                }
                database.setTransactionSuccessful();
            } catch (RuntimeException e) {
                throw new DBException("replace " + tableName + " failed", e);
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * Updates the row with the entity's key: only the named columns, or all when none are named.
     * Needs a key column.
     */
    public void update(T entity, String... columns) throws DBException {
        update(Collections.singletonList(entity), columns);
    }

    public void update(List<T> entities, String... columns) throws DBException {
        checkWritable();
        if (keyColumn == null) {
            throw new DBException(tableName + " has no key column to update by");
        }
        if (entities == null || entities.isEmpty()) {
            return;
        }
        synchronized (database) {
            database.beginTransaction();
            try {
                for (T entity : entities) {
                    if (entity == null) {
                        continue;
                    }
                    ContentValues all = info.toValues(entity);
                    ContentValues values = new ContentValues(all);
                    if (columns != null && columns.length > 0) {
                        List<String> keep = java.util.Arrays.asList(columns);
                        for (String column : new ArrayList<>(all.keySet())) {
                            if (!keep.contains(column)) {
                                values.remove(column);
                            }
                        }
                    }
                    Object key = keyOf(entity, all);
                    if (values.size() > 0 && key != null) {
                        sql().update(tableName, values, keyColumn + "=?", new String[]{String.valueOf(key)});
                    }
                }
                database.setTransactionSuccessful();
            } catch (RuntimeException e) {
                throw new DBException("update " + tableName + " failed", e);
            } finally {
                database.endTransaction();
            }
        }
    }

    private Object keyOf(T entity, ContentValues values) {
        Object key = info.primaryKey != null ? info.keyOf(entity) : values.get(keyColumn);
        if (key instanceof Boolean) {
            return ((Boolean) key) ? 1 : 0;
        }
        return key;
    }

    /** Deletes the entity's row by its key. */
    public void delete(T entity) throws DBException {
        delete(Collections.singletonList(entity));
    }

    public void delete(List<T> entities) throws DBException {
        checkWritable();
        if (keyColumn == null) {
            throw new DBException(tableName + " has no key column to delete by");
        }
        if (entities == null || entities.isEmpty()) {
            return;
        }
        synchronized (database) {
            database.beginTransaction();
            try {
                for (T entity : entities) {
                    if (entity == null) {
                        continue;
                    }
                    Object key = keyOf(entity, info.toValues(entity));
                    if (key != null) {
                        sql().delete(tableName, keyColumn + "=?", new String[]{String.valueOf(key)});
                    }
                }
                database.setTransactionSuccessful();
            } catch (RuntimeException e) {
                throw new DBException("delete from " + tableName + " failed", e);
            } finally {
                database.endTransaction();
            }
        }
    }

    public void deleteById(Object id) throws DBException {
        checkWritable();
        if (keyColumn == null || id == null) {
            return;
        }
        try {
            sql().delete(tableName, keyColumn + "=?", new String[]{String.valueOf(id)});
        } catch (RuntimeException e) {
            throw new DBException("delete from " + tableName + " failed", e);
        }
    }

    public void deleteAll() throws DBException {
        checkWritable();
        try {
            sql().delete(tableName, null, null);
        } catch (RuntimeException e) {
            throw new DBException("clear " + tableName + " failed", e);
        }
    }

    /** Deletes the rows matching the condition; returns how many. */
    public int deleteByCondition(Condition condition) throws DBException {
        checkWritable();
        try {
            return condition == null ? sql().delete(tableName, null, null)
                    : sql().delete(tableName, condition.getSelection(), condition.getArgs());
        } catch (RuntimeException e) {
            throw new DBException("delete from " + tableName + " where " + condition + " failed", e);
        }
    }

    /** The rows the query selects, in its order (by row id when it has none). */
    public List<T> find(QueryBuilder query) {
        return find(query, query != null ? query.getLimit() : null);
    }

    private List<T> find(QueryBuilder query, String limit) {
        List<T> result = new ArrayList<>();
        Condition condition = query != null ? query.getCondition() : null;
        String orderBy = query != null ? query.getOrderBy() : null;
        try (Cursor cursor = sql().query(tableName, null,
                condition != null ? condition.getSelection() : null,
                condition != null ? condition.getArgs() : null,
                null, null, orderBy != null ? orderBy : "rowid", limit)) {
            while (cursor.moveToNext()) {
                result.add(info.fromCursor(cursor));
            }
        } catch (RuntimeException e) {
            Logger2.error(TAG, "find in " + tableName + " failed", e);
        }
        return result;
    }

    public List<T> findAll() {
        return find(null);
    }

    /** The first row the query selects, or null. */
    public T findFirst(QueryBuilder query) {
        QueryBuilder q = query != null ? query : QueryBuilder.create();
        // A limit of one after the query's own offset; the caller's query is left as it was.
        String limit = q.getLimit();
        int comma = limit != null ? limit.indexOf(',') : -1;
        List<T> list = find(q, comma > 0 ? limit.substring(0, comma + 1) + "1" : "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public T findById(Object id) {
        if (keyColumn == null || id == null) {
            return null;
        }
        List<T> list = find(QueryBuilder.create().where(Condition.where(keyColumn, "=", id)).limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    public int count() {
        try (Cursor cursor = sql().rawQuery("SELECT COUNT(*) FROM " + tableName, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (RuntimeException e) {
            Logger2.error(TAG, "count " + tableName + " failed", e);
            return 0;
        }
    }

    /** Runs a write and logs instead of throwing; for callers that do not handle DBException. */
    protected interface Write {
        void run() throws DBException;
    }

    protected void quietly(Write write) {
        try {
            write.run();
        } catch (DBException e) {
            Logger2.error(TAG, e.getMessage(), e);
        }
    }
}
