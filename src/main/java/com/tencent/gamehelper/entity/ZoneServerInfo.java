package com.tencent.gamehelper.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Opening state of one game server. overrideState, when not -1, is shown instead of state.
 */
public class ZoneServerInfo {
    public int serverId;
    public String areaName;
    public String serverName;
    public int state;
    public int overrideState = -1;

    public ZoneServerInfo(JSONObject json) {
        if (json == null) {
            return;
        }
        serverId = json.optInt("serverId");
        areaName = json.optString("areaName");
        serverName = json.optString("serverName");
        state = json.optInt("state", json.optInt("serverStatus"));
        overrideState = json.optInt("overrideState", -1);
    }

    /**
     * Parses every entry; ids (when not null) receives the server id of entry i at index i, as
     * far as it reaches.
     */
    public static List<ZoneServerInfo> parseList(JSONArray array, int[] ids) {
        List<ZoneServerInfo> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            ZoneServerInfo info = new ZoneServerInfo(array.optJSONObject(i));
            list.add(info);
            if (ids != null && i < ids.length) {
                ids[i] = info.serverId;
            }
        }
        return list;
    }
}
