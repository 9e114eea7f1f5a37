/*
 * Caches FeedRightBean rows and names the feed-right add, mod and del events.
 */
package com.tencent.gamehelper.storage.viewmodelstore

import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.model.FeedRightBean

class FeedRightModel: BaseRowStoreModel<FeedRightBean>() {

    companion object {
        fun get(): FeedRightModel {
            return PGStorageModelManager.get().get(FeedRightModel::class.java)!!
        }
    }

    /**
     * Because only f_userid is compared, addOrUpdate updates rather than adds whenever any cached
     * row has the same f_userid.
     */
    override fun matchItem(itemA: FeedRightBean, itemB: FeedRightBean): Boolean {
        return itemA.f_userid == itemB.f_userid
    }

    override fun getAddEventId(): EventId? {
        return EventId.ON_STG_FEED_RIGHT_ADD
    }

    override fun getMODEventId(): EventId? {
        return EventId.ON_STG_FEED_RIGHT_MOD
    }

    override fun getDELEventId(): EventId? {
        return EventId.ON_STG_FEED_RIGHT_DEL
    }




}
