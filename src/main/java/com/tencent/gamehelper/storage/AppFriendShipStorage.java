package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.storage.viewmodelstore.BaseStoreModel;
import com.tencent.gamehelper.storage.viewmodelstore.AppFriendShipModel;

/**
 * AppFriendShip records of the current user. They live in AppFriendShipModel, where the managers read them.
 */
public class AppFriendShipStorage extends StoreModelStorage<AppFriendShip> {
    private static volatile AppFriendShipStorage sInstance;

    public static AppFriendShipStorage getInstance() {
        if (sInstance == null) {
            synchronized (AppFriendShipStorage.class) {
                if (sInstance == null) {
                    sInstance = new AppFriendShipStorage();
                }
            }
        }
        return sInstance;
    }

    private AppFriendShipStorage() {
    }

    @Override
    protected BaseStoreModel<AppFriendShip, ?> getModel() {
        return AppFriendShipModel.Companion.get();
    }
}
