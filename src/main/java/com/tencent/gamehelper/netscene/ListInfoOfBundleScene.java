/*
 * Builds a /game/listinfoofbundle request for a page of items in one bundle. The two shorter
 * constructors delegate to the full one, with feedsInfoType and startOffset defaulting to 0, so
 * every instance sends all seven keys. setOrder and setReportExtParam later change the same map,
 * and onNetEnd ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ListInfoOfBundleScene extends BaseNetScene {

    private final Map<String, Object> params = new HashMap<>();

    public ListInfoOfBundleScene(long bundleId, String fromDocId, int page, int pageSize, int ascOrder) {
        this(bundleId, fromDocId, page, pageSize, ascOrder, 0);
    }

    public ListInfoOfBundleScene(long bundleId, String fromDocId, int page, int pageSize, int ascOrder, int feedsInfoType) {
        this(bundleId, fromDocId, page, pageSize, ascOrder, feedsInfoType, 0);
    }

    public ListInfoOfBundleScene(long bundleId, String fromDocId, int page, int pageSize, int ascOrder, int feedsInfoType, int startOffset) {
        params.put("bundleId", bundleId);
        // fromDocId is stored as given, including null.
        params.put("fromDocId", fromDocId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("ascOrder", ascOrder);
        params.put("feedsInfoType", feedsInfoType);
        params.put("startOffset", startOffset);
    }

    @Override
    public String getSceneCmd() {
        return "/game/listinfoofbundle";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    /**
     * Overwrites the ascOrder set at construction, because getRequestParams returns this same map.
     */
    public void setOrder(int sortType) {
        params.put("ascOrder", sortType);
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseData) {
        return 0;
    }

    /**
     * A null or empty pageId adds nothing. Otherwise pageId and data are wrapped in one JSONObject
     * under ext_params.
     */
    public void setReportExtParam(String pageId, String data) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        if (params == null)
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
