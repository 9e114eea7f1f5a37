/*
 * Parses a JSON array of servers into one ServerInfo per element and flags each server whose
 * serverId appears in the given ids array. AreaInfo calls parseServers for each area's servers and
 * then counts these flags.
 */
package com.tencent.gamehelper.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerInfo {
    public int serverId;
    public String serverName;
    public boolean matched;
    public boolean checked;
    public int serverStatus;

    public ServerInfo(JSONObject json, int[] ids) {
        if (json == null) {
            return;
        }
        serverId = json.optInt("serverId");
        serverStatus = json.optInt("serverStatus");
        serverName = json.optString("serverName");
        // Null ids leaves every server unmatched. Duplicate ids do no harm, because the flag only
        // ever turns true.
        if (ids != null) {
            for (int i : ids) {
                if (serverId == i) {
                    matched = true;
                }
            }
        }
    }

    /**
     * A null or empty array yields null. A null element still adds a ServerInfo with default
     * fields, and that server stays unmatched even if ids contains 0.
     */
    public static List<ServerInfo> parseServers(JSONArray array, int[] ids) {
        if (array == null) {
            return null;
        }
        if (array.toString().equals("[]")) {
            return null;
        }
        List<ServerInfo> result = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); ++i) {
            ServerInfo server = new ServerInfo(array.optJSONObject(i), ids);
            result.add(server);
        }
        return result;
    }
}
