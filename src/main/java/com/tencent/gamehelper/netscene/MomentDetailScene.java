/*
 * Fetches one moment's full details and stores the parsed FeedItem. On success, onNetEnd builds
 * the item from data, parses it, applies MomentData's display counts and saves it through
 * FeedStorageModel. It then posts an add event or a modify event according to mIsAdd. On failure
 * it shows a toast only when mShowToast is set.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.storage.viewmodelstore.FeedStorageModel;
import com.tencent.gamehelper.ui.moment.model.MomentData;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.TLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MomentDetailScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();
    /**
     * Chooses between the item-add and the item-modify event after a successful fetch.
     */
    private boolean mIsAdd;
    private boolean mShowToast;

    public MomentDetailScene(int gameId, long userId, long roleId, long momentId) {
        // By default the result is treated as a modification and errors are shown as toasts.
        this(gameId, userId, roleId, momentId, false, true);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {
        // Logs every outcome, including the full response.
        TLog.info("MomentDetailScene", " onNetEnd result = " + errType + " returnCode = " +
                errCode + " returnMsg = " + errMsg + " data = " + response);
        if (errType == 0 && errCode == 0) {
            try {
                // A missing data object throws here, and the catch then skips storing and posting.
                JSONObject data = response.getJSONObject("data");
                FeedItem item = FeedItem.initFromJson(data);
                item.parseFeedData();
                item.refreshDisplayData(MomentData.getDisplayLikeNum(), MomentData.getDisplayCommentNum());
                FeedStorageModel.Companion.get().addOrUpdate(item, false);
                if (mIsAdd) {
                    EventCenter.getInstance().postEvent(EventId.ON_STG_FEED_ITEM_ADD, item);
                } else {
                    EventCenter.getInstance().postEvent(EventId.ON_STG_FEED_ITEM_MOD, item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (mShowToast) {
                TGTToast.showToast(errMsg);
            }
        }

        return 0;
    }

    /**
     * Only adds to params, so it must be called before the request map is read.
     */
    public void setTopCommentId(long topCommentId) {
        params.put("topCommentId", topCommentId);
    }

    public MomentDetailScene(int gameId, long userId, long roleId, long momentId, boolean isAdd, boolean showToast) {
        params.put("gameId", gameId);
        params.put("userId", userId);
        params.put("roleId", roleId);
        params.put("momentId", momentId);
        params.put("apiVersion", 1);
        mIsAdd = isAdd;
        mShowToast = showToast;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/detail";
    }
}
