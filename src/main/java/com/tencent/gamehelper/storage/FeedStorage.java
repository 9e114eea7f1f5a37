package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.storage.viewmodelstore.BaseStoreModel;
import com.tencent.gamehelper.storage.viewmodelstore.FeedStorageModel;

/**
 * FeedItem records of the current user. They live in FeedStorageModel, where the managers read them.
 */
public class FeedStorage extends StoreModelStorage<FeedItem> {
    private static volatile FeedStorage sInstance;

    public static FeedStorage getInstance() {
        if (sInstance == null) {
            synchronized (FeedStorage.class) {
                if (sInstance == null) {
                    sInstance = new FeedStorage();
                }
            }
        }
        return sInstance;
    }

    private FeedStorage() {
    }

    @Override
    protected BaseStoreModel<FeedItem, ?> getModel() {
        return FeedStorageModel.Companion.get();
    }
}
