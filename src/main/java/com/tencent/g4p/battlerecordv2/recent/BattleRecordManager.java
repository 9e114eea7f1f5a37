/*
 * Loads and holds battle-record data for one target user and one role, and hands it to registered
 * listeners. When a user id is given, it first looks up that user's contact and role list; when
 * only a role id is given, it fetches a role card instead. After that, it loads season detail and
 * team detail through queued network requests and parses the JSON into SeasonBattleData entries,
 * solo and team record lists, button configs and a map from season name to id. Network callbacks
 * set three flags: dataLoaded, contactReady and detailLoaded. waitForDataTask polls on the main
 * thread until the first two are set and then starts the detail load. notifyIfReady sends
 * onDataReady once per refresh cycle, guarded by notifyPending, which the public refresh methods
 * reset before they post waitForDataTask again.
 */
package com.tencent.g4p.battlerecordv2.recent;

import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.gamehelper.entity.ButtonConfig;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.netscene.AllRoleListScene;
import com.tencent.gamehelper.netscene.RoleCardScene;
import com.tencent.gamehelper.netscene.NetEndListener;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.UserInfoScene;
import com.tencent.gamehelper.utils.TimeRecorder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in plain fields that network callbacks change. Only fetchBattleList,
 * parseBattleRecords and parseBattleList are synchronized on the instance, and every listener
 * callback is posted to the main thread.
 */
public class BattleRecordManager {
    /**
     * A selectable mode entry with a display name, a value and an icon. Each field starts as an
     * empty string rather than null, so readers need no null checks.
     */
    public static class ModeOption {
        public String name = "";
        public String value = "";
        public String icon = "";
    }

    /**
     * One match from the battle list in either of the two solo mode labels, filled by
     * parseBattleList. ratingIcons always holds the rating icon first, and the MVP icon second
     * only when isMvp is set.
     */
    public static class SoloBattleRecord {
        public int teamRank = 0;
        public boolean hasVideos = false;
        public String modeIcon = "";
        public String modeDesc = "";
        public String mapDesc = "";
        public int killCount = 0;
        public int damageAmount = 0;
        public int ratingValue = 0;
        public int ratingChange = 0;
        public boolean isMvp = false;
        public ArrayList<String> ratingIcons = new ArrayList<>();
        public String playTime = "";
        public String battleId = "";
        public String battleMode = "";
    }

    /**
     * A label/rating pair used for both histories. Rating entries get labels such as "1 (d0)"
     * built from their position and date, while date entries use the raw date string as their
     * label.
     */
    public static class RatingEntry {
        public String label;
        public int rating;

        public RatingEntry(String label, int rating) {
            this.label = label;
            this.rating = rating;
        }
    }

    /**
     * One season record for one mode. filter1, filter2 and seasonName identify the record for
     * matches(). The LinkedHashMaps keep the server's order for display. The two histories are
     * CopyOnWriteArrayLists, so copying or iterating them while parseBattleRecords clears and
     * refills them works on a snapshot instead of throwing ConcurrentModificationException.
     */
    public static class SeasonBattleData {
        public int mode = 0;
        public String filter1 = "";
        public String filter2 = "";
        public int seasonId = 0;
        public int currentSeasonId = 0;
        public String seasonName = "";
        public String title = "";
        public String divUrl = "";
        public String divName = "";
        public String currentScore = "";
        public String levelUpScore = "";
        public String levelProc = "";
        public LinkedHashMap<String, String> proMap = new LinkedHashMap<>();
        public LinkedHashMap<String, String> subProMap = new LinkedHashMap<>();
        /**
         * Score to division name, filled from the conf array of the source "A" response. A
         * repeated score overwrites the earlier name.
         */
        public LinkedHashMap<Integer, String> scoreDivNames = new LinkedHashMap<>();
        /**
         * Score to division name, filled from the conf array of the source "B" response, kept
         * apart from scoreDivNames so the two sources never overwrite each other.
         */
        public LinkedHashMap<Integer, String> scoreDivNamesByRank = new LinkedHashMap<>();
        /**
         * Rating history from source "A", rebuilt in full on every response that carries a
         * dateList.
         */
        public CopyOnWriteArrayList<RatingEntry> ratingEntries = new CopyOnWriteArrayList<>();
        /**
         * Date history from source "B", rebuilt in full on every response that carries a dateList.
         */
        public CopyOnWriteArrayList<RatingEntry> dateEntries = new CopyOnWriteArrayList<>();

        public SeasonBattleData() {
        }

        /**
         * Copies the scalar fields and places the map and list entries into this object's own new
         * containers. The RatingEntry objects and strings are shared with the source, so changing
         * an entry's fields shows in both. A null source leaves every field at its default.
         */
        public SeasonBattleData(SeasonBattleData seasonBattleData) {
            if (seasonBattleData != null) {
                this.mode = seasonBattleData.mode;
                this.filter1 = seasonBattleData.filter1;
                this.filter2 = seasonBattleData.filter2;
                this.seasonId = seasonBattleData.seasonId;
                this.currentSeasonId = seasonBattleData.currentSeasonId;
                this.seasonName = seasonBattleData.seasonName;
                this.title = seasonBattleData.title;
                this.divUrl = seasonBattleData.divUrl;
                this.divName = seasonBattleData.divName;
                this.currentScore = seasonBattleData.currentScore;
                this.levelUpScore = seasonBattleData.levelUpScore;
                this.levelProc = seasonBattleData.levelProc;
                this.proMap.putAll(seasonBattleData.proMap);
                this.subProMap.putAll(seasonBattleData.subProMap);
                this.scoreDivNamesByRank.putAll(seasonBattleData.scoreDivNamesByRank);
                this.scoreDivNames.putAll(seasonBattleData.scoreDivNames);
                this.ratingEntries.addAll(seasonBattleData.ratingEntries);
                this.dateEntries.addAll(seasonBattleData.dateEntries);
            }
        }

        /**
         * Compares only filter1, filter2 and seasonName. TextUtils.equals counts two nulls as
         * equal, and mode and the season ids are ignored, so entries that differ only in mode
         * still match.
         */
        public boolean matches(SeasonBattleData seasonBattleData) {
            return seasonBattleData != null && TextUtils.equals(this.filter1, seasonBattleData.filter1) && TextUtils.equals(this.filter2, seasonBattleData.filter2) && TextUtils.equals(this.seasonName, seasonBattleData.seasonName);
        }
    }

    /**
     * One match from the team-mode battle list. infectRank arrives with a leading character
     * removed by parseBattleList when it contains '#'.
     */
    public static class TeamBattleRecord {
        public String resultIcon = "";
        public boolean hasVideos = false;
        public String mapDesc = "";
        public int killCount = 0;
        public String zhansunScore = "";
        public int assistCount = 0;
        public int lianshaCount = 0;
        public String playTime = "";
        public boolean isMvp = false;
        public String mvpIcon = "";
        public boolean isTubian = false;
        public String infectRank = "";
        public String battleId = "";
        public String battleMode = "";
    }

