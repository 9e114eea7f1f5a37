package com.tencent.bible.db.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A WHERE clause with its arguments, built from column comparisons joined by AND / OR.
 */
public class Condition {
    private static final Pattern COLUMN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
    private static final List<String> OPERATORS = Arrays.asList("=", "==", "!=", "<>", "<", "<=", ">", ">=", "LIKE", "NOT LIKE");

    private final StringBuilder selection;
    private final List<String> args = new ArrayList<>();

    /**
     * A clause written out, with one "?" per argument.
     */
    public Condition(String selection, Object... args) {
        this.selection = new StringBuilder(selection != null ? selection : "");
        if (args != null) {
            for (Object arg : args) {
                this.args.add(toArg(arg));
            }
        }
    }

    /**
     * column op value, e.g. where("action_t", "<", 1000L). The column must be a plain identifier
     * and op one of = == != <> < <= > >= LIKE, NOT LIKE. A null value compares with IS / IS NOT.
     */
    public static Condition where(String column, String op, Object value) {
        return new Condition("", (Object[]) null).append(column, op, value);
    }

    public Condition and(String column, String op, Object value) {
        selection.append(" AND ");
        return append(column, op, value);
    }

    public Condition or(String column, String op, Object value) {
        selection.append(" OR ");
        return append(column, op, value);
    }

    public Condition and(Condition other) {
        return join(" AND ", other);
    }

    public Condition or(Condition other) {
        return join(" OR ", other);
    }

    private Condition join(String glue, Condition other) {
        if (other == null || other.selection.length() == 0) {
            return this;
        }
        String mine = selection.toString();
        selection.setLength(0);
        selection.append('(').append(mine).append(')').append(glue).append('(').append(other.selection).append(')');
        args.addAll(other.args);
        return this;
    }

    private Condition append(String column, String op, Object value) {
        if (column == null || !COLUMN.matcher(column).matches()) {
            throw new IllegalArgumentException("bad column: " + column);
        }
        String o = op == null ? "=" : op.trim().toUpperCase();
        if (!OPERATORS.contains(o)) {
            throw new IllegalArgumentException("bad operator: " + op);
        }
        if (value == null) {
            boolean negate = o.equals("!=") || o.equals("<>") || o.equals("NOT LIKE");
            selection.append(column).append(negate ? " IS NOT NULL" : " IS NULL");
        } else {
            selection.append(column).append(' ').append(o).append(" ?");
            args.add(toArg(value));
        }
        return this;
    }

    static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return String.valueOf(value);
    }

    public String getSelection() {
        return selection.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return selection + " " + args;
    }
}
