/*
 * Deletes a moment on the server and then removes it from local storage and notifies listeners.
 * One constructor defaults cleId to 0, and the other sends it explicitly. The momentId written by
 * the constructor is read back in onNetEnd to find the cached item.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.storage.FeedStorage;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DelMomentScene extends BaseNetScene {
    protected Map<String, Object> params = new HashMap<>();

    public DelMomentScene(int gameId, long userId, long momentId) {
        // Delegates with cleId set to 0.
        this(gameId, userId, 0, momentId);
    }

    public DelMomentScene(int gameId, long userId, long cleId, long momentId) {
        params.put("gameId", gameId);
        params.put("userId", userId);
        params.put("momentId", momentId);
        params.put("cleId", cleId);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/del";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject data) {
        if (0 == errType && 0 == errCode) {
            long momentId = (Long)params.get("momentId");
            FeedItem feedItem = FeedManager.getInstance().getItemById(momentId);
            if (null != feedItem) {
                // The local record is deleted only if the item is cached.
                FeedStorage.getInstance().del(feedItem, false);
            }
            // The event is sent on every success, even when the item was not cached, so listeners
            // can still drop the id from their own lists.
            EventCenter.getInstance().sendEvent(EventId.ON_STG_FEED_ITEM_DEL, momentId);
            TGTToast.showToast("删除成功");
        } else {
            TGTToast.showToast("" + errMsg);
        }
        return 0;
    }
}