    /**
     * Set from weaponInfoLock each time normal detail data is parsed.
     */
    private boolean weaponLocked;
    /**
     * User whose records are shown. Zero selects role-only mode: no contact lookup, no role list,
     * and refreshRole marks data loaded at once.
     */
    private long targetUserId = 0;
    /**
     * Roles of the target user, refilled only by fetchRoles. refreshRole replaces currentRole but
     * leaves this list unchanged.
     */
    private ArrayList<Role> roleList = new ArrayList<>();
    private long selectedRoleId = 0;
    /**
     * True once the role list or role card has arrived. Cleared by refreshRole and fetchRoleCard.
     */
    private boolean dataLoaded = false;
    /**
     * True once the target user's contact is known or its lookup has returned, whether or not that
     * lookup succeeded.
     */
    private boolean contactReady = false;
    /**
     * True once normal or team detail has been parsed into state. Cleared by every detail request,
     * including prefetch requests.
     */
    private boolean detailLoaded = false;
    /**
     * Set when onDataReady has been posted, so later parses in the same cycle don't send it again.
     * Only the public refresh methods clear it.
     */
    private boolean notifyPending = false;
    private Role currentRole = null;
    /**
     * The whole "data" object of the last parsed normal detail, not only its roleCard member.
     */
    private JSONObject roleCardData = null;

    private String typeCodeA = "A";

    /**
     * Label that picks the list type in fetchBattleList. The default is the first of the three
     * recognised labels, which maps to type 0.
     */
    private String scoreMode = "计分模式";

    /**
     * These three season fields are overwritten by parseMainRecord from the response root.
     * parseSeasonEntry then stamps them into every entry parsed in the same pass, and selectSeason
     * also sets seasonName for the next lookup in loadCachedData.
     */
    private int currentSeasonId = 0;
    private String seasonName = "";
    private int seasonId = 0;
    /**
     * The selected season entry. parseSeasonData sets it to the first parsed entry when it is null
     * or its season name differs, selectRole resets it to null, and fetchBattleRecords,
     * parseBattleRecords and parseTeamData write into it.
     */
    private SeasonBattleData battleData = null;

    /**
     * Summary for the recent battle list, created on first use by either fetchBattleList's failure
     * path or parseBattleList.
     */
    private BattleRecordInfo recordData = null;

    /**
     * Both record lists are handed to callers as live objects and cleared and refilled in place by
     * parseBattleList.
     */
    private ArrayList<SoloBattleRecord> soloRecords = new ArrayList<>();
    private ArrayList<TeamBattleRecord> teamRecords = new ArrayList<>();

    private ArrayList<ModeOption> modeOptions = new ArrayList<>();
    private ArrayList<BattleRecordListener> listeners = new ArrayList<>();
    /**
     * Every entry from the last mainRecord parse, in response order. findSeasonData searches this
     * list.
     */
    private ArrayList<SeasonBattleData> seasonDataList = new ArrayList<>();
    /**
     * Button configs from the last normal detail response that had a "buttons" array.
     */
    private ArrayList<ButtonConfig> entityList = new ArrayList<>();

    /**
     * Season name to season id, in the order first seen. A repeated name overwrites its id but
     * keeps its position. Entries are only ever added.
     */
    private LinkedHashMap<String, Integer> seasonIds = new LinkedHashMap<>();

    /**
     * Raw response bodies saved by prefetch requests. An empty string means nothing is cached: new
     * JSONObject("") throws JSONException, and loadCachedData treats that as the signal to fetch
     * live.
     */
    private String normalJson = "";
    private String teamJson = "";

    /**
     * 1 means the role card detail is the one to show now and team detail is only prefetched; 2
     * means the reverse. Any other value makes loadCachedData request nothing.
     */
    private int fetchType = 1;
    /**
     * Distinct non-empty filter1 and filter2 values seen across all parses. These lists are never
     * cleared.
     */
    private ArrayList<String> filter1Names = new ArrayList<>();
    private ArrayList<String> filter2Names = new ArrayList<>();
    private long timeoutMs = 3;

    // Waits until the role list and contact are ready, then loads the detail data
    private Runnable waitForDataTask = new Runnable() {
        public void run() {
            if (!BattleRecordManager.this.dataLoaded || !BattleRecordManager.this.contactReady) {
                com.tencent.common.util.MainThreadHandler.getInstance().postDelayed(this, 100);
            } else {
                BattleRecordManager.this.loadCachedData();
            }
        }
    };

    public int getLayoutType() {
        return 2;
    }

    /**
     * With a user id, starts the contact check and role list request but does not post
     * waitForDataTask, so detail only loads after a later postRefresh or other refresh call. With
     * only a role id, it marks the contact ready, requests the role card and calls loadCachedData
     * at once, so those first detail requests use the role id passed in here. When both ids are
     * zero, nothing is requested.
     */
    public BattleRecordManager(long defaultTargetUserId, long defaultRoleId) {
        this.targetUserId = defaultTargetUserId;
        this.selectedRoleId = defaultRoleId;
        if (this.targetUserId != 0) {
            ensureAppContact();
            loadRoleList();
        } else if (this.selectedRoleId != 0) {
            this.contactReady = true;
            fetchRoleCard();
            loadCachedData();
        }
    }

