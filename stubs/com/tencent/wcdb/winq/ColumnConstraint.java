// Stand-in for the unserved WCDB 2 SDK (com.tencent.wcdb): only the members this app calls, backed by android.database.sqlite.
package com.tencent.wcdb.winq;

public class ColumnConstraint {
    boolean unIndexed;

    /** unIndexed: the column is stored in a full-text table but not indexed. */
    public ColumnConstraint o() {
        unIndexed = true;
        return this;
    }
}
