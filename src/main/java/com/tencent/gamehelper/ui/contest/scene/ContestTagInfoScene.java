/*
 * Builds the request that loads items for a tag through the game tag-info command. Each
 * constructor sets the game id, tag id and page, then picks the infoType filter, which defaults to
 * "1,2" when none is given; some constructors also add an image scale. setReportExtParam may be
 * called after construction to attach exposure-report data, nested as one JSON object.
 */
package com.tencent.gamehelper.ui.contest.scene;

import android.text.TextUtils;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContestTagInfoScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public ContestTagInfoScene(int gameId, String tagId, int page){
        params.put("gameId", gameId);
        params.put("tagId", tagId);
        params.put("page", page);
        params.put("infoType", "1,2");
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    /**
     * 上报曝光参数，为空则不上报
     */
    public void setReportExtParam(String pageId, String moduleId) {
        // Without a page id nothing is attached, even when a module id is given.
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        if (params == null) {
            return;
        }
        // The page id and module id are sent together as one JSON object under the single key
        // ext_params, not as separate top-level parameters.
        JSONObject object = new JSONObject();
        try {
            object.put("pageId", pageId);
            object.put("ext1", moduleId);
            params.put("ext_params", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ContestTagInfoScene(int gameId, String tagId, int page, String infoType){
        params.put("gameId", gameId);
        params.put("tagId", tagId);
        params.put("page", page);
        // A null or empty infoType falls back to the default, e.g. passing "" sends infoType=1,2.
        if (!TextUtils.isEmpty(infoType)) {
            params.put("infoType", infoType);
        }else {
            params.put("infoType", "1,2");
        }
    }

    public ContestTagInfoScene(int gameId, String tagId, int page, float imgScale){
        params.put("gameId", gameId);
        params.put("tagId", tagId);
        params.put("page", page);
        params.put("infoType", "1,2");
        // The image scale is always sent here, because this constructor always requests infoType
        // 1,2.
        params.put("imgScale", imgScale);
    }

    public ContestTagInfoScene(int gameId, String tagId, int page, String infoType, float imgScale){
        params.put("gameId", gameId);
        params.put("tagId", tagId);
        params.put("page", page);
        if (!TextUtils.isEmpty(infoType)) {
            params.put("infoType", infoType);
        }else {
            params.put("infoType", "1,2");
        }
        // The image scale is left out only when the caller passed exactly "2". An empty infoType
        // still sends it, because the check reads the argument, not the defaulted value.
        if (!"2".equals(infoType)) {
            params.put("imgScale", imgScale);
        }
    }

    @Override
    public String getSceneCmd() {
        return "/game/getinfosfromtag";
    }
}
