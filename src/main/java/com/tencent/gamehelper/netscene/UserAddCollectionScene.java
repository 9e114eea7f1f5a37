/*
 * Adds an info item to the user's collection via "/user/addcollection" and, on success, posts
 * ON_INFO_COLLECT_CHANGE with the item id. A static map records which item ids have a request
 * under way. The constructor marks the id, and onNetEnd clears it and wakes any threads waiting on
 * the map.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class UserAddCollectionScene extends BaseNetScene {

    /**
     * Shared by all instances. An entry exists only between construction and the response for that
     * id.
     */
    private static final Map<Long, Boolean> requestStatusMap = new ConcurrentHashMap<>();
    Map<String, Object> params;
    public UserAddCollectionScene(long iInfoId) {
        params = new HashMap<>();
        params.put("iInfoId", iInfoId);
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", platformAccountInfo.userId);
        params.put("gameId", 20004);
        synchronized (requestStatusMap) {
            if (!requestStatusMap.containsKey(iInfoId) || !requestStatusMap.get(iInfoId)) {
                requestStatusMap.put(iInfoId, true);
            } else {
                // Returning here only skips the marking. params are already filled, so the scene
                // is still fully built.
                return;
            }
        }
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errorCode, String msg, JSONObject responseData) {
        // The cast unboxes the stored Long, which was put as a long in the constructor.
        long iInfoId = (long) params.get("iInfoId");
        synchronized (requestStatusMap) {
            requestStatusMap.remove(iInfoId);
            // Wakes any threads blocked in wait on this map.
            requestStatusMap.notifyAll();
        }
        if (type == 0 && errorCode == 0) {
            EventCenter.getInstance().postEvent(EventId.ON_INFO_COLLECT_CHANGE, iInfoId);
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/user/addcollection";
    }
}
