/*
 * Requests the detail record of one match for one role and parses the JSON reply into view models.
 * It tells registered listeners on the main thread when parsing ends. loadData sends a network
 * scene, and its callback reads viewType. The callback routes the reply's data object to one of
 * two parsers: parseClassicsData fills the base, achievement, ability, combat, teammate and
 * top-five sections, while parseVsSummary builds team rosters. Parsed results stay in fields of
 * this object, and the getters hand them out directly, so callers should read them after
 * onDataChanged. The nested static classes are plain data holders, and several of them inherit
 * BaseRecord's player fields and its JSON filling.
 */
package com.tencent.g4p.singlegamerecord.data;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.common.util.MainThreadHandler;
import com.tencent.gamehelper.entity.ButtonConfig;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.ChatEventDispatcher;
import com.tencent.gamehelper.netscene.NetEndListener;
import com.tencent.gamehelper.ui.momentvideo.MomTimeResp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance serves one record request, identified by the ticket, openId and roleId given to
 * the constructor, and keeps the last parsed reply in its fields.
 */
public class SingleGameRecord {

    // ── 颜色常量 ──
    public static final int lightTextColor = Color.parseColor("");
    public static final int darkTextColor = Color.parseColor("");
    public static final int highlightColor = Color.parseColor("#ffba00");
    public static final int mutedTextColor = Color.parseColor("");

    // ── 基本信息 ──
    private String ticket = "";
    /**
     * The role whose record is requested; it is also copied into the parsed ability, achievement
     * and base records.
     */
    private long roleId = 0;
    private String openId = "";
    private String bgImage = "";

    // ── 六大区块 ──
    private BaseRecord baseRecord = null;         // 基础数据
    /**
     * Created on first use by parseAbility or parseRadar and kept across reloads, so later replies
     * overwrite its fields and add to its radar map.
     */
    private AbilityRecord ability = null;
    /**
     * Created on first use by parseEquipment, parseKills or parseKiller and shared by all three;
     * each of them fills its own part.
     */
    private CombatStats combatStats = null;        // 战斗数据(枪械+击杀+击杀者)
    /**
     * Replaced with a new list on each classic parse, so teammates never pile up across reloads.
     */
    private ArrayList<TeamMember> teamMembers = new ArrayList<>();     // 队友表现
    /**
     * Cleared and refilled only when the reply carries a non-empty top-five list; otherwise it
     * keeps the groups from the last parse.
     */
    private ArrayList<RankGroup> rankGroups = new ArrayList<>();       // 排行Top5
    private VsSummary vsSummary = null;
    /**
     * Empty until a successful reply sets it; loadData, isDataEmpty and the UI branch on it as
     * "classics" or "vsteam".
     */
    private String viewType = "";

    private String  mapMode = "";
    private String  modeIcon = "";
    private int     teamSize = 0;
    private ArrayList<MomTimeResp.MomTimeData>  wonderfulMoments = new ArrayList<>(); // 精彩時刻
    private ButtonConfig reviewJump = null;                 // 查看详情跳转
    /**
     * Recomputed in the constructor; getRoleName uses it to tell the viewer's own roles apart from
     * other players.
     */
    private boolean isOwnRole = true;
    private AchievementRecord achievements = null;

    // ── 监听器 ──
    private ArrayList<DataListener> listeners = new ArrayList<>();

    /**
     * Called on the main thread after a parse finishes or after a failed request.
     */
    public interface DataListener {
        void onDataChanged();
    }

    /**
     * Stores the request identity and decides whether roleId belongs to one of the local roles of
     * the current app.
     */
    public SingleGameRecord(String ticket, String openId, long roleId) {
        this.ticket = ticket;
        this.roleId = roleId;
        this.openId = openId;

        // Looks up the locally known roles for ServerConfig.appId; the loop then compares each of
        // them with roleId.
        List<Role> roles = RoleManager.getInstance().getRolesByGameId(ServerConfig.appId);
        // Reset before the scan, so the field's true default only survives if a matching role is
        // found.
        isOwnRole = false;
        for (Role r : roles) {
            // Null entries are skipped, and the loop does not break, so any one matching role is
            // enough to set the flag.
            if (r != null && roleId == r.f_roleId) {
                isOwnRole = true;
            }
        }
    }

    /**
     * Sends one detail request and parses the reply asynchronously; results arrive through the
     * listeners, not as a return value.
     */
    public void loadData() {
        // The app id and role id are sent as strings together with the ticket and openId given at
        // construction.
        PlayDetailScene scene = new PlayDetailScene(ticket, openId, String.valueOf(ServerConfig.appId), String.valueOf(roleId));
         scene.setCallback(new NetEndListener() {
                @Override
                public void onNetEnd(int err1, int err2, String msg, JSONObject jsonObject, Object extra) {
                    // Both error codes must be zero for the reply to be parsed; any other pair
                    // takes the failure branch.
                    if (0 == err1 && 0 == err2) {
                        JSONObject root = jsonObject.optJSONObject("data");
                        viewType = root.optString("viewType");
                        // Only the two known view types are parsed, and each parser notifies
                        // listeners itself; a successful reply with any other viewType changes
                        // nothing else and sends no notification.
                        if (TextUtils.equals(viewType, "classics")) {
                            parseClassicsData(root);
                        }else if (TextUtils.equals(viewType, "vsteam")){
                            parseVsSummary(root);
                        }
                    } else {
                        // On failure the listeners are still notified, and the fields keep
                        // whatever a previous parse left, so isDataEmpty reports on that older
                        // state.
                        notifyListeners();
                    }
                }
            });
         // The dispatcher carries out the scene, and the callback above runs when the request
         // ends.
         ChatEventDispatcher.getInstance().send(scene);

    }

    public String getViewType(){
        return viewType;
    }

    public VsSummary getVsSummary(){
        return vsSummary;
    }

