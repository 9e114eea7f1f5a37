/*
 * Builds a paged request for a tag's infos in one game, always sending an infoType value.
 */
package com.tencent.gamehelper.ui.contest.request;

import android.text.TextUtils;

import com.tencent.gamehelper.netscene.NetScene;

import java.util.HashMap;
import java.util.Map;

public class TagInfosScene extends NetScene {

    private Map<String, Object> requestParams = new HashMap<String, Object>();

    /**
     * gameId and page are stored as boxed Integers; infoType defaults to "1,2".
     */
    public TagInfosScene(int gameId, String tagId, int page){
        super();
        requestParams.put("gameId", gameId);
        requestParams.put("tagId", tagId);
        requestParams.put("page", page);
        requestParams.put("infoType", "1,2");
    }

    public TagInfosScene(int gameId, String tagId, int page, String infoType){
        super();
        requestParams.put("gameId", gameId);
        requestParams.put("tagId", tagId);
        requestParams.put("page", page);
        // TextUtils.isEmpty is true for null or "", so both fall back to "1,2", matching the first
        // constructor; any other string, such as "1", is sent unchanged.
        if(!TextUtils.isEmpty(infoType)){
            requestParams.put("infoType", infoType);
        }else{
            requestParams.put("infoType", "1,2");
        }
    }

    @Override
    public String getSceneCmd() {
        return "/game/getinfosfromtag";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }
}
