/*
 * Parses game server entries from org.json data into objects holding id, status, name and UI
 * selection flags. The static wrappers walk a JSONArray and build one object per element through
 * the matching constructor. The two-argument path also marks as selected each server whose id
 * appears in a given id array. isSelect can be changed later with updateSelect, while firstInGroup
 * and canClick are left for list code to fill.
 */
package com.tencent.gamehelper.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏分区信息
 */
public class GameServerInfo {
    public String serverName;
    public int serverId;
    public int serverState;
    public boolean isSelect;
    public boolean canClick;
    public boolean firstInGroup;//是否为所在分组的第一个服务器，由列表适配器填写

    public GameServerInfo(JSONObject json){
        if(json!=null){
            // optInt and optString fall back to 0 and an empty string for missing keys; a null
            // json leaves every field at its Java default.
            serverId=json.optInt("serverId");
            serverState=json.optInt("serverStatus");
            serverName=json.optString("serverName");
        }
    }

    public static List<GameServerInfo> getGameServerInfoWarpper(JSONArray jsonRankList){
        // A null array and an empty one both yield null rather than an empty list, so callers must
        // null-check the result.
        if(jsonRankList==null || jsonRankList.toString().equals("[]")){
            return null;
        }

        List<GameServerInfo> rankList=new ArrayList<GameServerInfo>(jsonRankList.length());
        for(int i=0;i<jsonRankList.length();i++){
            // optJSONObject gives null for an element that is not an object, which still adds an
            // entry with id 0 and a null name.
            rankList.add(new GameServerInfo(jsonRankList.optJSONObject(i)));
        }
        return rankList;
    }

    public void updateSelect(boolean isSelect){
        this.isSelect=isSelect;
    }

    /**
     * 默认没有已选的serverId
     * @param json
     * @param serverIds
     */
    public GameServerInfo(JSONObject json,int[] serverIds){
        if(json!=null){
            serverId=json.optInt("serverId");
            serverState=json.optInt("serverStatus");
            serverName=json.optString("serverName");

            if(serverIds!=null){
                // For serverIds {3, 7} and a json serverId of 7, the loop sets isSelect on its
                // second pass and stops; a null array leaves isSelect false.
                for(int selectId:serverIds){
                    if(serverId==selectId){
                        isSelect=true;
                        break;
                    }
                }
            }
        }
    }

    public static List<GameServerInfo> getGameServerInfoWarpper(JSONArray jsonRankList,int[] serverIds){
        if(jsonRankList==null || jsonRankList.toString().equals("[]")){
            return null;
        }

        List<GameServerInfo> rankList=new ArrayList<GameServerInfo>(jsonRankList.length());
        for(int i=0;i<jsonRankList.length();i++){
            rankList.add(new GameServerInfo(jsonRankList.optJSONObject(i),serverIds));
        }
        return rankList;
    }
}
