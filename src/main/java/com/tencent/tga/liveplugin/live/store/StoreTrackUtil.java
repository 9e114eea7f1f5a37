/*
 * Reports a store interaction as a user-behaviour event carrying the item id and action type. The
 * report call runs only if both JSON fields were added without a JSONException.
 */
package com.tencent.tga.liveplugin.live.store;

import com.tencent.tga.liveplugin.report.ReportManager;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreTrackUtil {
    public static void trackStoreClickEvent(int productId,int actionType) {
        JSONObject params = new JSONObject();
        try {
            params.put("IteamID", productId);
            params.put("ActionType", actionType);
            ReportManager.getInstance().report_UserBehavior(1608,params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
