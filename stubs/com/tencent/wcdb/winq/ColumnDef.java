// Stand-in for the unserved WCDB 2 SDK (com.tencent.wcdb): only the members this app calls, backed by android.database.sqlite.
package com.tencent.wcdb.winq;

import java.util.ArrayList;
import java.util.List;

public class ColumnDef {
    private final Column column;
    private final ColumnType type;
    private final List<ColumnConstraint> constraints = new ArrayList<>();

    public ColumnDef(Column column, ColumnType type) {
        this.column = column;
        this.type = type;
    }

    /** constraint */
    public ColumnDef o(ColumnConstraint constraint) {
        constraints.add(constraint);
        return this;
    }

    public String getName() {
        return column.getName();
    }

    public boolean isUnIndexed() {
        for (ColumnConstraint c : constraints) {
            if (c.unIndexed) {
                return true;
            }
        }
        return false;
    }

    /** Definition in a plain table: name and declared type. */
    public String plainSQL() {
        return column.getName() + " " + type.sqlName;
    }
}
