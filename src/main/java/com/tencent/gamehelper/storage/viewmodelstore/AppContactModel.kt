/*
 * Keeps AppContact records in memory keyed by f_userId, using the keyed store base for add, update
 * and delete and naming the APPCONTACT events those changes post. The instance comes from
 * PGStorageModelManager, and lookups read the target map directly by user ID. Its add and update
 * overrides only forward to the base class.
 */
package com.tencent.gamehelper.storage.viewmodelstore

import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.model.AppContact

class AppContactModel : BaseKeyStoreModel<AppContact, Long>() {
    companion object {
        /**
         * Throws NullPointerException when the manager has no AppContactModel, so callers never
         * receive null.
         */
        fun get(): AppContactModel {
            return PGStorageModelManager.get().get(AppContactModel::class.java)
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

    /**
     * Used by the base class's update scan, so two contacts with the same f_userId count as one
     * entry even if other fields differ.
     */
    override fun matchItem(itemA: AppContact, itemB: AppContact): Boolean {
        return itemA.f_userId == itemB.f_userId
    }

    override fun getModelKey(item: AppContact): Long {
        return item.f_userId
    }

    fun getAppContact(userId: Long): AppContact? {
        return getTargetList()[userId]
    }

    override fun add(item: AppContact): Long {
        return super.add(item)
    }

    override fun add(item: AppContact, sendEvent: Boolean): Long {
        return super.add(item, sendEvent)
    }

    override fun addList(list: List<AppContact>, sendEvent: Boolean): Int {
        return super.addList(list, sendEvent)
    }

    override fun update(item: AppContact): Int {
        return super.update(item)
    }

    override fun update(item: AppContact, sendEvent: Boolean): Int {
        return super.update(item, sendEvent)
    }

    override fun updateList(list: List<AppContact>): Int {
        return super.updateList(list)
    }

    override fun updateList(list: List<AppContact>, sendEvent: Boolean): Int {
        return super.updateList(list, sendEvent)
    }
}
