/*
 * Builds the parameter map for the /game/getinfosfromtag request and hands it out through
 * getRequestParams. One constructor takes the game id, image scale and info type from the caller.
 * The other fixes game id 20004 and info type "2", sets moreDetail, and can add one or more top
 * document ids. Optional keys are left out of the map when their value is empty or zero.
 * setReportExtParam can add to the same map after construction.
 */
package com.tencent.gamehelper.ui.oasis.details.net;

import android.text.TextUtils;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
    精华列表数据接口
 */
public class OasisGuideTagInfoScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public OasisGuideTagInfoScene(int gameId, String tagId, int page, float imgScale, int sort, String filterIds, String infoType ) {
        params.put("gameId", gameId);
        params.put("tagId", tagId);
        params.put("skipModCard", 1);
        params.put("page", page);
        params.put("infoType", infoType);
        if (!filterIds.isEmpty()) {
            params.put("filterIds", filterIds);
        }
        params.put("imgScale", imgScale);
        // A sort of 0 leaves the key out entirely, so no sort value reaches the request.
        if (sort != 0) {
            params.put("sort", sort);
        }

    }

    public OasisGuideTagInfoScene(String tagId, int page, String topDocId, int sort, String filterIds, String topDocIds) {
        this.params.put("gameId", 20004);
        this.params.put("tagId", tagId);
        this.params.put("page", page);

        this.params.put("skipModCard", 1);
        this.params.put("moreDetail", 1);
        // topDocIds and topDocId are separate keys, and each is added only when non-empty, so both
        // can be sent together.
        if (!topDocIds.isEmpty()) {
            this.params.put("topDocIds", topDocIds);
        }
        if (!TextUtils.isEmpty(topDocId)) {
            this.params.put("topDocId", topDocId);
        }
        if (!filterIds.isEmpty()) {
            this.params.put("filterIds", filterIds);
        }
        this.params.put("infoType", "2");

        if (sort != 0) {
            this.params.put("sort", sort);
        }


    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getinfosfromtag";
    }

    /**
     * Does nothing when pageId is empty. Otherwise it stores a JSON object holding pageId and ext1
     * under ext_params, replacing any earlier one. It must run before the request reads its
     * parameters, because getRequestParams returns this same map instance.
     */
    public void setReportExtParam(String pageId, String ext1) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        if (params == null) {
            return;
        }
        JSONObject arg = new JSONObject();
        try {
            arg.put("pageId", pageId);
            arg.put("ext1", ext1);

            this.params.put("ext_params", arg);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
