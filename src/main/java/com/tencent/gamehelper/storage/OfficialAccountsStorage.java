package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.storage.viewmodelstore.BaseStoreModel;
import com.tencent.gamehelper.storage.viewmodelstore.OfficialAccountsModel;

/**
 * OfficialAccountsItem records of the current user. They live in OfficialAccountsModel, where the managers read them.
 */
public class OfficialAccountsStorage extends StoreModelStorage<OfficialAccountsItem> {
    private static volatile OfficialAccountsStorage sInstance;

    public static OfficialAccountsStorage getInstance() {
        if (sInstance == null) {
            synchronized (OfficialAccountsStorage.class) {
                if (sInstance == null) {
                    sInstance = new OfficialAccountsStorage();
                }
            }
        }
        return sInstance;
    }

    private OfficialAccountsStorage() {
    }

    @Override
    protected BaseStoreModel<OfficialAccountsItem, ?> getModel() {
        return OfficialAccountsModel.Companion.get();
    }
}
