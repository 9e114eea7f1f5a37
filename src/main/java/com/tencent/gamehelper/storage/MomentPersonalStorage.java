/*
 * Binds MomentPersonalData rows to the shared Storage base through one lazily created instance. It
 * uses the static MomentPersonalData.dbInfo as its table description and reports the
 * ON_STG_MOMENT_PERSONAL add, modify and delete event ids; unlike LocalRoleStorage, it leaves
 * mIsGlobalData unset.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.MomentPersonalData;

public class MomentPersonalStorage extends Storage<MomentPersonalData> {
    private static volatile MomentPersonalStorage sInstance;
    public static MomentPersonalStorage getInstance() {
        if (sInstance == null) {
            synchronized (MomentPersonalStorage.class) {
                if (sInstance == null) {
                    sInstance = new MomentPersonalStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return MomentPersonalData.dbInfo;
    }

    @Override
    public MomentPersonalData getNewItem() {
        return new MomentPersonalData();
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_MOMENT_PERSONAL_ADD;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_MOMENT_PERSONAL_MOD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_MOMENT_PERSONAL_DEL;
    }
}
