/*
 * Loads the contest team list with one request and keeps it as an ordered list plus two lookup
 * maps, one by team user id and one by team id. fetchData sends the request. On success formatData
 * clears and rebuilds all three collections from the "teams" array and posts onDataReady to each
 * listener; a failed request posts onDataFailed instead. The lookups and the followed-team filter
 * read whatever the last parse left.
 */
package com.tencent.gamehelper.ui.contest.data;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.ui.contest.scene.ContestTeamListScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContestTeamListDataMgr implements IContestDataMgr {
    /**
     * One team row. hasFocused is true only when "isFollow" was exactly 1, and missing text fields
     * become empty strings.
     */
    public static class TeamSimpleData {
        public String teamUserId = "";
        public String teamId = "";
        public String teamName = "";
        public String teamLogo = "";
        public String teamTagId = "";
        public String teamCountry = "";
        public boolean hasFocused = false;
    }

    private ArrayList<TeamSimpleData> mTeamDataList = new ArrayList<>();
    private ArrayList<IDataReadyCallback> mDataReadyCallbackList = new ArrayList<>();
    /**
     * Both maps hold the same objects as the list. For a repeated id a map keeps the last team
     * while the list keeps every entry, and teams lacking an id share the empty-string key.
     */
    private HashMap<String, TeamSimpleData> mTeamUserId2TeamData = new HashMap<>();
    private HashMap<String, TeamSimpleData> mTeamId2TeamData = new HashMap<>();

    private void formatData(JSONObject data) {
        // A null data object returns before clearing, so the previous list stays and no listener
        // is notified.
        if (data == null) {
            return;
        }

        if (mTeamDataList == null) {
            mTeamDataList = new ArrayList<TeamSimpleData>();
        }

        // All three collections are cleared together, so the list and the maps always describe the
        // same parse.
        mTeamDataList.clear();
        mTeamUserId2TeamData.clear();
        mTeamId2TeamData.clear();

        // With no "teams" key the collections stay empty and listeners are still told the data is
        // ready. A "teams" value that is not an array returns without notifying anyone.
        if (data.has("teams")) {
            JSONArray tempArray = data.optJSONArray("teams");
            if (tempArray == null) {
                return;
            }

            for (int i = 0; i < tempArray.length(); i++) {
                JSONObject tempObject = tempArray.optJSONObject(i);
                if (tempObject == null) {
                    continue;
                }

                TeamSimpleData tempData = new TeamSimpleData();
                tempData.teamUserId = tempObject.optString("userId");
                tempData.teamId = tempObject.optString("Id");
                tempData.teamName = tempObject.optString("name");
                tempData.teamLogo = tempObject.optString("icon");
                tempData.teamTagId = tempObject.optString("infoTagId");
                tempData.teamCountry = tempObject.optString("country");
                tempData.hasFocused = tempObject.optInt("isFollow") == 1;
                mTeamDataList.add(tempData);
                mTeamUserId2TeamData.put(tempData.teamUserId, tempData);
                mTeamId2TeamData.put(tempData.teamId, tempData);
            }
        }

        // Notification is posted through MainLooper, and each listener receives this manager so it
        // can read the rebuilt list.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (IDataReadyCallback tempCallback : mDataReadyCallbackList) {
                    if (tempCallback == null) {
                        continue;
                    }

                    tempCallback.onDataReady(ContestTeamListDataMgr.this);
                }
            }
        });
    }

    private void onDataFailed() {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (IDataReadyCallback tempCallback : mDataReadyCallbackList) {
                    if (tempCallback == null) {
                        continue;
                    }

                    tempCallback.onDataFailed();
                }
            }
        });
    }

    @Override
    public void addDataReadyCallback(IDataReadyCallback callback) {
        if (callback == null) {
            return;
        }

        mDataReadyCallbackList.add(callback);
    }

    /**
     * Each call sends a new request; only flag 0 with errCode 0 counts as success and leads to
     * formatData.
     */
    public void fetchData() {
        BaseNetScene tempScene = new ContestTeamListScene();
        tempScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseData, Object extraData) {
                if (flag == 0 && errCode == 0) {
                    // 解析数据
                    formatData(responseData.optJSONObject("data"));
                } else {
                    onDataFailed();
                }
            }
        });

        SceneCenter.getInstance().doScene(tempScene);
    }

    /**
     * Builds a new list of followed teams in list order and leaves the stored list unchanged.
     */
    public ArrayList<TeamSimpleData> getFocusTeamList() {
        ArrayList<TeamSimpleData> result = new ArrayList<>();
        if (mTeamDataList == null || mTeamDataList.isEmpty()) {
            return result;
        }

        for (TeamSimpleData tempData : mTeamDataList) {
            if (tempData.hasFocused) {
                result.add(tempData);
            }
        }

        return result;
    }

    /**
     * Returns null for an id that was not in the last parse.
     */
    public TeamSimpleData getTeamDataByTeamId(String teamId) {
        if (mTeamId2TeamData == null) {
            return null;
        } else {
            return mTeamId2TeamData.get(teamId);
        }
    }

    public TeamSimpleData getTeamDataByTeamUserId(String teamUserId) {
        if (mTeamUserId2TeamData == null) {
            return null;
        }

        return mTeamUserId2TeamData.get(teamUserId);
    }

    /**
     * Returns the live list, which the next successful parse clears and refills.
     */
    public ArrayList<TeamSimpleData> getTeamDataList() {
        return mTeamDataList;
    }

    @Override
    public void removeAllDataCallback() {
        if (mDataReadyCallbackList != null) {
            mDataReadyCallbackList.clear();
        }
    }

    @Override
    public void removeDataReadyCallback(IDataReadyCallback callback) {
        if (mDataReadyCallbackList != null && mDataReadyCallbackList.contains(callback)) {
            mDataReadyCallbackList.remove(callback);
        }
    }
}
