/*
 * Asks for information about a URL; the url is kept in a field and put into a fresh map each time
 * the parameters are requested.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UrlInfoScene extends BaseNetScene {

    private String url;

    public UrlInfoScene(String url) {
        this.url = url;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/geturlinfo";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // A new map is built on each call, so callers never share or change a stored map; a null
        // url is put in as is.
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("url", url);
        return requestParams;
    }

    @Override
    protected int onNetEnd(int reqType, int errCode, String errMsg, JSONObject reponse) {
        return 0;
    }
}
