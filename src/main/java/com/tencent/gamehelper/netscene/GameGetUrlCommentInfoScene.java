/*
 * Describes a request for the /game/geturlcommentinfo command: the constructor fills one parameter
 * map with the given url and a fixed gameId of 20004, getRequestParams returns that same map, and
 * onNetEnd returns 0 without reading the response.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 游戏域获取url评论相关信息
 */
public class GameGetUrlCommentInfoScene extends BaseNetScene{

    private Map<String,Object> param = new HashMap<>();

    public GameGetUrlCommentInfoScene(String url) {
        param.put("url",url);
        param.put("gameId",20004);
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/game/geturlcommentinfo";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return param;
    }
}
