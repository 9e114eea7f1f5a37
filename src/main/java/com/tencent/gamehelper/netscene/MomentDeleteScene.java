/*
 * Deletes a moment and, on success, removes it from feed storage, posts a delete event and updates
 * the moment it forwarded, if any. The four-argument constructor delegates with roleId 0. onNetEnd
 * fetches the cached item once, before deleting it from storage, and reuses it for the forward
 * update.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.storage.viewmodelstore.FeedStorageModel;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentDeleteScene extends BaseNetScene {

    protected Map<String, Object> params;

    public MomentDeleteScene(int gameId, long userId, long momentId, int unbind) {
        this(gameId,  userId, 0, momentId, unbind);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {
        if (errType == 0 && errCode == 0) {

            // momentId was boxed from a long in the constructor, so the cast holds.
            long momentId = (Long) params.get("momentId");
            FeedItem item = FeedManager.getInstance().getItemById(momentId);
            if (item != null) {
                FeedStorageModel.Companion.get().del(item, false);
            }
            // The delete event carries only the id and is posted even when the item was not
            // cached.
            EventCenter.getInstance().postEvent(EventId.ON_STG_FEED_ITEM_DEL, momentId);
            TGTToast.showToast("删除成功");
            handleForwardChange(item);
        } else {
            TGTToast.showToast("" + errMsg);
        }

        return 0;
    }

    /**
     * Acts only when the deleted moment is a forward (f_forwardMomentID > 0) and its original is
     * cached. It then calls addOrRemoveForward(false) on the original and posts a forward-modify
     * event with it; a null item does nothing.
     */
    private  void handleForwardChange(FeedItem momentFeedItem) {
        if (momentFeedItem != null && momentFeedItem.f_forwardMomentID > 0) {
            FeedItem  originMomentFeedItem = FeedManager.getInstance().
                    getItemById(momentFeedItem.f_forwardMomentID);
            if (originMomentFeedItem != null) {
                originMomentFeedItem.addOrRemoveForward(false);
                EventCenter.getInstance().postEvent(EventId.ON_STG_FEED_FORWARD_MOD, originMomentFeedItem);
            }
        }
    }


    public MomentDeleteScene(int gameId, long userId, long roleId, long momentId, int unbind) {
        params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("userId", userId);
        params.put("momentId", momentId);
        // roleId is sent under the key "cleId".
        params.put("cleId", roleId);
        params.put("unbind", unbind);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/del";
    }
}
