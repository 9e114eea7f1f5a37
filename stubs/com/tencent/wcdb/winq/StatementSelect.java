// Stand-in for the unserved WCDB 2 SDK (com.tencent.wcdb): only the members this app calls, backed by android.database.sqlite.
package com.tencent.wcdb.winq;

import java.util.ArrayList;
import java.util.List;

public class StatementSelect {
    private final List<ResultColumnConvertible> columns = new ArrayList<>();
    private final List<String> groupBy = new ArrayList<>();
    private final List<OrderingTerm> orderBy = new ArrayList<>();
    private String table;
    private Expression where;
    private int limit = -1;

    /** select */
    public StatementSelect t(ResultColumnConvertible... resultColumns) {
        for (ResultColumnConvertible c : resultColumns) {
            columns.add(c);
        }
        return this;
    }

    /** from */
    public StatementSelect p(String tableName) {
        table = tableName;
        return this;
    }

    /** where */
    public StatementSelect u(Expression condition) {
        where = condition;
        return this;
    }

    /** groupBy */
    public StatementSelect q(Column column) {
        groupBy.add(column.getName());
        return this;
    }

    /** orderBy */
    public StatementSelect s(OrderingTerm term) {
        orderBy.add(term);
        return this;
    }

    /** limit */
    public StatementSelect r(int count) {
        limit = count;
        return this;
    }

    public String getTable() {
        return table;
    }

    public String render(List<Object> args, boolean fts) {
        StringBuilder sql = new StringBuilder("SELECT ");
        if (columns.isEmpty()) {
            sql.append('*');
        }
        for (int i = 0; i < columns.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(columns.get(i).resultColumnSQL());
        }
        sql.append(" FROM ").append(table);
        if (where != null) {
            sql.append(" WHERE ");
            where.render(sql, args, fts);
        }
        if (!groupBy.isEmpty()) {
            sql.append(" GROUP BY ").append(String.join(", ", groupBy));
        }
        for (int i = 0; i < orderBy.size(); i++) {
            sql.append(i == 0 ? " ORDER BY " : ", ").append(orderBy.get(i).sql);
        }
        if (limit >= 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }
}
