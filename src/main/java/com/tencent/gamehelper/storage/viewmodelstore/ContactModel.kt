/*
 * Caches Contact records under a key built from role id and owning role id, and names the contact
 * add, mod and del events.
 */
package com.tencent.gamehelper.storage.viewmodelstore

import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.model.Contact

class ContactModel: BaseKeyStoreModel<Contact, String>() {

    companion object {
        fun get(): ContactModel {
            return PGStorageModelManager.get().get(ContactModel::class.java)!!
        }
    }

    /**
     * Matching looks only at f_roleId, so exist counts two contacts with different owning roles as
     * the same even though their keys differ.
     */
    override fun matchItem(itemA: Contact, itemB: Contact): Boolean {
        return itemA.f_roleId == itemB.f_roleId
    }

    override fun getModelKey(item: Contact): String {
        return item.f_roleId.toString() + "_" + item.f_belongRoleId
    }

    override fun getAddEventId(): EventId?  = EventId.ON_STG_CONTACT_ADD
    override fun getMODEventId(): EventId?  = EventId.ON_STG_CONTACT_MOD
    override fun getDELEventId(): EventId?  = EventId.ON_STG_CONTACT_DEL

    /**
     * The owning role defaults to 0, e.g. roleId 42 looks up "42_0".
     */
    fun getContactByRoleId(roleId: Long) = getContactByRoleId(roleId, 0L)
    fun getContactByRoleId(roleId: Long, belongRoleId: Long): Contact? {
        val map = getTargetList()
        // Must build the string exactly as getModelKey does, or stored contacts are not found.
        return map[roleId.toString() + "_" + belongRoleId]
    }

}
