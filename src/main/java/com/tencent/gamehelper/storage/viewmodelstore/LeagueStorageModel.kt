/*
 * Row store for League records that gives its base store the league add, delete and modify event
 * IDs. Two League rows count as the same row only when game ID, league ID and type all match,
 * whatever their other fields hold.
 */
package com.tencent.gamehelper.storage.viewmodelstore

import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.model.League

class LeagueStorageModel : BaseRowStoreModel<League>() {
    companion object{
        /**
         * Looks the shared instance up in PGStorageModelManager and throws NullPointerException if
         * none is registered.
         */
        fun get(): LeagueStorageModel {
            val ret = PGStorageModelManager.get().get(LeagueStorageModel::class.java)
            if (ret == null) throw NullPointerException()
            return ret as LeagueStorageModel
        }
    }

    override fun getAddEventId(): EventId? = EventId.ON_STG_LEAGUE_ADD

    override fun getDELEventId(): EventId? = EventId.ON_STG_LEAGUE_DEL

    override fun getMODEventId(): EventId? = EventId.ON_STG_LEAGUE_MOD

    override fun matchItem(itemA: League, itemB: League): Boolean {
        return itemA.f_gameId == itemB.f_gameId && itemA.f_leagueId == itemB.f_leagueId && itemA.f_type == itemB.f_type
    }
}
