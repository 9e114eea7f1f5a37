/*
 * Loads one contest team's profile and its league records through two network requests and turns
 * them into display data for a team home page. fetchData clears two completion flags and starts
 * the team-user request through AppContactManager. When a team id is given, fetchData also starts
 * the league-records request. Each parser writes into the shared ContestTeamData and then posts
 * onDataReady, whose gate passes only once both flags are true; it then fills the fan and
 * read-count values and notifies every registered IDataReadyCallback. When only a team user id is
 * passed, the team id is read from the team-user response and the league request is chained from
 * there. Failed requests and unusable league data post onDataFailed to the listeners instead.
 */
package com.tencent.gamehelper.ui.contest.data;

import android.text.SpannableString;
import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.ui.contest.scene.TeamMatchRecordsScene;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance holds one team's data, its tab list and its listener list, and is reused across
 * fetchData calls.
 */
public class ContestTeamDataMgr implements IContestDataMgr {
    /** 子页面类型定义 */
    public static final String HOMEPAGE_SUB_TYPE_CONTEST = "team_contest";
    /**
     * Each constant is the pageType of one tab entry that formatMatchData puts into mSubPageList.
     */
    public static final String HOMEPAGE_SUB_TYPE_DATA = "team_data";
    public static final String HOMEPAGE_SUB_TYPE_INFO = "team_info";
    public static final String HOMEPAGE_SUB_TYPE_MAINPAGE = "team_mainpage";
    public static final String HOMEPAGE_SUB_TYPE_MOMENT = "team_moment";

    /**
     * 战队成员数据结构
     */
    public static class TeamMemberData {
        /**
         * The outer manager writes these fields directly while parsing "teamMembers". They start
         * as empty strings, and optString gives an empty string for an absent key.
         */
        private String mUserId = "";
        private String mIconUrl = "";
        private String mName = "";

        public String getIconUrl() {
            return mIconUrl;
        }

        public String getName() {
            return mName;
        }

        public String getUserId() {
            return mUserId;
        }
    }

    /**
     * Plain holder with public fields, read through ContestTeamData.getHonorData.
     */
    public static class TeamHonorData {
        public String honorName = "";
        public String honorLogoUrl = "";
        public String honorBackgroundUrl = "";
        public String honorTimeString = "";
        public String honorDetailJumpUrl = "";
    }

    /**
     * 战队的联赛详细数据结构
     */
    public static class TeamContestDetailData {
        /**
         * Filled from one element of the league records array. contestName also serves as this
         * record's key in the team's contest map, so two records with the same name replace each
         * other.
         */
        public String contestId = "";
        public String contestName = "";
        public int ranking = 0;
        public int rankingPoint = 0;
        public int cakeCount = 0;
        /**
         * The per-game averages are kept as the strings the response sent, with no parsing.
         */
        public String KDPointPerGame = "";
        public String damagePerGame = "";
        public String aliveTimePerGame = "";
    }

    /**
     * 数据结构定义
     */
    public static class ContestTeamData {
        /**
         * The outer manager writes these fields directly while parsing responses; this class
         * itself only offers read access.
         */
        private String mTeamId = "";
        private String mTeamUserId = "";
        private String mTeamLogoUrl = "";
        private String mTeamName = "";
        private int mFansCount = 0;
        private int mVisitorCount = 0;
        private int mPopularityValue = 0;
        private int mTagId = 0;
        /**
         * Both hold the raw response integers. isFollowed and isBlack report true only for exactly
         * 1, and a missing field leaves the default 0.
         */
        private int mFollowState = 0;
        private int isBlack = 0;
        private ArrayList<TeamMemberData> mTeamMemberList = new ArrayList<>();
        /**
         * Display values keyed by label. A LinkedHashMap keeps first-insertion order, so on a
         * first load the league rank, when present, comes before the fan and read counts. A later
         * put for the same label replaces its value without moving it.
         */
        private LinkedHashMap<String, SpannableString> mMapName2TeamValue = new LinkedHashMap<>();
        /**
         * Keyed by league name in insertion order; getTeamContestDetailData(int) and
         * getTeamContestDetailCount both depend on this order.
         */
        private LinkedHashMap<String, TeamContestDetailData> mMapContest2ContestDetail = new LinkedHashMap<>();
        private ArrayList<TeamHonorData> mTeamHonorDataList = new ArrayList<>();
        private String mTeamDescription = "";
        private String mTeamBigBkgImgUrl = "";
        private String mTeamSmallBkgImgUrl = "";

