package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.storage.viewmodelstore.BaseStoreModel;
import com.tencent.gamehelper.storage.viewmodelstore.AppContactModel;

/**
 * AppContact records of the current user. They live in AppContactModel, where the managers read them.
 */
public class AppContactStorage extends StoreModelStorage<AppContact> {
    private static volatile AppContactStorage sInstance;

    public static AppContactStorage getInstance() {
        if (sInstance == null) {
            synchronized (AppContactStorage.class) {
                if (sInstance == null) {
                    sInstance = new AppContactStorage();
                }
            }
        }
        return sInstance;
    }

    private AppContactStorage() {
    }

    @Override
    protected BaseStoreModel<AppContact, ?> getModel() {
        return AppContactModel.Companion.get();
    }
}
