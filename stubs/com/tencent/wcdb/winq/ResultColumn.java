// Stand-in for the unserved WCDB 2 SDK (com.tencent.wcdb): only the members this app calls, backed by android.database.sqlite.
package com.tencent.wcdb.winq;

import java.util.ArrayList;

public class ResultColumn implements ResultColumnConvertible {
    private final Expression expression;
    private String alias;

    public ResultColumn(Expression expression) {
        this.expression = expression;
    }

    /** as */
    public ResultColumn o(String alias) {
        this.alias = alias;
        return this;
    }

    @Override
    public String resultColumnSQL() {
        StringBuilder sql = new StringBuilder();
        expression.render(sql, new ArrayList<>(), true);
        if (alias != null) {
            sql.append(" AS ").append(alias);
        }
        return sql.toString();
    }
}
