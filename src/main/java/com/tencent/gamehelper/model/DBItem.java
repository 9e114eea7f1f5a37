/*
 * Maps a subclass's public fields to a SQLite table by reflection. initAutoDBInfo reads the class
 * once and builds a DBInfo with the column list, the name-to-field map, the column types and the
 * CREATE TABLE text, and each subclass hands that DBInfo back from getDBInfo. The instance methods
 * use it to write the fields into ContentValues, fill them from a Cursor row, and build the WHERE
 * clause and arguments that identify the row. Column names equal field names, and the table takes
 * the class's simple name. CursorFieldHelper supplies each field's SQL type and its per-type
 * getter and setter.
 */
package com.tencent.gamehelper.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.tlog.b;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * DB存储item
 */
public abstract class DBItem {
    private static final String TAG = "com.tencent.gamehelper.model.DBItem";
    public final static String FIELD_PREFIX = "f_";

    /**
     * Filled once by initAutoDBInfo; fields and mapField hold the same Field objects, and
     * primaryKey is a field name.
     */
    public static class DBInfo {
        public String tableName; // 表名
        public String sql;	// 脚本
        public String createSql; // 创建数据库的脚本
        public String primaryKey; // 主key
        public Field[] fields; // 该表的所有的列
        public Map<String,Field> mapField; // field name与field映射
        public Map<String, String> colsMap = new HashMap<String, String>(); // column name和column type
    }

    /**
     * Maps field name to SQL type. Fields whose Java type has no SQL type are logged and left out
     * of the map, though they stay in DBInfo.fields.
     */
    private static Map<String,String> getColsMap(Field[] fields) {
        Map<String, String> map = new HashMap<String, String>();

        for (int i = 0; i < fields.length; ++i) {
            Field field = fields[i];
            String defineColType = CursorFieldHelper.type(field.getType());
            if (defineColType == null) {
                b.d(TAG, "failed identify on column: " + field.getName() + ", skipped");
                continue;
            }
            map.put(field.getName(), defineColType);
        }

        return map;
    }