        /**
         * A record whose name matches an earlier one replaces it but keeps the earlier position.
         * Records without a league name all share the empty-string key.
         */
        private void addTeamContestDetail(TeamContestDetailData contestData) {
            if (mMapContest2ContestDetail == null || contestData == null) {
                return;
            }

            mMapContest2ContestDetail.put(contestData.contestName, contestData);
        }

        private void addTeamValue(String valueName, SpannableString spannableString) {
            if (mMapName2TeamValue != null) {
                mMapName2TeamValue.put(valueName, spannableString);
            }
        }

        public int getFansCount() {
            return mFansCount;
        }

        public int getHonorCount() {
            if (mTeamHonorDataList == null) {
                return 0;
            } else {
                return mTeamHonorDataList.size();
            }
        }

        public TeamHonorData getHonorData(int position) {
            if (position >= mTeamHonorDataList.size()) {
                return null;
            } else {
                return mTeamHonorDataList.get(position);
            }
        }

        /**
         * Returns null, not an empty string, for a label that was never added; the empty
         * SpannableString is returned only when the map itself is null.
         */
        public SpannableString getOutlineTeamValue(String valueName) {
            if (mMapName2TeamValue == null) {
                return new SpannableString("");
            }

            return mMapName2TeamValue.get(valueName);
        }

        /**
         * Builds a new list of labels in insertion order and skips empty labels, so callers can
         * pair each name with getOutlineTeamValue.
         */
        public ArrayList<String> getOutlineValueNameList() {
            ArrayList<String> result = new ArrayList<>();
            if (mMapName2TeamValue == null) {
                return result;
            }

            for (String tempString : mMapName2TeamValue.keySet()) {
                if (TextUtils.isEmpty(tempString)) {
                    continue;
                }

                result.add(tempString);
            }

            return result;
        }

        public int getPopularityValue() {
            return mPopularityValue;
        }

        public int getTagId() {
            return mTagId;
        }

        /**
         * A LinkedHashMap has no positional access, so the keys are copied into a list first.
         * Position 0 is the first league inserted, which formatMatchData uses for the rank label.
         * Only the upper bound is checked, so callers must pass a non-negative position.
         */
        public TeamContestDetailData getTeamContestDetailData(int position) {
            if (mMapContest2ContestDetail == null) {
                return null;
            }

            ArrayList<String> contestNameList = new ArrayList<>();
            for (Object tempObject : mMapContest2ContestDetail.keySet()) {
                if (tempObject == null || !(tempObject instanceof String)) {
                    continue;
                }
                contestNameList.add(tempObject.toString());
            }

            if (position >= contestNameList.size()) {
                return null;
            }

            return mMapContest2ContestDetail.get(contestNameList.get(position));
        }

        public TeamContestDetailData getTeamContestDetailData(String contestName) {
            if (mMapContest2ContestDetail == null) {
                return null;
            }

            return mMapContest2ContestDetail.get(contestName);
        }

        /**
         * The count is the number of distinct league names, which can be fewer than the records in
         * the response when names repeat.
         */
        public int getTeamContestDetailCount() {
            if (mMapContest2ContestDetail == null) {
                return 0;
            }

            Object[] keyArray = mMapContest2ContestDetail.keySet().toArray();
            if (keyArray == null) {
                return 0;
            }

            return keyArray.length;
        }

        /**
         * Builds the team data page link from the team id and picks the formal or the test host
         * according to ServerConfig.isFormalEnv().
         */
        public String getTeamDataUrl() {
            String baseurl = "/permanent_hpjy/hpjy_team/teamcampsiteIndex?teamid=" + getTeamId();
            String result = ServerConfig.isFormalEnv() ? "https://web.example" + baseurl :
                    "https://test-web.example" + baseurl;
            return result;
        }

        public String getTeamDescription() {
            return mTeamDescription;
        }

        public String getTeamHomePageBigImage() {
            return mTeamBigBkgImgUrl;
        }

        public String getTeamHomePageSmallImage() {
            return mTeamSmallBkgImgUrl;
        }

        public String getTeamId() {
            return mTeamId;
        }

        public String getTeamLogoUrl() {
            return mTeamLogoUrl;
        }

        /**
         * Appends the team id to the schedule link and returns whatever TGTUtils.getRealUrl makes
         * of it.
         */
        public String getTeamMatchViewUrl() {
            String mWebMatchViewUrl = "https://camp.example/camp/race/schedule?teamId=" + getTeamId();
            return TGTUtils.getRealUrl(mWebMatchViewUrl);
        }

