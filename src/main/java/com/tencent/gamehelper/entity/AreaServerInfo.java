/*
 * Parses a JSON array of area/server entries and writes into the caller's ids array the id to
 * match for each entry: the serverId, or the areaId when the entry has no serverId. Missing
 * numeric keys default to -1, so an absent id can be told apart from an id of 0.
 */
package com.tencent.gamehelper.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaServerInfo {
    public int areaId;
    public int serverId;
    public int areaStatus;
    public int serverStatus;
    public String areaName;
    public String serverName;

    public AreaServerInfo(JSONObject json) {
        if (json == null) {
            return;
        }
        areaId = json.optInt("areaId", -1);
        areaStatus = json.optInt("areaStatus", -1);
        serverId = json.optInt("serverId", -1);
        serverStatus = json.optInt("serverStatus", -1);
        areaName = json.optString("areaName");
        serverName = json.optString("serverName");
    }

    /**
     * ids is an output parameter and must have exactly array.length() slots; otherwise the
     * returned list stays empty and ids is left as it was. For entries {areaId 3} and {areaId 3,
     * serverId 40}, ids becomes {3, 40}.
     */
    public static List<AreaServerInfo> parseAreaServers(JSONArray array, int[] ids) {
        if (array == null) {
            return null;
        }
        if (array.toString().equals("[]")) {
            return null;
        }
        List<AreaServerInfo> result = new ArrayList<>(array.length());
        if (ids == null || ids.length != array.length()) {
            new Throwable("ids为null或者长度与array的长度不一致");
        } else {
            // ids 依次填入服务器 id，没有服务器 id 时填入大区 id
            for (int i = 0; i < array.length(); ++i) {
                // A null element skips the constructor's parsing, so its fields stay 0 rather than
                // -1, and the id written for it is 0.
                AreaServerInfo areaServerInfo = new AreaServerInfo(array.optJSONObject(i));
                if (areaServerInfo.serverId == -1) {
                    ids[i] = areaServerInfo.areaId;
                } else {
                    ids[i] = areaServerInfo.serverId;
                }
                result.add(areaServerInfo);
            }
        }
        return result;
    }
}
