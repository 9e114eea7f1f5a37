/*
 * Keeps AppContactSummary records in memory keyed by f_userId on the same keyed store base,
 * posting the ON_STG_APPCONTACT add, modify and delete event IDs. Its instance comes from
 * PGStorageModelManager.
 */
package com.tencent.gamehelper.storage.viewmodelstore

import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.model.AppContactSummary

class AppContactSummaryModel : BaseKeyStoreModel<AppContactSummary, Long>() {
    companion object {
        fun get(): AppContactSummaryModel {
            return PGStorageModelManager.get().get(AppContactSummaryModel::class.java)
                    ?: throw NullPointerException()
        }
    }

    override fun getDELEventId(): EventId {
        return EventId.ON_STG_APPCONTACT_DEL
    }

    override fun getMODEventId(): EventId {
        return EventId.ON_STG_APPCONTACT_MOD
    }

    override fun getAddEventId(): EventId {
        return EventId.ON_STG_APPCONTACT_ADD
    }

    override fun matchItem(itemA: AppContactSummary, itemB: AppContactSummary): Boolean {
        return itemA.f_userId == itemB.f_userId
    }

    override fun getModelKey(item: AppContactSummary): Long {
        return item.f_userId
    }

    /**
     * Returns null when no summary is stored for userId; this is a direct map read, not a scan.
     */
    fun getAppContact(userId: Long): AppContactSummary? {
        return getTargetList()[userId]
    }

}
