/*
 * Requests a page of feed items for a friend user id, with gameId fixed at 20004. The constructor
 * sets the paging and filter fields. setImgInfo adds a key to the same map that getRequestParams
 * returns, so it only takes effect if called before that map is read.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 正在关注的名人列表
 */
public class CertUserNews extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public CertUserNews(int page, int pos1, int pos2, long friendUserId,int feedsInfoType) {
        params.put("gameId", 20004);
        params.put("page", page);
        params.put("pos1", pos1);
        // pos2 is sent only when positive; zero or a negative value leaves the key out.
        if (pos2 > 0) {
            params.put("pos2", pos2);
        }
        params.put("friendUserId", friendUserId);
        params.put("feedsInfoType", feedsInfoType);
    }

    public void setImgInfo(String imgInfo) {
        params.put("imgInfo", imgInfo);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getcertusernews";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int respCode, int errCode, String errMsg,JSONObject responseJson) {
        return 0;
    }

}
