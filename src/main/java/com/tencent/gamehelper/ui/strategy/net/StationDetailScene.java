/*
 * Builds the request for one page of a station's feed, filtered by tag and anchored at a content
 * id. It is sent to the /game/listinfoofstation command with ten items per page.
 */
package com.tencent.gamehelper.ui.strategy.net;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class StationDetailScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    /**
     * All parameters are fixed here, so each page needs a new scene.
     */
    public StationDetailScene(int stationId, int tag, int page, String contentId) {
        params.put("stationId", stationId);
        params.put("tagId", tag);
        params.put("page", page);
        params.put("pageSize", 10);
        params.put("fromDocId", contentId);
        params.put("feedsInfoType", 2);//固定传2
        params.put("ascOrder", 0);//排序 0(降序) 1 （升序）
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/listinfoofstation";
    }
}
