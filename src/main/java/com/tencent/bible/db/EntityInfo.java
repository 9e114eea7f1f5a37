package com.tencent.bible.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.DbPrimaryKey;
import com.tencent.bible.db.annotation.DbTable;
import com.tencent.bible.db.annotation.PrimaryKey;
import com.tencent.bible.db.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How an entity class maps to a table: its columns (the @Column fields, the primary key field,
 * and superclass fields; every plain instance field when none is annotated), its key and its
 * version. Numbers and booleans are INTEGER or REAL, strings TEXT, byte arrays BLOB, and any
 * other type is stored as JSON text.
 */
public class EntityInfo<T> {
    private static final Map<Class<?>, EntityInfo<?>> CACHE = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();

    public static class ColumnInfo {
        public final Field field;
        public final String name;
        public final String sqlType;

        ColumnInfo(Field field, String name) {
            this.field = field;
            this.name = name;
            this.sqlType = sqlTypeOf(field.getType());
        }
    }

    public final Class<T> type;
    public final List<ColumnInfo> columns;
    public final ColumnInfo primaryKey;
    public final boolean autoIncrement;
    public final int version;
    public final String defaultTableName;
    public final boolean declared;

    @SuppressWarnings("unchecked")
    public static <T> EntityInfo<T> of(Class<T> type) {
        EntityInfo<?> info = CACHE.get(type);
        if (info == null) {
            info = new EntityInfo<>(type);
            CACHE.put(type, info);
        }
        return (EntityInfo<T>) info;
    }

    private EntityInfo(Class<T> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        DbTable dbTable = type.getAnnotation(DbTable.class);
        declared = table != null || dbTable != null;
        version = table != null ? table.version() : dbTable != null ? dbTable.version() : 1;
        String name = table != null ? table.name() : dbTable != null ? dbTable.name() : "";
        defaultTableName = TextUtils.isEmpty(name) ? type.getSimpleName() : name;

        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()) {
                    fields.add(f);
                }
            }
        }
        boolean anyAnnotated = false;
        for (Field f : fields) {
            if (f.isAnnotationPresent(Column.class) || f.isAnnotationPresent(PrimaryKey.class)
                    || f.isAnnotationPresent(DbPrimaryKey.class)) {
                anyAnnotated = true;
                break;
            }
        }
        List<ColumnInfo> cols = new ArrayList<>();
        ColumnInfo key = null;
        boolean auto = false;
        for (Field f : fields) {
            Column column = f.getAnnotation(Column.class);
            PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
            DbPrimaryKey dbPk = f.getAnnotation(DbPrimaryKey.class);
            if (anyAnnotated && column == null && pk == null && dbPk == null) {
                continue;
            }
            String colName = f.getName();
            if (column != null && !TextUtils.isEmpty(column.name())) {
                colName = column.name();
            } else if (column != null && !TextUtils.isEmpty(column.a())) {
                colName = column.a();
            } else if (dbPk != null && !TextUtils.isEmpty(dbPk.name())) {
                colName = dbPk.name();
            }
            f.setAccessible(true);
            ColumnInfo info = new ColumnInfo(f, colName);
            cols.add(info);
            if ((pk != null || dbPk != null) && key == null) {
                key = info;
                int strategy = pk != null ? pk.strategy() : dbPk.type();
                auto = strategy == PrimaryKey.AUTO_INCREMENT && "INTEGER".equals(info.sqlType);
            }
        }
        columns = Collections.unmodifiableList(cols);
        primaryKey = key;
        autoIncrement = auto;
    }

    static String sqlTypeOf(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    public ColumnInfo column(String name) {
        for (ColumnInfo c : columns) {
            if (c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }

    public String createTableSql(String table) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        boolean first = true;
        for (ColumnInfo c : columns) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(c.name).append(' ').append(c.sqlType);
            if (c == primaryKey) {
                sb.append(autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        if (columns.isEmpty()) {
            sb.append("_rowid_placeholder INTEGER");
        }
        return sb.append(')').toString();
    }

    /**
     * The entity's values; an auto-increment key still at 0 is left out so the database assigns
     * one.
     */
    public ContentValues toValues(T entity) {
        ContentValues values = new ContentValues();
        for (ColumnInfo c : columns) {
            Object v;
            try {
                v = c.field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (c == primaryKey && autoIncrement && (v == null || ((Number) v).longValue() == 0)) {
                continue;
            }
            put(values, c.name, v);
        }
        return values;
    }

    private static void put(ContentValues values, String name, Object v) {
        if (v == null) {
            values.putNull(name);
        } else if (v instanceof String) {
            values.put(name, (String) v);
        } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
            values.put(name, ((Number) v).intValue());
        } else if (v instanceof Long) {
            values.put(name, (Long) v);
        } else if (v instanceof Boolean) {
            values.put(name, ((Boolean) v) ? 1 : 0);
        } else if (v instanceof Float || v instanceof Double) {
            values.put(name, ((Number) v).doubleValue());
        } else if (v instanceof byte[]) {
            values.put(name, (byte[]) v);
        } else {
            values.put(name, GSON.toJson(v));
        }
    }

    public Object keyOf(T entity) {
        if (primaryKey == null) {
            return null;
        }
        try {
            return primaryKey.field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes a database-assigned row id back into an auto-increment key. */
    public void setGeneratedKey(T entity, long rowId) {
        if (!autoIncrement || rowId < 0) {
            return;
        }
        try {
            Class<?> t = primaryKey.field.getType();
            if (t == int.class || t == Integer.class) {
                primaryKey.field.set(entity, (int) rowId);
            } else if (t == long.class || t == Long.class) {
                primaryKey.field.set(entity, rowId);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new entity filled from the cursor's current row; columns the row lacks are left alone. */
    public T fromCursor(Cursor cursor) {
        T entity = newInstance();
        for (ColumnInfo c : columns) {
            int index = cursor.getColumnIndex(c.name);
            if (index < 0) {
                continue;
            }
            try {
                setField(entity, c.field, cursor, index);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return entity;
    }

    private static void setField(Object entity, Field f, Cursor cursor, int i) throws IllegalAccessException {
        Class<?> t = f.getType();
        boolean isNull = cursor.isNull(i);
        if (isNull && !t.isPrimitive()) {
            f.set(entity, null);
            return;
        }
        if (t == int.class || t == Integer.class) {
            f.set(entity, cursor.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(entity, cursor.getLong(i));
        } else if (t == short.class || t == Short.class) {
            f.set(entity, cursor.getShort(i));
        } else if (t == byte.class || t == Byte.class) {
            f.set(entity, (byte) cursor.getInt(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(entity, cursor.getInt(i) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(entity, cursor.getFloat(i));
        } else if (t == double.class || t == Double.class) {
            f.set(entity, cursor.getDouble(i));
        } else if (t == String.class) {
            f.set(entity, cursor.getString(i));
        } else if (t == byte[].class) {
            f.set(entity, cursor.getBlob(i));
        } else if (!isNull) {
            f.set(entity, GSON.fromJson(cursor.getString(i), f.getGenericType()));
        }
    }

    private T newInstance() {
        try {
            Constructor<T> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("entity " + type.getName() + " needs a no-arg constructor", e);
        }
    }
}
