/*
 * Loads one league's header, info tabs and team list from the network and serves them by index to
 * UI code. fetchData sends a ContestLeagueScene through SceneCenter. On success, formatData copies
 * the "data" object into the single LeagueSceneData held by the manager and then notifies the
 * registered callbacks on the main looper; a non-zero error code notifies onDataFailed instead.
 * Getters read that same LeagueSceneData, so their results change after each successful fetch.
 * Only callbacks present when the posted runnable runs are notified.
 */
package com.tencent.gamehelper.ui.contest.data;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.ui.contest.scene.ContestLeagueScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContestLeagueDataMgr implements IContestDataMgr {
    /**
     * Kept in insertion order with no duplicate check, so a callback added twice is notified
     * twice.
     */
    private ArrayList<IDataReadyCallback> mCallbackList = new ArrayList<>();
    /**
     * Set once in the constructor and never replaced, so fetched data always lands in the same
     * object.
     */
    private LeagueSceneData mSceneData = null;

    /**
     * One info tab. pageType comes from the JSON "type" field and decides isTabNative.
     */
    public static class TabData {
        public String cType = "";
        public String name = "";
        public int pageType = 0;
        public String tagId = "";
        public String url = "";
    }

    /**
     * teamUserId is read from the JSON "Id" key. Numeric fields stay 0 when their key is absent.
     */
    public static class TeamData {
        public String teamIcon = "";
        public String teamName = "";
        public int teamScore = 0;
        public int teamUserId = 0;
    }

    private static class LeagueSceneData {
        public String leagueBgImg;
        public String leagueId;
        public String leagueTitle;
        public ArrayList<TabData> mInfoTabList;
        public ArrayList<TeamData> mTeamDataList;

        private LeagueSceneData() {
            this.leagueId = "";
            this.leagueBgImg = "";
            this.leagueTitle = "";
            this.mInfoTabList = new ArrayList<>();
            this.mTeamDataList = new ArrayList<>();
        }
    }

    /**
     * The null assignment is overwritten at once. The manager starts with empty strings and empty
     * lists until a fetch succeeds.
     */
    public ContestLeagueDataMgr() {
        this.mSceneData = null;
        this.mSceneData = new LeagueSceneData();
    }

    /**
     * Overwrites the header fields, rebuilds both lists from scratch, then posts onDataReady. Keys
     * missing from the object become "" or 0 through optString and optInt. Array entries that are
     * not objects are skipped, so an array of three items where one is a string ends with two
     * entries. A null object changes nothing and notifies no one, with neither a ready nor a
     * failed callback.
     */
    private void formatData(JSONObject jSONObject) {
        if (jSONObject != null) {
            this.mSceneData.leagueId = jSONObject.optString("leagueId");
            this.mSceneData.leagueTitle = jSONObject.optString("title");
            this.mSceneData.leagueBgImg = jSONObject.optString("bgImg");
            // The list is cleared before the has check, so a response without infoTabList leaves
            // an empty tab list rather than the previous league's tabs.
            this.mSceneData.mInfoTabList.clear();
            if (jSONObject.has("infoTabList")) {
                JSONArray optJSONArray = jSONObject.optJSONArray("infoTabList");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        if (optJSONObject != null) {
                            TabData tabData = new TabData();
                            tabData.name = optJSONObject.optString("name");
                            tabData.cType = optJSONObject.optString("cType");
                            tabData.tagId = optJSONObject.optString("tagId");
                            tabData.url = optJSONObject.optString("url");
                            tabData.pageType = optJSONObject.optInt("type");
                            this.mSceneData.mInfoTabList.add(tabData);
                        }
                    }
                }
            }
            this.mSceneData.mTeamDataList.clear();
            if (jSONObject.has("teams")) {
                JSONArray optJSONArray2 = jSONObject.optJSONArray("teams");
                if (optJSONArray2 != null) {
                    for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                        JSONObject optJSONObject2 = optJSONArray2.optJSONObject(i2);
                        if (optJSONObject2 != null) {
                            TeamData teamData = new TeamData();
                            teamData.teamUserId = optJSONObject2.optInt("Id");
                            teamData.teamName = optJSONObject2.optString("name");
                            teamData.teamIcon = optJSONObject2.optString("icon");
                            teamData.teamScore = optJSONObject2.optInt("score");
                            this.mSceneData.mTeamDataList.add(teamData);
                        }
                    }
                }
            }
            // Notification is posted, so callbacks run on the main looper after parsing has
            // finished and see the full lists.
            MainLooper.getInstance().post(new Runnable() {
                public void run() {
                    for (int i = 0; i < ContestLeagueDataMgr.this.mCallbackList.size(); i++) {
                        ContestLeagueDataMgr.this.mCallbackList.get(i).onDataReady(ContestLeagueDataMgr.this);
                    }
                }
            });
        }
    }

    public void addDataReadyCallback(IDataReadyCallback iDataReadyCallback) {
        if (iDataReadyCallback != null) {
            this.mCallbackList.add(iDataReadyCallback);
        }
    }

    public void fetchData(String str) {
        BaseNetScene contestLeagueScene = new ContestLeagueScene(str);
        contestLeagueScene.setCallback(new INetSceneCallback() {
            public void onNetEnd(int i, int i2, String str, JSONObject jSONObject, Object obj) {
                // Either non-zero code counts as failure; success needs both codes to be 0.
                if (i != 0 || i2 != 0) {
                    MainLooper.getInstance().post(new Runnable() {
                        public void run() {
                            for (int i = 0; i < ContestLeagueDataMgr.this.mCallbackList.size(); i++) {
                                ContestLeagueDataMgr.this.mCallbackList.get(i).onDataFailed();
                            }
                        }
                    });
                } else {
                    // If the response has no "data" object, optJSONObject gives null and
                    // formatData returns without notifying any callback.
                    ContestLeagueDataMgr.this.formatData(jSONObject.optJSONObject("data"));
                }
            }
        });
        SceneCenter.getInstance().doScene(contestLeagueScene);
    }

    /**
     * Returns the internal list itself, which formatData clears and refills, so callers holding it
     * see later fetches.
     */
    public ArrayList<TabData> getInfoTabList() {
        return this.mSceneData.mInfoTabList;
    }

    public String getLeagueId() {
        LeagueSceneData leagueSceneData = this.mSceneData;
        return leagueSceneData == null ? "" : leagueSceneData.leagueId;
    }

    public String getLeagueImg() {
        LeagueSceneData leagueSceneData = this.mSceneData;
        return leagueSceneData == null ? "" : leagueSceneData.leagueBgImg;
    }

    public String getLeagueTitle() {
        LeagueSceneData leagueSceneData = this.mSceneData;
        return leagueSceneData == null ? "" : leagueSceneData.leagueTitle;
    }

    public String getTabCType(int i) {
        // Only the upper bound is checked, so i must be non-negative. With three tabs, index 3
        // returns "".
        if (this.mSceneData == null || i >= getTabListCount()) {
            return "";
        }
        if (this.mSceneData.mInfoTabList == null) {
            return "";
        }
        return this.mSceneData.mInfoTabList.get(i).cType;
    }

    public int getTabListCount() {
        LeagueSceneData leagueSceneData = this.mSceneData;
        if (leagueSceneData == null) {
            return 0;
        }
        return leagueSceneData.mInfoTabList.size();
    }

    public String getTabName(int i) {
        if (this.mSceneData == null || i >= getTabListCount()) {
            return "";
        }
        if (this.mSceneData.mInfoTabList == null) {
            return "";
        }
        return this.mSceneData.mInfoTabList.get(i).name;
    }

    public String getTabTagId(int i) {
        if (this.mSceneData == null || i >= getTabListCount()) {
            return "";
        }
        if (this.mSceneData.mInfoTabList == null) {
            return "";
        }
        return this.mSceneData.mInfoTabList.get(i).tagId;
    }

    public String getTabUrl(int i) {
        if (this.mSceneData == null || i >= getTabListCount()) {
            return "";
        }
        if (this.mSceneData.mInfoTabList == null) {
            return "";
        }
        return this.mSceneData.mInfoTabList.get(i).url;
    }

    /**
     * Returns null for an index at or past the team count. The object returned is the stored one,
     * not a copy.
     */
    public TeamData getTeamData(int i) {
        if (this.mSceneData == null || i >= getTeamListCount()) {
            return null;
        }
        return this.mSceneData.mTeamDataList.get(i);
    }

    public int getTeamListCount() {
        LeagueSceneData leagueSceneData = this.mSceneData;
        if (leagueSceneData == null) {
            return 0;
        }
        return leagueSceneData.mTeamDataList.size();
    }

    /**
     * True when the tab's "type" was 0. This includes a tab whose JSON lacked "type", because
     * optInt defaults to 0. Returns false for out-of-range indexes.
     */
    public boolean isTabNative(int i) {
        return this.mSceneData != null && i < getTabListCount() && this.mSceneData.mInfoTabList.get(i).pageType == 0;
    }

    /**
     * Drops every callback, so a fetch still in flight finishes without telling anyone.
     */
    public void removeAllDataCallback() {
        ArrayList<IDataReadyCallback> arrayList = this.mCallbackList;
        if (arrayList != null) {
            arrayList.clear();
        }
    }

    /**
     * Removes the first matching entry only, so a callback that was added twice stays registered
     * once.
     */
    public void removeDataReadyCallback(IDataReadyCallback iDataReadyCallback) {
        ArrayList<IDataReadyCallback> arrayList = this.mCallbackList;
        if (arrayList != null) {
            arrayList.remove(iDataReadyCallback);
        }
    }
}