    /**
     * Ignores null and listeners already registered, so each listener is called at most once per
     * event.
     */
    public void addListener(BattleRecordListener listener) {
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(BattleRecordListener listener) {
        if (listener != null && this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Returns the live list, which parseBattleList clears and refills on the manager's instance
     * lock.
     */
    public ArrayList<SoloBattleRecord> getSoloRecords() {
        return this.soloRecords;
    }

    public ArrayList<TeamBattleRecord> getTeamRecords() {
        return this.teamRecords;
    }

    public void setFetchType(int type) {
        this.fetchType = type;
    }

    /**
     * Returns the live role list that fetchRoles clears and refills.
     */
    public ArrayList<Role> getRoles() {
        return this.roleList;
    }

    public Role getCurrentRole() {
        return this.currentRole;
    }

    public JSONObject getRoleCardData() {
        return this.roleCardData;
    }

    public ArrayList<ButtonConfig> getEntities() {
        return this.entityList;
    }

    private void loadRoleList() {
        fetchRoles();
    }

    /**
     * If the contact is already known, marks it ready at once. Otherwise it requests user info,
     * and the callback marks it ready whatever the error code, so a failed lookup still lets
     * waitForDataTask move on.
     */
    private void ensureAppContact() {
        if (AppContactManager.getInstance().getAppContact(this.targetUserId) == null) {
            this.contactReady = false;
            UserInfoScene scene = new UserInfoScene(this.targetUserId);
            scene.setCallback(new NetEndListener() {
                public void onNetEnd(int errCode, int errSubCode, String msg, JSONObject data, Object ext) {
                    BattleRecordManager.this.contactReady = true;
                }
            });
            NetSceneQueue.getInstance().addScene(scene);
            return;
        }
        this.contactReady = true;
    }

    /**
     * Reads the roles stored under the app id's decimal string inside "data". The first main role
     * becomes current, or the first role if none is main; for example, roles [A, B(main), C(main)]
     * select B, and [A, C] select A. Then dataLoaded is set. A non-zero error code or a missing
     * "data" object calls notifyLoadFailed. A successful reply with no body clears the role list
     * and leaves dataLoaded false.
     */
    private void fetchRoles() {
        AllRoleListScene roleScene = new AllRoleListScene(Long.toString(this.targetUserId), ServerConfig.appId);
        roleScene.setCallback(new NetEndListener() {
            public void onNetEnd(int errCode, int errSubCode, String msg, JSONObject data, Object ext) {
                if (errCode == 0 && errSubCode == 0) {
                    BattleRecordManager.this.roleList.clear();
                    if (data != null) {
                        JSONObject dataObj = data.optJSONObject("data");
                        if (dataObj == null) {
                            BattleRecordManager.this.notifyLoadFailed();
                            return;
                        }
                        JSONArray array = dataObj.optJSONArray(Integer.toString(ServerConfig.appId));
                        for (int index = 0; array != null && index < array.length(); index++) {
                            JSONObject item = array.optJSONObject(index);
                            if (item != null) {
                                Role role = Role.parseRole(item);
                                if (role != null) {
                                    // The currentRole null check means only the first main role in
                                    // the array is taken, and a role chosen earlier is never
                                    // replaced by this loop.
                                    if (BattleRecordManager.this.currentRole == null && role.f_isMainRole) {
                                        BattleRecordManager.this.selectedRoleId = role.f_roleId;
                                        BattleRecordManager.this.currentRole = role;
                                    }
                                    BattleRecordManager.this.roleList.add(role);
                                }
                            }
                        }
                        if (BattleRecordManager.this.currentRole == null && !BattleRecordManager.this.roleList.isEmpty()) {
                            Role firstRole = BattleRecordManager.this.roleList.get(0);
                            BattleRecordManager.this.currentRole = firstRole;
                            BattleRecordManager.this.selectedRoleId = firstRole.f_roleId;
                        }
                        BattleRecordManager.this.dataLoaded = true;
                        return;
                    }
                    return;
                }
                BattleRecordManager.this.notifyLoadFailed();
            }
        });
        NetSceneQueue.getInstance().addScene(roleScene);
    }

    /**
     * Clears dataLoaded first, so a postRefresh made right after this waits for the new data. With
     * no current role, it reloads the full list. In role-only mode, it marks data loaded straight
     * away. Otherwise it re-requests the list only to swap currentRole for a freshly parsed role
     * with the same id, which updates that role's fields.
     */
    private void refreshRole() {
        this.dataLoaded = false;
        if (this.currentRole == null) {
            fetchRoles();
        } else if (this.targetUserId == 0) {
            this.dataLoaded = true;
        } else {
            AllRoleListScene allRoleListScene = new AllRoleListScene(Long.toString(this.targetUserId), ServerConfig.appId);
            allRoleListScene.setCallback(new NetEndListener() {
                public void onNetEnd(int errCode, int errSubCode, String msg, JSONObject data, Object ext) {
                    if (errCode == 0 && errSubCode == 0) {
                        if (data != null) {
                            JSONObject dataObj = data.optJSONObject("data");
                            if (dataObj == null) {
                                BattleRecordManager.this.notifyLoadFailed();
                                return;
                            }
                            JSONArray array = dataObj.optJSONArray(Integer.toString(ServerConfig.appId));
                            for (int index = 0; index < array.length(); index++) {
                                JSONObject item = array.optJSONObject(index);
                                if (item != null) {
                                    Role role = Role.parseRole(item);
                                    // Matching by the current role's id keeps the same role
                                    // selected while still picking up changed fields from the
                                    // response.
                                    if (role != null && role.f_roleId == BattleRecordManager.this.currentRole.f_roleId) {
                                        BattleRecordManager.this.selectedRoleId = role.f_roleId;
                                        BattleRecordManager.this.currentRole = role;
                                    }
                                }
                            }
                            BattleRecordManager.this.dataLoaded = true;
                            return;
                        }
                        return;
                    }
                    BattleRecordManager.this.notifyLoadFailed();
                }
            });
            NetSceneQueue.getInstance().addScene(allRoleListScene);
        }
    }

    /**
     * Sends two rating requests for the selected season entry's mode, one with source "A" and one
     * with source "B". Each response is parsed separately, and the two sources write different
     * fields, so the order of arrival does not matter. Nothing is sent while battleData or
     * currentRole is null.
     */
    public void fetchBattleRecords() {
        if (this.battleData != null && this.currentRole != null) {
            RoleRatingRequest roleRatingRequest = new RoleRatingRequest(this.currentRole.f_roleId, this.battleData.mode, "A");
            roleRatingRequest.setCallback(new NetEndListener() {
                public void onNetEnd(int errCode, int errSubCode, String msg, JSONObject data, Object extra) {
                    if (errCode == 0 && errSubCode == 0) {
                        JSONObject dataObj = data.optJSONObject("data");
                        BattleRecordManager.this.parseBattleRecords(dataObj, "A");
                    }
                }
            });
            RoleRatingRequest roleRatingRequest2 = new RoleRatingRequest(this.currentRole.f_roleId, this.battleData.mode, "B");
            roleRatingRequest2.setCallback(new NetEndListener() {
                public void onNetEnd(int errCode, int errSubCode, String msg, JSONObject data, Object extra) {
                    if (errCode == 0 && errSubCode == 0) {
                        JSONObject dataObj = data.optJSONObject("data");
                        BattleRecordManager.this.parseBattleRecords(dataObj, "B");
                    }
                }
            });
            NetSceneQueue.getInstance().addScene(roleRatingRequest);
            NetSceneQueue.getInstance().addScene(roleRatingRequest2);
        }
    }

    /**
     * Changing the mode starts a new list request straight away under the new label.
     */
    public void setScoreMode(String mode) {
        this.scoreMode = mode;
        fetchBattleList();
    }

    public String getScoreMode() {
        return this.scoreMode;
    }

    /**
     * Maps the label to a list type: 0, 1 or 2 for the three recognised labels, and -1 for
     * anything else, which is still sent. modeName is captured now, so a setScoreMode call made
     * before the reply arrives doesn't change how this reply is parsed or reported.
     */
    public synchronized void fetchBattleList() {
        int type = -1;
        if (this.currentRole == null) {
            return;
        }
        final String modeName = this.scoreMode;
        if (TextUtils.equals(this.scoreMode, "计分模式")) {
            type = 0;
        } else if (TextUtils.equals(this.scoreMode, "不计分模式")) {
            type = 1;
        } else if (TextUtils.equals(this.scoreMode, "团竞模式")) {
            type = 2;
        }
        com.tencent.g4p.battlerecordv2.recent.BattleListRequest battleListRequest = new com.tencent.g4p.battlerecordv2.recent.BattleListRequest(this.currentRole.f_roleId, 1, 5, type);
        battleListRequest.setCallback(new NetEndListener() {
            public void onNetEnd(int errCode, int errSubCode, String msg, JSONObject data, Object ext) {
                if (errCode == 0 && errSubCode == 0) {
                    BattleRecordManager.this.parseBattleList(data.toString(), modeName);
                    BattleRecordManager.this.notifyBattleList(modeName);
                    return;
                }
                // On failure, the solo list is emptied, the summary is reset for the current role
                // and viewer, and listeners are still notified under the captured label.
                if (BattleRecordManager.this.recordData == null) {
                    BattleRecordManager.this.recordData = new com.tencent.g4p.battlerecordv2.recent.BattleRecordInfo();
                }
                BattleRecordManager.this.soloRecords.clear();
                BattleRecordManager.this.recordData.mvp = false;
                BattleRecordManager.this.recordData.timestamp = BattleRecordManager.this.currentRole.f_roleId;
                // ranked is true only when the target user is the signed-in user.
                BattleRecordManager.this.recordData.ranked = BattleRecordManager.this.targetUserId == AccountMgr.getInstance().getMyselfUserId();
                if (BattleRecordManager.this.recordData.mvp && BattleRecordManager.this.targetUserId != AccountMgr.getInstance().getMyselfUserId()) {
                    BattleRecordManager.this.recordData.mode = "该特种兵隐藏了信息，无法查看";
                }
                BattleRecordManager.this.recordData.win = false;
                BattleRecordManager.this.notifyBattleList(modeName);
            }
        });
        NetSceneQueue.getInstance().addScene(battleListRequest);
    }

    /**
     * Source "B" with a dateList rebuilds the date history and scoreDivNamesByRank. Source "A"
     * with a dateList rebuilds the rating history and scoreDivNames. Any other combination changes
     * nothing. onDataRefreshed is posted whenever the response and battleData are both non-null,
     * even if no field changed.
     */
    private synchronized void parseBattleRecords(JSONObject data, String source) {
        JSONArray conf;
        JSONObject dateList;
        if (data != null) {
            if (this.battleData != null) {
                conf = data.optJSONArray("conf");
                JSONObject recordData = data.optJSONObject("data");
                if (recordData != null) {
                    JSONArray dateList2 = recordData.optJSONArray("dateList");
                    // Responses that are not source "B", or that are "B" without a dateList, fall
                    // through here. The inner check then acts only for source "A", so a "B"
                    // response without a dateList changes nothing.
                    if (!TextUtils.equals(source, "B") || dateList2 == null) {
                        if (TextUtils.equals(source, "A")) {
                            if (dateList2 != null) {
                                int i;
                                int i2;
                                Log.i("scopetest", "data clear");
                                this.battleData.ratingEntries.clear();
                                this.battleData.scoreDivNames.clear();
                                for (i = 0; i < dateList2.length(); i++) {
                                    dateList = dateList2.optJSONObject(i);
                                    if (dateList != null) {
                                        int rating = dateList.optInt("rating");
                                        String date = dateList.optString("date");
                                        // Labels are numbered from 1 in dateList order. For
                                        // example, index 0 with date "d0" and rating 1500 becomes
                                        // the entry ("1 (d0)", 1500).
                                        this.battleData.ratingEntries.add(new RatingEntry(String.format("%d (%s)", new Object[]{Integer.valueOf(i + 1), date}), rating));
                                    }
                                }
                                Log.i("scopetest", "data insert ->" + this.battleData.ratingEntries.size());
                                if (conf != null) {
                                    for (i2 = 0; i2 < conf.length(); i2++) {
                                        dateList = conf.optJSONObject(i2);
                                        if (dateList != null) {
                                            this.battleData.scoreDivNames.put(Integer.valueOf(dateList.optInt("score")), dateList.optString("divName"));
                                        }
                                    }
                                }
                            }
                        }
                    } else if (dateList2 != null) {
                        this.battleData.dateEntries.clear();
                        this.battleData.scoreDivNamesByRank.clear();
                        for (int i2 = 0; i2 < dateList2.length(); i2++) {
                            dateList = dateList2.optJSONObject(i2);
                            if (dateList != null) {
                                this.battleData.dateEntries.add(new RatingEntry(dateList.optString("date"), dateList.optInt("rating")));
                            }
                        }
                        if (conf != null) {
                            for (int i2 = 0; i2 < conf.length(); i2++) {
                                dateList = conf.optJSONObject(i2);
                                if (dateList != null) {
                                    this.battleData.scoreDivNamesByRank.put(Integer.valueOf(dateList.optInt("score")), dateList.optString("divName"));
                                }
                            }
                        }
                    }
                }
                notifyDataUpdated();
            }
        }
    }

    /**
     * Picks season-specific requests when seasonName is known in seasonIds, and requests without a
     * season otherwise. For the current fetchType, it parses the cached body and fetches live only
     * when the cache is empty or malformed; the other type is always prefetched into its cache.
     * For example, with fetchType 1, season "S" mapped to 7 and no cache, it sends fetchDetail(7,
     * 1, false) and then fetchDetail(7, 2, true).
     */
    private void loadCachedData() {
        this.detailLoaded = false;
        if (TextUtils.isEmpty(this.seasonName) || this.seasonIds == null || !this.seasonIds.containsKey(this.seasonName)) {
            if (this.fetchType == 1) {
                try {
                    // When the cached body parses, no live request is made for this type. The
                    // cache therefore stays in use until selectRole, selectSeason or
                    // resetAndRefresh empties it.
                    parseNormalData(new JSONObject(this.normalJson));
                } catch (JSONException e) {
                    fetchSubDetail(this.fetchType, false);
                    ThrowableExtension.printStackTrace(e);
                }
                fetchSubDetail(2, true);
            } else if (this.fetchType == 2) {
                try {
                    parseTeamData(new JSONObject(this.teamJson));
                } catch (JSONException e) {
                    fetchSubDetail(this.fetchType, false);
                    ThrowableExtension.printStackTrace(e);
                }
                fetchSubDetail(1, true);
            }
        } else {
            int currentSeasonId = this.seasonIds.get(this.seasonName).intValue();
            if (this.fetchType == 1) {
                try {
                    parseNormalData(new JSONObject(this.normalJson));
                } catch (JSONException e) {
                    fetchDetail(currentSeasonId, this.fetchType, false);
                    ThrowableExtension.printStackTrace(e);
                }
                fetchDetail(currentSeasonId, 2, true);
            } else if (this.fetchType == 2) {
                try {
                    parseTeamData(new JSONObject(this.teamJson));
                } catch (JSONException e) {
                    fetchDetail(currentSeasonId, this.fetchType, false);
                    ThrowableExtension.printStackTrace(e);
                }
                fetchDetail(currentSeasonId, 1, true);
            }
        }
    }

    /**
     * Type 1 requests role card detail and type 2 requests team detail, both for the given season
     * id. With isOnlyCache set, the raw reply is only stored for the next loadCachedData;
     * otherwise it is parsed at once. Only type 1 failures call notifyLoadFailed; type 2 failures
     * are dropped without notice. Every call clears detailLoaded, so a later notifyIfReady fires
     * only after some parse sets it again.
     */
    private void fetchDetail(int seasonId, int type, boolean isOnlyCache) {
        this.detailLoaded = false;
        RoleCardRequest roleCardRequest;
        if (type == 1) {
            roleCardRequest = new RoleCardRequest(this.targetUserId, this.selectedRoleId, ServerConfig.appId, 5, seasonId, 0);
            NetEndListener listener = new NetEndListener() {
                public void onNetEnd(int errCode, int errSubCode, String msg, JSONObject data, Object ext) {
                    if (errCode != 0 || errSubCode != 0) {
                        BattleRecordManager.this.notifyLoadFailed();
                    } else if (data != null) {
                        if (isOnlyCache) {
                            BattleRecordManager.this.normalJson = data.toString();
                        } else {
                            BattleRecordManager.this.parseNormalData(data);
                        }
                    }
                }
            };
            roleCardRequest.setCallback(listener);
            NetSceneQueue.getInstance().addScene(roleCardRequest);
        } else if (type == 2) {
            VsTeamRecordRequest teamRequest = new VsTeamRecordRequest(this.targetUserId, this.selectedRoleId, ServerConfig.appId, 5, seasonId, 0);
            teamRequest.setCallback(new NetEndListener() {
                public void onNetEnd(int errCode, int errSubCode, String msg, JSONObject data, Object ext) {
                    if (errCode != 0 || errSubCode != 0 || data == null) {
                        return;
                    }
                    if (isOnlyCache) {
                        BattleRecordManager.this.teamJson = data.toString();
                    } else {
                        BattleRecordManager.this.parseTeamData(data);
                    }
                }
            });
            NetSceneQueue.getInstance().addScene(teamRequest);
        }
    }

    /**
     * Requests the role card for selectedRoleId. The parsed RoleModel becomes currentRole when
     * none is set yet or in role-only mode, but its id is always copied to selectedRoleId. After
     * that, dataLoaded is set and notifyIfReady is tried. Any error code calls notifyLoadFailed.
     */
    private void fetchRoleCard() {
        this.dataLoaded = false;
        RoleCardScene roleCardScene = new RoleCardScene(ServerConfig.appId, this.selectedRoleId, 4);
        roleCardScene.setCallback(new NetEndListener() {
            public void onNetEnd(int errCode, int errSubCode, String msg, JSONObject data, Object ext) {
                if (errSubCode == 0 && errCode == 0) {
                    JSONObject dataObj = data.optJSONObject("data");
                    RoleModel roleModel = RoleModel.parse(new RoleModel(), dataObj);
                    if (BattleRecordManager.this.currentRole == null || BattleRecordManager.this.targetUserId == 0) {
                        BattleRecordManager.this.currentRole = roleModel;
                    }
                    BattleRecordManager.this.selectedRoleId = roleModel.f_roleId;
                    BattleRecordManager.this.dataLoaded = true;
                    BattleRecordManager.this.notifyIfReady();
                    return;
                }
                BattleRecordManager.this.notifyLoadFailed();
            }
        });
        NetSceneQueue.getInstance().addScene(roleCardScene);
    }

    /**
     * Reads the "data" member and stores the weapon lock flag. It then parses the roleCard member,
     * or an empty object when roleCard is absent, twice from its string form: once for the season
     * name-to-id map and once for the mainRecord entries. Finally it stores the whole data object
     * and the buttons, and marks detail loaded. The timer started here is stopped in the runnable
     * that notifyIfReady posts. A reply without "data" changes nothing and leaves detailLoaded
     * false.
     */
    private void parseNormalData(JSONObject data) {
        TimeRecorder.start("formatDataInNormalMode");
        if (data != null) {
            JSONObject dataObj = data.optJSONObject("data");
            if (dataObj != null) {
                this.weaponLocked = dataObj.optBoolean("weaponInfoLock");
                JSONObject roleCardData = dataObj.optJSONObject("roleCard");
                if (roleCardData == null) {
                    roleCardData = new JSONObject();
                }
                JSONArray buttonsData = dataObj.optJSONArray("buttons");

                // parseSeasonData runs parseMainRecord, which overwrites seasonName, seasonId and
                // currentSeasonId from this same roleCard object before any entry is stamped with
                // them.
                parseSeasons(roleCardData.toString());
                parseSeasonData(roleCardData.toString());
                this.roleCardData = dataObj;

                parseEntities(buttonsData);
                this.detailLoaded = true;
                notifyIfReady();
            }
        }
    }

    /**
     * Uses only the first object of the "data" array, and only once battleData exists. In
     * practice, team detail updates the season entry that normal detail already selected and does
     * not create one. Its pro items replace proMap in full; for example, [{"k":"a","v":{"v":"1"}}]
     * yields {a=1}. It then overwrites the level fields and marks detail loaded.
     */
    private void parseTeamData(JSONObject obj) {
        int i = 0;
        JSONArray dataArray = obj.optJSONArray("data");
        JSONObject dataObj = dataArray.optJSONObject(0);
        if (!(dataObj == null || this.battleData == null)) {
            JSONArray proArray = dataObj.optJSONArray("pro");
            this.battleData.proMap.clear();
            while (i < proArray.length()) {
                JSONObject proItem = proArray.optJSONObject(i);
                if (proItem != null) {
                    String key = proItem.optString("k");
                    String value = proItem.optJSONObject("v").optString("v");
                    this.battleData.proMap.put(key, value);
                }
                i++;
            }
            this.battleData.divName = dataObj.optString("levelName");
            this.battleData.divUrl = dataObj.optString("levelIcon");
            this.battleData.currentScore = dataObj.optString("currentExp");
            this.battleData.levelUpScore = dataObj.optString("levelUpExp");
            this.battleData.levelProc = dataObj.optString("levelProc");
            this.detailLoaded = true;
            notifyIfReady();
        }
    }

    /**
     * Same two request types as fetchDetail, but built without a season id, for when the selected
     * season name has no known id. As in fetchDetail, only a role card failure calls
     * notifyLoadFailed, and each call clears detailLoaded.
     */
    private void fetchSubDetail(int type, boolean isOnlyCache) {
        this.detailLoaded = false;
        RoleCardRequest roleCardRequest;
        if (type == 1) {
            roleCardRequest = new RoleCardRequest(this.targetUserId, this.selectedRoleId, ServerConfig.appId, 5, 0);
            roleCardRequest.setCallback(new NetEndListener() {
                public void onNetEnd(int errCode, int errSubCode, String msg, JSONObject data, Object ext) {
                    if (errCode != 0 || errSubCode != 0) {
                        BattleRecordManager.this.notifyLoadFailed();
                    } else if (isOnlyCache) {
                        BattleRecordManager.this.normalJson = data.toString();
                    } else {
                        BattleRecordManager.this.parseNormalData(data);
                    }
                }
            });
            NetSceneQueue.getInstance().addScene(roleCardRequest);
        } else if (type == 2) {
            VsTeamRecordRequest teamRequest = new VsTeamRecordRequest(this.targetUserId, this.selectedRoleId, ServerConfig.appId, 5, 0);
            teamRequest.setCallback(new NetEndListener() {
                public void onNetEnd(int errCode, int errSubCode, String msg, JSONObject data, Object ext) {
                    if (errCode == 0 && errSubCode == 0 && data != null) {
                        if (isOnlyCache) {
                            BattleRecordManager.this.teamJson = data.toString();
                        } else {
                            BattleRecordManager.this.parseTeamData(data);
                        }
                    }
                }
            });
            NetSceneQueue.getInstance().addScene(teamRequest);
        }
    }

    /**
     * Requires all three readiness flags and no pending notice. notifyPending is set before
     * posting, so a second parse in the same cycle, such as team detail arriving after normal
     * detail, cannot send onDataReady twice. The flag stays set until a refresh method clears it.
     */
    private void notifyIfReady() {
        if (this.dataLoaded && this.contactReady && this.detailLoaded && !this.notifyPending) {
            this.notifyPending = true;
            com.tencent.common.util.MainThreadHandler.getInstance().post(new Runnable() {
                public void run() {
                    TimeRecorder.end("formatDataInNormalMode");
                    TimeRecorder.print();

                    if (BattleRecordManager.this.listeners != null) {
                        for (BattleRecordListener listener : BattleRecordManager.this.listeners) {
                            listener.onDataReady();
                        }
                    }
                }
            });
        }
    }

    /**
     * Not gated by any readiness flag. It runs after every non-empty rating response.
     */
    private void notifyDataUpdated() {
        com.tencent.common.util.MainThreadHandler.getInstance().post(new Runnable() {
            public void run() {
                if (BattleRecordManager.this.listeners != null) {
                    for (BattleRecordListener listener : BattleRecordManager.this.listeners) {
                        listener.onDataRefreshed();
                    }
                }
            }
        });
    }

    /**
     * Sent only when the role and contact are both ready; otherwise the notice is dropped and only
     * logged. The parsed list stays in the fields, so a later getter call still sees it.
     */
    private void notifyBattleList(final String modeName) {
        if (this.dataLoaded && this.contactReady) {
            com.tencent.common.util.MainThreadHandler.getInstance().post(new Runnable() {
                public void run() {
                    if (BattleRecordManager.this.listeners != null) {
                        for (BattleRecordListener listener : BattleRecordManager.this.listeners) {
                            Log.i("scopetest", "notifyRecentBattleDataList");
                            listener.onBattleListUpdated(modeName);
                        }
                    }
                }
            });
        } else {
            Log.i("scopetest", "notifyRecentBattleDataList return");
        }
    }

    /**
     * Reports failure through onDataReady, the same callback used for success, so listeners must
     * inspect the manager's state to tell the two apart. It ignores notifyPending and does not set
     * it.
     */
    private void notifyLoadFailed() {
        com.tencent.common.util.MainThreadHandler.getInstance().post(new Runnable() {
            public void run() {
                if (BattleRecordManager.this.listeners != null) {
                    for (BattleRecordListener listener : BattleRecordManager.this.listeners) {
                        listener.onDataReady();
                    }
                }
            }
        });
    }

    /**
     * Acts only for a role id different from the current one. Both caches are emptied before the
     * search, so an id missing from roleList still clears them but changes nothing else. On a
     * match, it clears battleData so the next season parse selects the first entry, then posts a
     * refresh. dataLoaded is left as it is, so the refresh can start at once.
     */
    public void selectRole(long roleId) {
        if (this.roleList != null && this.selectedRoleId != roleId) {
            this.teamJson = "";
            this.normalJson = "";
            for (int i = 0; i < this.roleList.size(); i++) {
                Role role = this.roleList.get(i);
                if (role != null && role.f_roleId == roleId) {
                    this.currentRole = role;
                    this.selectedRoleId = role.f_roleId;
                    this.notifyPending = false;
                    this.battleData = null;
                    postRefresh();
                    return;
                }
            }
        }
    }

    /**
     * Keeps the cached bodies, so the refresh parses whatever was prefetched and only fetches live
     * when nothing was cached.
     */
    public void reloadPage() {
        this.notifyPending = false;
        postRefresh();
    }

    /**
     * Empties both caches and reloads the role before posting. Because refreshRole clears
     * dataLoaded synchronously, waitForDataTask waits for the role reply instead of loading with
     * stale state.
     */
    public void resetAndRefresh() {
        this.notifyPending = false;
        this.normalJson = "";
        this.teamJson = "";
        refreshRole();
        postRefresh();
    }

    /**
     * seasonName is set before the posted task runs, so loadCachedData can look up its id in
     * seasonIds. A name not in the map falls back to requests without a season. The next parse
     * then overwrites seasonName with the value from the response.
     */
    public void selectSeason(String seasonName) {
        this.notifyPending = false;
        this.normalJson = "";
        this.teamJson = "";
        refreshRole();
        this.seasonName = seasonName;
        postRefresh();
    }

    /**
     * Posts the shared waitForDataTask, which runs loadCachedData once the role and contact are
     * ready.
     */
    public void postRefresh() {
        com.tencent.common.util.MainThreadHandler.getInstance().post(this.waitForDataTask);
    }

    public ArrayList<ModeOption> getModeOptions() {
        return this.modeOptions;
    }

    public BattleRecordInfo getRecordData() {
        return this.recordData;
    }

    /**
     * Never returns null: with no selection, it returns a new default entry. The copy is made
     * while holding the selected entry's own monitor.
     */
    public SeasonBattleData getBattleDataCopy() {
        SeasonBattleData seasonBattleData;
        SeasonBattleData source = this.battleData;
        if (source == null) {
            return new SeasonBattleData();
        }
        synchronized (source) {
            seasonBattleData = new SeasonBattleData(source);
        }
        return seasonBattleData;
    }

    /**
     * Stores the caller's object itself, not a copy, so fetchBattleRecords and later parses write
     * into it. A null argument is ignored.
     */
    public void setBattleData(SeasonBattleData seasonBattleData) {
        if (seasonBattleData != null) {
            this.battleData = seasonBattleData;
        }
    }

    /**
     * A null array leaves the previous buttons in place. A non-null array replaces them in full,
     * skipping members that are not objects.
     */
    private void parseEntities(JSONArray arr) {
        if (arr != null) {
            this.entityList.clear();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.optJSONObject(i);
                if (obj != null) {
                    ButtonConfig entity = new ButtonConfig(obj);
                    this.entityList.add(entity);
                }
            }
        }
    }

    /**
     * Adds each season's name and id to seasonIds. A missing id is stored as 0 by optInt, and a
     * malformed string is logged and changes nothing.
     */
    private void parseSeasons(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONArray seasonsArray = new JSONObject(data).optJSONArray("seasons");
                if (seasonsArray != null) {
                    for (int i = 0; i < seasonsArray.length(); i++) {
                        JSONObject item = seasonsArray.optJSONObject(i);
                        if (item != null) {
                            int seasonId = item.optInt("id");
                            String seasonName = item.optString("name");
                            this.seasonIds.put(seasonName, seasonId);
                        }
                    }
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Parses the full response from its string form. lock becomes recordData.mvp, and the summary
     * is reset for the current role and viewer. The two solo labels fill soloRecords; the team
     * label fills teamRecords. win is true only when the rebuilt list is not empty. Any other
     * label updates only the summary. currentRole is dereferenced without a check, relying on
     * fetchBattleList having returned early when it was null.
     */
    private synchronized void parseBattleList(String data, String modeName) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject dataObj = new JSONObject(data).optJSONObject("data");
                JSONArray list = dataObj.optJSONArray("list");
                boolean lock = dataObj.optBoolean("lock");
                if (this.recordData == null) {
                    this.recordData = new com.tencent.g4p.battlerecordv2.recent.BattleRecordInfo();
                }
                this.soloRecords.clear();
                this.recordData.mvp = lock;
                this.recordData.timestamp = this.currentRole.f_roleId;
                this.recordData.ranked = this.targetUserId == AccountMgr.getInstance().getMyselfUserId();
                if (this.recordData.mvp && this.targetUserId != AccountMgr.getInstance().getMyselfUserId()) {
                    this.recordData.mode = "该特种兵隐藏了信息，无法查看";
                }
                if (TextUtils.equals(modeName, "计分模式") || TextUtils.equals(modeName, "不计分模式")) {
                    this.soloRecords.clear();
                    for (int index = 0; index < list.length(); index++) {
                        JSONObject obj = list.optJSONObject(index);
                        if (obj != null) {
                            String rank = obj.optString("teamRank");
                            // Any '#' in the rank causes the first character to be dropped, so
                            // "#3" becomes 3. A rank that is still not numeric throws
                            // NumberFormatException in Integer.valueOf. The outer catch then stops
                            // the loop, keeping the records added so far, and win is not
                            // recomputed.
                            if (rank.indexOf("#") != -1) {
                                rank = rank.substring(1);
                            }
                            SoloBattleRecord record = new SoloBattleRecord();
                            record.hasVideos = obj.optInt("haveVideos") == 1;
                            record.teamRank = Integer.valueOf(rank).intValue();
                            record.modeIcon = obj.optString("modeIcon");
                            record.modeDesc = obj.optString("modeDesc");
                            record.mapDesc = obj.optString("mapDesc");
                            record.killCount = obj.optInt("killingCount");
                            record.damageAmount = obj.optInt("damageAmount");
                            record.ratingValue = obj.optInt("ratingValue");
                            record.ratingChange = obj.optInt("ratingChange");
                            record.ratingIcons.add(obj.optString("ratingIcon"));
                            record.isMvp = obj.optInt("isMvp") == 1;
                            if (record.isMvp) {
                                record.ratingIcons.add(obj.optString("mvpIcon"));
                            }
                            record.playTime = obj.optString("playTime");
                            record.battleId = obj.optString("battleId");
                            record.battleMode = obj.optString("battleMode");
                            this.soloRecords.add(record);
                        }
                    }
                    this.recordData.win = this.soloRecords.isEmpty() ? false : true;
                } else if (TextUtils.equals(modeName, "团竞模式")) {
                    this.teamRecords.clear();
                    for (int i2 = 0; i2 < list.length(); i2++) {
                        JSONObject obj2 = list.optJSONObject(i2);
                        if (obj2 != null) {
                            TeamBattleRecord record2 = new TeamBattleRecord();
                            record2.hasVideos = obj2.optInt("haveVideos") == 1;
                            record2.resultIcon = obj2.optString("resultIcon");
                            record2.mapDesc = obj2.optString("mapDesc");
                            record2.killCount = obj2.optInt("killingCount");
                            record2.zhansunScore = obj2.optString("zhansunScore");
                            record2.isTubian = obj2.optBoolean("isTubian");
                            record2.infectRank = obj2.optString("infectRank");
                            // Same first-character rule as the solo rank, but infectRank stays a
                            // string, so non-numeric values pass through unchanged.
                            if (record2.infectRank.indexOf("#") != -1) {
                                record2.infectRank = record2.infectRank.substring(1);
                            }
                            record2.assistCount = obj2.optInt("assistCount");
                            record2.lianshaCount = obj2.optInt("lianshaNum", 0);
                            record2.isMvp = obj2.optInt("isMvp", 0) == 1;
                            record2.mvpIcon = obj2.optString("mvpIcon");
                            record2.playTime = obj2.optString("playTime");
                            record2.battleId = obj2.optString("battleId");
                            record2.battleMode = obj2.optString("battleMode");
                            this.teamRecords.add(record2);
                        }
                    }
                    this.recordData.win = this.teamRecords.isEmpty() ? false : true;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Rebuilds seasonDataList from mainRecord and records each entry's filter names. An entry
     * without a "pro" array makes parseSeasonEntry return null; the next line then throws
     * NullPointerException, which the empty catch swallows, so that entry is skipped.
     */
    private void parseSeasonData(String data) {
        if (!TextUtils.isEmpty(data)) {
            this.seasonDataList.clear();
            JSONArray mainRecord = parseMainRecord(data);
            if (mainRecord != null) {
                for (int index = 0; index < mainRecord.length(); index++) {
                    JSONObject seasonObj = mainRecord.optJSONObject(index);
                    if (seasonObj != null) {
                        try {
                            SeasonBattleData seasonData = parseSeasonEntry(seasonObj);
                            addFilterNames(seasonData.filter1, seasonData.filter2);
                            this.seasonDataList.add(seasonData);
                            // All entries from one parse share the same stamped seasonName. When
                            // the selection is null or from another season, only index 0 is taken.
                            // When it is from the same season, the entry matching its filters
                            // refreshes its level fields and pro maps in place, and its rating and
                            // date histories are kept. For example, with X selected and a new
                            // parse of [Y, X], Y is ignored and X updates the selection.
                            if (this.battleData == null || !TextUtils.equals(this.battleData.seasonName, seasonData.seasonName)) {
                                if (index == 0) {
                                    this.battleData = seasonData;
                                }
                            } else if (this.battleData.matches(seasonData)) {
                                this.battleData.divName = seasonData.divName;
                                this.battleData.divUrl = seasonData.divUrl;
                                this.battleData.currentScore = seasonData.currentScore;
                                this.battleData.levelUpScore = seasonData.levelUpScore;
                                this.battleData.levelProc = seasonData.levelProc;
                                this.battleData.proMap = seasonData.proMap;
                                this.battleData.subProMap = seasonData.subProMap;
                            }
                        } catch (Exception exc) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Skips empty names and names already listed, so each list keeps the order in which distinct
     * values first appeared.
     */
    private void addFilterNames(String filter1, String filter2) {
        if (!this.filter1Names.contains(filter1) && !TextUtils.isEmpty(filter1)) {
            this.filter1Names.add(filter1);
        }
        if (!this.filter2Names.contains(filter2) && !TextUtils.isEmpty(filter2)) {
            this.filter2Names.add(filter2);
        }
    }

    /**
     * Returns a new list of season names in the map's insertion order, so callers may change it
     * freely.
     */
    public ArrayList<String> getSeasonNames() {
        ArrayList<String> result = new ArrayList<>();
        for (String name : this.seasonIds.keySet()) {
            result.add(name);
        }
        return result;
    }

    /**
     * Index 0 returns the live filter1 list and 1 the live filter2 list. Any other index returns a
     * new empty list.
     */
    public ArrayList<String> getFilterNames(int index) {
        if (index == 0) {
            return this.filter1Names;
        }
        return index == 1 ? this.filter2Names : new ArrayList<>();
    }

    /**
     * The first argument is compared with seasonName, the second with filter1 and the third with
     * filter2, using matches(). The first hit in list order is returned, or null when none
     * matches.
     */
    public SeasonBattleData findSeasonData(String mode, String season, String version) {
        SeasonBattleData target = new SeasonBattleData();
        target.seasonName = mode;
        target.filter1 = season;
        target.filter2 = version;
        Iterator<SeasonBattleData> it = this.seasonDataList.iterator();
        SeasonBattleData current;
        while (it.hasNext()) {
            current = it.next();
            if (target.matches(current)) {
                return current;
            }
        }
        return null;
    }

    public int getSeasonDataCount() {
        return this.seasonDataList == null ? 0 : this.seasonDataList.size();
    }

    /**
     * Accepts two shapes: mainRecord inside a "data" object, or directly at the root. In both
     * cases the three season fields are read from the root, and only when the array was found. A
     * malformed string is logged and yields null. A "data" object without mainRecord also yields
     * null and leaves the season fields unchanged.
     */
    private JSONArray parseMainRecord(String data) {
        JSONArray mainRecord = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject root = new JSONObject(data);
                if (root != null) {
                    JSONObject dataObj = root.optJSONObject("data");
                    if (dataObj != null) {
                        mainRecord = dataObj.optJSONArray("mainRecord");
                    } else {
                        mainRecord = root.optJSONArray("mainRecord");
                        if (mainRecord == null) {
                            return null;
                        }
                    }
                    if (mainRecord != null) {
                        this.seasonName = root.optString("seasonName");
                        this.seasonId = root.optInt("seasonId");
                        this.currentSeasonId = root.optInt("currentSeasonId");
                    }
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
                mainRecord = null;
            }
        }
        return mainRecord;
    }

    /**
     * Builds one entry from a mainRecord item and returns null when the item has no "pro" array.
     * The local named seasonName holds filter1. The entry's own seasonName and ids come from the
     * manager's fields, so this must run after parseMainRecord in the same parse. A pro or subPro
     * item without a "v" object throws NullPointerException, and parseSeasonData drops the whole
     * entry.
     */
    private SeasonBattleData parseSeasonEntry(JSONObject data) throws NumberFormatException {
        if (data == null) {

            return null;
        }

        int i = 0;

        int filter = data.optInt("mode");
        String title = data.optString("title");
        String seasonName = data.optString("filter1");
        String filter2 = data.optString("filter2");
        String divUrl = data.optString("divUrl");
        String divName = data.optString("divName");
        String currentScore = data.optString("currentScore");
        String levelUpScore = data.optString("levelUpScore");
        String levelProc = data.optString("levelProc");

        data.optJSONObject("jump");

        JSONArray proArray = data.optJSONArray("pro");
        JSONArray subProArray = data.optJSONArray("subPro");

        SeasonBattleData result = null;
        if (proArray != null) {
            result = new SeasonBattleData();
            result.mode = filter;
            result.filter1 = seasonName;
            result.filter2 = filter2;
            result.seasonName = this.seasonName;
            result.seasonId = this.seasonId;
            result.currentSeasonId = this.currentSeasonId;
            result.title = title;
            result.divUrl = divUrl;
            result.divName = divName;
            result.currentScore = currentScore;
            result.levelUpScore = levelUpScore;
            result.levelProc = levelProc;

            result.proMap.clear();
            result.subProMap.clear();

            for (int proIndex = 0; proIndex < proArray.length(); proIndex++) {
                JSONObject proItem = proArray.optJSONObject(proIndex);
                if (proItem != null) {
                    String key = proItem.optString("k");
                    String value = proItem.optJSONObject("v").optString("v");
                    result.proMap.put(key, value);
                }
            }

            // subPro is optional: when the array is missing, subProMap stays empty but the entry
            // is still returned.
            while (subProArray != null && i < subProArray.length()) {
                JSONObject subProItem = subProArray.optJSONObject(i);
                if (subProItem != null) {
                    String key = subProItem.optString("k");
                    String value = subProItem.optJSONObject("v").optString("v");
                    result.subProMap.put(key, value);
                }
                i++;
            }
        }

        return result;
    }

    /**
     * Every callback runs on the main thread through a posted runnable. onDataReady is also sent
     * by notifyLoadFailed, and onBattleListUpdated carries the mode label the list was requested
     * with.
     */
    public interface BattleRecordListener {
        void onBattleListUpdated(final String modeName);

        void onDataReady();

        void onDataRefreshed();
    }
}
