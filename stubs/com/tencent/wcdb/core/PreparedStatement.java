// Stand-in for the unserved WCDB 2 SDK (com.tencent.wcdb): only the members this app calls, backed by android.database.sqlite.
// Binds values for a write (1-based indexes) or reads the current row of a query (0-based).
package com.tencent.wcdb.core;

import android.database.Cursor;

import com.tencent.wcdb.winq.ColumnType;

import java.util.ArrayList;
import java.util.List;

public class PreparedStatement {
    private final Cursor cursor;
    private final List<Object> bound = new ArrayList<>();

    PreparedStatement(Cursor cursor) {
        this.cursor = cursor;
    }

    private void bind(int index, Object value) {
        while (bound.size() < index) {
            bound.add(null);
        }
        bound.set(index - 1, value);
    }

    Object[] boundValues() {
        return bound.toArray();
    }

    void clearBindings() {
        bound.clear();
    }

    /** bindInteger */
    public void g(long value, int index) {
        bind(index, value);
    }

    /** bindText */
    public void o(String value, int index) {
        bind(index, value);
    }

    /** bindNull */
    public void h(int index) {
        bind(index, null);
    }

    public long getLong(int index) {
        return cursor.getLong(index);
    }

    /** getColumnType */
    public ColumnType t(int index) {
        switch (cursor.getType(index)) {
            case Cursor.FIELD_TYPE_INTEGER:
                return ColumnType.Integer;
            case Cursor.FIELD_TYPE_FLOAT:
                return ColumnType.Float;
            case Cursor.FIELD_TYPE_STRING:
                return ColumnType.Text;
            case Cursor.FIELD_TYPE_BLOB:
                return ColumnType.BLOB;
            default:
                return ColumnType.Null;
        }
    }

    /** getText */
    public String w(int index) {
        return cursor.getString(index);
    }
}
