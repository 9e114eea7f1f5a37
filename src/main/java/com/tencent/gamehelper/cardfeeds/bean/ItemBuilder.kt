/*
 * Creates a card item for a bean, or returns null when it builds none.
 */
package com.tencent.gamehelper.cardfeeds.bean

import android.content.Context

interface ItemBuilder<T> {
    fun build(context: Context, bean: T): BaseBeanItem<T>?
}
