/*
 * Records exchange ids in the EscapeExchangeItem table and tests whether an id has been recorded.
 * Both methods build a bean that carries only the exchange id and hand it to the inherited
 * addOrUpdate or exist.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.EscapeExchangeItem;

public class EscapeExchangeStorage extends Storage<EscapeExchangeItem> {
    /**
     * No event id is supplied for add, and the modify and delete getters below also return null.
     */
    @Override
    public EventId getAddEventId() {
        return null;
    }

    @Override
    public EventId getMODEventId() {
        return null;
    }

    @Override
    public EventId getDELEventId() {
        return null;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return EscapeExchangeItem.dbInfo;
    }

    @Override
    public EscapeExchangeItem getNewItem() {
        return new EscapeExchangeItem();
    }

    public void addExchangeItem(long exchangeId) {
        EscapeExchangeItem exchangeItem = new EscapeExchangeItem();
        exchangeItem.f_exchangeId = exchangeId;
        addOrUpdate(exchangeItem, false);
    }

    public boolean isExist (long exchangeId){
        EscapeExchangeItem exchangeItem = new EscapeExchangeItem();
        exchangeItem.f_exchangeId = exchangeId;
        return exist(exchangeItem);
    }

    private volatile static EscapeExchangeStorage sInstance = null;
    /**
     * Lazily creates one instance with double-checked locking on a volatile field.
     */
    public static EscapeExchangeStorage getInstance() {
        if (sInstance == null) {
            synchronized (EscapeExchangeStorage.class) {
                if (sInstance == null) {
                    sInstance = new EscapeExchangeStorage();
                }
            }
        }
        return sInstance;
    }

}
