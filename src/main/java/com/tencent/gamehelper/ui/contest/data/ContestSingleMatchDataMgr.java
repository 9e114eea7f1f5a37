/*
 * Requests the details of one scheduled match through a network scene and keeps the parsed result:
 * title, description, end time, background image, a list of info tabs and a list of teams.
 * fetchData sends the request. On success, formatData overwrites the shared mSceneData and then
 * posts a loop over the registered callbacks to the main looper; on failure, onDataFailed posts
 * the failure loop instead. Callers register callbacks before fetching, then read values through
 * getters that take a position and return an empty string or zero for out-of-range positions
 * instead of throwing.
 */
package com.tencent.gamehelper.ui.contest.data;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.ui.contest.scene.ContestSingleMatchScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContestSingleMatchDataMgr implements IContestDataMgr {

    /**
     * 数据就绪回调列表
     */
    private ArrayList<IDataReadyCallback> mCallbackList = new ArrayList<>();

    /**
     * Teams And TabList Data 的处理
     */
    private SingleMatchSceneData mSceneData;

    private class SingleMatchSceneData {
        public String scheduleMatchId = "";
        public String title = "";
        public String desc = "";
        public String endTime = "";
        public String bgImgUrl = "";
        /**
         * getInfoTabList returns this list itself, so a caller holding it also sees it being
         * cleared and refilled by the next parse.
         */
        public ArrayList<TabData> mInfoTabList = new ArrayList<>();
        public ArrayList<TeamData> mTeamDataList = new ArrayList<>();
    }

    public class TabData {
        public String name = "";
        public String tagId = "";
        public String recordTagId = "";
        public String cType = "";
        /**
         * Filled from the JSON key "type". optInt gives 0 when the key is missing, which
         * isTabNative reads as a native tab.
         */
        public int pageType = 0;
        public String url = "";
    }

    public class TeamData {
        /**
         * Filled from the JSON key "Id" (capital I), and 0 when that key is missing.
         */
        public int teamUserId = 0;
        public String teamName = "";
        public String teamIcon = "";
        public int teamScore = 0;
    }

    public ContestSingleMatchDataMgr() {
        mSceneData = new SingleMatchSceneData();
    }

    @Override
    public void addDataReadyCallback(IDataReadyCallback callback) {
        if (callback != null) {
            mCallbackList.add(callback);
        }
    }

    @Override
    public void removeDataReadyCallback(IDataReadyCallback callback) {
        if (mCallbackList != null) {
            mCallbackList.remove(callback);
        }
    }

    @Override
    public void removeAllDataCallback() {
        if(mCallbackList != null) {
            mCallbackList.clear();
        }
    }

    /**
     * Both flag and errCode must be 0 for the response to be parsed; any other pair goes to
     * onDataFailed. Parsing runs on whatever thread delivers onNetEnd, and only the notification
     * is moved to the main looper.
     */
    public void fetchData(String gameId, String scheduleId) {

        BaseNetScene scene = new ContestSingleMatchScene(gameId, scheduleId);

        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object extraData) {
                if (flag == 0 && errCode == 0) {
                    // A response without a "data" object yields null here, which formatData turns
                    // into a failure notification.
                    formatData(data.optJSONObject("data"));
                }else{
                    onDataFailed();
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    private void formatData(JSONObject data) {

        // A null payload returns before any field is touched, so the previous data stays and the
        // failed callback is notified.
        if(data == null) {
            onDataFailed();
            return;
        }

        // optString returns an empty string for a missing key, so an absent field clears the old
        // value instead of keeping it.
        mSceneData.scheduleMatchId = data.optString("scheduleId");
        mSceneData.title = data.optString("title");
        mSceneData.desc = data.optString("desc");
        mSceneData.bgImgUrl = data.optString("bgImg");
        mSceneData.endTime = data.optString("endTime");
        // The list is emptied before refilling, so a response with no "infoTabList" array leaves
        // no tabs. Entries that are not objects are skipped and later tabs move up: for [tab, 5,
        // tab], positions 0 and 1 hold the two tabs.
        mSceneData.mInfoTabList.clear();

        if(data.has("infoTabList")) {
            JSONArray infoTabs = data.optJSONArray("infoTabList");
            if (infoTabs != null) {
                for (int i = 0; i < infoTabs.length(); ++i) {
                    JSONObject infoTab = infoTabs.optJSONObject(i);
                    if (infoTab != null) {
                        TabData td = new TabData();
                        td.name = infoTab.optString("name");
                        td.cType = infoTab.optString("cType");
                        td.tagId = infoTab.optString("tagId");
                        td.recordTagId = infoTab.optString("recordTagId");
                        td.url = infoTab.optString("url");
                        td.pageType = infoTab.optInt("type");
                        mSceneData.mInfoTabList.add(td);
                    }
                }
            }
        }

        // Same clear-then-refill rule as the tabs. A missing or non-array "teams" leaves
        // getTeamCount at 0.
        mSceneData.mTeamDataList.clear();
        if(data.has("teams")) {
            JSONArray jsonTeams = data.optJSONArray("teams");
            if (jsonTeams != null) {
                for (int i = 0; i < jsonTeams.length(); ++i) {
                    JSONObject jsonTeam = jsonTeams.optJSONObject(i);
                    if (jsonTeam != null) {
                        TeamData team = new TeamData();
                        team.teamUserId = jsonTeam.optInt("Id");
                        team.teamName = jsonTeam.optString("name");
                        team.teamIcon = jsonTeam.optString("icon");
                        team.teamScore = jsonTeam.optInt("score");
                        mSceneData.mTeamDataList.add(team);
                    }
                }
            }
        }

        // All fields are written before this post, so callbacks running on the main thread read
        // the new values.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mCallbackList.size(); ++i) {
                    mCallbackList.get(i).onDataReady(ContestSingleMatchDataMgr.this);
                }
            }
        });
    }

    private void onDataFailed() {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mCallbackList.size(); ++i) {
                    mCallbackList.get(i).onDataFailed();
                }
            }
        });
    }

    /**
     * Shared guard for the tab getters. For example, with 3 tabs, pos 3 or -1 returns false and
     * getTabName(3) yields an empty string.
     */
    private boolean checkTab(int pos) {
        if (mSceneData == null) {
            return false;
        }
        if (mSceneData.mInfoTabList == null) {
            return false;
        }
        if (pos < 0 || pos >= getTabCount()) {
            return false;
        }
        TabData tabData = mSceneData.mInfoTabList.get(pos);
        if (tabData == null) {
            return false;
        }
        return true;
    }

    /**
     * Same guard as checkTab, applied to the team list.
     */
    private boolean checkTeam(int pos) {
        if (mSceneData == null) {
            return false;
        }
        if (mSceneData.mTeamDataList == null) {
            return false;
        }
        if (pos < 0 || pos >= getTeamCount()) {
            return false;
        }
        TeamData data = mSceneData.mTeamDataList.get(pos);
        if (data == null) {
            return false;
        }
        return true;
    }

    /**
     * Returns the live list with no copy, unlike the per-position getters, which check bounds.
     */
    public ArrayList<TabData> getInfoTabList() {
        return mSceneData.mInfoTabList;
    }

    public String getScheduleMatchId() {
        if(mSceneData == null) {
            // Falls back to the string "0", while the other header getters fall back to an empty
            // string.
            return "0";
        }
        return mSceneData.scheduleMatchId;
    }

    public String getScheduleMatchTitle() {
        if(mSceneData == null) {
            return "";
        }
        return mSceneData.title;
    }

    public String getScheduleMatchDesc() {
        if(mSceneData == null) {
            return "";
        }
        return mSceneData.desc;
    }

    public String getScheduleMatchBgImg() {
        if(mSceneData == null) {
            return "";
        }
        return mSceneData.bgImgUrl;
    }

    public String getScheduleMatchEndTime() {
        if(mSceneData == null) {
            return "";
        }
        return mSceneData.endTime;
    }

    /**
     * getTabCount is the upper bound that checkTab uses.
     */
    public int getTabCount() {
        if (mSceneData == null) {
            return 0;
        }
        if(mSceneData.mInfoTabList == null) {
            return 0;
        }
        return mSceneData.mInfoTabList.size();
    }

    public String getTabName(int pos) {
        if (!checkTab(pos)) {
            return "";
        }
        return mSceneData.mInfoTabList.get(pos).name;
    }

    public String getTabCType(int pos) {
        if (!checkTab(pos)) {
            return "";
        }
        return mSceneData.mInfoTabList.get(pos).cType;
    }

    public String getTabTagId(int pos){
        if(!checkTab(pos)){
            return "";
        }
        return mSceneData.mInfoTabList.get(pos).tagId;
    }

    public String getTabRecordTagId(int pos){

        if(!checkTab(pos)){
            return "";
        }

        return mSceneData.mInfoTabList.get(pos).recordTagId;
    }

    public int getTabType(int pos) {
        if (!checkTab(pos)) {
            return 0;
        }
        return mSceneData.mInfoTabList.get(pos).pageType;
    }

    public String getTabUrl(int pos) {
        if (!checkTab(pos)) {
            return "";
        }
        return mSceneData.mInfoTabList.get(pos).url;
    }

    /**
     * An invalid pos makes getTabType return 0, so this also returns true for positions that have
     * no tab.
     */
    public boolean isTabNative(int pos) {
        return getTabType(pos) == 0;
    }

    /**
     * getTeamCount is the upper bound that checkTeam uses.
     */
    public int getTeamCount() {
        if (mSceneData == null) {
            return 0;
        }
        if(mSceneData.mTeamDataList == null) {
            return 0;
        }
        return mSceneData.mTeamDataList.size();
    }

    public String getTeamName(int pos) {
        if (!checkTeam(pos)) {
            return "";
        }
        return mSceneData.mTeamDataList.get(pos).teamName;
    }

    public String getTeamIcon(int pos){
        if(!checkTeam(pos)){
            return "";
        }
        return mSceneData.mTeamDataList.get(pos).teamIcon;
    }

    /**
     * Returns 0 both for an invalid pos and for a team whose "Id" was missing, so callers cannot
     * tell these cases apart.
     */
    public int getTeamUserId(int pos) {

        if (!checkTeam(pos)) {
            return 0;
        }

        return mSceneData.mTeamDataList.get(pos).teamUserId;
    }

    /**
     * Returns 0 for an invalid pos, a missing "score" key, or a real score of zero.
     */
    public int getTeamScore(int pos){
        if(!checkTeam(pos)){
            return 0;
        }

        return mSceneData.mTeamDataList.get(pos).teamScore;
    }
}
