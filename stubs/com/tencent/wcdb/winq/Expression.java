// Stand-in for the unserved WCDB 2 SDK (com.tencent.wcdb): only the members this app calls, backed by android.database.sqlite.
// A WHERE condition or a result expression. MATCH is kept apart so that a table that could not
// be created as a full-text table is searched with LIKE instead.
package com.tencent.wcdb.winq;

import java.util.List;

public class Expression {
    interface Renderer {
        void render(StringBuilder sql, List<Object> args, boolean fts);
    }

    private final Renderer renderer;

    Expression(Renderer renderer) {
        this.renderer = renderer;
    }

    static Expression binary(final String column, final String op, final Object value) {
        return new Expression((sql, args, fts) -> {
            sql.append(column).append(' ').append(op).append(" ?");
            args.add(value);
        });
    }

    static Expression in(final String column, final Object[] values) {
        return new Expression((sql, args, fts) -> {
            sql.append(column).append(" IN(");
            for (int i = 0; i < values.length; i++) {
                sql.append(i == 0 ? "?" : ", ?");
                args.add(values[i]);
            }
            sql.append(')');
        });
    }

    static Expression match(final String column, final String pattern) {
        return new Expression((sql, args, fts) -> {
            if (fts) {
                sql.append(column).append(" MATCH ?");
                args.add(pattern);
            } else {
                String term = pattern.endsWith("*") ? pattern.substring(0, pattern.length() - 1) : pattern;
                if (term.length() > 1 && term.startsWith("\"") && term.endsWith("\"")) {
                    term = term.substring(1, term.length() - 1).replace("\"\"", "\"");
                }
                sql.append(column).append(" LIKE ? ESCAPE '\\'");
                args.add("%" + term.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%");
            }
        });
    }

    static Expression function(final String name, final String column) {
        return new Expression((sql, args, fts) -> sql.append(name).append('(').append(column).append(')'));
    }

    /** and */
    public Expression o(final Expression other) {
        final Expression self = this;
        return new Expression((sql, args, fts) -> {
            sql.append('(');
            self.render(sql, args, fts);
            sql.append(") AND (");
            other.render(sql, args, fts);
            sql.append(')');
        });
    }

    public void render(StringBuilder sql, List<Object> args, boolean fts) {
        renderer.render(sql, args, fts);
    }
}
