package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.CircleShip;

/**
 * CircleShip rows of the current user's database.
 */
public class CircleShipStorage extends Storage<CircleShip> {
    private static volatile CircleShipStorage sInstance;

    public static CircleShipStorage getInstance() {
        if (sInstance == null) {
            synchronized (CircleShipStorage.class) {
                if (sInstance == null) {
                    sInstance = new CircleShipStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return CircleShip.dbInfo;
    }

    @Override
    public CircleShip getNewItem() {
        return new CircleShip();
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_CIRCLESHIP_ADD;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_CIRCLESHIP_MOD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_CIRCLESHIP_DEL;
    }
}
