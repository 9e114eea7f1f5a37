/*
 * Holds one backed-up chat session and builds it from the server's JSON reply. parseList walks the
 * backupHistoryList array, and parse fills one bean per object and marks it fromServer.
 */
package com.tencent.g4p.chathistory.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SessionBean {
    public boolean fromServer;
    public String sessionId;
    public int sessionType;
    public long roleId;
    public long groupId;
    public String showName;
    public String showPhotoUrl;
    public String backupUrl;
    public long backupTime;
    public long belongRoleId;
    public int isRoleInValid;

    /**
     * Fills only sessionId, sessionType, showName, showPhotoUrl, backupUrl and backupTime, and the
     * role and group fields keep their defaults. Missing keys give empty strings or 0 through
     * org.json's opt methods, and a null object gives null.
     */
    public static SessionBean parse(JSONObject jsonObject) {
        if(jsonObject == null) {
            return null;
        }
        SessionBean sessionBean = new SessionBean();
        sessionBean.sessionId = jsonObject.optString("sessionId");
        sessionBean.sessionType = jsonObject.optInt("sessionType");
        sessionBean.showName = jsonObject.optString("showName");
        sessionBean.showPhotoUrl = jsonObject.optString("showPhotoUrl");
        sessionBean.backupUrl = jsonObject.optString("backupUrl");
        sessionBean.backupTime = jsonObject.optLong("backupTime");
        sessionBean.fromServer = true;
        return sessionBean;
    }

    /**
     * Never returns null: a null object or a missing array gives an empty list, and entries that
     * are not JSON objects are skipped.
     */
    public static List<SessionBean> parseList(JSONObject jObject) {
        ArrayList<SessionBean> list = new ArrayList<>();
        if(jObject == null) {
            return list;
        }
        JSONArray jsonArray = jObject.optJSONArray("backupHistoryList");
        if(jsonArray == null) {
            return list;
        }
        int length = jsonArray.length();
        for(int i = 0; i < length; i++) {
            SessionBean sessionBean = parse(jsonArray.optJSONObject(i));
            if(sessionBean != null) {
                list.add(sessionBean);
            }
        }
        return list;
    }
}
