package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.RoleRemarkItem;
import com.tencent.gamehelper.storage.viewmodelstore.BaseStoreModel;
import com.tencent.gamehelper.storage.viewmodelstore.RoleRemarkModel;

/**
 * RoleRemarkItem records of the current user. They live in RoleRemarkModel, where the managers read them.
 */
public class RoleRemarkStorage extends StoreModelStorage<RoleRemarkItem> {
    private static volatile RoleRemarkStorage sInstance;

    public static RoleRemarkStorage getInstance() {
        if (sInstance == null) {
            synchronized (RoleRemarkStorage.class) {
                if (sInstance == null) {
                    sInstance = new RoleRemarkStorage();
                }
            }
        }
        return sInstance;
    }

    private RoleRemarkStorage() {
    }

    @Override
    protected BaseStoreModel<RoleRemarkItem, ?> getModel() {
        return RoleRemarkModel.Companion.get();
    }
}
