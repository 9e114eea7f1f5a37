/*
 * Lazily created singleton table for Session rows. Adds, deletes and modifications map to the
 * ON_STG_SESSION_* event ids.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.Session;

public class SessionStorage extends Storage<Session> {

    private static volatile SessionStorage sInstance = null;


    public static SessionStorage getInstance() {
        if (sInstance == null) {
            synchronized (SessionStorage.class) {
                if (sInstance == null) {
                    sInstance = new SessionStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        // A new Session is built on each call only to return its DB info.
        Session session = new Session();
        return session.getDBInfo();
    }

    @Override
    public Session getNewItem() {
        return new Session();
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_SESSION_ADD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_SESSION_DEL;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_SESSION_MOD;
    }
}
