package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.League;
import com.tencent.gamehelper.storage.viewmodelstore.BaseStoreModel;
import com.tencent.gamehelper.storage.viewmodelstore.LeagueStorageModel;

/**
 * League records of the current user. They live in LeagueStorageModel, where the managers read them.
 */
public class LeagueStorage extends StoreModelStorage<League> {
    private static volatile LeagueStorage sInstance;

    public static LeagueStorage getInstance() {
        if (sInstance == null) {
            synchronized (LeagueStorage.class) {
                if (sInstance == null) {
                    sInstance = new LeagueStorage();
                }
            }
        }
        return sInstance;
    }

    private LeagueStorage() {
    }

    @Override
    protected BaseStoreModel<League, ?> getModel() {
        return LeagueStorageModel.Companion.get();
    }
}
