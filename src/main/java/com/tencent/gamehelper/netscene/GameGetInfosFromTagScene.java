/*
 * Sends an info id, tag id, page number and fixed gameId to "/game/getinfosfromtag" and does
 * nothing with the reply. setReportExtParam can add an "ext_params" JSON object to the same
 * parameter map that getRequestParams returns.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameGetInfosFromTagScene extends BaseNetScene{
    private Map<String,Object> param = new HashMap<>();

    @Override
    protected Map<String, Object> getRequestParams() {
        return param;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getinfosfromtag";
    }

    public GameGetInfosFromTagScene(long iInfoId,String tagId,int page) {
        param.put("iInfoId", iInfoId);
        param.put("tagId", tagId);
        param.put("page", page);
        param.put("gameId", 20004);
    }

    @Override
    protected int onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonObj) {
        // No reply processing happens here; the method always returns 0.
        return 0;
    }

    /**
     * Returns without change when pageId is null or empty. Otherwise it puts pageId and ext1 into
     * a JSON object under "ext_params", replacing any earlier value.
     */
    public void setReportExtParam(String pageId, String ext1) {
        if (TextUtils.isEmpty(pageId))
            return;
        if(param == null)
            return;
        JSONObject js = new JSONObject();
        try {
            js.put("pageId", pageId);
            js.put("ext1", ext1);
            param.put("ext_params", js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
