package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.viewmodelstore.BaseStoreModel;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;

/**
 * RoleFriendShip records of the current user. They live in RoleFriendShipModel, where the managers read them.
 */
public class RoleFriendShipStorage extends StoreModelStorage<RoleFriendShip> {
    private static volatile RoleFriendShipStorage sInstance;

    public static RoleFriendShipStorage getInstance() {
        if (sInstance == null) {
            synchronized (RoleFriendShipStorage.class) {
                if (sInstance == null) {
                    sInstance = new RoleFriendShipStorage();
                }
            }
        }
        return sInstance;
    }

    private RoleFriendShipStorage() {
    }

    @Override
    protected BaseStoreModel<RoleFriendShip, ?> getModel() {
        return RoleFriendShipModel.Companion.get();
    }
}
