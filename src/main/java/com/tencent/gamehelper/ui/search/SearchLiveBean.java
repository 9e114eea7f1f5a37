/*
 * Turns a JSON object into a live search result whose layout is always "live", whatever the input.
 */
package com.tencent.gamehelper.ui.search;

import com.tencent.gamehelper.entity.ActionData;

import org.json.JSONObject;

public class SearchLiveBean {
    public String liveName;
    public String anchorIcon;
    public String liveDesc;
    public String layout;
    public ActionData homePageFunction;

    /**
     * Returns null for a null object; otherwise the whole object is also handed to ActionData to
     * build homePageFunction.
     */
    public static SearchLiveBean prase(JSONObject obj){
        if(null != obj){
            SearchLiveBean liveBean  = new SearchLiveBean();
            liveBean.anchorIcon=obj.optString("icon");
            liveBean.liveDesc=obj.optString("desc");
            liveBean.liveName=obj.optString("name");
            liveBean.layout="live";
            liveBean.homePageFunction = new ActionData(obj);
            return liveBean;
        }
        return null;
    }
}
