/*
 * Base type whose __order__ column stores list position, giving cached rows a stable read order.
 */
package com.tencent.gamehelper_foundation.netscene.components.db;

import com.tencent.bible.db.annotation.Column;

/**所有协议的类型继承自该类，则可以获得缓存排序的功能
 */
public class OrderEntity {
    public static final String COLUMN_ORDER="__order__";

    @Column(a = COLUMN_ORDER)
    public int __order__;
}
