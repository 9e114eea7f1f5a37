// Stand-in for the unserved WCDB 2 SDK (com.tencent.wcdb): only the members this app calls, backed by android.database.sqlite.
// The table binding of an ORM-bound class (WCDB's TableBinding).
package com.tencent.wcdb.orm;

import com.tencent.wcdb.core.PreparedStatement;

public interface b<T> {
    Binding baseBinding();

    Class<T> bindingType();

    a<T>[] allBindingFields();

    <R extends T> R extractObject(a<T>[] fields, PreparedStatement stmt, Class<R> cls) throws ReflectiveOperationException;

    void bindField(T object, a<T> field, int index, PreparedStatement stmt);

    boolean isAutoIncrement(T object);

    void setLastInsertRowId(T object, long rowId);
}
