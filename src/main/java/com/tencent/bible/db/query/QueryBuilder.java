package com.tencent.bible.db.query;

import java.util.regex.Pattern;

/**
 * What a find returns: a condition, the order, and a page (limit and offset).
 */
public class QueryBuilder {
    private static final Pattern COLUMN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    private Condition condition;
    private final StringBuilder orderBy = new StringBuilder();
    private int limit = -1;
    private int offset = -1;

    public static QueryBuilder create() {
        return new QueryBuilder();
    }

    public QueryBuilder where(Condition condition) {
        this.condition = condition;
        return this;
    }

    /** Ascending by column; later calls add further sort keys. */
    public QueryBuilder orderBy(String column) {
        return orderBy(column, false);
    }

    public QueryBuilder orderBy(String column, boolean descending) {
        if (column == null || !COLUMN.matcher(column).matches()) {
            throw new IllegalArgumentException("bad column: " + column);
        }
        if (orderBy.length() > 0) {
            orderBy.append(", ");
        }
        orderBy.append(column).append(descending ? " DESC" : " ASC");
        return this;
    }

    public QueryBuilder limit(int limit) {
        this.limit = limit;
        return this;
    }

    public QueryBuilder offset(int offset) {
        this.offset = offset;
        return this;
    }

    public boolean hasOrderBy() {
        return orderBy.length() > 0;
    }

    public Condition getCondition() {
        return condition;
    }

    /** The ORDER BY text, null when unordered. */
    public String getOrderBy() {
        return orderBy.length() > 0 ? orderBy.toString() : null;
    }

    /** The LIMIT text ("offset,limit" when paged from an offset), null when unlimited. */
    public String getLimit() {
        if (limit < 0 && offset < 0) {
            return null;
        }
        int l = limit < 0 ? Integer.MAX_VALUE : limit;
        return offset > 0 ? offset + "," + l : String.valueOf(l);
    }
}
