package com.tencent.bible.db.c;

import com.tencent.bible.db.query.QueryBuilder;

/**
 * A {@link QueryBuilder} with short names: a() makes one, a(column) orders by a column, b() tells
 * whether an order is set.
 */
public class b_2 extends QueryBuilder {

    public static b_2 a() {
        return new b_2();
    }

    public b_2 a(String column) {
        orderBy(column);
        return this;
    }

    public boolean b() {
        return hasOrderBy();
    }
}
