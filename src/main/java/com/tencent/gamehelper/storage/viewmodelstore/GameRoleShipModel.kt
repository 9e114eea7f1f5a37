/*
 * Caches game-role relationship rows, matched by role id together with game id, and answers
 * queries over the current account's rows. Each query takes a snapshot through getAllItemList and
 * filters it with a linear scan. The game-id query and the game-and-type query then sort their
 * result by f_order ascending with one shared comparator. Every result is a new list, not a live
 * view of the cache.
 */
package com.tencent.gamehelper.storage.viewmodelstore

import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.model.GameRoleShip
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

class GameRoleShipModel: BaseRowStoreModel<GameRoleShip>() {
    companion object {
        fun get(): GameRoleShipModel {
            return PGStorageModelManager.get().get(GameRoleShipModel::class.java)!!
        }
    }

    override fun getAddEventId() = EventId.ON_STG_GAMEROLEFRIENDSHIP_ADD
    override fun getDELEventId() = EventId.ON_STG_GAMEROLEFRIENDSHIP_DEL
    override fun getMODEventId() = EventId.ON_STG_GAMEROLEFRIENDSHIP_MOD

    /**
     * The comparator holds no state, so one instance serves every sort.
     */
    private val mComparator = GameRoleShipComparator()
    override fun matchItem(itemA: GameRoleShip, itemB: GameRoleShip): Boolean {
        return itemA.f_roleId == itemB.f_roleId && itemA.f_belongToGameId == itemB.f_belongToGameId
    }

    /**
     * 通过gameId，查找关系，并按顺序排序
     * @param gameId
     * @return
     */
    fun getShipByGameId(gameId: Int): List<GameRoleShip> {
        // Filters by game then sorts; Collections.sort is stable, so rows with equal f_order keep
        // snapshot order, e.g. orders 3, 1, 3 become 1, 3, 3.
        val list = ArrayList<GameRoleShip>()
        val allItems = getAllItemList()
        for (item in allItems) {
            if (item.f_belongToGameId == gameId) {
                list.add(item)
            }
        }
        sortGroupMemberShip(list)
        return list
    }

    /**
     * 通过gameId，roleId，查找关系
     * @param gameId
     * @param roleId
     * @return
     */
    fun getShip(gameId: Int, roleId: Long): GameRoleShip? {
        // Collects every match but returns only the first in snapshot order, or null when none
        // matches.
        val list = ArrayList<GameRoleShip>()
        val allItems = getAllItemList()
        for (item in allItems) {
            if (item.f_belongToGameId == gameId && item.f_roleId == roleId) {
                list.add(item)
            }
        }
        return if (list.size > 0) list[0] else null
    }

    /**
     * 通过roleId，查找关系
     * @param roleId
     * @return
     */
    fun getShipByRoleId(roleId: Long): List<GameRoleShip> {
        // Not sorted, so the order follows the cache's iteration order.
        val list = ArrayList<GameRoleShip>()
        val allItems = getAllItemList()
        for (item in allItems) {
            if (item.f_roleId == roleId) {
                list.add(item)
            }
        }
        return list
    }

    /**
     * 通过gameId和类型，查找关系，并按顺序排序
     * @param gameId
     * @param type
     * @return
     */
    fun getShipByRoleIdAndType(gameId: Int, type: Int): List<GameRoleShip> {
        // Filters on game id and f_type, not on a role id, then sorts by f_order.
        val list = ArrayList<GameRoleShip>()
        val allItems = getAllItemList()
        for (item in allItems) {
            if (item.f_belongToGameId == gameId && item.f_type == type) {
                list.add(item)
            }
        }
        sortGroupMemberShip(list)
        return list
    }

    /**
     * Fixes f_type at 0 and leaves the result unsorted, unlike getShipByRoleIdAndType(gameId, 0),
     * which sorts.
     */
    fun getSelfGroupShipByGameId(gameId: Int): List<GameRoleShip> {
        val list = ArrayList<GameRoleShip>()
        val allItems = getAllItemList()
        for (item in allItems) {
            if (item.f_belongToGameId == gameId && item.f_type == 0) {
                list.add(item)
            }
        }
        return list
    }

    /**
     * 按f_order升序排序
     */
    fun sortGroupMemberShip(list: List<GameRoleShip>) {
        // Sorts in place, so the list passed in must be mutable; every caller here passes an
        // ArrayList.
        Collections.sort(list, mComparator)
    }

    private class GameRoleShipComparator : Comparator<GameRoleShip> {
        override fun compare(item1: GameRoleShip, item2: GameRoleShip): Int {
            val item1Order = item1.f_order
            val item2Order = item2.f_order
            // Returns only -1, 0 or 1 from a direct comparison of the two orders.
            return if (item1Order == item2Order){
                0
            }else if(item1Order > item2Order){
                1
            }else{
                -1
            }
        }

    }
}