    /**
     * 数据是否关键字段为空（用于决定是否显示空态布局）
     * classics: 成就排名或能力首项名称为空则判定为空
     * vsteam: 队伍列表为空则判定为空
     */
    public boolean isDataEmpty() {
        if (TextUtils.equals(viewType, "classics")) {
            if (achievements == null
                    || TextUtils.isEmpty(achievements.rankIcon2)) {
                return true;
            }
            if (ability == null || TextUtils.isEmpty(ability.topName)) {
                return true;
            }
            return false;
        } else if (TextUtils.equals(viewType, "vsteam")) {
            return vsSummary == null || vsSummary.teams == null || vsSummary.teams.isEmpty();
        }
        // Any other view type, including the empty value before a reply arrives, counts as not
        // empty.
        return false;
    }

    /**
     * Builds a new VsSummary from the top-level fields of the reply, then fills its team list with
     * one of two layouts chosen by isTubian.
     */
    private void parseVsSummary(JSONObject data) {
        if (data != null) {
            // A new summary is made on each call, so its teams list starts empty and a reload
            // never appends to old teams.
            vsSummary = new VsSummary();
            vsSummary.bgImage = data.optString("bgImage");
            vsSummary.roleName = data.optString("roleName");
            vsSummary.mapName = data.optString("mapMode");
            vsSummary.isTubian = data.optBoolean("isTubian");
            vsSummary.isHighlighted = data.optInt("") == 1;
            vsSummary.extra = data.optString("");
            vsSummary.lianshaNum = data.optString("lianshaNum");
            vsSummary.result = data.optString("result");
            vsSummary.resultIcon = data.optString("resultIcon");
            JSONObject rankObj = data.optJSONObject("rank");
            // The rank and playerNum objects are optional; when either is missing, the matching
            // summary field keeps its default.
            if (rankObj != null) vsSummary.rank = rankObj.optString("");
            JSONObject playerObj = data.optJSONObject("playerNum");
            if (playerObj != null) vsSummary.playerNum = playerObj.optString("");
            JSONArray dataList = data.optJSONArray("dataList");
            if (dataList != null) {
                // For example, isTubian false reads dataList[0].data as an array of teams, while
                // true reads dataList[0].data.list as the players of a single team.
                if (!vsSummary.isTubian) {
                    parseClassicsTeams(dataList);
                }else {
                    parseVsTeams(dataList);
                }

                // Listeners are told only when dataList exists; a reply without it leaves the
                // summary set but sends no notification.
                notifyListeners();
            }
        }
    }

    /**
     * Reads one roster from dataList[0].data.list and adds it as a single VsTeam whose score,
     * color and resultDesc keep their defaults.
     */
    private void parseVsTeams(JSONArray dataList) {
        if (dataList != null ) {
            // Only the first dataList entry is used; any later entries are ignored.
            JSONObject team = dataList.optJSONObject(0);
            if (team != null) {
                JSONObject data1 = team.optJSONObject("data");
                if (data1 != null) {
                    JSONArray plays = data1.optJSONArray("list");
                    if (plays != null) {
                        // The team is made, and later added, only when the player list exists; a
                        // missing list adds no team, and isDataEmpty then reports empty.
                        VsTeam team1 = new VsTeam();
                        team1.players.clear();
                        for (int j = 0; j < plays.length(); j++) {
                            if (plays.optJSONObject(j) != null) {
                                JSONObject player = plays.optJSONObject(j);
                                if (player != null) {
                                    // Each player object fills a fresh VsPlayer field by field
                                    // instead of through BaseRecord.fillFromJson.
                                    VsPlayer vp = new VsPlayer();
                                    vp.roleName = player.optString("roleName");
                                    vp.roleIcon = player.optString("roleIcon");
                                    vp.subtitle = player.optString("nickName");
                                    vp.isHighlighted = player.optInt("") == 1;
                                    vp.extra = player.optString("");
                                    vp.addFriendStates = player.optInt("addFriendStates");
                                    vp.isPrivacy = player.optBoolean("isPrivacy");
                                    vp.userId = player.optString("userId");
                                    vp.roleId = player.optLong("roleId");
                                    JSONArray infoList = player.optJSONArray("infoList");
                                    if (infoList != null) {
                                        // Only the first row of infoList is read; the row holds
                                        // tagged stat items.
                                        JSONArray infoOne = infoList.optJSONArray(0);
                                        for (int i = 0; i < infoOne.length(); i++) {
                                            JSONObject item = infoOne.optJSONObject(i);
                                            if (item != null) {
                                                // Each item's type tag runs through an if-else
                                                // chain, so the first branch that matches writes its
                                                // one stat string and an item that matches no branch
                                                // is skipped.
                                                String type = item.optString("");
                                                JSONObject data = item.optJSONObject("");
                                                if (TextUtils.equals(type, "")) {
                                                    vp.rating = data.optString("");
                                                } else if (TextUtils.equals(type, "")) {
                                                    vp.damage = data.optString("");
                                                } else if (TextUtils.equals(type, "")) {
                                                    vp.kills = data.optString("");
                                                } else if (TextUtils.equals(type, "")) {
                                                    vp.assists = data.optString("");
                                                } else if (TextUtils.equals(type, "")) {
                                                    vp.deaths = data.optString("");
                                                } else if (TextUtils.equals(type, "")) {
                                                    vp.score = data.optString("");
                                                }
                                            }
                                        }
                                    }
                                    team1.players.add(vp);
                                }
                            }
                        }
                        // The team is added even when none of its players could be parsed.
                        vsSummary.teams.add(team1);
                    }
                }
            }
        }
    }

