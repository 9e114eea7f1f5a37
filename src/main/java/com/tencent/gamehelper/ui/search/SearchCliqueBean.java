/*
 * Builds one clique search result from a JSON object, copying its text fields, type and param
 * object, and collecting the avatars array into a list of strings.
 */
package com.tencent.gamehelper.ui.search;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchCliqueBean {
    public String cliqueIcon;
    public String cliqueName;
    public String cliqueDesc;
    public String clrcleId;
    public final int type;
    public final JSONObject param;
    public String layout;
    public List<String> cliqueMember;

    public SearchCliqueBean(JSONObject obj,String layout){
        this.cliqueIcon = obj.optString("icon");
        this.cliqueName = obj.optString("name");
        this.cliqueDesc = obj.optString("desc");
        this.clrcleId = obj.optString("showId");
        // A non-empty showId gets an "ID: " prefix for display; an empty one stays as it is.
        if(!TextUtils.isEmpty(this.clrcleId)){
            this.clrcleId = "ID: "+this.clrcleId;
        }
        this.type = obj.optInt("type");
        this.param = obj.optJSONObject("param");
        this.layout = layout;
        cliqueMember = new ArrayList<>();
        JSONArray array = obj.optJSONArray("avatars");
        // Without an avatars array the member list stays empty, never null.
        if(null == array){
            return;
        }
        for(int i = 0;i<array.length();i++){
            cliqueMember.add(array.optString(i));
        }
    }


}
