package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.storage.viewmodelstore.BaseStoreModel;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;

/**
 * Contact records of the current user. They live in ContactModel, where the managers read them.
 */
public class ContactStorage extends StoreModelStorage<Contact> {
    private static volatile ContactStorage sInstance;

    public static ContactStorage getInstance() {
        if (sInstance == null) {
            synchronized (ContactStorage.class) {
                if (sInstance == null) {
                    sInstance = new ContactStorage();
                }
            }
        }
        return sInstance;
    }

    private ContactStorage() {
    }

    @Override
    protected BaseStoreModel<Contact, ?> getModel() {
        return ContactModel.Companion.get();
    }
}
