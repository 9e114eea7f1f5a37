/*
 * Base class giving subclasses an int column named __order__ for insertion order.
 */
package com.tencent.gamehelper.components.db;

import com.tencent.bible.db.annotation.Column;

/**
 * 顺序实体类
 * 需要插入顺序的实体可继承此类
 */

public class OrderEntity {

	public final static String COLUMN_ORDER = "__order__";

	@Column(name = COLUMN_ORDER)
	public int __order__;

}
