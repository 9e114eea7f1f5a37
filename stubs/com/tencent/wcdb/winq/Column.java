// Stand-in for the unserved WCDB 2 SDK (com.tencent.wcdb): only the members this app calls, backed by android.database.sqlite.
package com.tencent.wcdb.winq;

public class Column implements ResultColumnConvertible {
    private final String name;

    public Column(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String resultColumnSQL() {
        return name;
    }

    /** order */
    public OrderingTerm B(Order order) {
        return new OrderingTerm(name, order);
    }

    /** count */
    public Expression s() {
        return Expression.function("count", name);
    }

    /** eq (long) */
    public Expression v(long value) {
        return Expression.binary(name, "=", value);
    }

    /** eq (int) */
    public Expression u(int value) {
        return Expression.binary(name, "=", (long) value);
    }

    /** eq (text) */
    public Expression w(String value) {
        return Expression.binary(name, "=", value);
    }

    /** in */
    public Expression x(int... values) {
        Object[] boxed = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            boxed[i] = (long) values[i];
        }
        return Expression.in(name, boxed);
    }

    /** lt */
    public Expression z(long value) {
        return Expression.binary(name, "<", value);
    }

    /** match (full-text) */
    public Expression A(String pattern) {
        return Expression.match(name, pattern);
    }
}
