// Stand-in for the unserved WCDB 2 SDK (com.tencent.wcdb): only the members this app calls, backed by android.database.sqlite.
// Full-text tables are created with the binding's module (fts5) where the platform SQLite has
// it, else as fts4, else as a plain table searched with LIKE. WCDB's own tokenizers (C) do not
// exist in the platform SQLite, so module arguments that name them are left out.
package com.tencent.wcdb.core;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.wcdb.base.WCDBException;
import com.tencent.wcdb.orm.Binding;
import com.tencent.wcdb.orm.a;
import com.tencent.wcdb.orm.b;
import com.tencent.wcdb.winq.Column;
import com.tencent.wcdb.winq.ColumnDef;
import com.tencent.wcdb.winq.Expression;
import com.tencent.wcdb.winq.StatementSelect;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Database {
    private final String path;
    private SQLiteDatabase db;
    private final Set<String> tokenizers = new HashSet<>();
    private final Map<String, Boolean> ftsTables = new HashMap<>();
    private final Set<String> fts4Tables = java.util.Collections.synchronizedSet(new HashSet<>());

    public Database(String path) {
        this.path = path;
    }

    /** getPath */
    public String E() {
        return path;
    }

    private synchronized SQLiteDatabase db() {
        if (db == null || !db.isOpen()) {
            try {
                File parent = new File(path).getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                db = SQLiteDatabase.openOrCreateDatabase(path, null);
            } catch (SQLException e) {
                throw new WCDBException("cannot open " + path + ": " + e.getMessage(), e);
            }
        }
        return db;
    }

    /** addTokenizer */
    public void C(String tokenizer) {
        tokenizers.add(tokenizer);
    }

    /** createTable: a virtual table when the binding names a module. */
    public <T> boolean q(String table, b<T> binding) {
        Binding layout = binding.baseBinding();
        SQLiteDatabase database = db();
        List<String> names = new ArrayList<>();
        List<String> plain = new ArrayList<>();
        List<String> fts5 = new ArrayList<>();
        List<String> fts4 = new ArrayList<>();
        for (ColumnDef def : layout.getColumnDefs()) {
            names.add(def.getName());
            plain.add(def.plainSQL());
            fts5.add(def.isUnIndexed() ? def.getName() + " UNINDEXED" : def.getName());
            fts4.add(def.getName());
        }
        for (ColumnDef def : layout.getColumnDefs()) {
            if (def.isUnIndexed()) {
                fts4.add("notindexed=" + def.getName());
            }
        }
        List<String> attempts = new ArrayList<>();
        String module = layout.getVirtualModule();
        if (module != null) {
            List<String> args = new ArrayList<>("fts5".equalsIgnoreCase(module) ? fts5 : names);
            for (String arg : layout.getVirtualModuleArguments()) {
                if (!namesOwnTokenizer(arg)) {
                    args.add(arg);
                }
            }
            attempts.add("CREATE VIRTUAL TABLE IF NOT EXISTS " + table + " USING " + module + "(" + String.join(", ", args) + ")");
            attempts.add("CREATE VIRTUAL TABLE IF NOT EXISTS " + table + " USING fts4(" + String.join(", ", fts4) + ")");
        }
        attempts.add("CREATE TABLE IF NOT EXISTS " + table + "(" + String.join(", ", plain) + ")");
        SQLException last = null;
        for (String sql : attempts) {
            try {
                database.execSQL(sql);
                synchronized (ftsTables) {
                    ftsTables.remove(table);
                }
                fts4Tables.remove(table);
                return true;
            } catch (SQLException e) {
                last = e;
            }
        }
        throw new WCDBException("cannot create table " + table + ": " + last.getMessage(), last);
    }

    private boolean namesOwnTokenizer(String argument) {
        for (String tokenizer : tokenizers) {
            if (argument.contains(tokenizer)) {
                return true;
            }
        }
        return false;
    }

    /** The app quotes a search as an FTS5 phrase with its prefix star after it ("text"*); FTS4 reads the star inside ("text*"). */
    private void fts4Phrases(String table, List<Object> args, int from) {
        if (!isFts(table) || !fts4Tables.contains(table)) {
            return;
        }
        for (int i = from; i < args.size(); i++) {
            Object arg = args.get(i);
            if (arg instanceof String && ((String) arg).length() > 2 && ((String) arg).startsWith("\"") && ((String) arg).endsWith("\"*")) {
                String phrase = (String) arg;
                args.set(i, phrase.substring(0, phrase.length() - 2) + "*\"");
            }
        }
    }

    private boolean isFts(String table) {
        synchronized (ftsTables) {
            Boolean known = ftsTables.get(table);
            if (known != null) {
                return known;
            }
        }
        boolean fts = false;
        try (Cursor c = db().rawQuery("SELECT sql FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table})) {
            if (c.moveToFirst()) {
                String sql = c.getString(0);
                fts = sql != null && sql.toUpperCase().startsWith("CREATE VIRTUAL TABLE");
                if (fts && sql.toUpperCase().contains("USING FTS4")) {
                    fts4Tables.add(table);
                }
            }
        } catch (SQLException e) {
            throw new WCDBException(e.getMessage(), e);
        }
        synchronized (ftsTables) {
            ftsTables.put(table, fts);
        }
        return fts;
    }

    /** dropTable */
    public void t(String table) {
        exec("DROP TABLE IF EXISTS " + table, new ArrayList<>());
        synchronized (ftsTables) {
            ftsTables.remove(table);
        }
    }

    /** deleteObjects: every row of the table. */
    public void r(String table) {
        exec("DELETE FROM " + table, new ArrayList<>());
    }

    /** deleteObjects */
    public void s(String table, Expression where) {
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(table).append(" WHERE ");
        where.render(sql, args, isFts(table));
        fts4Phrases(table, args, 0);
        exec(sql.toString(), args);
    }

    /** insertObject */
    public <T> void v(T object, a<T>[] fields, String table) {
        List<T> one = new ArrayList<>();
        one.add(object);
        w(one, fields, table);
    }

    /** insertObjects, in one transaction */
    public <T> void w(List<T> objects, a<T>[] fields, String table) {
        if (objects == null || objects.isEmpty()) {
            return;
        }
        b<T> binding = bindingOf(fields);
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(table).append('(');
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            sql.append(i == 0 ? "" : ", ").append(fields[i].getName());
            marks.append(i == 0 ? "?" : ", ?");
        }
        sql.append(") VALUES(").append(marks).append(')');
        SQLiteDatabase database = db();
        PreparedStatement stmt = new PreparedStatement(null);
        try {
            database.beginTransaction();
            try {
                for (T object : objects) {
                    stmt.clearBindings();
                    for (int i = 0; i < fields.length; i++) {
                        binding.bindField(object, fields[i], i + 1, stmt);
                    }
                    database.execSQL(sql.toString(), stmt.boundValues());
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (SQLException e) {
            throw new WCDBException(e.getMessage(), e);
        }
    }

    /** updateValue */
    public void p(String value, Column column, String table, Expression where) {
        List<Object> args = new ArrayList<>();
        args.add(value);
        StringBuilder sql = new StringBuilder("UPDATE ").append(table).append(" SET ")
                .append(column.getName()).append(" = ? WHERE ");
        where.render(sql, args, isFts(table));
        fts4Phrases(table, args, 1);
        exec(sql.toString(), args);
    }

    /** updateObject */
    public <T> void B(T object, a<T>[] fields, String table, Expression where) {
        b<T> binding = bindingOf(fields);
        PreparedStatement stmt = new PreparedStatement(null);
        StringBuilder sql = new StringBuilder("UPDATE ").append(table).append(" SET ");
        for (int i = 0; i < fields.length; i++) {
            sql.append(i == 0 ? "" : ", ").append(fields[i].getName()).append(" = ?");
            binding.bindField(object, fields[i], i + 1, stmt);
        }
        List<Object> args = new ArrayList<>();
        for (Object v : stmt.boundValues()) {
            args.add(v);
        }
        sql.append(" WHERE ");
        int from = args.size();
        where.render(sql, args, isFts(table));
        fts4Phrases(table, args, from);
        exec(sql.toString(), args);
    }

    /** getAllObjects */
    public <T> List<T> u(a<T>[] fields, String table, Expression where) {
        b<T> binding = bindingOf(fields);
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT ");
        for (int i = 0; i < fields.length; i++) {
            sql.append(i == 0 ? "" : ", ").append(fields[i].getName());
        }
        sql.append(" FROM ").append(table);
        if (where != null) {
            sql.append(" WHERE ");
            where.render(sql, args, isFts(table));
            fts4Phrases(table, args, 0);
        }
        List<T> result = new ArrayList<>();
        try (Cursor cursor = query(sql.toString(), args)) {
            PreparedStatement stmt = new PreparedStatement(cursor);
            while (cursor.moveToNext()) {
                result.add(binding.extractObject(fields, stmt, binding.bindingType()));
            }
        } catch (ReflectiveOperationException e) {
            throw new WCDBException(e.toString(), e);
        }
        return result;
    }

    /** getAllRowsFromStatement */
    public List<com.tencent.wcdb.base.b[]> g(StatementSelect select) {
        List<Object> args = new ArrayList<>();
        String sql = select.render(args, isFts(select.getTable()));
        fts4Phrases(select.getTable(), args, 0);
        List<com.tencent.wcdb.base.b[]> rows = new ArrayList<>();
        try (Cursor cursor = query(sql, args)) {
            int n = cursor.getColumnCount();
            while (cursor.moveToNext()) {
                com.tencent.wcdb.base.b[] row = new com.tencent.wcdb.base.b[n];
                for (int i = 0; i < n; i++) {
                    row[i] = new com.tencent.wcdb.base.b(valueAt(cursor, i));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private static Object valueAt(Cursor cursor, int i) {
        switch (cursor.getType(i)) {
            case Cursor.FIELD_TYPE_INTEGER:
                return cursor.getLong(i);
            case Cursor.FIELD_TYPE_FLOAT:
                return cursor.getDouble(i);
            case Cursor.FIELD_TYPE_STRING:
                return cursor.getString(i);
            case Cursor.FIELD_TYPE_BLOB:
                return cursor.getBlob(i);
            default:
                return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> b<T> bindingOf(a<T>[] fields) {
        if (fields == null || fields.length == 0) {
            throw new WCDBException("no fields given");
        }
        return fields[0].getTableBinding();
    }

    private void exec(String sql, List<Object> args) {
        try {
            db().execSQL(sql, args.toArray());
        } catch (SQLException e) {
            throw new WCDBException(e.getMessage(), e);
        }
    }

    /** Runs a query with its arguments bound by type (numbers stay numbers). */
    private Cursor query(String sql, final List<Object> args) {
        try {
            return db().rawQueryWithFactory((database, driver, editTable, query) -> {
                for (int i = 0; i < args.size(); i++) {
                    Object v = args.get(i);
                    if (v == null) {
                        query.bindNull(i + 1);
                    } else if (v instanceof Long || v instanceof Integer) {
                        query.bindLong(i + 1, ((Number) v).longValue());
                    } else if (v instanceof Number) {
                        query.bindDouble(i + 1, ((Number) v).doubleValue());
                    } else if (v instanceof byte[]) {
                        query.bindBlob(i + 1, (byte[]) v);
                    } else {
                        query.bindString(i + 1, v.toString());
                    }
                }
                return new SQLiteCursor(driver, editTable, query);
            }, sql, null, null);
        } catch (SQLException e) {
            throw new WCDBException(e.getMessage(), e);
        }
    }
}
