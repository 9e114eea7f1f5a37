/*
 * Loads and holds the battle-record state shown for one account and one role: the role list, the
 * contact, the role cards (season and mode summaries), the recent match lists, honor data and
 * rating line charts. The constructor starts the contact and role-list requests, or, with only a
 * role id, goes straight to the page request. fetchRecentRecordData posts a runnable that polls
 * the readiness flags on MainLooper and then issues the page request. formatDataInNormalMode turns
 * that response into the current role, the season map, the role-card list and the button list.
 * Recent lists, honor data and charts are fetched separately; each stores its result in fields and
 * posts one listener callback. The flags mIsRoleReady, mIsContactReady and mIsDataReady gate
 * notifications, and mHasNoticed limits onBattleRecordData to once per cycle until updateData or
 * changeRole clears it.
 */
package com.tencent.g4p.battlerecordv2.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.g4p.battlerecordv2.BattleRecordUtils;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetAllRoleListWithIconScene;
import com.tencent.gamehelper.netscene.GetHonorInfoScene;
import com.tencent.gamehelper.utils.TimeTestCalculator;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BattleRecordDataMgr {

    private static final String TAG = "BattleRecordDataMgr";


    /**
     * Passed as the mode argument to BattleRecordLineChartDataScene; formatLineChartData also
     * compares against it to decide which chart list and level table to rebuild.
     */
    public static final String LINE_CHART_MODE_30GAME = "A";
    public static final String LINE_CHART_MODE_7DAY = "B";

    /**
     * Raw text of the last page response whose requested season equalled mNewestSeasonId. It stays
     * empty until such a response arrives and is handed out unchanged by getSrcRoleCardV3DataJson.
     */
    private String mSrcRoleCardV3DataJson = "";

    /**
     * One entry of the response's "mainRecord" array. It is stamped with the manager's season
     * fields as they were when it was parsed, and the chart lists are filled later by
     * formatLineChartData, only for the card that is current at that time.
     */
    public static class RoleCardData {
        /**
         * Stays -1 only on instances not built by makeRoleCardData; that method copies mNowRoleId
         * in.
         */
        public long roleId = -1;
        public int mode;
        public String className = "";
        /**
         * Filled from className by getRoleCardModeByName, so any class name that method does not
         * know also ends up as 1.
         */
        public int roleCardMode = 1; // 本地定的mode：1-全部、3-经典模式、4-创意工坊
        public String modeName = "";
        public String gameTypeName = "";
        public int seasonId;
        public int currentSeasonId;
        public String seasonName = "";

        public String title = "";
        public String levelIcon = ""; // 段位icon
        public String levelName = ""; // 大段位名称
        public String totalScore = ""; // 总分数
        public String nextLevelScore = ""; // 晋级所需分数
        public String expScoreProgress = ""; // 小段位进度

        /**
         * These defaults apply only to instances built directly; makeRoleCardDataList overwrites
         * both from the response, and a missing key gives false.
         */
        public boolean canViewClassicSeasonRecordBrief = true; // 经典模式赛季信息查看权限
        public boolean canViewVSTeamSeasonRecordBrief = true; // 团竞模式赛季信息查看权限

        /**
         * Copy-on-write lists let a reader iterate a snapshot while a network callback clears and
         * refills them, without ConcurrentModificationException.
         */
        public CopyOnWriteArrayList<BattleRecordKVData> mKVData = new CopyOnWriteArrayList<>();
        public CopyOnWriteArrayList<BattleRecordKVData> mDetailKVData = new CopyOnWriteArrayList<>(); // 详细战绩数据
        /**
         * Keys are score thresholds as decimal strings and values are division names, taken from
         * the chart response's "conf" array.
         */
        public CopyOnWriteArrayList<BattleRecordKVData> mLevelPoint2Name_30Games = new CopyOnWriteArrayList<>(); // 30场对应的段位分数表-数据集
        public CopyOnWriteArrayList<BattleRecordKVData> mLevelPoint2Name_7Days = new CopyOnWriteArrayList<>(); // 7天对应的段位分数表-数据集
        /**
         * Keys are labels of the form "index (date)" with a 1-based index, and values are ratings
         * as decimal strings.
         */
        public CopyOnWriteArrayList<BattleRecordKVData> m30GameChartDataList = new CopyOnWriteArrayList<>();
        /**
         * Keys are the raw "date" strings and values are ratings as decimal strings.
         */
        public CopyOnWriteArrayList<BattleRecordKVData> m7DaysChartDataList = new CopyOnWriteArrayList<>();


        /**
         * Static synchronized, so it locks RoleCardData.class and not either instance. Scalar
         * fields are overwritten, but list contents are appended with addAll, so entries already
         * in dst stay in front of src's. The element objects are shared, not cloned. A null on
         * either side makes the call do nothing.
         */
        public static synchronized void copy(RoleCardData dst, RoleCardData src) {
            if (dst == null || src == null) {
                return;
            }

            dst.mode = src.mode;

            dst.roleId = src.roleId;
            dst.className = src.className;
            dst.roleCardMode = src.roleCardMode;
            dst.modeName = src.modeName;
            dst.gameTypeName = src.gameTypeName;
            dst.seasonId = src.seasonId;
            dst.currentSeasonId = src.currentSeasonId;
            dst.seasonName = src.seasonName;
            dst.title = src.title;
            dst.levelIcon = src.levelIcon;
            dst.levelName = src.levelName;
            dst.totalScore = src.totalScore;
            dst.nextLevelScore = src.nextLevelScore;
            dst.expScoreProgress = src.expScoreProgress;

            dst.mKVData.addAll(src.mKVData);
            dst.mDetailKVData.addAll(src.mDetailKVData);
            dst.mLevelPoint2Name_30Games.addAll(src.mLevelPoint2Name_30Games);
            dst.mLevelPoint2Name_7Days.addAll(src.mLevelPoint2Name_7Days);
            dst.m30GameChartDataList.addAll(src.m30GameChartDataList);
            dst.m7DaysChartDataList.addAll(src.m7DaysChartDataList);

            dst.canViewClassicSeasonRecordBrief = src.canViewClassicSeasonRecordBrief;
            dst.canViewVSTeamSeasonRecordBrief = src.canViewVSTeamSeasonRecordBrief;
        }

        /**
         * Identity is the four names only: modeName, gameTypeName, seasonName and className. Ids,
         * scores and roleCardMode are ignored, so two cards from the same season with the same
         * filters but different roleCardMode still count as the same. TextUtils.equals treats two
         * nulls as equal.
         */
        public boolean isSame(RoleCardData obj) {
            if (obj == null) {
                return false;
            }

            boolean modeNameEq = TextUtils.equals(modeName, obj.modeName);
            boolean gameTypeNameEq = TextUtils.equals(gameTypeName, obj.gameTypeName);
            boolean seasonNameEq = TextUtils.equals(seasonName, obj.seasonName);
            boolean classNameEq = TextUtils.equals(className, obj.className);
            return modeNameEq && gameTypeNameEq && seasonNameEq && classNameEq;
        }

        /**
         * Only appends obj's chart points when isSame holds; the level tables are not touched, and
         * points already in this card are kept ahead of the new ones.
         */
        public void refreshChartData(RoleCardData obj) {
            if (!isSame(obj)) {
                return;
            }

            m30GameChartDataList.addAll(obj.m30GameChartDataList);
            m7DaysChartDataList.addAll(obj.m7DaysChartDataList);
        }

        public RoleCardData() {
        }

        /**
         * Used by getNowRoleCard to hand out a snapshot. Scalars are copied and each list gets its
         * own CopyOnWriteArrayList holding the same element objects. A null argument leaves every
         * default in place.
         */
        public RoleCardData(RoleCardData data) {
            if (data == null) {
                return;
            }

            roleId = data.roleId;
            mode = data.mode;
            className = data.className;
            roleCardMode = data.roleCardMode;
            modeName = data.modeName;
            gameTypeName = data.gameTypeName;
            seasonId = data.seasonId;
            currentSeasonId = data.currentSeasonId;
            seasonName = data.seasonName;
            title = data.title;
            levelIcon = data.levelIcon;
            levelName = data.levelName;
            totalScore = data.totalScore;
            nextLevelScore = data.nextLevelScore;
            expScoreProgress = data.expScoreProgress;

            mKVData.addAll(data.mKVData);
            mDetailKVData.addAll(data.mDetailKVData);
            mLevelPoint2Name_7Days.addAll(data.mLevelPoint2Name_7Days);
            mLevelPoint2Name_30Games.addAll(data.mLevelPoint2Name_30Games);
            m30GameChartDataList.addAll(data.m30GameChartDataList);
            m7DaysChartDataList.addAll(data.m7DaysChartDataList);
            canViewClassicSeasonRecordBrief = data.canViewClassicSeasonRecordBrief;
            canViewVSTeamSeasonRecordBrief = data.canViewVSTeamSeasonRecordBrief;
        }
    }

    /**
     * Built only when a match record carries a "promotion" object; otherwise
     * NormalBattleData.promotionData stays null. Missing keys inside it read as 0, false or "".
     */
    public static class PromotionData {
        public int taskId = 0;
        public int process = 0;
        public int target = 0;
        public boolean protect;
        public int pass;
        public int divId;
        public String divName = "";
    }

    /**
     * Row model for records whose tabIndex is 0, 1, 4, 6 or 7 in the "全部" list, and for every
     * record under the five filters that makeRecentListData routes to
     * makeNormalBattleDataFromJson.
     */
    public static class NormalBattleData {
        public int tabIndex = 0;
        public int rank = 0;
        public boolean hasVideo = false;
        public String typeImageUrl = "";
        public String modeName = "";
        public String mapName = "";
        public int killCount = 0;
        public int damageCount = 0;
        public int point = 0;
        public int deltaPoint = 0; // 变化的分数
        public boolean isMvp = false; // 是否MVP
        public boolean isBigWar = false; // 是否大乱斗
        /**
         * diamondIncome and diamondLimited are read from JSON only when this flag is true;
         * otherwise they keep 0 and false.
         */
        public boolean isDiamondHung = false;
        public int diamondIncome = 0;
        public boolean diamondLimited = false;

        /**
         * Filled in a fixed order: the rating icon unless isBigWar, then the MVP icon if isMvp.
         * Entries can be empty strings because the parser does not check what optString returns.
         */
        public ArrayList<String> honorUrlList = new ArrayList<String>(); // honor
        public String playTime = "";
        public String battleId = "";
        public String battleMode = "";

        public String mode = "";
        public String subMode = "";

        public int reviewStatus = 0; // 复盘状态
        public HomePageFunction jumpFunction = null; // 客户端跳转处理
        public PromotionData promotionData = null;
        public String result = "";
        public String resultIcon = "";

        public boolean isVsTeam = false; // 是否团竞
        public boolean isParkour = false;
        public boolean isTDgame = false;

        /**
         * waveNum, totalWaveNum and killingCount are copied as read; killingCount reads the same
         * "killingCount" key as killCount.
         */
        public int waveNum = 0;    //守卫波数
        public int totalWaveNum = 0;   // 守卫总波数
        public int killingCount = 0;
    }

    /**
     * Row model for tabIndex 2 in the mixed list and for the "团竞模式" filter.
     */
    public static class VSTeamBattleData {
        public boolean isRanking = false; // 是否有段位
        public String resultIcon = "";
        public boolean hasVideo = false;
        public String mapName = "";
        public String modeName = "";
        public int killCount = 0; // 团竞击杀
        public String zhansunScore = "";
        /**
         * The parser stores -1 here when "assistCount" is absent, unlike the field default of 0.
         */
        public int assistCount = 0; // 助攻
        public int multiKill = 0; // 多杀
        public int point = 0;
        public int deltaPoint = 0; // 变化的分数
        public String playTime = "";
        public boolean isMvp = false; // 是否MVP
        public String mvpIcon = "";
        public boolean isTuBian = false;
        /**
         * Taken from "infectRank", falling back to "teamRank" when that is empty, with a leading
         * '#' removed by the parser.
         */
        public String tubianRank = ""; // 感染位置
        public boolean isHideAndSeek = false;
        public String hideAndSeekRank = "";//躲藏位置
        public String battleId = "";
        public String battleMode = "";
    }

    /**
     * Row model for tabIndex 3 and the "谁是内鬼" filter. makeMoleBattleDataFromJson never writes
     * modeName, so it always keeps this default.
     */
    public static class MoleBattleData {
        public String resultIcon = "";
        public String modeName = "谁是内鬼";
        public String identity = "";
        public String exp = ""; // 经验
        public String deltaExp = ""; // 变化的经验
        public ArrayList<String> honorUrlList = new ArrayList<String>(); // honor
        // url
        public String playTime = "";
        public String battleId = "";
        public String battleMode = "";
    }

    /**
     * Row model for tabIndex 5 and the "地铁逃生" filter. The parser overwrites each default with
     * optString, so a missing key gives "" except for addFeat and addHuntingScore, which it pins
     * to "0".
     */
    public static class SubwayEscapeData {
        public String modeIcon = "";
        public String modeDesc = "经典";
        public String mapDesc = "";
        public String resultIcon = "";
        public int killingCount = 0;
        public String feat = "0"; // 获得功勋数
        public String addFeat =  "0";
        public String huntingScore =  "0";
        public String addHuntingScore =  "0";
        public String income = "";
        public String diamondIncome = ""; // 获得钻石数
        public String survivalTime = ""; // 逃生时长
        public int survivalProc = 0; // 深度
        public String playTime = "";
        public String battleId = "";
        public String battleMode = "";
        public String hardType = "";
        public boolean isMaxIncome = false;

        public String mode = "";
        public String subMode = "";
        public int reviewStatus = 0; // 复盘状态
        public HomePageFunction jumpFunction = null; // 客户端跳转处理
    }

    /**
     * Row model for tabIndex 8 and the "古墓迷途" filter. Unlike the other row types it is not filled
     * key by key here; makeDADBattleDataFromJson hands the whole record to JsonUtils.fromJson.
     */
    public static class DADBattleData {
        public String modeIcon = "";
        public String modeDesc = "";
        public String mapDesc = "";
        public String result = ""; // 对局结果
        public String resultIcon = "";
        public String combatType = "";  //玩法类型
        public int killingCount = 0;    //敌人清理数
        public int attackPoint = 0;     //攻点选择数
        public boolean isSeasonGame = false; // 表示是否为赛季赛信息
        public String income = ""; // 获得普通货币数
        public String seasonCoinIncome = ""; // 获得赛季币数
        public String playTime = "";
        public String battleId = "";
        public String battleMode = "";
    }

    /**
     * Wrapper for one row of the "全部" list. makeAllTypeBattleDataFromJson sets at most one of the
     * five fields according to tabIndex; with any other tabIndex all five stay null, but the
     * wrapper is still returned and listed.
     */
    public static class AllTypeBattleData {
        public int tabIndex = 0;
        public NormalBattleData normalBattleData = null;
        public VSTeamBattleData vsTeamBattleData = null;
        public MoleBattleData moleBattleData = null;
        public SubwayEscapeData subwayEscapeData = null;
        public DADBattleData dadBattleData = null;
    }

    /**
     * Of these values, only NORMAL, CLASSIC and CREATIVE make fetchDataInternal and both
     * fetchDataByNewScene overloads send a request; any other mRoleCardMode makes them return
     * without fetching.
     */
    public static final int ROLECARD_MODE_NORMAL = 1;
    public static final int ROLECARD_MODE_VSTEAM_TRADITION = 2;
    public static final int ROLECARD_MODE_CLASSIC = 3;
    public static final int ROLECARD_MODE_CREATIVE = 4;
    public static final int ROLECARD_MODE_SUBWAY = 5;
    public static final int ROLECARD_MODE_DAD = 6;
    public static final int ROLECARD_MODE_VSTEAM_RANK = 7;

    /**
     * Zero means no account. The constructor then skips the contact and role-list requests,
     * updateNowRole marks the role ready at once, and formatDataInNormalMode always adopts the
     * role parsed from the page.
     */
    private long mUserId = 0; // 显示该账号下的战绩
    /**
     * Rewritten by every page parse from the role card, and by role-list selection, changeRole and
     * updateNowRole.
     */
    private long mNowRoleId = 0; // 显示该干员下的战绩
    /**
     * Rebuilt only by fetchRoleListInternal. changeRole can switch only to roles found here.
     */
    private ArrayList<Role> mRoleList = new ArrayList<>(); // 该账号下干员列表

    /**
     * Holds the server's "displayType" until useDefaultDisplay consumes it and stores the marker
     * "used". From then on formatDataInNormalMode no longer overwrites it or mRecentPlayType, so
     * the server default applies once per manager.
     */
    private String mDefaultDisplayType = "";
    private String mRecentPlayType = "";
    private boolean isRecentMode; // 默认模式是否是“最近”模式
    private int mDefaultDisplayMode; // 默认展示的模式
    /**
     * With mIsContactReady, this gates both notifyBattleRecordData and notifyRecentBattleDataList,
     * and mFetchDataRunnable waits on both before requesting page data.
     */
    private boolean mIsRoleReady = false; // 该账号下干员列表拉取结束
    private boolean mIsContactReady = false;
    private boolean mIsDataReady = false;
    /**
     * Set when onBattleRecordData is posted. Cleared by updateData, updateDataWithOutRole and
     * changeRole so the next successful parse notifies again.
     */
    private boolean mHasNoticed = false;
    /**
     * True from dispatch of a role-list scene until its callback runs. mFetchDataRunnable does not
     * start another updateNowRole while it is set.
     */
    private boolean isRoleFetching = false;

    private Role mNowRole = null; // 当前选中的干员

    /**
     * The whole "data" object of the last parsed page response, not a sub-object.
     */
    private JSONObject mWeaponData = null;
    private boolean mWeaponLock;

    private String mLineChartMode = "A";
    /**
     * The recent-list filter name. fetchRecentBattleRecordList maps it to a scene and type value,
     * and makeRecentListData uses it to pick the target list. The default "全部" selects the
     * all-records scene.
     */
    private String mNowPointCalMode = "全部";
    /**
     * These three are rewritten by getRoleCardData on every page parse. updateData(String) can
     * also set mSeasonName, which fetchDataInternal looks up in mSeasonName2IdMap to request that
     * season.
     */
    private int mNowSeasonId = 0; // 当前赛季id
    private String mSeasonName = ""; // 顶部赛季名称
    private int mSeasonId = 0;// 顶部赛季id

    /**
     * From "lockSubRecord". When it is true and the season changes, makeRoleCardDataList falls
     * back to the "全部" card and resets mRoleCardMode to NORMAL.
     */
    private boolean mIsNewBattleModeLocked = false; // 新模式是否锁定
    private String mNewBattleModeLockReason = "";

    /**
     * The selected card. makeRoleCardDataList re-chooses it on each parse, and the chart methods
     * write straight into whichever instance is here when their response arrives.
     */
    private RoleCardData mNowRoleCard = null;
    private BattleRecordListHeaderData mRecentRecordListHeadData = null;
    /**
     * Each recent list is rebuilt only by the makeRecentListData branch for its filter, so
     * switching filters leaves the others holding earlier results. mRecentBattleDataList is also
     * cleared before any branch runs.
     */
    private CopyOnWriteArrayList<AllTypeBattleData> mRecentBattleAllDataList = new CopyOnWriteArrayList<AllTypeBattleData>();
    private CopyOnWriteArrayList<NormalBattleData> mRecentBattleDataList = new CopyOnWriteArrayList<NormalBattleData>();
    private CopyOnWriteArrayList<VSTeamBattleData> mRecentVSTeamBattleDataList = new CopyOnWriteArrayList<VSTeamBattleData>();
    private CopyOnWriteArrayList<MoleBattleData> mRecentMoleBattleDataList = new CopyOnWriteArrayList<MoleBattleData>();
    private CopyOnWriteArrayList<SubwayEscapeData> mRecentSubwayEscapeDataList = new CopyOnWriteArrayList<SubwayEscapeData>();
    private CopyOnWriteArrayList<DADBattleData> mRecentDADBattleDataList = new CopyOnWriteArrayList<DADBattleData>();
    /**
     * Iterated only inside runnables posted to MainLooper. registerListener keeps entries unique.
     */
    private ArrayList<IOnDataChangedListener> mListenerList = new ArrayList<>();
    /**
     * Cleared and rebuilt from "mainRecord" on every page parse.
     */
    private ArrayList<RoleCardData> mRoleCardDataList = new ArrayList<RoleCardData>(); // 卡片数据
    private ArrayList<HomePageFunction> mButtonList = new ArrayList<>();
    /**
     * Insertion order is kept, so getSeasonList returns seasons in first-seen order. Entries are
     * never removed, and putting an existing name again updates its id without moving it.
     */
    private LinkedHashMap<String, Integer> mSeasonName2IdMap = new LinkedHashMap<>();
    private HonorData mBattleHonorData = new HonorData();

    /**
     * Changed by setRoleCardMode and by the default and fallback choices in makeRoleCardDataList.
     * It drives both which card is chosen and whether a page request is sent.
     */
    private int mRoleCardMode = ROLECARD_MODE_NORMAL; // 本地角色卡片的mode
    /**
     * Maps each card's modeName to the distinct gameTypeName values seen with it; built by
     * refreshRoleCardIdentifyList and cleared on each card-list rebuild.
     */
    private Map<String, ArrayList<String>> mModeMap = new HashMap<>();
    /**
     * Non-empty modeName values in first-seen order; the first-level choices returned by
     * getRoleCardFirstSelectData.
     */
    private ArrayList<String> mModeNameList = new ArrayList<>();


    private Context mContext = null;

    /**
     * Every callback is delivered from a runnable posted to MainLooper.
     */
    public interface IOnDataChangedListener {
        void onBattleRecordData();

        /**
         * mode is the filter string captured when the request was issued, which can differ from
         * the current filter by the time it arrives.
         */
        void onBattleRecentRecordList(String mode);

        void onBattleHonorData();

        void onBattleLineChartData();
    }

    /**
     * Starts the loading path chosen by the ids. If both ids are zero nothing is requested here
     * and every readiness flag stays false.
     */
    public BattleRecordDataMgr(Context context, long userId, long roleId) {
        mUserId = userId;
        mNowRoleId = roleId;
        mContext = context;

        // 核对account账号
        if (mUserId != 0) {
            // With an account, contact and role list load in parallel. The page request is not
            // sent here; it waits for mFetchDataRunnable, posted by fetchRecentRecordData, to see
            // both flags set.
            fetchContact();
            fetchRoleList();
        } else if (mNowRoleId != 0) {

            // Without an account the contact is treated as ready. mIsRoleReady stays false until
            // formatDataInNormalMode sets it, so the first notifyBattleRecordData after the parse
            // can pass.
            mIsContactReady = true;

            fetchDataInternal();

        }

    }

    /**
     * Parses content and reads keyStr with optBoolean. It returns false for empty content, a
     * missing or non-boolean key, or text that is not a JSON object.
     */
    private boolean canViewSeasonRecordBrief(String content, String keyStr) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        try {
            JSONObject result = new JSONObject(content);
            return result.optBoolean(keyStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * A cached contact marks readiness at once. Otherwise the request callback sets the flag
     * whatever its error code, so a failed contact load does not block the data flow.
     */
    private void fetchContact() {
        if (AppContactManager.getInstance().getAppContact(mUserId) == null) {
            mIsContactReady = false;
            AppContactManager.getInstance().requestAppContact(mUserId,
                    (errCode, errSubCode, errMsg, customRet, point) -> mIsContactReady = true);
        } else {
            mIsContactReady = true;
        }
    }

    /**
     * Uses the three-argument-season form when a season id came back in an earlier response, and
     * the short form with season 0 otherwise. mIsDataReady is cleared even when the mode is not
     * one of the three fetched modes.
     */
    public void fetchDataByNewScene(int roleCardMode) {
        mIsDataReady = false;
        if (roleCardMode == ROLECARD_MODE_NORMAL || roleCardMode == ROLECARD_MODE_CLASSIC || roleCardMode == ROLECARD_MODE_CREATIVE) {
            BaseNetScene scene;
            if (mSeasonId > 0) {
                scene = new BattleRecordPageSceneV2(mUserId, mNowRoleId, 20004, 5, mSeasonId, 0, mNewestSeasonId);
            } else {
                scene = new BattleRecordPageSceneV2(mUserId, mNowRoleId, 20004, 5, 0);
            }

            scene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject customRet, Object point) {
                    if (errCode == 0 && errSubCode == 0)//拉取成功
                    {
                        // Both ids are read when the callback runs, after any earlier parse
                        // updated them. On the first load both are 0, so the raw response is kept.
                        if (mSeasonId == mNewestSeasonId) {
                            mSrcRoleCardV3DataJson = customRet.toString();
                        }
                        formatDataInNormalMode(customRet);
                    } else {
                        // Failure posts onBattleRecordData directly, bypassing the readiness flags
                        // and mHasNoticed, so listeners re-query state that may be stale or empty.
                        notifyDataFail();
                    }
                }
            });
            SceneCenter.getInstance().doScene(scene);
        }
    }

    /**
     * Picks a season-specific request when mSeasonName is a known season name, and the default
     * request otherwise. An unknown name, such as one not yet in the map, falls through to the
     * default request.
     */
    private void fetchDataInternal() {
        // 网络请求
        mIsDataReady = false;
        if (!TextUtils.isEmpty(mSeasonName)) {
            if (mSeasonName2IdMap != null && mSeasonName2IdMap.containsKey(mSeasonName)) {
                final int seasonId = mSeasonName2IdMap.get(mSeasonName);

                if (mRoleCardMode == ROLECARD_MODE_NORMAL || mRoleCardMode == ROLECARD_MODE_CLASSIC || mRoleCardMode == ROLECARD_MODE_CREATIVE) {
                    fetchDataByNewScene(seasonId, mRoleCardMode);
                }
                // Returns even when the mode is not fetched, so a known season name never falls
                // back to the default request.
                return;
            }
        }


        if (mRoleCardMode == ROLECARD_MODE_NORMAL || mRoleCardMode == ROLECARD_MODE_CLASSIC || mRoleCardMode == ROLECARD_MODE_CREATIVE) {
            fetchDataByNewScene(mRoleCardMode);
        }
    }

    /**
     * The season id is captured as a final parameter, so the raw-JSON check compares the season
     * actually requested rather than the field.
     */
    private void fetchDataByNewScene(final int seasonId, int roleCardMode) {
        mIsDataReady = false;
        if (roleCardMode == ROLECARD_MODE_NORMAL || roleCardMode == ROLECARD_MODE_CLASSIC || roleCardMode == ROLECARD_MODE_CREATIVE) {
            BaseNetScene scene = new BattleRecordPageSceneV2(mUserId, mNowRoleId, 20004, 5, seasonId, 0, mNewestSeasonId);

            scene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject customRet, Object point) {
                    if (errCode == 0 && errSubCode == 0)//拉取成功
                    {
                        // A null body on success returns without any notification, so listeners
                        // are not told and mIsDataReady stays false.
                        if (customRet == null) {
                            return;
                        }

                        if (seasonId == mNewestSeasonId) {
                            mSrcRoleCardV3DataJson = customRet.toString();
                        }

                        formatDataInNormalMode(customRet);
                    } else {
                        notifyDataFail();
                    }
                }
            });
            SceneCenter.getInstance().doScene(scene);
        }
    }

    /**
     * Parses one page response in this order: weapon lock, current role, season map, role cards,
     * display defaults, weapon data and buttons, then flags data ready and notifies. Null input or
     * a missing "data" object returns silently. A missing "roleCard", or any exception on the way,
     * posts the failure notification. The timing task started here is ended inside
     * notifyBattleRecordData's runnable.
     */
    private void formatDataInNormalMode(JSONObject jsonObject) {
        try {
            TimeTestCalculator.onTaskStart("formatDataInNormalMode");
            if (jsonObject == null) {
                return;
            }

            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) {
                return;
            }

            // optBoolean gives false when "weaponInfoLock" is absent.
            mWeaponLock = data.optBoolean("weaponInfoLock");

            JSONObject roleCardObj = data.optJSONObject("roleCard");
            // Despite the variable name, this is the "buttons" array that makeButtonList turns
            // into HomePageFunction entries.
            JSONArray roles = data.optJSONArray("buttons");
            if (roleCardObj == null) {
                notifyDataFail();
                return;
            }

            // 解析干员信息
            RoleModel roleModel = new RoleModel();
            Role role = RoleModel.parse(roleModel, roleCardObj);
            // The parsed role replaces the selection only when none is chosen yet or there is no
            // account. Otherwise the Role object from the role list is kept, though its id is
            // still overwritten below.
            if (mNowRole == null || mUserId == 0L) {
                mNowRole = role;
            }

            // 默认的角色ID序号
            mNowRoleId = role.f_roleId;

            // 角色数据准备完毕
            mIsRoleReady = true;

            // 赛季信息
            makeSeasonList(roleCardObj.toString());

            // 卡片数据
            makeRoleCardDataList(roleCardObj.toString());
            // 最近玩法
            if (!TextUtils.equals(mDefaultDisplayType, "used")) {
                mDefaultDisplayType = roleCardObj.optString("displayType");
                mRecentPlayType = roleCardObj.optString("recentPlayType");
            }

            mWeaponData = data;

            makeButtonList(roles);

            // The flag is set before notifying because notifyBattleRecordData returns unless all
            // three readiness flags are set; it also returns if this cycle already notified.
            mIsDataReady = true;

            notifyBattleRecordData();

        } catch (Exception e) {
            e.printStackTrace();

            notifyDataFail();
        }
    }

    /**
     * A null array keeps the previous buttons. Otherwise the list is rebuilt in response order,
     * skipping non-object entries.
     */
    private void makeButtonList(JSONArray roles) {
        if (roles == null) {
            return;
        }

        mButtonList.clear();

        for (int i = 0; i < roles.length(); i++) {
            JSONObject btn = roles.optJSONObject(i);
            if (btn == null) {
                continue;
            }

            HomePageFunction function = new HomePageFunction(btn);
            mButtonList.add(function);
        }
    }

    private void fetchRoleList() {
        fetchRoleListInternal();
    }

    /**
     * Rebuilds mRoleList from the entries under key "20004" and picks the current role: the role
     * whose id equals a positive mNowRoleId, else the last entry flagged as main role, else the
     * first role. mIsRoleReady is set only on a usable response.
     */
    private void fetchRoleListInternal() {
        BaseNetScene scene = new GetAllRoleListWithIconScene(Long.toString(mUserId));
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errSubCode, String errMsg,
                                 JSONObject customRet, Object point) {
                // Reset before any branch so every outcome lets mFetchDataRunnable try again.
                isRoleFetching = false;
                if (errCode == 0 && errSubCode == 0) {
                    mRoleList.clear();
                    // The list is already cleared, and mIsRoleReady stays false, so this case is
                    // retried through mFetchDataRunnable instead of being reported.
                    if (customRet == null) {
                        return;
                    }
                    JSONObject result = customRet.optJSONObject("data");
                    if (result == null) {
                        mIsRoleReady = true;
                        notifyDataFail();
                        return;
                    }
                    JSONArray roles = result.optJSONArray(Integer.toString(20004));
                    if (roles == null) {
                        mIsRoleReady = true;
                        notifyDataFail();
                        return;
                    }

                    Role firstRole = null;
                    for (int i = 0; i < roles.length(); i++) {
                        JSONObject jsonObject = roles.optJSONObject(i);
                        if (jsonObject == null) {
                            continue;
                        }
                        Role role = Role.parseRole(jsonObject);
                        if (role != null) {
                            if (role.f_isMainRole) {
                                firstRole = role;
                            }

                            // The id check requires a positive id, so with mNowRoleId 0 the
                            // selection comes from the main-role or first-role rule below.
                            if (role.f_roleId == mNowRoleId && mNowRoleId > 0) {
                                mNowRole = role;
                            }
                            mRoleList.add(role);
                        }
                    }

                    // 默认第一个是主干员，没有主干员选第一个
                    if (mNowRole == null && !mRoleList.isEmpty()) {
                        mNowRole = (firstRole == null) ? mRoleList.get(0)
                                : firstRole;
                        mNowRoleId = mNowRole.f_roleId;
                    }

                    mIsRoleReady = true;
                } else {
                    // An error code leaves mIsRoleReady false while notifying failure, so the
                    // runnable's retries continue.
                    notifyDataFail();
                }
            }
        });
        // Set before doScene so a callback that runs during doScene still leaves the flag false
        // afterwards.
        isRoleFetching = true;
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Clears mIsRoleReady and refreshes it. With no current role it reloads the whole list.
     * Without an account it is ready at once. Otherwise it re-fetches the list only to replace
     * mNowRole with a fresh copy, leaving mRoleList untouched.
     */
    private void updateNowRole() {
        mIsRoleReady = false;

        if (mNowRole == null) {
            fetchRoleListInternal();
        } else {
            if (mUserId == 0) {
                mIsRoleReady = true;
                return;
            }

            BaseNetScene scene = new GetAllRoleListWithIconScene(
                    Long.toString(mUserId));
            scene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int errSubCode, String errMsg,
                                     JSONObject customRet, Object point) {
                    isRoleFetching = false;
                    if (errCode == 0 && errSubCode == 0) {
                        if (customRet == null) {
                            return;
                        }
                        JSONObject result = customRet.optJSONObject("data");
                        if (result == null) {
                            mIsRoleReady = true;
                            notifyDataFail();
                            return;
                        }
                        JSONArray roles = result.optJSONArray(Integer
                                .toString(20004));
                        if (roles == null) {
                            mIsRoleReady = true;
                            notifyDataFail();
                            return;
                        }

                        for (int i = 0; i < roles.length(); i++) {
                            JSONObject jsonObject = roles.optJSONObject(i);
                            if (jsonObject == null) {
                                continue;
                            }
                            Role role = Role.parseRole(jsonObject);
                            if (role != null) {
                                // 找到当前Role
                                if (role.f_roleId == mNowRole.f_roleId) {
                                    mNowRoleId = role.f_roleId;
                                    mNowRole = role;
                                }
                            }
                        }

                        mIsRoleReady = true;
                    } else {
                        notifyDataFail();
                    }
                }
            });
            isRoleFetching = true;
            SceneCenter.getInstance().doScene(scene);
        }
    }

    /**
     * Maps a card's "class" text to a mode constant. Any unlisted name, including empty, maps to
     * ROLECARD_MODE_NORMAL.
     */
    private int getRoleCardModeByName(String modeName) {
        if (TextUtils.equals(modeName, "全部")) {
            return ROLECARD_MODE_NORMAL;
        } else if (TextUtils.equals(modeName, "经典模式")) {
            return ROLECARD_MODE_CLASSIC;
        } else if (TextUtils.equals(modeName, "创意工坊")) {
            return ROLECARD_MODE_CREATIVE;
        } else if (TextUtils.equals(modeName, "团竞")) {
            return ROLECARD_MODE_VSTEAM_TRADITION;
        }

        return ROLECARD_MODE_NORMAL;
    }

    /**
     * The result is compared with card className values during selection. Modes without a name
     * return the literal "null", which matches no card, so the fallback search in
     * makeRoleCardDataList ends up on the first card.
     */
    public String getRoleCardModeName(int roleCardMode) {
        if (roleCardMode == ROLECARD_MODE_NORMAL) {
            return "全部";
        } else if (roleCardMode == ROLECARD_MODE_CLASSIC) {
            return "经典模式";
        } else if (roleCardMode == ROLECARD_MODE_CREATIVE) {
            return "创意工坊";
        } else if (roleCardMode == ROLECARD_MODE_VSTEAM_TRADITION) {
            return "团竞-传统";
        }

        return "null";
    }

    /**
     * Rebuilds the card list and the mode selectors from content, then chooses mNowRoleCard. On
     * the first load it prefers a default class by season. Later it tries to keep the previous
     * choice, to follow a mode change within a season, or to follow the same filters into another
     * season, and if none match it falls back to any card of the current mode or the first card.
     * mRoleCardMode can be changed along the way.
     */
    private void makeRoleCardDataList(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Cleared before parsing, so if getRoleCardData finds nothing the list ends empty while
        // mNowRoleCard and the selectors keep their previous values.
        mRoleCardDataList.clear();

        JSONArray jsonArray = getRoleCardData(content);
        boolean canViewSeasonNormal = canViewSeasonRecordBrief(content, "canViewSeasonRecordBrief");
        boolean canViewSeasonClassic = canViewSeasonRecordBrief(content, "canViewClassicSeasonRecordBrief");
        boolean canViewSeasonVsTeam = canViewSeasonRecordBrief(content, "canViewVSTeamSeasonRecordBrief");
        if (jsonArray == null) {
            return;
        }

        RoleCardData defaultData = null;

        mModeMap.clear();
        mModeNameList.clear();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }

            try {
                // An entry without a "pro" array yields null, and the next assignment throws; the
                // catch below turns that into skipping the entry.
                RoleCardData roleCard = makeRoleCardData(jsonObject);
                roleCard.canViewClassicSeasonRecordBrief = canViewSeasonClassic;
                roleCard.canViewVSTeamSeasonRecordBrief = canViewSeasonVsTeam;

                // Passes the card's modeName as the map key, so the first-level selector lists
                // modeName values and the second level lists their gameTypeName values.
                refreshRoleCardIdentifyList(roleCard.modeName, roleCard.gameTypeName);

                mRoleCardDataList.add(roleCard);

                // The first card that matches wins; every later card is only added to the list.
                if (defaultData != null) {
                    continue;
                }

                // First selection: seasons at or above SS21_SEASONID (27) take the first
                // CLASSIC-class card and set mode 3, earlier seasons take the first NORMAL-class
                // card and set mode 1. Example: seasonId 27 with cards of class "全部" then "经典模式"
                // selects the second card.
                if (mNowRoleCard == null) {
                    if (roleCard.seasonId >= BattleRecordDataMgr.SS21_SEASONID) {
                        if (TextUtils.equals(roleCard.className, getRoleCardModeName(3))) {
                            defaultData = roleCard;
                            mRoleCardMode = 3;
                        }
                    } else {
                        if (TextUtils.equals(roleCard.className, getRoleCardModeName(1))) {
                            defaultData = roleCard;
                            mRoleCardMode = 1;
                        }
                    }
                } else {
                    // Same names and same mode keep the selection, now pointing at the freshly
                    // parsed instance.
                    if (mNowRoleCard.isSame(roleCard) && mRoleCardMode == roleCard.roleCardMode) {
                        defaultData = roleCard;
                    } else if (mNowRoleCard.seasonId == roleCard.seasonId) {
                        // Same season with mRoleCardMode changed by setRoleCardMode: look for the
                        // new mode's class with the previous card's two filters.
                        if (mNowRoleCard.roleCardMode != mRoleCardMode) {
                            // 同一赛季切换模式时，应选择同一玩法的数据
                            String className = getRoleCardModeName(mRoleCardMode);
                            String gameTypeName = mNowRoleCard.gameTypeName;
                            String modeName = mNowRoleCard.modeName;

                            if (TextUtils.equals(roleCard.className, className) &&
                                    TextUtils.equals(roleCard.gameTypeName, gameTypeName) &&
                                    TextUtils.equals(roleCard.modeName, modeName)) {
                                defaultData = roleCard;
                            }
                        }
                    } else {
                        // 切换赛季时，如果新模式未锁定，且有对应玩法的数据，那么选择该玩法的数据
                        if (!mIsNewBattleModeLocked) {
                            if (TextUtils.equals(roleCard.className, getRoleCardModeName(mRoleCardMode)) &&
                                    TextUtils.equals(mNowRoleCard.gameTypeName, roleCard.gameTypeName) &&
                                    TextUtils.equals(mNowRoleCard.modeName, roleCard.modeName)) {
                                defaultData = roleCard;
                            }
                        } else {
                            if (TextUtils.equals(roleCard.className, getRoleCardModeName(ROLECARD_MODE_NORMAL))) {
                                if (TextUtils.equals(mNowRoleCard.gameTypeName, roleCard.gameTypeName)) {
                                    if (TextUtils.equals(mNowRoleCard.modeName, roleCard.modeName)) {
                                        defaultData = roleCard;
                                        mRoleCardMode = 1;//全部
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 如果前一次的选择数据在这次不存在，那么重新选一个
        mNowRoleCard = defaultData;
        if (mNowRoleCard == null) {

            // Fallback order: the first card whose className is the current mode's name, then the
            // first card of all. An empty list leaves mNowRoleCard null.
            if (!mRoleCardDataList.isEmpty()) {
                String className = getRoleCardModeName(mRoleCardMode);

                for (int i = 0; i < mRoleCardDataList.size(); i++) {
                    if (mRoleCardDataList.get(i).className.equals(className)) {
                        mNowRoleCard = mRoleCardDataList.get(i);
                        break;
                    }
                }

                if (mNowRoleCard == null) {
                    mNowRoleCard = mRoleCardDataList.get(0);
                }
            } else {
                Log.e(TAG, "mNowRoleCard still still still null, why?");
                return;
            }
        }

    }

    /**
     * Accepts either a top-level "mainRecord" or one nested under "data". In both shapes the
     * season and lock fields are read from the top-level object, and they are written before the
     * array is returned. Missing keys give "", 0 or false.
     */
    private JSONArray getRoleCardData(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject result = new JSONObject(content);
            JSONObject data = result.optJSONObject("data");
            if (data == null) {
                JSONArray mainRecord = result.optJSONArray("mainRecord");
                if (mainRecord == null) {
                    return null;
                }

                mSeasonName = result.optString("seasonName"); // 顶部赛季名称
                mSeasonId = result.optInt("seasonId");// 顶部赛季id
                mNowSeasonId = result.optInt("currentSeasonId"); // 当前赛季id
                mIsNewBattleModeLocked = result.optBoolean("lockSubRecord");//新战绩模式是否被锁定: true 锁定
                mNewBattleModeLockReason = result.optString("lockRecordReason");//新战绩模式锁定原因

                return mainRecord;
            }

            JSONArray mainRecord = data.optJSONArray("mainRecord");
            if (mainRecord == null) {
                return null;
            }

            mSeasonName = result.optString("seasonName");
            mSeasonId = result.optInt("seasonId");
            mNowSeasonId = result.optInt("currentSeasonId");
            mIsNewBattleModeLocked = result.optBoolean("lockSubRecord");
            mNewBattleModeLockReason = result.optString("lockRecordReason");

            return mainRecord;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds each season's name and id to mSeasonName2IdMap and raises mNewestSeasonId to the
     * highest id seen. Example: ids 25, 27, 26 leave it at 27. It never lowers the value or
     * removes names, and a parse error keeps whatever was added before it.
     */
    private void makeSeasonList(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        try {
            JSONObject result = new JSONObject(content);
            JSONArray seasons = result.optJSONArray("seasons");
            if (seasons == null) {
                return;
            }

            for (int i = 0; i < seasons.length(); i++) {
                JSONObject season = seasons.optJSONObject(i);

                if (season == null) {
                    continue;
                }

                int seasonId = season.optInt("id");
                String name = season.optString("name");
                mSeasonName2IdMap.put(name, seasonId);
                if (seasonId > mNewestSeasonId) {
                    mNewestSeasonId = seasonId;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gated on role and contact readiness but not on mIsDataReady. When the gate fails the event
     * is dropped, not queued.
     */
    private void notifyRecentBattleDataList(final String mode) {
        if (!mIsRoleReady || !mIsContactReady) {
            Log.i(TAG, "notifyRecentBattleDataList return");
            return;
        }

        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mListenerList != null) {
                    for (IOnDataChangedListener listener : mListenerList) {
                        Log.i(TAG, "notifyRecentBattleDataList");
                        listener.onBattleRecentRecordList(mode);
                    }
                }
            }
        });
    }

    /**
     * Posts at most once per cycle: all three flags must be set and mHasNoticed clear. The flag is
     * set before posting, so a second successful parse in the same cycle stays silent.
     */
    private void notifyBattleRecordData() {
        if (!mIsRoleReady || !mIsContactReady || !mIsDataReady) {
            return;
        }

        if (mHasNoticed) {
            return;
        }

        mHasNoticed = true;

        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Closes the timing task opened in formatDataInNormalMode and shows the result
                // before listeners run.
                TimeTestCalculator.onTaskEnd("formatDataInNormalMode");

                TimeTestCalculator.showTimeCalculateResult();

                if (mListenerList != null) {
                    for (IOnDataChangedListener listener : mListenerList) {
                        listener.onBattleRecordData();
                    }
                }
            }
        });
    }

    /**
     * Posts without any readiness check, unlike the record notifications.
     */
    private void notifyHonorData() {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mListenerList != null) {
                    for (IOnDataChangedListener listener : mListenerList) {
                        listener.onBattleHonorData();
                    }
                }
            }
        });
    }

    private void notifyLineChartData() {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mListenerList != null) {
                    for (IOnDataChangedListener listener : mListenerList) {
                        listener.onBattleLineChartData();
                    }
                }
            }
        });
    }

    /**
     * Reports failure through onBattleRecordData, the same callback as success, and ignores both
     * the readiness flags and mHasNoticed.
     */
    private void notifyDataFail() {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mListenerList != null) {
                    for (IOnDataChangedListener listener : mListenerList) {
                        listener.onBattleRecordData();
                    }
                }
            }
        });
    }

    /**
     * Adds className as a key and gameTypeName under it, each only once. An empty className still
     * gets a map entry but is kept out of mModeNameList. Example: ("A","x"), ("A","y"), ("A","x")
     * give A→[x, y].
     */
    private void refreshRoleCardIdentifyList(String className, String gameTypeName) {
        if (!mModeMap.containsKey(className)) {
            mModeMap.put(className, new ArrayList<String>());
        }

        if (!mModeMap.get(className).contains(gameTypeName)) {
            mModeMap.get(className).add(gameTypeName);
        }

        if (!mModeNameList.contains(className) && !TextUtils.isEmpty(className)) {
            mModeNameList.add(className);
        }
    }

    /**
     * Parses a recent-list response into the list chosen by filter and updates the shared header.
     * It holds the monitor of this, the same one as the synchronized fetchRecentBattleRecordList
     * and formatLineChartData. An unlisted filter rebuilds no list, and hasData keeps its previous
     * value. Any exception, including a missing "data" or "list", is printed and stops the update
     * part-way.
     */
    private void makeRecentListData(String content, String filter) {
        synchronized (BattleRecordDataMgr.this) {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(content);
                JSONObject data = jsonObject.optJSONObject("data");
                JSONArray records = data.optJSONArray("list");

                boolean isLock = data.optBoolean("lock");

                if (mRecentRecordListHeadData == null) {
                    mRecentRecordListHeadData = new BattleRecordListHeaderData();
                }

                // Cleared for every filter, not just the five that refill it below.
                mRecentBattleDataList.clear();

                mRecentRecordListHeadData.isLock = isLock;
                // Relies on mNowRole being set, which fetchRecentBattleRecordList checked when it
                // sent the request.
                mRecentRecordListHeadData.roleId = mNowRole.f_roleId;
                mRecentRecordListHeadData.userId = mUserId;
                mRecentRecordListHeadData.isMySelf = (mUserId == AccountMgr.getInstance().getMyselfUserId());

                // emptyDesc is written only for a locked list owned by another user; any other
                // case leaves it as it was.
                if (mRecentRecordListHeadData.isLock
                        && mUserId != AccountMgr.getInstance()
                        .getMyselfUserId()) {
                    mRecentRecordListHeadData.emptyDesc = "对方隐藏了战绩信息";
                }

                if (TextUtils.equals(filter, "全部")) {
                    mRecentBattleAllDataList.clear();
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject jsonObject1 = records.optJSONObject(i);

                        if (jsonObject1 == null) {
                            continue;
                        }

                        AllTypeBattleData model = makeAllTypeBattleDataFromJson(jsonObject1);

                        if (model == null) {
                            continue;
                        }

                        mRecentBattleAllDataList.add(model);
                    }

                    mRecentRecordListHeadData.hasData = !mRecentBattleAllDataList.isEmpty();
                } else if (TextUtils.equals(filter, "计分模式") ||
                        TextUtils.equals(filter, "不计分模式") ||
                        TextUtils.equals(filter, "全民赛场") ||
                        TextUtils.equals(filter, "绿洲共创") ||
                        TextUtils.equals(filter, "巅峰赛")
                ) {
                    mRecentBattleDataList.clear();
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject jsonObject1 = records.optJSONObject(i);

                        if (jsonObject1 == null) {
                            continue;
                        }

                        NormalBattleData model = makeNormalBattleDataFromJson(jsonObject1);

                        if (model == null) {
                            continue;
                        }

                        mRecentBattleDataList.add(model);
                    }

                    mRecentRecordListHeadData.hasData = !mRecentBattleDataList.isEmpty();
                }

                else if (TextUtils.equals(filter, "团竞模式")) {
                    mRecentVSTeamBattleDataList.clear();

                    for (int i = 0; i < records.length(); i++) {
                        JSONObject jsonObject1 = records.optJSONObject(i);

                        if (jsonObject1 == null) {
                            continue;
                        }

                        // No null check is needed here because every builder except the mixed-list
                        // one returns a non-null model for a non-null record.
                        VSTeamBattleData model = makeVSTeamBattleBataFromJson(jsonObject1);
                        mRecentVSTeamBattleDataList.add(model);
                    }
                    mRecentRecordListHeadData.hasData = !mRecentVSTeamBattleDataList.isEmpty();
                } else if (TextUtils.equals(filter, "谁是内鬼")) {
                    mRecentMoleBattleDataList.clear();
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject jsonObject1 = records.optJSONObject(i);

                        if (jsonObject1 == null) {
                            continue;
                        }

                        MoleBattleData model = makeMoleBattleDataFromJson(jsonObject1);
                        mRecentMoleBattleDataList.add(model);
                    }
                    mRecentRecordListHeadData.hasData = !mRecentMoleBattleDataList.isEmpty();
                } else if (TextUtils.equals(filter, "地铁逃生")) {

                    mRecentSubwayEscapeDataList.clear();
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject jsonObject1 = records.optJSONObject(i);

                        if (jsonObject1 == null) {
                            continue;
                        }

                        SubwayEscapeData model = makeSubwayBattleDataFromJson(jsonObject1);
                        mRecentSubwayEscapeDataList.add(model);
                    }
                    mRecentRecordListHeadData.hasData = !mRecentSubwayEscapeDataList.isEmpty();
                } else if (TextUtils.equals(filter, "古墓迷途")) {

                    mRecentDADBattleDataList.clear();
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject jsonObject1 = records.optJSONObject(i);

                        if (jsonObject1 == null) {
                            continue;
                        }

                        DADBattleData model = makeDADBattleDataFromJson(jsonObject1);
                        mRecentDADBattleDataList.add(model);
                    }
                    mRecentRecordListHeadData.hasData = !mRecentDADBattleDataList.isEmpty();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one card from a "mainRecord" entry, stamping the season fields getRoleCardData has
     * just set. It returns null when "pro" is missing. Each "pro" or "subPro" item is read as
     * {"k": key, "v": {"v": value}}.
     */
    private RoleCardData makeRoleCardData(JSONObject jsonObject)
            throws NumberFormatException {
        if (jsonObject == null) {
            return null;
        }

        int mode = jsonObject.optInt("mode");
        String className = jsonObject.optString("class");
        String title = jsonObject.optString("title");
        // The combined "全部-全部" title is shortened to "全部"; any other title is kept as sent.
        if (title.equals("全部-全部")) {
            title = "全部";
        }
        String modeName = jsonObject.optString("filter1");
        String gameTypeName = jsonObject.optString("filter2");
        String levelIcon = jsonObject.optString("divUrl");
        String levelName = jsonObject.optString("divName");
        String totalScore = jsonObject.optString("currentScore");
        String nextLevelScore = jsonObject.optString("levelUpScore");
        String expScoreProgress = jsonObject.optString("levelProc");

        jsonObject.optJSONObject("jump");

        JSONArray kvArray = jsonObject.optJSONArray("pro");

        JSONArray detailArray = jsonObject.optJSONArray("subPro");

        // "subPro" is optional. When it is missing, the detail list stays empty.
        if (kvArray == null) {
            return null;
        }

        RoleCardData model = new RoleCardData();
        model.roleId = mNowRoleId; // 角色id
        model.mode = mode;
        model.className = className;
        model.modeName = modeName;
        model.gameTypeName = gameTypeName;
        model.seasonName = mSeasonName;
        model.seasonId = mSeasonId;
        model.currentSeasonId = mNowSeasonId;

        model.title = title;
        model.levelIcon = levelIcon; // 段位icon
        model.levelName = levelName;
        model.totalScore = totalScore; // 总分数
        model.nextLevelScore = nextLevelScore; // 晋级所需分数
        model.expScoreProgress = expScoreProgress; // 小段位进度

        // Derived from className, so this can differ from mRoleCardMode until selection sets that
        // field.
        model.roleCardMode = getRoleCardModeByName(className);

        model.mKVData.clear();
        model.mDetailKVData.clear();

        for (int i = 0; i < kvArray.length(); i++) {
            JSONObject kvJson = kvArray.optJSONObject(i);
            if (kvJson == null) {
                continue;
            }

            String k = kvJson.optString("k");
            JSONObject v = kvJson.optJSONObject("v");
            String kv = v.optString("v");
            BattleRecordKVData kvData = new BattleRecordKVData(k, kv);
            model.mKVData.add(kvData);
        }

        for (int i = 0; detailArray != null && i < detailArray.length(); i++) {
            JSONObject detailJson = detailArray.optJSONObject(i);
            if (detailJson == null) {
                continue;
            }

            String k = detailJson.optString("k");
            JSONObject v = detailJson.optJSONObject("v");
            String kv = v.optString("v");
            BattleRecordKVData kvData = new BattleRecordKVData(k, kv);
            model.mDetailKVData.add(kvData);
        }

        return model;
    }

    /**
     * Finds the first "mainRecord" entry whose "type" is 3 and returns its "info" object, in
     * either the nested or the top-level shape. It returns null when there is no such entry, no
     * array, or the text is not JSON.
     */
    private JSONObject getRecentBattleRecordData(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject result = new JSONObject(content);
            JSONObject data = result.optJSONObject("data");
            if (data == null) {
                JSONArray mainRecord = result.optJSONArray("mainRecord");
                if (mainRecord == null) {
                    return null;
                }

                for (int i = 0; i < mainRecord.length(); i++) {
                    JSONObject jsonObject = mainRecord.optJSONObject(i);
                    if (jsonObject == null) {
                        continue;
                    }

                    int type = jsonObject.optInt("type");
                    if (type == 3)
                    {
                        JSONObject info = jsonObject.optJSONObject("info");

                        return info;
                    }
                }

                return null;
            }
            JSONArray mainRecord = data.optJSONArray("mainRecord");
            if (mainRecord == null) {
                return null;
            }

            for (int i = 0; i < mainRecord.length(); i++) {
                JSONObject jsonObject = mainRecord.optJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }

                int type = jsonObject.optInt("type");
                if (type == 3)
                {
                    JSONObject info = jsonObject.optJSONObject("info");

                    return info;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A missing "tabIndex" reads as 0 and so takes the normal-match path. The index is stored on
     * the wrapper whether or not a branch matched.
     */
    public static AllTypeBattleData makeAllTypeBattleDataFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        int tabIndex = jsonObject.optInt("tabIndex");

        AllTypeBattleData model = new AllTypeBattleData();

        if (tabIndex == 0
                || tabIndex == 1
                || tabIndex == 4
                || tabIndex == 6
                || tabIndex == 7) {
            model.normalBattleData = makeNormalBattleDataFromJson(jsonObject);
        } else if (tabIndex == 2) {
            model.vsTeamBattleData = makeVSTeamBattleBataFromJson(jsonObject);
        } else if (tabIndex == 3) {
            model.moleBattleData = makeMoleBattleDataFromJson(jsonObject);
        } else if (tabIndex == 5) {
            model.subwayEscapeData = makeSubwayBattleDataFromJson(jsonObject);
        } else if (tabIndex == 8) {
            model.dadBattleData = makeDADBattleDataFromJson(jsonObject);
        }

        model.tabIndex = tabIndex;

        return model;
    }

    /**
     * Every field comes from optInt, optBoolean or optString, so missing keys give 0, false or ""
     * instead of throwing.
     */
    public static NormalBattleData makeNormalBattleDataFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        NormalBattleData model = new NormalBattleData();

        model.tabIndex = jsonObject.optInt("tabIndex");
        String rankStr = jsonObject.optString("teamRank");

        // Ranks may carry a leading '#': "#3" and "3" both go to DataUtil.optInt as "3".
        if (rankStr.startsWith("#")) {
            model.rank = DataUtil.optInt(rankStr.substring(1));
        } else {
            model.rank = DataUtil.optInt(rankStr);
        }

        // Only the integer 1 counts as having a video; any other value, or a missing key, is
        // false.
        model.hasVideo = jsonObject.optInt("haveVideos") == 1;
        model.typeImageUrl = jsonObject.optString("modeIcon");
        model.modeName = jsonObject.optString("modeDesc");
        model.mapName = jsonObject.optString("mapDesc");
        model.killCount = jsonObject.optInt("killingCount"); // 击杀
        model.damageCount = jsonObject.optInt("damageAmount");
        model.point = jsonObject.optInt("ratingValue");
        model.deltaPoint = jsonObject.optInt("ratingChange"); // 变化的分数
        model.isBigWar = jsonObject.optBoolean("isBigWar"); // 是否大乱斗
        model.isVsTeam = jsonObject.optBoolean("isVsTeam"); // 是否团竞
        model.isParkour = jsonObject.optBoolean("isParkour");
        model.isTDgame = jsonObject.optBoolean("isTDgame");
        model.isDiamondHung = jsonObject.optBoolean("isDiamondHung");
        model.waveNum = jsonObject.optInt("waveNum"); // 守卫战完成波数
        model.totalWaveNum = jsonObject.optInt("totalWaveNum"); //  守卫战总波数
        model.killingCount = jsonObject.optInt("killingCount");
        model.isMvp = jsonObject.optInt("isMvp") == 1; // 是否MVP

        if (!model.isBigWar) {
            model.honorUrlList.add(jsonObject.optString("ratingIcon"));
        }

        if (model.isMvp) {
            model.honorUrlList.add(jsonObject.optString("mvpIcon"));
        }

        if (model.isDiamondHung) {

            model.diamondIncome = jsonObject.optInt("diamondIncome");
            model.diamondLimited = jsonObject.optBoolean("diamondLimited");
        }

        model.playTime = jsonObject.optString("playTime");
        model.battleId = jsonObject.optString("battleId");
        model.battleMode = jsonObject.optString("battleMode");

        model.mode = jsonObject.optString("mode");
        model.subMode = jsonObject.optString("subMode");
        model.reviewStatus = jsonObject.optInt("reviewStatus");
        model.result = jsonObject.optString("result");
        model.resultIcon = jsonObject.optString("resultIcon");

        // The review jump is built only when the key exists; otherwise jumpFunction stays null.
        if (jsonObject.has("reviewJump")) {
            model.jumpFunction = new HomePageFunction(jsonObject.optJSONObject("reviewJump"));
        }

        JSONObject promotionJson = jsonObject.optJSONObject("promotion");
        if (promotionJson != null) {
            model.promotionData = new PromotionData();
            model.promotionData.taskId = promotionJson.optInt("taskId");
            model.promotionData.process = promotionJson.optInt("process");
            model.promotionData.target = promotionJson.optInt("target");
            model.promotionData.protect = promotionJson.optBoolean("protect");
            model.promotionData.pass = promotionJson.optInt("pass");
            model.promotionData.divId = promotionJson.optInt("divId");
            model.promotionData.divName = promotionJson.optString("divName");
        }
        return model;
    }

    /**
     * Builds a team-mode row. Both rank strings drop their first character when they contain '#',
     * so "#2" becomes "2".
     */
    public static VSTeamBattleData makeVSTeamBattleBataFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        VSTeamBattleData model = new VSTeamBattleData();
        model.isRanking = jsonObject.optBoolean("isRanking");
        model.hasVideo = jsonObject.optInt("haveVideos") == 1;
        model.resultIcon = jsonObject.optString("resultIcon");
        model.mapName = jsonObject.optString("mapDesc", "");
        model.modeName = jsonObject.optString("modeDesc", "");
        model.killCount = jsonObject.optInt("killingCount");
        model.zhansunScore = jsonObject.optString("zhansunScore");
        model.isTuBian = jsonObject.optBoolean("isTubian");
        model.isHideAndSeek = jsonObject.optBoolean("isPeekaboo");
        model.tubianRank = jsonObject.optString("infectRank");

        // The infection rank falls back to the team rank, so non-infection matches still get a
        // position here.
        if (TextUtils.isEmpty(model.tubianRank)) {
            model.tubianRank = jsonObject.optString("teamRank");
        }
        model.hideAndSeekRank = jsonObject.optString("teamRank");

        if (model.tubianRank.indexOf("#") != -1) {
            model.tubianRank = model.tubianRank.substring(1);
        }

        if (model.hideAndSeekRank.indexOf("#") != -1) {
            model.hideAndSeekRank = model.hideAndSeekRank.substring(1);
        }

        // Defaults are given explicitly; assistCount is -1 when absent, which lets it be told
        // apart from a real zero.
        model.assistCount = jsonObject.optInt("assistCount", -1); // 助攻
        model.multiKill = jsonObject.optInt("lianshaNum", 0); // 多杀
        model.point = jsonObject.optInt("ratingValue", 0);
        model.deltaPoint = jsonObject.optInt("ratingChange", 0); // 变化的分数
        model.isMvp = jsonObject.optInt("isMvp", 0) == 1; // 是否MVP
        model.mvpIcon = jsonObject.optString("mvpIcon");
        model.playTime = jsonObject.optString("playTime");
        model.battleId = jsonObject.optString("battleId");
        model.battleMode = jsonObject.optString("battleMode");
        return model;

    }

    /**
     * Unlike the normal-match builder, icons are added only when non-empty, so the list holds zero
     * to two real URLs.
     */
    public static MoleBattleData makeMoleBattleDataFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        MoleBattleData model = new MoleBattleData();

        model.resultIcon = jsonObject.optString("resultIcon");
        model.exp = jsonObject.optString("levelScore");
        model.deltaExp = jsonObject.optString("scoreChange"); // 变化的分数
        model.identity = jsonObject.optString("identityDesc");
        model.playTime = jsonObject.optString("playTime");
        model.battleId = jsonObject.optString("battleId");
        model.battleMode = jsonObject.optString("battleMode");
        String ratingIcon = jsonObject.optString("ratingIcon");
        String mvpIcon = jsonObject.optString("mvpIcon");

        if (!TextUtils.isEmpty(ratingIcon)) {
            model.honorUrlList.add(ratingIcon);
        }

        if (!TextUtils.isEmpty(mvpIcon)) {
            model.honorUrlList.add(mvpIcon);
        }

        return model;
    }

    public static SubwayEscapeData makeSubwayBattleDataFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        SubwayEscapeData model = new SubwayEscapeData();

        model.modeIcon = jsonObject.optString("modeIcon");
        model.modeDesc = jsonObject.optString("modeDesc");
        model.mapDesc = jsonObject.optString("mapDesc");
        model.resultIcon = jsonObject.optString("resultIcon");
        model.killingCount = jsonObject.optInt("killingCount");
        model.feat = jsonObject.optString("feat"); // 获得功勋数
        // The default "0" covers only a missing key; the checks below also turn a present but
        // empty value into "0". Example: "addFeat":"" ends as "0".
        model.addFeat = jsonObject.optString("addFeat", "0");
        model.huntingScore = jsonObject.optString("huntingScore");
        model.addHuntingScore = jsonObject.optString("addHuntingScore", "0");
        if(model.addFeat.isEmpty()){
            model.addFeat = "0";
        }
        if(model.addHuntingScore.isEmpty()){
            model.addHuntingScore = "0";
        }

        model.income = jsonObject.optString("income");
        model.diamondIncome = jsonObject.optString("diamondIncome");
        model.survivalTime = jsonObject.optString("survivalTime"); // 逃生时长
        model.survivalProc = jsonObject.optInt("survivalProc"); // 深度
        model.playTime = jsonObject.optString("playTime");
        model.battleId = jsonObject.optString("battleId");
        model.battleMode = jsonObject.optString("battleMode");
        model.hardType = jsonObject.optString("hardType");
        model.isMaxIncome = jsonObject.optInt("isMaxIncome") == 1;
        model.mode = jsonObject.optString("mode");
        model.subMode = jsonObject.optString("subMode");
        model.reviewStatus = jsonObject.optInt("reviewStatus");


        if (jsonObject.has("reviewJump")) {
            model.jumpFunction = new HomePageFunction(jsonObject.optJSONObject("reviewJump"));
        }

        return model;
    }

    /**
     * Serializes the record back to text so JsonUtils.fromJson can map it onto DADBattleData as a
     * whole.
     */
    public static DADBattleData makeDADBattleDataFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        String json = jsonObject.toString();
        DADBattleData model = JsonUtils.fromJson(json, DADBattleData.class);
        return model;
    }

    // ***** use data *****
    public boolean getWeaponLock() {
        return mWeaponLock;
    }

    /**
     * True only after role loading ended with no role chosen, so it stays false while loading is
     * still in progress.
     */
    public boolean hasNoRole() {
        return mIsRoleReady && mNowRole == null;
    }

    public String getSrcRoleCardV3DataJson() {
        return mSrcRoleCardV3DataJson;
    }

    public JSONObject getWeaponData() {
        return mWeaponData;
    }

    public int getRoleCardDataListCount() {
        if (mRoleCardDataList == null) {
            return 0;
        } else {
            return mRoleCardDataList.size();
        }
    }

    public String getPointCalMode() {
        return mNowPointCalMode; // 全部、计分、不计分
    }

    public int getDefaultDisplayMode() {
        return mDefaultDisplayMode;
    }

    /**
     * Returns true at most once per received display type. It works out whether the default is the
     * recent tab, resolves the mode id from the recent play type or from the display type itself,
     * and then marks the value "used". Returns false when the value is empty or already consumed.
     */
    public boolean useDefaultDisplay() {
        if (TextUtils.isEmpty(mDefaultDisplayType)) {
            return false;
        }

        if (!TextUtils.equals(mDefaultDisplayType, "used")) {
            isRecentMode = BattleRecordUtils.isRecentTab(mDefaultDisplayType);
            mDefaultDisplayMode = BattleRecordUtils.getModeIdFromKey(isRecentMode ? mRecentPlayType : mDefaultDisplayType, isRecentMode);
            mDefaultDisplayType = "used";
            return true;
        }

        return false;
    }

    /**
     * Resolved on every call from the stored recent play type; unlike useDefaultDisplay it
     * consumes nothing.
     */
    public int getRecentDisplayMode() {
        return BattleRecordUtils.getModeIdFromKey(mRecentPlayType, true);
    }

    public boolean isRecentDisplayType() {
        return isRecentMode;
    }

    public int getRoleCardMode() {
        return mRoleCardMode;
    }

    public int getRoleCardSelectColumnCount() {
        return 2;
    }

    public BattleRecordListHeaderData getRecentRecordListHeadData() {
        return mRecentRecordListHeadData;
    }

    /**
     * Returns a new list of season names in the map's insertion order.
     */
    public ArrayList<String> getSeasonList() {
        ArrayList<String> seasonList = new ArrayList<>();

        for (String key : mSeasonName2IdMap.keySet()) {
            seasonList.add(key);
        }

        return seasonList;
    }

    /**
     * Returns the internal list itself, so the next makeButtonList call changes what the caller
     * holds.
     */
    public ArrayList<HomePageFunction> getButtonList() {
        return mButtonList;
    }

    /**
     * Returns a copy made while holding the card's monitor, so later chart updates to mNowRoleCard
     * do not reach the caller. Returns null when no card is selected.
     */
    public RoleCardData getNowRoleCard() {
        if (mNowRoleCard == null) {
            return null;
        }

        synchronized (mNowRoleCard) {
            return new RoleCardData(mNowRoleCard);
        }
    }

    public boolean isNewBattleModeLocked() {
        return mIsNewBattleModeLocked;
    }

    public String getNewBattleModeLockReason() {
        return mNewBattleModeLockReason;
    }

    /**
     * Each getter returns a snapshot of its list; the Arrays.asList views are fixed-size, while
     * the DAD getter returns a resizable ArrayList.
     */
    public List<NormalBattleData> getRecentBattleDataList() {
        return Arrays.asList(mRecentBattleDataList
                .toArray(new NormalBattleData[mRecentBattleDataList.size()]));
    }

    public List<AllTypeBattleData> getRecentAllTypeDataList() {
        return Arrays.asList(mRecentBattleAllDataList
                .toArray(new AllTypeBattleData[mRecentBattleAllDataList.size()]));
    }

    public List<VSTeamBattleData> getRecentVSTeamBattleDataList() {
        return Arrays.asList(mRecentVSTeamBattleDataList.toArray(new VSTeamBattleData[mRecentVSTeamBattleDataList.size()]));
    }

    public List<MoleBattleData> getRecentMoleBattleDataList() {
        return Arrays.asList(mRecentMoleBattleDataList.toArray(new MoleBattleData[mRecentMoleBattleDataList.size()]));
    }

    public List<SubwayEscapeData> getRecentSubwayEscapeDataList() {
        return Arrays.asList(mRecentSubwayEscapeDataList.toArray(new SubwayEscapeData[mRecentSubwayEscapeDataList.size()]));
    }

    public List<DADBattleData> getRecentDADBattleDataList() {
        return new ArrayList<>(mRecentDADBattleDataList);
    }

    /**
     * Both selector getters return live internal lists, which are cleared and rebuilt on the next
     * card parse; an unknown key gives null.
     */
    public ArrayList<String> getRoleCardFirstSelectData() {
        return mModeNameList;
    }


    public ArrayList<String> getRoleCardSecondSelectData(String key) {
        return mModeMap.get(key);
    }

    public Role getNowRole() {
        return mNowRole;
    }

    public ArrayList<Role> getRoleList() {
        return mRoleList;
    }

    public HonorData getBattleHonorData() {
        return mBattleHonorData;
    }

    /**
     * Builds a probe card and returns the first listed card equal to it under isSame, comparing
     * only the four names; null when none match.
     */
    public RoleCardData findRoleCardData(String seasonName, String modeName,
                                         String gameTypeName, String className) {

        RoleCardData roleCardTemp = new RoleCardData();
        roleCardTemp.seasonName = seasonName;
        roleCardTemp.modeName = modeName;
        roleCardTemp.gameTypeName = gameTypeName;
        roleCardTemp.className = className;

        for (RoleCardData data : mRoleCardDataList) {
            if (roleCardTemp.isSame(data)) {
                return data;
            }
        }

        return null;
    }

    /**
     * Requests honor data for mNowRoleId and replaces mBattleHonorData on success before
     * notifying. Errors and empty bodies are ignored, so no callback fires.
     */
    public void fetchHonorData() {
        BaseNetScene scene = new GetHonorInfoScene(
                mNowRoleId);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject customRet, Object point) {
                if (errCode == 0 && errSubCode == 0) {
                    if (customRet == null) {
                        return;
                    }

                    JSONObject result = customRet.optJSONObject("data");
                    if (result == null) {
                        return;
                    }

                    mBattleHonorData = HonorData.parse(result);
                    notifyHonorData();
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Clears the chosen chart list before sending the request, so readers see an empty chart until
     * the response arrives. An error response leaves it empty and sends no notification. The role
     * id is cast to int for this scene.
     */
    public void fetchLineChartData(String mode) {
        if (mNowRoleCard == null) {
            return;
        }
        if (mNowRole == null) {
            return;
        }
        mLineChartMode = mode;

        if (TextUtils.equals(mode, LINE_CHART_MODE_30GAME)) {
            mNowRoleCard.m30GameChartDataList.clear();
        } else if (TextUtils.equals(mode, LINE_CHART_MODE_7DAY)) {
            mNowRoleCard.m7DaysChartDataList.clear();
        }

        BaseNetScene scene = new BattleRecordLineChartDataScene((int) mNowRole.f_roleId, mNowRoleCard.mode, mode);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject customRet, Object point) {
                if (errCode == 0 && errSubCode == 0) {
                    JSONObject result = customRet.optJSONObject("data");
                    formatLineChartData(result, mode, true);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);

    }

    /**
     * Rebuilds the chart points and level table for one mode in whichever card is current when the
     * response arrives. With a missing "data" or "dateList", or a mode other than A or B, nothing
     * changes, but listeners are still notified when isNotify is set.
     */
    private synchronized void formatLineChartData(JSONObject result, String mode, boolean isNotify) {
        if (result == null) {
            return;
        }

        if (mNowRoleCard == null) {
            return;
        }

        JSONArray conf = result.optJSONArray("conf");
        JSONObject data = result.optJSONObject("data");
        if (data != null) {
            JSONArray dateList = data.optJSONArray("dateList");

            if (TextUtils.equals(mode, LINE_CHART_MODE_7DAY) && dateList != null) {
                mNowRoleCard.m7DaysChartDataList.clear();
                mNowRoleCard.mLevelPoint2Name_7Days.clear();
                for (int i = 0; i < dateList.length(); i++) {
                    JSONObject jsonObject1 = dateList.optJSONObject(i);
                    if (jsonObject1 == null) {
                        continue;
                    }

                    int rating = jsonObject1.optInt("rating");
                    String date = jsonObject1.optString("date");
                    // Seven-day points are keyed by the raw date string.
                    BattleRecordKVData kvData1 = new BattleRecordKVData(date, Integer.toString(rating));
                    mNowRoleCard.m7DaysChartDataList.add(kvData1);
                }

                if (conf != null) {
                    for (int j = 0; j < conf.length(); j++) {
                        JSONObject confJson = conf.optJSONObject(j);
                        if (confJson == null) {
                            continue;
                        }

                        String name = confJson.optString("divName");
                        int point = confJson.optInt("score");
                        // Level-table entries are keyed by the score threshold, with the division
                        // name as value.
                        BattleRecordKVData kvData2 = new BattleRecordKVData(Integer.toString(point), name);
                        mNowRoleCard.mLevelPoint2Name_7Days.add(kvData2);
                    }
                }
            } else if (TextUtils.equals(mode, LINE_CHART_MODE_30GAME) && dateList != null) {
                Log.i(TAG, "data clear");
                mNowRoleCard.m30GameChartDataList.clear();
                mNowRoleCard.mLevelPoint2Name_30Games.clear();
                for (int i = 0; i < dateList.length(); i++) {
                    JSONObject jsonObject1 = dateList.optJSONObject(i);
                    if (jsonObject1 == null) {
                        continue;
                    }

                    int rating = jsonObject1.optInt("rating");
                    String date = jsonObject1.optString("date");
                    // Labels carry a 1-based position: the entry at index 0 with date d becomes "1
                    // (d)". Skipped null entries still use up their index.
                    BattleRecordKVData kvData1 = new BattleRecordKVData(String.format("%d (%s)", i + 1, date), Integer.toString(rating));
                    mNowRoleCard.m30GameChartDataList.add(kvData1);
                }

                Log.i(TAG, "data insert ->" + mNowRoleCard.m30GameChartDataList.size());

                if (conf != null) {
                    for (int j = 0; j < conf.length(); j++) {
                        JSONObject confJson = conf.optJSONObject(j);
                        if (confJson == null) {
                            continue;
                        }

                        String name = confJson.optString("divName");
                        int point = confJson.optInt("score");
                        BattleRecordKVData kvData2 = new BattleRecordKVData(Integer.toString(point), name);
                        mNowRoleCard.mLevelPoint2Name_30Games.add(kvData2);
                    }
                }
            }
        }

        if (isNotify) {
            notifyLineChartData();
        }

    }

    /**
     * Only stores the mode; the card is re-chosen on the next makeRoleCardDataList, which treats a
     * mode differing from the current card's as a mode switch.
     */
    public void setRoleCardMode(int roleCardMode) {
        mRoleCardMode = roleCardMode;
    }

    /**
     * Stores the caller's instance itself, not a copy; null is ignored.
     */
    public void setNowRoleCard(RoleCardData roleCard) {
        if (roleCard == null) {
            return;
        }

        mNowRoleCard = roleCard;
    }

    /**
     * Looks up the main role for game id 20004 from RoleManager. A different id goes through
     * changeRole, which switches only if that role is in mRoleList; the same id refreshes the
     * current role and refetches. With no main role, only mHasNoticed is reset.
     */
    public void updateData() {
        mHasNoticed = false;

        Role roleMain = RoleManager.getInstance().getMainRoleByGameId(20004);
        if (roleMain == null) {
            return;
        }
        if (mNowRoleId != roleMain.f_roleId) {
            changeRole(roleMain.f_roleId);
        } else {
            updateNowRole();
            fetchRecentRecordData();
        }
    }

    /**
     * Stores defType as the season name, so the next fetchDataInternal requests that season if the
     * name is in mSeasonName2IdMap.
     */
    public void updateData(final String defType) {
        mHasNoticed = false;

        updateNowRole();

        this.mSeasonName = defType;

        fetchRecentRecordData();
    }

    /**
     * Refetches page data without touching the role state.
     */
    public void updateDataWithOutRole(boolean hasRole) {
        mHasNoticed = false;

        fetchRecentRecordData();
    }

    /**
     * Switching to the current id, or to an id not in mRoleList, does nothing; a match resets the
     * notice flag and refreshes before refetching.
     */
    public void changeRole(long roleId) {
        if (mRoleList == null) {
            return;
        }

        if (mNowRoleId == roleId) {
            return;
        }

        for (int i = 0; i < mRoleList.size(); i++) {
            Role role = mRoleList.get(i);
            if (role == null) {
                continue;
            }

            if (role.f_roleId == roleId) {
                mNowRole = role;
                mNowRoleId = roleId;

                mHasNoticed = false;
                updateNowRole();
                fetchRecentRecordData();
                break;
            }
        }
    }

    /**
     * Stores the filter and requests its list at once.
     */
    public void changePointCalMode(String mode) {
        mNowPointCalMode = mode;

        fetchRecentBattleRecordList();
    }

    /**
     * Requests the 30-game and 7-day charts in parallel. One-element arrays let both anonymous
     * callbacks write shared results. Whichever response lands second formats both, the 30-game
     * one silently and the 7-day one with notification, so listeners get a single
     * onBattleLineChartData. If either request fails, nothing is formatted.
     */
    public void fetchLineChartData() {
        if (mNowRoleCard == null) {
            return;
        }
        if (mNowRole == null) {
            return;
        }

        final JSONObject[] data_30Game = {null};
        final JSONObject[] data_7Day = {null};

        BaseNetScene scene = new BattleRecordLineChartDataScene(mNowRole.f_roleId, mNowRoleCard.mode, LINE_CHART_MODE_30GAME);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject customRet, Object point) {
                if (errCode == 0 && errSubCode == 0) {
                    JSONObject result = customRet.optJSONObject("data");
                    data_30Game[0] = result;

                    if (data_30Game[0] != null && data_7Day[0] != null) {
                        formatLineChartData(data_30Game[0], LINE_CHART_MODE_30GAME, false);
                        formatLineChartData(data_7Day[0], LINE_CHART_MODE_7DAY, true);
                    }
                }
            }
        });

        BaseNetScene scene_7Day = new BattleRecordLineChartDataScene(mNowRole.f_roleId, mNowRoleCard.mode, LINE_CHART_MODE_7DAY);
        scene_7Day.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject customRet, Object point) {
                if (errCode == 0 && errSubCode == 0) {
                    JSONObject result = customRet.optJSONObject("data");
                    data_7Day[0] = result;

                    if (data_30Game[0] != null && data_7Day[0] != null) {
                        formatLineChartData(data_30Game[0], LINE_CHART_MODE_30GAME, false);
                        formatLineChartData(data_7Day[0], LINE_CHART_MODE_7DAY, true);
                    }
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
        SceneCenter.getInstance().doScene(scene_7Day);
    }

    /**
     * Polls on MainLooper every 100 ms until role and contact are both ready, then restores the
     * retry budget and fetches page data. Offline, it stops without reposting. While the role is
     * not ready and no role request is running, each retry calls updateNowRole and uses one of
     * mRetryCount; with 3 left, the fourth attempt stops polling.
     */
    private Runnable mFetchDataRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsRoleReady && mIsContactReady) {
                mRetryCount = 3;
                fetchDataInternal();
            } else {
                if (NetTools.getInstance().isConnected()) {
                    if (!mIsRoleReady) {
                        if (!isRoleFetching) {
                            if (mRetryCount > 0) {
                                updateNowRole();
                                mRetryCount--;
                            } else {
                                // removeCallbacks drops any other pending posts of this same
                                // runnable, so duplicate polls started by repeated
                                // fetchRecentRecordData calls also end.
                                MainLooper.getInstance().removeCallbacks(this);
                                return;
                            }
                        }
                    }

                    MainLooper.getInstance().postDelayed(this, 100);
                }
            }
        }
    };

    /**
     * Despite its name, this starts the page and role-card flow through mFetchDataRunnable, not
     * the recent match list; posting more than once can leave several polls queued.
     */
    public void fetchRecentRecordData() {
        MainLooper.getInstance().post(mFetchDataRunnable);
    }

    private long mRetryCount = 3;
    /**
     * Seasons with ids at or above this value default to the CLASSIC card on first selection.
     */
    private static final int SS21_SEASONID = 27;

    /**
     * The highest season id seen in any response. It decides when the raw page JSON is kept and is
     * sent with season-specific requests.
     */
    private int mNewestSeasonId = 0;

    /**
     * Maps the current filter name to a type value from 0 to 8 for the per-type scene, or to the
     * all-records scene for "全部". An unlisted name keeps type -1 and still uses the per-type
     * scene. The filter is captured so the response is parsed and reported under the filter that
     * was active when it was requested.
     */
    public synchronized void fetchRecentBattleRecordList() {
        int nEmbedSceneType = 0;
        final String curMode = mNowPointCalMode;

        if (mNowRole == null) {
            return;
        }

        // nEmbedSceneType 为 1 时拉取全部战绩，否则按 typeValue 拉取
        int typeValue = -1;
        if (TextUtils.equals(mNowPointCalMode, "计分模式")) {
            typeValue = 0;
            nEmbedSceneType = 0;
        } else if (TextUtils.equals(mNowPointCalMode, "不计分模式")) {
            typeValue = 1;
            nEmbedSceneType = 0;
        } else if (TextUtils.equals(mNowPointCalMode, "团竞模式")) {
            typeValue = 2;
            nEmbedSceneType = 0;
        } else if (TextUtils.equals(mNowPointCalMode, "谁是内鬼")) {
            typeValue = 3;
            nEmbedSceneType = 0;
        } else if (TextUtils.equals(mNowPointCalMode, "全民赛场")) {
            typeValue = 4;
            nEmbedSceneType = 0;
        } else if (TextUtils.equals(mNowPointCalMode, "地铁逃生")) {
            typeValue = 5;
            nEmbedSceneType = 0;
        } else if (TextUtils.equals(mNowPointCalMode, "绿洲共创")) {
            typeValue = 6;
            nEmbedSceneType = 0;
        } else if (TextUtils.equals(mNowPointCalMode, "巅峰赛")) {
            typeValue = 7;
            nEmbedSceneType = 0;
        } else if(TextUtils.equals(mNowPointCalMode, "古墓迷途")) {
            typeValue = 8;
            nEmbedSceneType = 0;
        } else if(TextUtils.equals(mNowPointCalMode, "全部")) {
            typeValue = -1;
            nEmbedSceneType = 1;
        }

        INetSceneCallback callback = new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errSubCode, String errMsg,
                                 JSONObject customRet, Object point) {
                // On success the list is parsed and listeners are told, even when parsing stopped
                // part-way on bad data.
                if (errCode == 0 && errSubCode == 0) {
                    makeRecentListData(customRet.toString(), curMode);
                    notifyRecentBattleDataList(curMode);
                    return;
                }

                // On failure the header is reset to an empty, unlocked state for the current role,
                // and only the normal-match list is cleared before listeners are told.
                if (mRecentRecordListHeadData == null) {
                    mRecentRecordListHeadData = new BattleRecordListHeaderData();
                }

                mRecentBattleDataList.clear();

                // With isLock forced to false, the emptyDesc branch below never runs on this path,
                // so emptyDesc keeps any earlier value.
                mRecentRecordListHeadData.isLock = false;
                mRecentRecordListHeadData.roleId = mNowRole.f_roleId;
                mRecentRecordListHeadData.userId = mUserId;
                mRecentRecordListHeadData.isMySelf = (mUserId == AccountMgr
                        .getInstance().getMyselfUserId());

                if (mRecentRecordListHeadData.isLock
                        && mUserId != AccountMgr.getInstance()
                        .getMyselfUserId()) {
                    mRecentRecordListHeadData.emptyDesc = "对方隐藏了战绩信息";
                }

                mRecentRecordListHeadData.hasData = false;

                notifyRecentBattleDataList(curMode);
            }

        };
        if (nEmbedSceneType != 0) {
            BaseNetScene scene = new BattleRecordRecentListAllScene(mNowRole.f_roleId);
            scene.setCallback(callback);
            SceneCenter.getInstance().doScene(scene);
        } else {
            // The per-type scene is given fixed arguments 1 and 5 along with the mapped type
            // value.
            BaseNetScene scene = new BattleRecordRecentListScene(mNowRole.f_roleId, 1, 5, typeValue);
            scene.setCallback(callback);
            SceneCenter.getInstance().doScene(scene);
        }
    }

    /**
     * Unknown or null listeners are ignored.
     */
    public void unRegisterListener(IOnDataChangedListener listener) {
        if (listener == null) {
            return;
        }

        if (mListenerList.contains(listener)) {
            mListenerList.remove(listener);
        }
    }

    /**
     * Null or already-registered listeners are ignored, so each listener receives every callback
     * once.
     */
    public void registerListener(IOnDataChangedListener listener) {
        if (listener == null) {
            return;
        }

        if (mListenerList.contains(listener)) {
            return;
        }

        mListenerList.add(listener);
    }
}
