/*
 * Requests one tab of videos in a special topic album, with an optional document id, count and
 * report extras. The constructor and setReportExtParam both write the single map that
 * getRequestParams returns.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSpecialTopicVideosScene extends BaseNetScene {
    private HashMap<String, Object> params = new HashMap<String, Object>();
    public GetSpecialTopicVideosScene(int albumId, String tab, String iDocId, int count) {
        params.put("albumId", albumId);
        params.put("tab", tab);
        // A null or empty iDocId omits the key.
        if(!TextUtils.isEmpty(iDocId)) {
            params.put("iDocId", iDocId);
        }
        // A zero or negative count omits the key.
        if(count > 0){
            params.put("count", count);
        }
    }

    @Override
    public String getSceneCmd() {
        return "/game/getspecialtopicvideosbytab";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    /**
     * Without a pageId nothing is added. With org.json, putting a null ext1 removes that key, so
     * the nested object then holds only pageId.
     */
    public void setReportExtParam(String pageId, String ext1){
        if(TextUtils.isEmpty(pageId)){
            return;
        }
        if(null == params){
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageId", pageId);
            jsonObject.put("ext1", ext1);
            params.put("ext_params", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
