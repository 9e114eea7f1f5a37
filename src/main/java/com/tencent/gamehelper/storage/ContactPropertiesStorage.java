/*
 * Lazily created singleton table for ContactProperties rows, with no change events.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.ContactProperties;
import com.tencent.gamehelper.model.DBItem;

public class ContactPropertiesStorage extends Storage<ContactProperties> {
    private static volatile ContactPropertiesStorage sInstance = null;

    public static ContactPropertiesStorage getInstance() {
        if (sInstance == null) {
            synchronized (ContactPropertiesStorage.class) {
                if (sInstance == null) {
                    sInstance = new ContactPropertiesStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        // Builds a throwaway instance on each call only to read its DB info.
        ContactProperties properties = new ContactProperties();
        return properties.getDBInfo();
    }

    @Override
    public ContactProperties getNewItem() {
        return new ContactProperties();
    }

    @Override
    public EventId getAddEventId() {
        // Returns null for all three event ids, so no event ids are supplied for this table.
        return null;
    }

    @Override
    public EventId getDELEventId() {
        return null;
    }

    @Override
    public EventId getMODEventId() {
        return null;
    }
}
