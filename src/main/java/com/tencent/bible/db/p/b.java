package com.tencent.bible.db.p;

import com.tencent.bible.db.query.QueryBuilder;

/**
 * A {@link QueryBuilder} with short names: b() makes one, e(column) orders by a column, c() tells
 * whether an order is set.
 */
public class b extends QueryBuilder {

    public static b b() {
        return new b();
    }

    public b e(String column) {
        orderBy(column);
        return this;
    }

    public boolean c() {
        return hasOrderBy();
    }
}
