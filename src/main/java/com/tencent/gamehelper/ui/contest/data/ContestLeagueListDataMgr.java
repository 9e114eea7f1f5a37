/*
 * Loads the list of contest leagues from the network and exposes it by index. fetchLeagueData
 * sends a ContestLeagueListScene through SceneCenter. A success response's "data" object goes to
 * formatData, which rebuilds mLeagueDataList and posts onDataReady to each registered callback on
 * the main looper; an error posts onDataFailed instead. mLeagueDataList is public and is the same
 * list the getters read.
 */
package com.tencent.gamehelper.ui.contest.data;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.ui.contest.scene.ContestLeagueListScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContestLeagueListDataMgr implements IContestDataMgr {
    public static final int MATCH_STATUS_END = 2;
    public static final int MATCH_STATUS_IDLE = 0;
    public static final int MATCH_STATUS_PLAYING = 1;
    private ArrayList<IDataReadyCallback> mCallbackList = new ArrayList<>();
    public ArrayList<LeagueData> mLeagueDataList = new ArrayList<>();

    /**
     * One league entry. String fields end up "" and numeric fields 0 when their JSON key is
     * missing.
     */
    public static class LeagueData {
        public String bgImage = "";
        public String infoTagId = "";
        public int isTopLeague = 0;
        public String leagueCardImg = "";
        public String leagueDesc = "";
        public String leagueId = "";
        public String leagueLogo = "";
        public String leagueName = "";
        public int leagueStatus = 0;
        public String markName = "";
        public int season = 0;
        public int year = 0;
    }

    /**
     * Posted rather than called directly, so failure callbacks always run on the main looper.
     */
    private void onDataFailed() {
        MainLooper.getInstance().post(new Runnable() {
            public void run() {
                for (int i = 0; i < ContestLeagueListDataMgr.this.mCallbackList.size(); i++) {
                    ContestLeagueListDataMgr.this.mCallbackList.get(i).onDataFailed();
                }
            }
        });
    }

    /**
     * Null is ignored and so are duplicates, so each callback is notified at most once per result,
     * unlike in ContestLeagueDataMgr.
     */
    public void addDataReadyCallback(IDataReadyCallback iDataReadyCallback) {
        if (iDataReadyCallback != null) {
            if (this.mCallbackList == null) {
                this.mCallbackList = new ArrayList<>();
            }
            if (!this.mCallbackList.contains(iDataReadyCallback)) {
                this.mCallbackList.add(iDataReadyCallback);
            }
        }
    }

    public void fetchLeagueData() {
        BaseNetScene contestLeagueListScene = new ContestLeagueListScene();
        contestLeagueListScene.setCallback(new INetSceneCallback() {
            public void onNetEnd(int i, int i2, String str, JSONObject jSONObject, Object obj) {
                // Any non-zero error code is a failure; only a pair of zero codes reaches
                // formatData.
                if (i != 0 || i2 != 0) {
                    ContestLeagueListDataMgr.this.onDataFailed();
                } else {
                    // A response without a "data" object leads to formatData(null), which notifies
                    // nobody.
                    ContestLeagueListDataMgr.this.formatData(jSONObject.optJSONObject("data"));
                }
            }
        });
        SceneCenter.getInstance().doScene(contestLeagueListScene);
    }

    /**
     * The old list is kept unless "leagues" is present and is an array. In that case the list is
     * cleared before filling, so stale leagues don't mix with new ones. Non-object entries are
     * skipped. The ready callbacks are posted only on this path, so a response without leagues
     * triggers neither ready nor failed.
     */
    public void formatData(JSONObject jSONObject) {
        if (jSONObject != null && jSONObject.has("leagues")) {
            JSONArray optJSONArray = jSONObject.optJSONArray("leagues");
            if (optJSONArray != null) {
                this.mLeagueDataList.clear();
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    if (optJSONObject != null) {
                        LeagueData leagueData = new LeagueData();
                        // JSON keys differ from the field names: "Id" fills leagueId,
                        // "leagueImage" fills bgImage and "icon" fills leagueLogo.
                        leagueData.leagueId = optJSONObject.optString("Id");
                        leagueData.leagueName = optJSONObject.optString("name");
                        leagueData.leagueDesc = optJSONObject.optString("desc");
                        leagueData.markName = optJSONObject.optString("markName");
                        leagueData.leagueStatus = optJSONObject.optInt("status");
                        leagueData.isTopLeague = optJSONObject.optInt("isTop");
                        leagueData.year = optJSONObject.optInt("year");
                        leagueData.season = optJSONObject.optInt("season");
                        leagueData.bgImage = optJSONObject.optString("leagueImage");
                        leagueData.leagueLogo = optJSONObject.optString("icon");
                        leagueData.infoTagId = optJSONObject.optString("infoTagId");
                        leagueData.leagueCardImg = optJSONObject.optString("leagueCardImage");
                        this.mLeagueDataList.add(leagueData);
                    }
                }
                MainLooper.getInstance().post(new Runnable() {
                    public void run() {
                        for (int i = 0; i < ContestLeagueListDataMgr.this.mCallbackList.size(); i++) {
                            ContestLeagueListDataMgr.this.mCallbackList.get(i).onDataReady(ContestLeagueListDataMgr.this);
                        }
                    }
                });
            }
        }
    }

    public int getLeagueCount() {
        ArrayList<LeagueData> arrayList = this.mLeagueDataList;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    public LeagueData getLeagueData(int i) {
        ArrayList<LeagueData> arrayList = this.mLeagueDataList;
        if (arrayList == null) {
            return null;
        }
        // An index equal to or past the size returns null. i must be non-negative.
        if (i >= arrayList.size()) {
            return null;
        }
        return this.mLeagueDataList.get(i);
    }

    /**
     * Clears callbacks only; mLeagueDataList keeps the last loaded leagues.
     */
    public void removeAllDataCallback() {
        ArrayList<IDataReadyCallback> arrayList = this.mCallbackList;
        if (arrayList != null) {
            arrayList.clear();
        }
    }

    public void removeDataReadyCallback(IDataReadyCallback iDataReadyCallback) {
        ArrayList<IDataReadyCallback> arrayList = this.mCallbackList;
        if (arrayList != null) {
            arrayList.remove(iDataReadyCallback);
        }
    }
}
