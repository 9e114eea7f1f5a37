/*
 * Reads role cards out of the shared row store, where a card is keyed by role id plus game id, and
 * gives no add, delete or modify event ids.
 */
package com.tencent.gamehelper.storage.viewmodelstore

import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.model.RoleCard

class RoleCardModel : BaseRowStoreModel<RoleCard>() {
    companion object {
        /**
         * The !! throws NullPointerException if the manager returns no instance for this class.
         */
        fun get() = PGStorageModelManager.get().get(RoleCardModel::class.java)!!
    }

    /**
     * Scans every stored card in list order and returns the first whose role id matches, or null;
     * with that role id in games 1 and 2, whichever card is listed first wins.
     */
    fun getRoleCardByRoleId(roleId: Long): RoleCard? {
        val roleCardList = ArrayList<RoleCard>()
        getAllItemList().forEach { role ->
            if (role.f_roleId == roleId) {
                roleCardList.add(role)
            }
        }
        if (roleCardList.size > 0) {
            return roleCardList[0]
        } else {
            return null
        }
    }

    fun getRoleCardsByRoleId(roleId: Long): ArrayList<RoleCard> {
        val roleCardList = ArrayList<RoleCard>()
        getAllItemList().forEach { role ->
            if (role.f_roleId == roleId) {
                roleCardList.add(role)
            }
        }
        return roleCardList
    }

    override fun matchItem(itemA: RoleCard, itemB: RoleCard): Boolean {
        return itemA.f_roleId == itemB.f_roleId && itemA.f_gameId == itemB.f_gameId
    }

    override fun getAddEventId(): EventId? {
        return null
    }

    override fun getDELEventId(): EventId? {
        return null
    }

    override fun getMODEventId(): EventId? {
        return null
    }

}
