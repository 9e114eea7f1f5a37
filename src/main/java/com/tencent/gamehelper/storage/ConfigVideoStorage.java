/*
 * Singleton table for ConfigVideo rows, created on first use through a holder class. It defines no
 * storage events and adds a lookup by four video keys.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.video.ConfigVideo;

import java.util.List;

public class ConfigVideoStorage extends Storage<ConfigVideo> {
    private static class Instance {
        private static ConfigVideoStorage instance = new ConfigVideoStorage();
    }

    private ConfigVideoStorage() {
    }

    public static ConfigVideoStorage getInstance() {
        return ConfigVideoStorage.Instance.instance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return ConfigVideo.dbInfo;
    }

    @Override
    public ConfigVideo getNewItem() {
        return new ConfigVideo();
    }

    @Override
    public EventId getAddEventId() {
        // No add, delete or modify event id is given for this table.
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

    public ConfigVideo getItem(int videoType, int source, String videoId, String playUrl) {
        // All four columns must match exactly, and videoId and playUrl are passed as given.
        // Returns the first match, or null.
        List<ConfigVideo> list = getSelectItemList("f_videoType = ? AND f_source = ? AND f_videoId = ? AND f_playUrl= ?",
                new String[]{videoType+"",source+"",videoId,playUrl});
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }
}
