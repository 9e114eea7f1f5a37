/*
 * Builds area records from a JSON array, parsing each area's servers with ServerInfo and marking
 * which areas or servers appear in a caller-supplied id array. parseAreas creates one AreaInfo per
 * element. The constructor reads the area fields, then either counts the matched servers or, when
 * the area has no servers, checks the area id itself against the ids.
 */
package com.tencent.gamehelper.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 大区列表记录
 */
public class AreaInfo {
    public int areaId;
    public int areaStatus;
    public String areaName;
    public List<ServerInfo> servers;
    public boolean matched;
    public int matchedServerCount;

    /**
     * A null json leaves every field at its default: areaId 0, servers null, matched false. With
     * ids {5, 12}, an area with servers 5 and 7 gets matchedServerCount 1, and an area with no
     * servers and areaId 12 gets matched true.
     */
    public AreaInfo(JSONObject json, int[] ids) {
        if (json == null) {
            return;
        }
        areaId = json.optInt("areaId");
        areaStatus = json.optInt("areaStatus");
        areaName = json.optString("areaName");
        servers = ServerInfo.parseServers(json.optJSONArray("servers"), ids);
        if (servers != null && !servers.isEmpty()) {
            countMatchedServers();
        } else {
            markMatchedArea(ids);
        }
    }

    /**
     * Restarts from zero on each call, so it can be rerun after server matched flags change; with
     * null or empty servers the previous count is kept.
     */
    public void countMatchedServers() {
        if (servers != null && !servers.isEmpty()) {
            matchedServerCount = 0;
            for (ServerInfo server : servers) {
                if (server.matched) {
                    matchedServerCount++;
                }
            }
        }
    }

    private void markMatchedArea(int[] ids) {
        if (ids != null) {
            for (int i : ids) {
                if (i == areaId) {
                    matched = true;
                }
            }
        }
    }

    public static List<AreaInfo> parseAreas(JSONArray array, int[] ids) {
        if (array == null) {
            return null;
        }
        // An empty array yields null rather than an empty list, the same as a null array.
        if (array.toString().equals("[]")) {
            return null;
        }
        List<AreaInfo> result = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); ++i) {
            AreaInfo area = new AreaInfo(array.optJSONObject(i), ids);
            result.add(area);
        }
        return result;
    }
}
