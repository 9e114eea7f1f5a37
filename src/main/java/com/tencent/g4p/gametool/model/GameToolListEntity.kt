/*
 * Wraps either a section title or a tool item as one row of a multi-type list adapter, and derives
 * the row type from which of the two is set.
 */
package com.tencent.g4p.gametool.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.tencent.gamehelper.model.GameToolItem

class GameToolListEntity : MultiItemEntity {

    var item:GameToolItem? = null
    var title:String? = null


    constructor(title:String) {
        this.title = title
    }

    constructor(item: GameToolItem) {
        this.item = item
    }
    override fun getItemType(): Int {
        // A non-null title makes the row a title, even if an item is also set.
        return if(title != null) TYPE_TITLE else TYPE_ITEM
    }

    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_ITEM = 1
    }

}
