/*
 * Builds the parameters for a /game/infomainpage request for the info main page. The general
 * constructor takes game, source, paging, channel, filter and tag values, and omits optional keys
 * instead of sending defaults. The short constructor fixes gameId 20004, sets both positions to 0
 * and adds the image-width string from InfoUtil. setImageWidth and setReportExtParam change the
 * same map later, and onNetEnd logs the map and the milliseconds since construction.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.gamehelper.ui.information.InfoUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationListSceneV5 extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();
    private long mChannelId;
    /**
     * Recorded at construction so that onNetEnd can report the time elapsed since then.
     */
    private long requestTime;
    private int mEventId;

    public InformationListSceneV5(int gameId, long infoSource, int page, int relatedVideoPos, int detailNav
            , int eventId, String authorType, long onlyChannelId, int topCnt,
                                  String fromIds, int sort, String infoTypes, String gameTags) {
        params.put("gameId", gameId);
        params.put("type", infoSource);
        params.put("chanType", authorType);
        params.put("page", page);
        params.put("pos1", relatedVideoPos);
        params.put("leagueCard", 1);
        params.put("iTopCnt", topCnt);
        params.put("fromIds", fromIds);
        // infoTypes must be non-null for isEmpty. An empty value, sort 0, onlyChannelId 0 and a
        // non-positive detailNav each leave their key out.
        if (!infoTypes.isEmpty()) {
            params.put("infoType", infoTypes);
        }
        if (sort != 0) {
            params.put("sort", sort);
        }
        if (onlyChannelId != 0) {
            params.put("additionalChan", onlyChannelId);
        }
        if (detailNav > 0) {
            params.put("pos2", detailNav);
        }

        // com_tags is put unconditionally here, even when gameTags is null or empty, unlike the
        // keys above it.
        params.put("com_tags", gameTags);
        mChannelId = infoSource;
        mEventId = eventId;
        this.requestTime = System.currentTimeMillis();
        Log.d("BeaconHelper", "InformationListSceneV2 begin ");
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseData) {
        // Logs the full map and the milliseconds since construction; the reply is not read.
        Log.d("BeaconHelper", "InformationListSceneV2 onNetEnd " + params.toString() + "  " + (System.currentTimeMillis() - this.requestTime) + "ms");
        return 0;
    }

    public void setImageWidth(String imgInfo) {
            params.put("imgInfo", imgInfo);
    }

    /**
     * This constructor sends no com_tags, chanType, iTopCnt or fromIds; it fixes gameId at 20004
     * and pos1 and pos2 at 0.
     */
    public InformationListSceneV5(long infoSource, String topDocId, int page, int sort, String infoTypes) {
        params.put("gameId", 20004);
        params.put("type", infoSource);
        params.put("page", page);
        params.put("pos1", 0);
        params.put("pos2", 0);
        if (sort != 0) {
            params.put("sort", sort);
        }
        if (!infoTypes.isEmpty()) {
            params.put("infoType", infoTypes);
        }
        // topDocId may be null, because TextUtils.isEmpty handles null and empty alike.
        if (!TextUtils.isEmpty(topDocId)) {
            params.put("topDocId", topDocId);
        }
        params.put("leagueCard", 1);
        params.put("moreDetail", 1);
        // Puts the InfoUtil image-width string into the map at construction; a later setImageWidth
        // call replaces it.
        setImageWidth(InfoUtil.initImgWidthParams());
        this.requestTime = System.currentTimeMillis();
    }

    @Override
    public String getSceneCmd() {
        return "/game/infomainpage";
    }

    /**
     * A null or empty pageId adds nothing. Otherwise pageId and data go into one JSONObject under
     * ext_params, which replaces any earlier one.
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
