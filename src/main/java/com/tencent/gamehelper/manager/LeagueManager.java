/*
 * Finds a League in the list from LeagueStorageModel by game id, league id and type, scanning in
 * order and returning the first match or null. The singleton is created lazily with double-checked
 * locking on a volatile field.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.League;
import com.tencent.gamehelper.storage.viewmodelstore.LeagueStorageModel;

import java.util.List;

public class LeagueManager {

    private static volatile LeagueManager sInstance;

    public static LeagueManager getInstance() {
        if (sInstance  == null) {
            synchronized (LeagueManager.class) {
                if (sInstance == null) {
                    sInstance = new LeagueManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * Same lookup with leagueId 0 and type 0.
     */
    public League  getAllLeagueItem(int gameId) {
        return getLeagueItem(gameId, 0, 0);
    }

    public League getLeagueItem(int gameId, long leagueId, int type) {
        List<League> leagueList = LeagueStorageModel.Companion.get().getAllItemList();
        for (League league : leagueList) {
            if (league.f_gameId == gameId && league.f_leagueId == leagueId && league.f_type == type ){
                return league;
            }
        }
        return null;
    }

}