        public int getTeamMemberCount() {
            if (mTeamMemberList == null) {
                return 0;
            }

            return mTeamMemberList.size();
        }

        /**
         * Returns null for a position at or past the end; as with contests, callers pass a
         * non-negative position.
         */
        public TeamMemberData getTeamMemberData(int position) {
            if (mTeamMemberList == null) {
                return null;
            }

            if (position >= mTeamMemberList.size()) {
                return null;
            }

            return mTeamMemberList.get(position);
        }

        public String getTeamName() {
            return mTeamName;
        }

        public String getTeamUserId() {
            return mTeamUserId;
        }

        public int getVisitorCount() {
            return mVisitorCount;
        }

        public boolean isBlack() {
            return isBlack == 1;
        }

        public boolean isFollowed() {
            return mFollowState == 1;
        }
    }

    /**
     * Pairs a HOMEPAGE_SUB_TYPE_* type with the tab title shown for it.
     */
    public static class ContestSubPageData {
        public String pageType = "";
        public String pageName = "";

        public ContestSubPageData(String type, String name) {
            pageType = type;
            pageName = name;
        }
    }

    /**
     * Created lazily by fetchData or formatTeamUserData and then reused. Values from an earlier
     * load stay in it unless a parser overwrites or clears them.
     */
    private ContestTeamData mTeamData = null;
    /**
     * Empty until league data has been parsed; formatMatchData rebuilds it on each successful
     * parse.
     */
    private ArrayList<ContestSubPageData> mSubPageList = new ArrayList<>();
    private ArrayList<IDataReadyCallback> mDataReadyCallbackList = new ArrayList<>();
    /**
     * These are the completion gates for the two requests. fetchData clears both and only the two
     * parsers set them, so onDataReady notifies listeners only after both responses of the current
     * load were parsed.
     */
    private boolean isMatchDataFinished = false;
    private boolean isTeamUserDataFinished = false;