    /**
     * Builds the column list inside CREATE TABLE. Example: an annotated TEXT field with defValue x
     * gives "name TEXT default 'x' ", and the key gives "f_id  INTEGER  PRIMARY KEY AUTOINCREMENT
     * ". Fields without the annotation get no default. The key is forced to INTEGER because SQLite
     * allows AUTOINCREMENT only on an INTEGER PRIMARY KEY.
     */
    private static String getSql(Field[] fields) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < fields.length; ++i) {
            Field field = fields[i];

            String defineColType = CursorFieldHelper.type(field.getType());
            if (defineColType == null) {
                b.d(TAG, "failed identify on column: " + field.getName() + ", skipped");
                continue;
            }

            int primaryKey = 0;
            String defaultValue = "";
            if (field.isAnnotationPresent(DBFieldAnnotation.class)) {
                primaryKey = field.getAnnotation(DBFieldAnnotation.class).primaryKey();
                if(primaryKey == 1) {
                    defaultValue = "";
                }
                else {
                    // Text and blob defaults are quoted as SQL string literals; other types insert
                    // defValue as written.
                    if (defineColType.equals("TEXT") || defineColType.equals("BLOB")) {
                        defaultValue = " default " + '\'' + field.getAnnotation(DBFieldAnnotation.class).defValue()+ '\'' + " ";
                    } else {
                        defaultValue = " default " + field.getAnnotation(DBFieldAnnotation.class).defValue() + " ";
                    }
                }
            }

            sb.append(field.getName())
                    .append(" ")
                    .append(primaryKey == 1 ? " INTEGER " : defineColType)
                    .append(defaultValue)
                    .append(primaryKey == 1 ? " PRIMARY KEY AUTOINCREMENT " : "");
            // The separator depends on the index in the full array. A skipped last field therefore
            // leaves a trailing ", " that is cut below, while a skipped middle field adds none
            // because it continues before appending.
            if (i != fields.length - 1) {
                sb.append(", ");
            }
        }

        if (sb.length() >= 2 && sb.substring(sb.length() - 2).equals(", ")) {
            sb.setLength(sb.length() - 2);
        }

        return sb.toString();
    }

    /**
     * 对象转string
     */
    public static String getStringParams(Object obj) {
        // String concatenation turns null into "null".
        String result = "";
        result += obj;
        return result;
    }


    /**
     * IF NOT EXISTS lets the statement run against an existing table without error.
     */
    protected static String getCreateSql(DBInfo info) {
        String sql = "CREATE TABLE IF NOT EXISTS ";
        sql += info.tableName + " ( ";
        sql += info.sql;
        sql += ");";

        return sql;
    }

    /**
     * A field becomes a column when it is public and not final, and either carries
     * DBFieldAnnotation or starts with f_. Static modifiers are not checked, so a public static
     * field stays out only by lacking both the prefix and the annotation. getDeclaredFields gives
     * no inherited fields, and column order follows the array it returns. One field must be marked
     * as primary key, because getContentValues and convertFrom call primaryKey.equals.
     */
    public static DBInfo initAutoDBInfo(Class<?> clazz) {
        DBInfo info = new DBInfo();
        info.tableName = clazz.getSimpleName();

        List<Field> listFields = new LinkedList<Field>();
        Map<String,Field> mapField = new HashMap<String,Field>();
        for (Field field : clazz.getDeclaredFields()) {
            int fieldType = field.getModifiers();
            String strFieldName = field.getName();
            if (strFieldName == null) {
                continue;
            }

            if (!Modifier.isPublic(fieldType) || Modifier.isFinal(fieldType)) {
                continue;
            }

            if (field.isAnnotationPresent(DBFieldAnnotation.class)) {
                // If several fields are marked, the last one seen becomes the key.
                if (field.getAnnotation(DBFieldAnnotation.class).primaryKey() == 1) {
                    info.primaryKey = field.getName();
                }
            } else if (!strFieldName.startsWith(FIELD_PREFIX)) {
                continue;
            }

            listFields.add(field);
            mapField.put(field.getName(), field);
        }

        Field[] fieldArrays = new Field[0];
        fieldArrays = listFields.toArray(fieldArrays);
        info.fields = fieldArrays;
        info.mapField = mapField;
        info.colsMap = getColsMap(fieldArrays);
        info.sql = getSql(info.fields);
        info.createSql = DBItem.getCreateSql(info);

        return info;
    }

    // 依据哪些字段来标识唯一对象
    public String[] getWhereArgs() {
        // The default identity is the primary key; Contact overrides this with f_roleId.
        return new String[] {getDBInfo().primaryKey};
    }

    public abstract DBInfo getDBInfo();
    public abstract long getRowId();
    public abstract void setRowId(long rowid);

    /**
     * Expects the cursor on a row. The key is read with getLong and every other field through the
     * setter for its type. getColumnIndexOrThrow throws IllegalArgumentException for a missing
     * column, which is caught outside the loop, so the remaining fields keep their values.
     */
    public void convertFrom(Cursor cursor) {
        if (cursor == null) {
            return;
        }

        DBInfo info = getDBInfo();
        try {
            for (Field field : info.fields) {
                String fieldName = field.getName();
                String colName = field.getName();

                if (info.primaryKey.equals(fieldName)) {
                    long rowId = cursor.getLong(cursor.getColumnIndexOrThrow(colName));
                    try {
                        field.set(this, rowId);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                } else {
                    CursorFieldHelper.setter(field.getType())
                            .invoke(field, this, cursor, cursor.getColumnIndexOrThrow(colName));
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects each field's value through the getter for its type; types without a getter are left
     * out.
     */
    public ContentValues getContentValues() {
        DBInfo info = getDBInfo();
        ContentValues cv = new ContentValues();
        try {
            for (Field field : info.fields) {
                String fieldName = field.getName();
                Class<?> fieldType = field.getType();
                Object value = field.get(this);
                if (info.primaryKey.equals(fieldName)) {
                    // 主键为自增长型，未赋值时不写入
                    long id = (Long) value;
                    if (id <= 0) {
                        continue;
                    }
                }
                CursorFieldHelper.IGetMethod addObj = CursorFieldHelper.getter(fieldType);

                if (addObj != null) addObj.invoke(field, this, cv);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return cv;
    }

    /**
     * Values line up with getWhereArgs and with the placeholders of getWhereSql. Example: a
     * Contact with f_roleId 42 gives {"42"}.
     */
    public String[] getWhereArgsValue() {
        String[] where = getWhereArgs();
        String[] whereValues = new String[where.length];
        DBInfo info = getDBInfo();

        for (int i = 0; i < where.length; ++i) {
            String fieldName = where[i];
            Field field = info.mapField.get(fieldName);
            try {
                whereValues[i] = getStringParams(field.get(this));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        return whereValues;
    }


    /**
     * Example: keys {a, b} give "a = ? AND b = ?", Contact's single key gives "f_roleId = ?", and
     * no keys give an empty string.
     */
    public String getWhereSql() {
        String where[] = getWhereArgs();
        if (where.length <= 0) {
            return "";
        }

        StringBuilder tmp = new StringBuilder();
        for (int i = 0; i < where.length; ++i) {
            if (i + 1 < where.length) {
                tmp.append(where[i]).append(" = ? AND ");
            } else {
                tmp.append(where[i]).append(" = ?");
            }
        }

        return tmp.toString();
    }


    public static void main(String[] args) {
    }
}
