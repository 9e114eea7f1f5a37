/*
 * Builds the parameters for a /game/getcertusernews request that lists news from one friend user,
 * with gameId fixed at 20004. One constructor pages by page number and position. The other asks by
 * a time value and fills imgInfo itself from the screen width. setImageWidth and setReportExtParam
 * add keys to the same map afterwards, and onNetEnd ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.utils.ContextHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KOLInformationListScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public KOLInformationListScene(int page, int relatedVideoPos, int detailNav
            , long friendId, int feedsInfoType) {
        params.put("gameId", 20004);
        params.put("page", page);
        params.put("pos1", relatedVideoPos);

        // pos2 is sent only for a positive detailNav.
        if (detailNav > 0) {
            params.put("pos2", detailNav);
        }
        params.put("friendUserId", friendId);
        params.put("feedsInfoType", feedsInfoType);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    public void setImageWidth(String imgInfo) {
        // Replaces any imgInfo already in the map, including the one the time-based constructor
        // builds.
        params.put("imgInfo", imgInfo);
    }

    public KOLInformationListScene(long friendId, int feedsInfoType, long time) {
        params.put("gameId", 20004);
        params.put("friendUserId", friendId);
        params.put("feedsInfoType", feedsInfoType);
        params.put("time", time);
        // Two empty fields followed by the screen width; for example, ",,1080" when getScreenWidth
        // returns 1080.
        params.put("imgInfo", "" + "," + "," + DeviceUtils.getScreenWidth(ContextHolder.getApplicationContext()));
    }

    @Override
    public String getSceneCmd() {
        return "/game/getcertusernews";
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseData) {
        return 0;
    }

    /**
     * A null or empty pageId adds nothing. Otherwise pageId and data are stored together as one
     * JSONObject under ext_params.
     */
    public void setReportExtParam(String pageId, String data) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        if(params == null)
            return;
        JSONObject prArgs = new JSONObject();
        try {
            prArgs.put("pageId", pageId);
            prArgs.put("ext1", data);
            params.put("ext_params", prArgs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