    /**
     * 发送拉取战队比赛数据的协议
     */
    private void fetchTeamMatchData(String teamId) {
        // Sends the league-records request for teamId. The callback treats only flag 0 with
        // errCode 0 as success and passes the possibly null "data" object to formatMatchData.
        BaseNetScene tempScene = new TeamMatchRecordsScene(teamId);
        tempScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseData, Object extraData) {
                if (flag == 0 && errCode == 0) {
                    // 成功
                    formatMatchData(responseData.optJSONObject("data"));
                } else {
                    // 失败
                    onDataFailed();
                }
            }
        });

        SceneCenter.getInstance().doScene(tempScene);
    }

    private void fetchTeamUserData(String teamUserId) {
        // An empty id returns without posting any callback. The team-user flag then stays false,
        // so onDataReady never notifies for this fetch. A non-numeric id reports failure.
        if (TextUtils.isEmpty(teamUserId)) {
            return;
        }

        long userId = 0;
        try {
            userId = Long.parseLong(teamUserId);
        } catch (Exception e) {
            onDataFailed();
            return;
        }

        // On success the "data" object goes to formatTeamUserData; any other flag or error code
        // posts a failure.
        AppContactManager.getInstance().requestAppContact(userId, (flag, errCode, errMsg, responseData, extraData) -> {
            if (flag == 0 && errCode == 0) {
                formatTeamUserData(responseData.optJSONObject("data"));
            } else {
                onDataFailed();
            }
        });
    }

    /**
     * 格式化战队的联赛数据
     */
    private void formatMatchData(JSONObject data) {
        // A null data object or a missing "records" key returns before the match flag is set, and
        // reports failure.
        if (data == null) {
            onDataFailed();
            return;
        }

        if (!data.has("records")) {
            onDataFailed();
            return;
        }

        // Records are stored in array order and null elements are skipped. A missing numeric field
        // becomes 0 through optInt, and a missing text field becomes an empty string.
        JSONArray tempArray = data.optJSONArray("records");
        for (int i = 0; i < tempArray.length(); i++) {
            JSONObject tempObject = tempArray.optJSONObject(i);
            if (tempObject == null) {
                continue;
            }

            TeamContestDetailData contestData = new TeamContestDetailData();
            contestData.contestId = tempObject.optString("leagueId");
            contestData.contestName = tempObject.optString("leagueName");
            contestData.ranking = tempObject.optInt("rank");
            contestData.rankingPoint = tempObject.optInt("rankScore");
            contestData.KDPointPerGame = tempObject.optString("avgKD");
            contestData.damagePerGame = tempObject.optString("avgHurt");
            contestData.cakeCount = tempObject.optInt("cakes");
            contestData.aliveTimePerGame = tempObject.optString("avgSurviveTime");
            // Relies on mTeamData having been created by fetchData before the request was sent.
            mTeamData.addTeamContestDetail(contestData);
        }

        // The flag is set here, but the gate is checked later from the posted runnable below,
        // after the rank label and tabs are in place.
        isMatchDataFinished = true;

        // 数据数据拉取完毕后，修改联赛排名的展示方式
        TeamContestDetailData contestData = mTeamData.getTeamContestDetailData(0);
        // Uses the first league in insertion order. For example, rank 3 shows "3", while rank 0,
        // which is also what a missing "rank" yields, shows the no-ranking text. With no records,
        // no rank label is added.
        if (contestData != null) {
            SpannableString rankingString = getRankingString(contestData.ranking);
            mTeamData.addTeamValue("联赛排名", rankingString);
        }

        // 设定初始的子页面信息
        mSubPageList.clear();
        // Clearing first keeps repeated loads from duplicating tabs. The tabs are home, data,
        // moments, news and schedule, in that order.
        mSubPageList.add(new ContestSubPageData(HOMEPAGE_SUB_TYPE_MAINPAGE, "主页"));
        mSubPageList.add(new ContestSubPageData(HOMEPAGE_SUB_TYPE_DATA, "数据"));
        mSubPageList.add(new ContestSubPageData(HOMEPAGE_SUB_TYPE_MOMENT, "动态"));
        mSubPageList.add(new ContestSubPageData(HOMEPAGE_SUB_TYPE_INFO, "资讯"));
        mSubPageList.add(new ContestSubPageData(HOMEPAGE_SUB_TYPE_CONTEST, "赛程"));

        // If the team-user response has not been parsed yet, this check does nothing. That
        // parser's own posted check then completes the load.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onDataReady();
            }
        });
    }

    /**
     * 格式化TeamUser的数据，解析出TeamID
     */
    private void formatTeamUserData(JSONObject data) {

        // A null data object returns without setting the team-user flag and without reporting
        // failure, so listeners hear nothing for this load.
        if (data == null) {
            return;
        }

        if (mTeamData == null) {
            mTeamData = new ContestTeamData();
        }

        // Each load overwrites these profile fields, and a missing integer field becomes 0.
        mTeamData.mTeamName = data.optString("team_nickname");

        mTeamData.mTeamLogoUrl = data.optString("team_avatar");
        mTeamData.mFansCount = data.optInt("followers");
        mTeamData.mVisitorCount = data.optInt("totalNum");
        mTeamData.mPopularityValue = data.optInt("viewTotal");
        mTeamData.mTagId = data.optInt("infoTagId");
        mTeamData.mTeamBigBkgImgUrl = data.optString("mainBgImg");
        mTeamData.mTeamSmallBkgImgUrl = data.optString("subBgImg");

        // 首页信息更新
        mTeamData.mFollowState = data.optInt("srIsFriend", 0);
        mTeamData.isBlack = data.optInt("isBlack", 0);

        // Members are cleared and rebuilt in response order with null entries skipped, so a reload
        // replaces the list instead of appending. A missing array leaves the list empty.
        JSONArray sortedMembers = data.optJSONArray("teamMembers");
        mTeamData.mTeamMemberList.clear();
        if (sortedMembers != null) {
            for (int i = 0; i < sortedMembers.length(); i++) {
                JSONObject tempObject = sortedMembers.optJSONObject(i);
                if (tempObject == null) {
                    continue;
                }

                TeamMemberData tempMember = new TeamMemberData();
                tempMember.mIconUrl = tempObject.optString("icon");
                tempMember.mUserId = tempObject.optString("userId", "");
                tempMember.mName = tempObject.optString("name");
                mTeamData.mTeamMemberList.add(tempMember);
            }
        }

        // Set before branching, so whichever parser finishes last sees both flags true when its
        // posted check runs.
        isTeamUserDataFinished = true;

        // TeamId 为空时从返回数据中取出，再拉取联赛数据
        if (TextUtils.isEmpty(mTeamData.mTeamId)) {
            // On a first load only the single-id fetchData path gets here. The league request is
            // chained, and the load finishes when formatMatchData posts its check.
            mTeamData.mTeamId = data.optString("teamId");
            fetchTeamMatchData(mTeamData.mTeamId);
        } else {
            // The team id was already known, so fetchData sent the league request in parallel;
            // this post lets the gate pass if that response was parsed first.
            MainLooper.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    onDataReady();
                }
            });
        }
    }

    /**
     * 获取显示排名信息
     */
    private SpannableString getRankingString(int rankingValue) {
        // Only positive ranks are shown as numbers; 0 and negative values show the no-ranking
        // text.
        if (rankingValue > 0) {
            return new SpannableString(Integer.toString(rankingValue));
        } else {
            return new SpannableString("暂无排名");
        }
    }

    /**
     * Posts the failure to every registered listener through MainLooper and leaves both completion
     * flags unchanged.
     */
    private void onDataFailed() {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mDataReadyCallbackList.size(); i++) {
                    mDataReadyCallbackList.get(i).onDataFailed();
                }
            }
        });
    }

    /**
     * 战队用户数据和联赛数据都拉取完毕后，构建展示数据并通知回调
     */
    private synchronized void onDataReady() {
        // Both parsers post this check, and the flags make it a no-op until the second response of
        // the load has been parsed.
        if (isMatchDataFinished && isTeamUserDataFinished) {
            // 拉取成功后，重新构建显示数据
            SpannableString spannableString = new SpannableString(Integer.toString(mTeamData.getFansCount()));
            mTeamData.addTeamValue("粉丝数", spannableString);

            // For example, 12345 becomes 1.2345 and formats as "1.2万", while 9999 stays "9999".
            if (mTeamData.getPopularityValue() >= 10000) {
                spannableString = new SpannableString(String.format("%.1f万", mTeamData.getPopularityValue() /
                        10000.0f));
            } else {
                spannableString = new SpannableString(Integer.toString(mTeamData.getPopularityValue()));
            }

            mTeamData.addTeamValue("阅读数", spannableString);

            // Listener calls are posted again, so they run as separate queued work instead of
            // inside this synchronized method.
            MainLooper.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mDataReadyCallbackList.size(); i++) {
                        mDataReadyCallbackList.get(i).onDataReady(ContestTeamDataMgr.this);
                    }
                }
            });
        }
    }

    @Override
    public void addDataReadyCallback(IDataReadyCallback callback) {
        // Null is ignored. The same callback added twice is notified twice and needs two removals.
        if (callback != null) {
            mDataReadyCallbackList.add(callback);
        }
    }

    /**
     * 入口函数定义，外界调用该函数拉取全部数据
     */
    public void fetchData(String teamId, String teamUserId) {
        // Reuses an existing ContestTeamData, so values parsed in an earlier load stay until a
        // parser overwrites them.
        if (mTeamData == null) {
            mTeamData = new ContestTeamData();
        }

        mTeamData.mTeamId = teamId;
        mTeamData.mTeamUserId = teamUserId;
        // Both flags are cleared so the gate waits for fresh responses for these ids.
        isMatchDataFinished = false;
        isTeamUserDataFinished = false;

        // 优先拉取战队用户数据，然后拉取联赛数据
        fetchTeamUserData(teamUserId);

        // 查询战队的联赛详细数据
        fetchTeamMatchData(teamId);
    }

    /**
     * Starts only the team-user request. When no team id is stored yet, formatTeamUserData takes
     * the team id from that response and chains the league request.
     */
    public void fetchData(String teamUserId) {
        if (mTeamData == null) {
            mTeamData = new ContestTeamData();
        }

        mTeamData.mTeamUserId = teamUserId;
        isMatchDataFinished = false;
        isTeamUserDataFinished = false;

        // 优先拉取战队用户数据，然后拉取联赛数据
        fetchTeamUserData(teamUserId);
    }

    /**
     * Null before the first fetchData call; its contents fill in step by step as responses are
     * parsed.
     */
    public ContestTeamData getData() {
        return mTeamData;
    }

    /**
     * Returns the live list, which is empty until league data has been parsed.
     */
    public ArrayList<ContestSubPageData> getSubPageList() {
        return mSubPageList;
    }

    @Override
    public void removeAllDataCallback() {
        if (mDataReadyCallbackList != null) {
            mDataReadyCallbackList.clear();
        }
    }

    @Override
    public void removeDataReadyCallback(IDataReadyCallback callback) {
        // Each call removes one occurrence of the callback.
        if (mDataReadyCallbackList.contains(callback)) {
            mDataReadyCallbackList.remove(callback);
        }
    }
}
