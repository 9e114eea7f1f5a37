/*
 * Caches FeedItem rows matched by f_feedId.
 */
package com.tencent.gamehelper.storage.viewmodelstore

import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.model.FeedItem

class FeedStorageModel: BaseRowStoreModel<FeedItem>() {
    companion object {
        fun get(): FeedStorageModel {
            return PGStorageModelManager.get().get(FeedStorageModel::class.java)!!
        }
    }

    override fun matchItem(itemA: FeedItem, itemB: FeedItem): Boolean {
        return itemA.f_feedId == itemB.f_feedId
    }

    /**
     * All three event ids are null, so the base postEvent sends nothing for this model whatever
     * sendEvent says.
     */
    override fun getAddEventId(): EventId? = null
    override fun getMODEventId(): EventId? = null
    override fun getDELEventId(): EventId? = null
}