    /**
     * Reads dataList[0].data as an array of teams and adds one VsTeam per non-null entry, each
     * with its score, color, result text and player list.
     */
    private void parseClassicsTeams(JSONArray dataList) {
        if (dataList != null ) {
            JSONObject team = dataList.optJSONObject(0);
            if (team != null) {
                JSONArray data1 = team.optJSONArray("data");
                if (data1 != null) {
                    for (int i = 0; i < data1.length(); i++) {
                        JSONObject team1 = data1.optJSONObject(i);
                        if (team1 != null) {
                            VsTeam vsTeam = new VsTeam();
                            // optString yields an empty string for a missing key, so a team
                            // without a score still gets added.
                            vsTeam.score = team1.optString("score");
                            vsTeam.color = team1.optString("color");
                            vsTeam.resultDesc = team1.optString("resultDesc");
                            vsTeam.players.clear();
                            JSONArray plays = team1.optJSONArray("list");
                            // Each team is expected to carry a list array of players, which fill
                            // VsPlayer objects the same way as in parseVsTeams.
                            for (int j = 0; j < plays.length(); j++) {
                                JSONObject player = plays.optJSONObject(j);
                                if (player != null) {
                                    VsPlayer vp = new VsPlayer();
                                    vp.roleName = player.optString("roleName");
                                    vp.roleIcon = player.optString("roleIcon");
                                    vp.subtitle = player.optString("nickName");
                                    vp.isHighlighted = player.optInt("") == 1;
                                    vp.extra = player.optString("");
                                    vp.addFriendStates = player.optInt("addFriendStates");
                                    vp.isPrivacy = player.optBoolean("isPrivacy");
                                    vp.userId = player.optString("userId");
                                    vp.roleId = player.optLong("roleId");
                                    JSONArray infoList = player.optJSONArray("infoList");
                                    if (infoList != null) {
                                        // As in parseVsTeams, only the first row of stat items is
                                        // read, and each item's type tag picks one stat string.
                                        JSONArray infoOne = infoList.optJSONArray(0);
                                        for (int k = 0; k < infoOne.length(); k++) {
                                            JSONObject item = infoOne.optJSONObject(k);
                                            if (item != null) {
                                                String type = item.optString("");
                                                JSONObject data = item.optJSONObject("");
                                                if (TextUtils.equals(type, "")) {
                                                    vp.rating = data.optString("");
                                                } else if (TextUtils.equals(type, "")) {
                                                    vp.damage = data.optString("");
                                                } else if (TextUtils.equals(type, "")) {
                                                    vp.kills = data.optString("");
                                                } else if (TextUtils.equals(type, "")) {
                                                    vp.assists = data.optString("");
                                                } else if (TextUtils.equals(type, "")) {
                                                    vp.deaths = data.optString("");
                                                } else if (TextUtils.equals(type, "")) {
                                                    vp.score = data.optString("");
                                                }
                                            }
                                        }
                                    }
                                    vsTeam.players.add(vp);
                                }
                            }
                            // Teams are appended in the server's order, which the UI therefore
                            // gets as well.
                            vsSummary.teams.add(vsTeam);
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses the classic layout section by section, then notifies listeners once.
     */
    private void parseClassicsData(JSONObject data) {
        if (data != null) {
            // 基础信息
            bgImage = data.optString("bgImage");
            // mapMode and modeIcon must be set before parseAchievements runs, because it copies
            // both into the achievement record.
            mapMode = data.optString("mapMode");
            modeIcon = data.optString("modeIcon");
            teamSize = data.optInt("teamSize");

            // These four parsers run outside the try block, so a failure in the block below does
            // not undo their results.
            parseWonderfulMoments(data);
            parseBaseRecord(data);
            parseAchievements(data);
            parseReviewJump(data);
            // The parsers in this block run in order, and one exception, such as a
            // NumberFormatException from a stat value, skips all the parsers after it while
            // keeping the sections already filled.
            try {
                // 按顺序解析各区块
                parseAbility(data);
                parseRadar(data);
                parseTeam(data);
                parseEquipment(data);
                parseKills(data);
                parseKiller(data);
                parseTop5Ranks(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs whether or not the block above threw, so listeners always hear back after a
            // classic reply.
            notifyListeners();
        }
    }

    /**
     * Rebuilds the highlight list from the reply, so a reload replaces old moments instead of
     * adding to them.
     */
    private void parseWonderfulMoments(JSONObject data) {
        wonderfulMoments = new ArrayList<>();
        JSONArray wMoments = data.optJSONArray("wonderfulMoments");
        if (wMoments != null) {
            for (int i = 0; i < wMoments.length(); i++) {
                // Each item has its own try: getString and getInt throw JSONException for a
                // missing or mistyped key, which drops only that item.
                try {
                    if (wMoments.optJSONObject(i) != null) {
                        MomTimeResp resp = new MomTimeResp();
                        // MomTimeData is an inner class, so each instance needs an enclosing
                        // MomTimeResp.
                        MomTimeResp.MomTimeData momTimeData = resp.new MomTimeData();
                        momTimeData.setBattleId(wMoments.optJSONObject(i).getString("battleId"));
                        momTimeData.setBgImg(wMoments.optJSONObject(i).getString("bgImg"));
                        momTimeData.setTime(wMoments.optJSONObject(i).getInt("time"));
                        momTimeData.setTitle(wMoments.optJSONObject(i).getString("title"));
                        momTimeData.setUrl(wMoments.optJSONObject(i).getString("url"));
                        momTimeData.setVid(wMoments.optJSONObject(i).getInt(""));
                        wonderfulMoments.add(momTimeData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Logs the raw highlight JSON and the number of moments kept, which can be fewer than the
        // array length when items were dropped.
        Log.w("", "data   " + data.optString("wonderfulMoments"));
        Log.w("", "data   size "+wonderfulMoments.size());
    }

    // ── 排行Top5 ──
    private void parseTop5Ranks(JSONObject data) {
        // Fills the top-five rank groups from the dataList entry whose type is top5; each group
        // holds the players that have stat rows.
        if (data != null) {
            if (rankGroups == null) {
                rankGroups = new ArrayList<>();
            }
            JSONArray dataList = data.optJSONArray("dataList");
            JSONObject top5 = findObjectByType(dataList, "top5");
            JSONObject topData = top5.optJSONObject("data");
            JSONArray topDataList = topData.optJSONArray("list");
            // A missing or empty list returns before the clear below, so the previous groups
            // survive.
            if (topDataList == null || topDataList.length() == 0) {
                return;
            }
            rankGroups.clear();
            for (int i = 0; i < topDataList.length(); i++) {
                JSONObject group = topDataList.optJSONObject(i);
                if (group == null) {
                    continue;
                }
                RankGroup rank = new RankGroup();
                rank.rank = group.optInt("rank");
                // Every group starts collapsed; the UI toggles this flag later.
                rank.isExpanded = false; // 默认折叠
                JSONArray players = group.optJSONArray("list");
                for (int j = 0; j < players.length(); j++) {
                    JSONObject playerObj = players.optJSONObject(j);
                    if (playerObj == null) {
                        continue;
                    }
                    TeamMember player = new TeamMember();
                    player.fillFromJson(playerObj);
                    JSONObject jump2 = playerObj.optJSONObject("button");
                    // The button object is passed through as it is, even when the player has none.
                    player.jumpButton = new ButtonConfig(jump2);
                    JSONArray infoList = playerObj.optJSONArray("infoList");
                    // A player joins its group only when its infoList has at least one row, so a
                    // group can end up with fewer players than the JSON lists.
                    if (infoList != null && infoList.length() != 0) {
                        JSONArray info0Array = infoList.optJSONArray(0);
                        for (int k = 0; k < info0Array.length(); k++) {
                            JSONObject info1Obj = info0Array.optJSONObject(k);
                            if (info1Obj == null) {
                                continue;
                            }
                            String type = info1Obj.optString("");
                            if (TextUtils.equals(type, "")) {
                                String kills = optStringByType(info1Obj, type);
                                // Integer.parseInt throws on a non-numeric or empty string, which
                                // ends this parser and the rest of the try block in
                                // parseClassicsData.
                                player.teamKills = Integer.parseInt(kills);
                            } else if (TextUtils.equals(type, "")) {
                                String deaths = optStringByType(info1Obj, type);
                                player.teamDeaths = Integer.parseInt(deaths);
                            } else if (TextUtils.equals(type, "")) {
                                String winRate = optStringByType(info1Obj, type);
                                // The numeric level is turned into a display grade by toRankLabel;
                                // for example, 1 gives SSS.
                                player.rankLabel = toRankLabel(Integer.parseInt(winRate));
                            }
                        }
                        rank.players.add(player);
                    }
                }
                // A group is added even when none of its players had stat rows.
                rankGroups.add(rank);
            }
        }
    }

    // ── 狙神 ──
    private void parseKiller(JSONObject data) {
        // Reads the first entry of the killer section into a KillerRecord and stores it as
        // combatStats.killer.
        if (data != null) {
            if (combatStats == null) combatStats = new CombatStats();
            JSONArray dataList = data.optJSONArray("dataList");
            JSONObject killerType = findObjectByType(dataList, "killer");
            if (killerType != null) {
                JSONObject killerData = killerType.optJSONObject("data");
                if (killerData != null) {
                    JSONArray killerArray = killerData.optJSONArray("list");
                    if (killerArray != null && killerArray.length() != 0) {
                        // Only the first killer is kept; any further entries are ignored.
                        JSONObject killer = killerArray.optJSONObject(0);
                        if (killer != null) {
                            KillerRecord kr = new KillerRecord();
                            kr.fillFromJson(killer);
                            // isPrivacy is read here because BaseRecord.fillFromJson does not set
                            // it.
                            kr.isPrivacy = killer.optBoolean("isPrivacy");
                            JSONArray infoList = killer.optJSONArray("infoList");
                            if (infoList != null && infoList.length() != 0) {
                                JSONArray infoArray0 = infoList.optJSONArray(0);
                                if (infoArray0 != null) {
                                    for (int i = 0; i < infoArray0.length(); i++) {
                                        JSONObject infoObj = infoArray0.optJSONObject(i);
                                        if (infoObj == null) {
                                            continue;
                                        }
                                        String type = infoObj.optString("");
                                        // The type tag picks which counter this item writes;
                                        // optStringByType then reads the value under that same
                                        // tag, and parseInt turns it into the count.
                                        if (TextUtils.equals(type, "")) {
                                            String killCount = optStringByType(infoObj, type);
                                            kr.killCount = Integer.parseInt(killCount);
                                        } else if (TextUtils.equals(type, "")) {
                                            String headshots = optStringByType(infoObj, type);
                                            kr.headshots = Integer.parseInt(headshots);
                                        } else if (TextUtils.equals(type, "")) {
                                            String assisKillCount = optStringByType(infoObj, type);
                                            kr.assistCount = Integer.parseInt(assisKillCount);
                                        } else if (TextUtils.equals(type, "")) {
                                            String totalDamage = optStringByType(infoObj, type);
                                            kr.totalDamage = Integer.parseInt(totalDamage);
                                        }
                                    }
                                }
                            }
                            JSONObject jump = killer.optJSONObject("button");
                            // Stored in jumpButton2, so the jumpButton field inherited from
                            // BaseRecord stays unset for the killer.
                            kr.jumpButton2 = new ButtonConfig(jump);

                            // When the section is missing, the killer from a previous parse stays
                            // in place.
                            combatStats.killer = kr;
                        }
                    }
                }
            }
        }
    }

    // ── 击杀详情 ──
    private void parseKills(JSONObject data) {
        // Fills combatStats.kills from the list in the kills section, one KillRecord per non-null
        // entry.
        if (data != null ) {
            if (combatStats == null) combatStats = new CombatStats();
            JSONArray dataList = data.optJSONArray("dataList");
            JSONObject killType = findObjectByType(dataList, "kills");
            if (killType != null) {
                JSONObject killsData = killType.optJSONObject("data");
                JSONArray kills = killsData.optJSONArray("list");
                // An empty or missing list returns before the clear, so the kills from an earlier
                // parse are kept.
                if (kills == null || kills.length() == 0) {
                    return;
                }
                combatStats.kills.clear();
                for (int i = 0; i < kills.length(); i++) {
                    JSONObject kill = kills.optJSONObject(i);
                    if (kill == null) {
                        continue;
                    }
                    KillRecord kr = new KillRecord();
                    kr.roleName = kill.optString("roleName");
                    kr.roleIcon = kill.optString("roleIcon");
                    kr.divUrl = kill.optString("divUrl");
                    kr.divName = kill.optString("divName");
                    kr.isPrivacy = kill.optBoolean("isPrivacy");
                    kr.killDesc = kill.optString("killDesc");
                    JSONObject jumpObj = kill.optJSONObject("button");
                    // Every kill gets a ButtonConfig, built from whatever the button key holds.
                    kr.jumpButton = new ButtonConfig(jumpObj);
                    combatStats.kills.add(kr);
                }
            }
        }
    }

    // ── 武器 ──
    private void parseEquipment(JSONObject data) {
        // Fills combatStats.weapons from the first entry of the equipment section, which itself
        // holds the weapon list.
        if (data != null) {
            if (combatStats == null) combatStats = new CombatStats();
            JSONArray dataList = data.optJSONArray("dataList");
            JSONObject equipmentType = findObjectByType(dataList, "equipment");
            if (equipmentType != null) {
                JSONObject equipData = equipmentType.optJSONObject("data");
                if (equipData != null) {
                    JSONArray equipList = equipData.optJSONArray("list");
                    if (equipList == null || equipList.length() == 0) {
                        return;
                    }
                    // Only equipList[0] is used; its own list holds the weapons.
                    JSONObject eq0 = equipList.optJSONObject(0);
                    JSONArray weapons = eq0.optJSONArray("list");
                    combatStats.weapons.clear();
                    for (int i = 0; i < weapons.length(); i++) {
                        JSONObject weapon = weapons.optJSONObject(i);
                        if (weapon == null) {
                            continue;
                        }
                        WeaponRecord wr = new WeaponRecord();
                        wr.weaponName = weapon.optString("weaponName");
                        wr.weaponIcon = weapon.optString("weaponIcon");
                        // optInt returns 0 when the key is missing or not numeric.
                        wr.totalDamage = weapon.optInt("totaldamage");
                        // optDouble returns NaN for a missing key, so an absent rate becomes
                        // Float.NaN, not zero.
                        wr.hitRate = (float) weapon.optDouble("hitRate");
                        wr.critRate = (float) weapon.optDouble("critRate");
                        // The order is fixed as head, body, limb, hand, foot, which is the index
                        // order readers of zoneRates rely on.
                        wr.zoneRates = new float[]{
                                (float) weapon.optDouble("headRate"),
                                (float) weapon.optDouble("bodyRate"),
                                (float) weapon.optDouble("limbRate"),
                                (float) weapon.optDouble("handRate"),
                                (float) weapon.optDouble("footRate")
                        };
                        combatStats.weapons.add(wr);
                    }
                }
            }
        }
    }

    // ── 队友 ──
    private void parseTeam(JSONObject data) {
        // Rebuilds the teammate list from the team section; each member gets base fields, stat
        // counters taken from tagged items, and a jump button.
        if (data != null) {
            // A new list is made at the start, so the teammates of an earlier parse are dropped
            // even if this method throws later.
            teamMembers = new ArrayList<>();
            JSONArray dataList = data.optJSONArray("dataList");
            JSONObject teamType = findObjectByType(dataList, "team");
            JSONObject teamData = teamType.optJSONObject("data");
            JSONArray players = teamData.optJSONArray("list");
            for (int i = 0; i < players.length(); i++) {
                JSONObject player = players.optJSONObject(i);
                if (player == null) {
                    continue;
                }
                TeamMember member = new TeamMember();
                member.fillFromJson(player);
                // Set here because fillFromJson leaves isPrivacy untouched.
                member.isPrivacy = player.optBoolean("isPrivacy");
                JSONArray infoList = player.optJSONArray("infoList");
                // A member with an empty infoList is skipped before it is added, so it never
                // appears in teamMembers.
                if (infoList.length() == 0) {
                    continue;
                }
                JSONArray teamInfoIndex0 = infoList.optJSONArray(0);
                // Only the first row of stat items counts; each item's type tag picks one counter
                // in the chain below.
                for (int j = 0; j < teamInfoIndex0.length(); j++) {
                    JSONObject info1Obj = teamInfoIndex0.optJSONObject(j);
                    if (info1Obj == null) {
                        continue;
                    }
                    String type2 = info1Obj.optString("");
                    if (TextUtils.equals(type2, "")) {
                        String rankLabel = optStringByType(info1Obj, type2);
                        // The level string goes through parseInt and then toRankLabel; for
                        // example, "3" gives SS.
                        member.rankLabel = toRankLabel(Integer.parseInt(rankLabel));
                    } else if (TextUtils.equals(type2, "")) {
                        String teamKills = optStringByType(info1Obj, type2);
                        member.teamKills = Integer.parseInt(teamKills);
                    } else if (TextUtils.equals(type2, "")) {
                        String assistKills = optStringByType(info1Obj, type2);
                        member.teamAssists = Integer.parseInt(assistKills);
                    } else if (TextUtils.equals(type2, "")) {
                        String teamDeaths = optStringByType(info1Obj, type2);
                        member.teamDeaths = Integer.parseInt(teamDeaths);
                    } else if (TextUtils.equals(type2, "")) {
                        String teamHits = optStringByType(info1Obj, type2);
                        member.teamHits = Integer.parseInt(teamHits);
                    }
                }

                // The button is read only for members that got through the infoList check, just
                // before they are added.
                JSONObject jump1 = player.optJSONObject("button");
                member.jumpButton = new ButtonConfig(jump1);
                teamMembers.add(member);
            }
        }
    }

    // ── 雷达 ──
    private void parseRadar(JSONObject data) throws NumberFormatException {
        // Adds one entry to ability.radarValues for each point in the ability section's
        // radar.radar.data array.
        if (data != null) {
            // Creates and seeds the record only when parseAbility has not already done so.
            if (ability == null) {
                ability = new AbilityRecord();
                ability.fillFromJson(data);
                ability.roleId = roleId;
            }
            JSONArray dataList = data.optJSONArray("dataList");
            JSONObject abilType = findObjectByType(dataList, "ability");
            JSONObject abilData = abilType.optJSONObject("data");
            if (abilData != null) {
                JSONObject radar1 = abilData.optJSONObject("radar");
                // The radar points sit two levels deep, in an object also called radar inside the
                // first one.
                JSONObject radar2 = radar1.optJSONObject("radar");
                JSONArray radarArray = radar2.optJSONArray("data");
                for (int i = 0; i < radarArray.length(); i++) {
                    JSONObject radarObj = radarArray.optJSONObject(i);
                    String type = radarObj.optString("");
                    String value = radarObj.optString("");
                    // Float.parseFloat throws NumberFormatException on a bad value; the method
                    // declares it, and parseClassicsData catches it.
                    float radarValue = Float.parseFloat(value);
                    // LinkedHashMap keeps the first-seen order of radar types; a repeated type
                    // overwrites the value but keeps its original position.
                    ability.radarValues.put(type, radarValue);
                }
            }
        }
    }

    // ── 能力 ──
    private void parseAbility(JSONObject data) throws NumberFormatException {
        // Fills the ability summary: the first list row gives the top score, the second score and
        // the grade, and the second row gives four dimension scores.
        if (data != null) {
            // Seeded from the top-level data with the shared player fields, and tagged with this
            // record's roleId.
            if (ability == null) {
                ability = new AbilityRecord();
                ability.fillFromJson(data);
                ability.roleId = roleId;
            }
            JSONArray dataList = data.optJSONArray("dataList");
            JSONObject abilType = findObjectByType(dataList, "ability");
            JSONObject abilData = abilType.optJSONObject("data");
            if (abilData != null) {
                JSONArray abilList = abilData.optJSONArray("list");
                JSONArray abil0array = null;
                JSONArray abil1array = null;
                // Rows at index 2 and above are ignored; only the first two rows are captured.
                for (int i = 0; i < abilList.length(); i++) {
                    if (i == 0) {
                        // 能力第一行
                        abil0array = abilList.optJSONArray(i);
                    } else if (i == 1) {
                        // 能力第二行
                        abil1array = abilList.optJSONArray(i);
                    }
                }
                // 遍历第一行
                for (int j = 0; j < abil0array.length() ; j++) {
                    JSONObject info = abil0array.optJSONObject(j);
                    if (info == null) {
                        continue;
                    }
                    String type1 = info.optString("");
                    if (TextUtils.equals(type1, "")) {
                        String score = optStringByType(info, "");
                        // optStringOrZero gives "0" when the value is absent, so parseInt yields 0
                        // instead of throwing; for example, a missing nested object makes topValue
                        // 0.
                        String type1Value = optStringOrZero(info, "");
                        ability.topName = score;
                        ability.topValue = Integer.parseInt(type1Value);
                    } else if (TextUtils.equals(type1, "")) {
                        String position = optStringByType(info, "");
                        String positionValue = optStringOrZero(info, "");
                        ability.secondName = position;
                        // secondValue is parsed as a float, unlike the integer topValue, so a
                        // decimal value such as "4.5" is kept.
                        ability.secondValue = Float.parseFloat(positionValue);
                    } else if (TextUtils.equals(type1, "")) {
                        String type1Value = optStringByType(info, "");
                        int sceneLevel = Integer.parseInt(type1Value);
                        // The grade arrives as a number and is stored as a label through
                        // toRankLabel.
                        ability.rankLabel = toRankLabel(sceneLevel);
                    }
                }
                // 遍历第二行维度数值
                for (int j = 0; j < abil1array.length() ; j++) {
                    // Each non-null item is matched by type tag against the four dimensions:
                    // attack, defense, survival and utility.
                    JSONObject info1Obj = abil1array.optJSONObject(j);
                    if (info1Obj == null) {
                        continue;
                    }
                    String type2 = info1Obj.optString("");
                    if (TextUtils.equals(type2, "")) {
                        String kills = optStringByType(info1Obj, type2);
                        // Unlike the first row, these values come from optStringByType, so an
                        // absent value makes parseInt throw.
                        ability.attackScore = Integer.parseInt(kills);
                    } else if (TextUtils.equals(type2, "")) {
                        String survivalRate = optStringByType(info1Obj, type2);
                        ability.defenseScore = Integer.parseInt(survivalRate);
                    } else if (TextUtils.equals(type2, "")) {
                        String headshots = optStringByType(info1Obj, type2);
                        ability.survivalScore = Integer.parseInt(headshots);
                    } else if (TextUtils.equals(type2, "")) {
                        String damage = optStringByType(info1Obj, type2);
                        ability.utilityScore = Integer.parseInt(damage);
                    }
                }
            }
        }
    }

    /**
     * Turns a numeric grade into display text: 1 gives SSS and 3 gives SS, while every other
     * listed case and the default return a fixed string.
     */
    private String toRankLabel(int rank) {
        switch(rank) {
            case 0 :
                return "";
            case 1 :
                return "SSS";
            case 2 :
                return "";
            case 3 :
                return "SS";
            case 4 :
                return "";
            case 5 :
                return "";
            case 6 :
                return "";
            case 7 :
                return "";
            case 8 :
                return "";
            case 9 :
                return "";
            case 10 :
                return "";
            case 11 :
                return "";
            default:
                return "";
        }
    }

    /**
     * Reads a value only when the item's own type tag equals key; otherwise it returns a fixed
     * empty result.
     */
    private String optStringByType(JSONObject info, String key) {
        if (info == null) {
            return "";
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // 确保 type 匹配当前调用的 key
        if (!TextUtils.equals(key, info.optString(""))) {
            return "";
        }
        // The value is looked up first in a nested object and, when there is none, directly on the
        // item itself.
        JSONObject info1 = info.optJSONObject("");
        if (info1 != null) {
            return info1.optString("");
        } else {
            // 没有嵌套对象时直接从当前对象读取
            return info.optString("");
        }
    }

    /**
     * Works like optStringByType, but every fallback is "0", so the result always goes safely
     * through parseInt when it is absent.
     */
    private String optStringOrZero(JSONObject info, String key) {
        if (info == null) {
            return "0";
        }
        if (TextUtils.isEmpty(key)) {
            return "0";
        }
        // 确保 type 匹配当前调用的 key
        if (!TextUtils.equals(key, info.optString(""))) {
            return "0";
        }
        JSONObject info1 = info.optJSONObject("");
        if (info1 != null) {
            String text = info1.optString("");
            // An empty nested value also becomes "0".
            return TextUtils.isEmpty(text) ? "0" : text;
        }
        // Unlike optStringByType, it does not fall back to reading from the item itself when the
        // nested object is missing.
        return "0";
    }

    /**
     * Replaces reviewJump only when the reply has a reviewJump object; otherwise the earlier one
     * stays.
     */
    private void parseReviewJump(JSONObject data) {
        if (data != null) {
            JSONObject obj = data.optJSONObject("reviewJump");
            if (obj != null) {
                reviewJump = new ButtonConfig(obj);
            }
        }
    }

    private void parseAchievements(JSONObject data) {
        // A new record each time, so achievementIcons never repeats icons from an earlier parse.
        achievements = new AchievementRecord();
        achievements.fillFromJson(data);
        achievements.roleId = roleId;
        JSONObject rank = data.optJSONObject("rank");
        // The rank and playerNum objects are optional, and each missing one yields a fixed empty
        // default.
        String rankIcon2 = rank != null ? rank.optString("") : "";
        JSONObject playerNum = data.optJSONObject("playerNum");
        String mapIcon = playerNum != null ? playerNum.optString("") : "";
        achievements.rankIcon2 = rankIcon2;
        achievements.mapIcon = mapIcon;
        // Copies fields set earlier in parseClassicsData, which is why this method must run after
        // them.
        achievements.achievementTitle = mapMode;
        achievements.modeName = modeIcon;
        JSONArray dataList = data.optJSONArray("dataList");
        JSONObject achievementType = findObjectByType(dataList, "achievement");
        if (achievementType != null) {
            JSONObject achievement = achievementType.optJSONObject("data");
            if (achievement != null) {
                JSONArray list = achievement.optJSONArray("list");
                // Each non-null achievement item adds its icon string in list order.
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    String icon = item.optString("icon");
                    achievements.achievementIcons.add(icon);
                }
            }
        }
    }

    // ── 查找指定 type 的 dataList 元素 ──
    private JSONObject findObjectByType(JSONArray dataList, String targetType) {
        // Returns the first dataList element whose type field equals targetType, or null when
        // there is no such element, dataList is null or targetType is empty.
        if (TextUtils.isEmpty(targetType) || dataList == null) {
            return null;
        }
        for (int i = 0; i < dataList.length(); i++) {
            JSONObject item = dataList.optJSONObject(i);
            // Elements that are not JSON objects are skipped; a duplicate type resolves to its
            // first occurrence.
            if (item != null && TextUtils.equals(item.optString("type"), targetType)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Rebuilt from the top-level data on every classic parse, tagged with this record's roleId.
     */
    private void parseBaseRecord(JSONObject data) {
        baseRecord = new BaseRecord();
        baseRecord.fillFromJson(data);
        baseRecord.roleId = roleId;
    }

    // ══════════════════════════════════════
    //  Getters
    // ══════════════════════════════════════
    public AchievementRecord getAchievements() { return achievements; }
    /**
     * These getters return the live objects and lists; later parses may replace them or change
     * them in place.
     */
    public AbilityRecord getAbility() { return ability; }
    public ButtonConfig getReviewJump() { return reviewJump; }
    public ArrayList<MomTimeResp.MomTimeData> getWonderfulMoments() { return wonderfulMoments; }
    public String getBgImage() { return bgImage; }
    public CombatStats getCombatStats() { return combatStats; }
    public ArrayList<TeamMember> getTeamMembers() { return teamMembers; }
    public ArrayList<RankGroup> getRankGroups() { return rankGroups; }

    /**
     * Gives a fixed string for the viewer's own role, when no base record exists, or when the name
     * is empty; otherwise it gives the parsed role name.
     */
    public String getRoleName() {
        if (isOwnRole) {
            return "";
        }
        if (baseRecord == null ) {
            return "";
        }
        // A non-empty roleName is returned with a fixed suffix added.
        return !TextUtils.isEmpty(baseRecord.roleName) ? (baseRecord.roleName + "") : "";

    }

    /**
     * Duplicates are not checked, so a listener added twice is notified twice.
     */
    public void addListener(DataListener listener) {
        if (listener != null) listeners.add(listener);
    }

    /**
     * List.remove takes out only the first matching entry.
     */
    public void removeListener(DataListener listener) {
        if (listener != null) listeners.remove(listener);
    }

    /**
     * Posts the callbacks to the main thread so that listeners can update views, whatever thread
     * the network callback ran on.
     */
    private void notifyListeners() {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The list is read when the Runnable runs, not when it is posted, so listeners
                // added in between are notified too.
                for (int i = 0; i < listeners.size(); i++) {
                    DataListener listener = listeners.get(i);
                    if (listener != null) {
                        listener.onDataChanged();
                    }
                }
            }
        });
    }

    // ══════════════════════════════════════
    //  基本记录
    // ══════════════════════════════════════
    public static class BaseRecord {
        /**
         * Shared player fields; the subclasses add data for their own section.
         */
        public long   roleId = 0;
        public String roleName = "";
        public String userId = "0";
        public String subtitle = ""; // 子标题（昵称）
        public String divName = "";
        public String divUrl = "";
        public String survivalTime = "";
        /**
         * Parsed from a string; fillFromJson sets 1 when that string is not a valid integer.
         */
        public int survivalProc = 0;
        public boolean isHighlighted = false;
        public boolean isPrivacy = false;
        public String roleIcon = "";  // 头像URL
        public String honorIcon = ""; // 称号图标URL
        public String rankIcon = "";  // 分段图标URL
        public String extra = "";
        public int addFriendStates = 0; // 加好友状态
        public ButtonConfig jumpButton = null;

        /**
         * Copies the common player fields from one JSON object; isPrivacy and jumpButton are left
         * for callers to set.
         */
        public void fillFromJson(JSONObject json) {
            if (json != null) {
                roleName = json.optString("roleName");
                roleIcon = json.optString("roleIcon");
                survivalTime = json.optString("survivalTime");
                // An empty or missing survival time is shown as 00:00.
                if (TextUtils.isEmpty(survivalTime)) {
                    survivalTime = "00:00";
                }
                try {
                    // For example, "37" gives 37, while a missing key, which optString turns into
                    // an empty string, throws and falls through to 1.
                    survivalProc = Integer.valueOf(json.optString("survivalProc"));
                } catch (Exception e) {
                    e.printStackTrace();
                    survivalProc = 1;
                }
                addFriendStates = json.optInt("addFriendStates");
                userId = json.optString("userId");
                isHighlighted = json.optInt("") == 1;
                divUrl = json.optString("divUrl");
                divName = json.optString("divName");
                rankIcon = json.optString("rankIcon");
                honorIcon = json.optString("honorIcon");
                extra = json.optString("");
            }

        }
    }

    // ══════════════════════════════════════
    //  成就
    // ══════════════════════════════════════
    public static class AchievementRecord extends BaseRecord {
        /**
         * Taken from the reply's rank object by parseAchievements; isDataEmpty treats an empty
         * value as a missing record.
         */
        public String rankIcon2 = "";
        /**
         * Taken from the reply's playerNum object.
         */
        public String mapIcon = "";
        /**
         * Holds the reply's modeIcon value.
         */
        public String modeName = "";
        /**
         * Holds the reply's mapMode value.
         */
        public String achievementTitle = "";
        /**
         * One icon string per achievement item, in JSON order.
         */
        public ArrayList<String> achievementIcons = new ArrayList<>();

    }

    // ══════════════════════════════════════
    //  能力
    // ══════════════════════════════════════
    public static class AbilityRecord extends BaseRecord {
        /**
         * An empty value makes isDataEmpty report the classic record as empty.
         */
        public String topName = "";
        public int topValue = 0;
        public String secondName = "";
        /**
         * A float, unlike topValue, because parseAbility parses it with Float.parseFloat.
         */
        public float secondValue = 0;
        public int attackScore = 0;
        public int defenseScore = 0;
        public int survivalScore = 0;
        public int utilityScore = 0;
        /**
         * Set from the numeric grade through toRankLabel.
         */
        public String rankLabel = "";
        /**
         * Keyed by radar type and kept in first-seen order for drawing.
         */
        public LinkedHashMap<String, Float> radarValues = new LinkedHashMap<>();
    }

    // ══════════════════════════════════════
    //  战斗数据（枪械+击杀+击杀者）
    // ══════════════════════════════════════
    public static class CombatStats {
        /**
         * One entry per weapon from the first equipment entry.
         */
        public ArrayList<WeaponRecord> weapons = new ArrayList<>();
        /**
         * Cleared and refilled only when the reply has a non-empty kill list.
         */
        public ArrayList<KillRecord> kills = new ArrayList<>();
        /**
         * Null until a killer entry is parsed.
         */
        public KillerRecord killer = null;
    }

    public static class WeaponRecord {
        public String weaponName = "";
        public String weaponIcon = "";
        public int totalDamage = 0;
        public float hitRate = 0f;
        public float critRate = 0f;
        /**
         * Five slots in the order parseEquipment writes them: head, body, limb, hand, foot; NaN
         * marks a missing rate.
         */
        public float[] zoneRates = new float[5];
    }

    public static class KillRecord extends BaseRecord {
        /**
         * Free text taken as it is from the kill entry.
         */
        public String killDesc = "";    // 击杀描述
    }

    public static class KillerRecord extends BaseRecord {
        public String title = "";
        /**
         * The counters default to 0 and are set only by the tagged items that match.
         */
        public int killCount = 0;
        public int headshots = 0;
        public int assistCount = 0;
        public int totalDamage = 0;
        /**
         * Filled by parseKiller from the button object, separately from the inherited jumpButton.
         */
        public ButtonConfig jumpButton2 = null;
    }

    // ══════════════════════════════════════
    //  队友表现
    // ══════════════════════════════════════
    public static class TeamMember extends BaseRecord {
        public String[] skillIcons = null;
        public String[] equipIcons = null;
        /**
         * Counters filled from tagged stat items; any that no item matches keep 0.
         */
        public int teamKills = 0;
        public int teamAssists = 0;
        public int teamDeaths = 0;
        public int teamHits = 0;
        /**
         * Display grade produced by toRankLabel.
         */
        public String rankLabel = "";          // 评级
    }

    // ══════════════════════════════════════
    //  排行Top5
    // ══════════════════════════════════════
    public static class RankGroup {
        /**
         * Only players that had at least one stat row are added here.
         */
        public ArrayList<TeamMember> players = new ArrayList<>();
        public int rank = 0;
        /**
         * Always false after parsing; the UI changes it.
         */
        public boolean isExpanded = false;
    }

    /**
     * Top-level data of the vsteam layout; its teams list is filled by one of the two team
     * parsers.
     */
    public static class VsSummary extends BaseRecord {
        public String result = "";
        public String resultIcon = "";
        public String bgImage = "";
        public String mapName = "";

        /**
         * Selects the team layout: false reads several teams, true reads a single roster.
         */
        public boolean isTubian = false;
        public String rank = "";
        public String playerNum = "";
        public String lianshaNum = "";
        /**
         * isDataEmpty treats this list being empty as empty data.
         */
        public ArrayList<VsTeam> teams = new ArrayList<>();
    }

    /**
     * One side of the match; in the isTubian layout its score, color and resultDesc keep their
     * defaults.
     */
    public static class VsTeam {
        public String score = "";
        public String color = "";
        public String resultDesc = "";
        public ArrayList<VsPlayer> players = new ArrayList<>();
    }

    /**
     * Player row of the vsteam layout; stats are kept as the raw strings read from tagged items.
     */
    public static class VsPlayer extends BaseRecord {
        public String damage = "";
        public String kills = "";
        public String assists = "";
        public String deaths = "";
        public String score = "";
        public String rating = "";
    }

}
