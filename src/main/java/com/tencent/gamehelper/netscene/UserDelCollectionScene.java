/*
 * Removes an information item from the user's collection. On success it deletes the item from
 * InfoCacheStorage and posts ON_INFO_COLLECT_CHANGE with the id negated. A static map shared by
 * all instances marks ids that have a request in flight: the constructor sets the mark, and
 * onNetEnd clears it and wakes any thread waiting on the map.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.storage.InfoCacheStorage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class UserDelCollectionScene extends BaseNetScene {

    /**
     * Keyed by info id. onNetEnd removes the entry whatever the result, before checking the error
     * codes.
     */
    private static final Map<Long, Boolean> requestStatusMap = new ConcurrentHashMap<>();
    Map<String, Object> params = new HashMap<>();
    private long infoId;

    public UserDelCollectionScene(long iInfoId) {
        this.infoId = iInfoId;
        params.put("iInfoId", iInfoId);
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // accountInfo is dereferenced without a check, so a platform account must exist.
        params.put("userId", accountInfo.userId);
        params.put("gameId", 20004);
        synchronized (requestStatusMap) {
            if (requestStatusMap.containsKey(iInfoId) && requestStatusMap.get(iInfoId)) return;
            requestStatusMap.put(iInfoId, true);
        }
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String message, JSONObject result) {
        synchronized (requestStatusMap){
            requestStatusMap.remove(infoId);
            requestStatusMap.notifyAll();
        }
        if (errCode == 0 && errSubCode == 0) {
            InfoCacheStorage.getInstance().deleteCollection(20004, -1L, infoId, 0L);
            long iInfoId = (Long) params.get("iInfoId");
            // The id is posted negated; for example, info 123 is posted as -123.
            EventCenter.getInstance().postEvent(EventId.ON_INFO_COLLECT_CHANGE, 0L - iInfoId);
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/user/delcollection";
    }

}
