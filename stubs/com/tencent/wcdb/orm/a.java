// Stand-in for the unserved WCDB 2 SDK (com.tencent.wcdb): only the members this app calls, backed by android.database.sqlite.
// A field of an ORM-bound class (WCDB's Field): a column that knows its binding and field id.
package com.tencent.wcdb.orm;

import com.tencent.wcdb.winq.Column;

public class a<T> extends Column {
    private final b<T> binding;
    private final int fieldId;
    private final boolean autoIncrement;
    private final boolean primaryKey;

    public a(String name, b<T> binding, int fieldId, boolean autoIncrement, boolean primaryKey) {
        super(name);
        this.binding = binding;
        this.fieldId = fieldId;
        this.autoIncrement = autoIncrement;
        this.primaryKey = primaryKey;
    }

    /** getFieldId */
    public int F() {
        return fieldId;
    }

    public b<T> getTableBinding() {
        return binding;
    }
}
