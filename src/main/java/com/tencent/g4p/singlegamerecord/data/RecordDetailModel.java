/*
 * Turns one match-detail response into typed records for whichever game view the server names, and
 * tells registered listeners when they change. loadRecordDetail sends two requests. The detail
 * callback reads viewType and the funny-mode flag, then hands the data object to one parse entry
 * (classics, superbody, vsteam or peekaboo, werewolf, escape, bigwar or ugcm), which fills its own
 * record field and posts notifyDataChanged. The second callback fills groupInfo and posts
 * notifyGroupInfoChanged. The nested classes are plain holders, several sharing PlayerBase.parse,
 * and most stats arrive as rows of {k, v} entries read through optValue, optSupValue and
 * optBiValue.
 */
package com.tencent.g4p.singlegamerecord.data;

import android.graphics.Color;
import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the state behind one role's match detail page. The constructor arguments identify the
 * request, viewType tells which record field is meaningful, and the getters expose whatever the
 * last response filled. A response writes only the records for its own viewType; records for other
 * view types keep whatever they held before.
 */
public class RecordDetailModel {

    /**
     * Color.parseColor runs once when the class loads, so these are ready ARGB ints; a six-digit
     * hex string like these gets full opacity.
     */
    public static final int COLOR_GREY = Color.parseColor("#859098");
    public static final int COLOR_PALE_GOLD = Color.parseColor("#ffe08e");
    public static final int COLOR_GOLD = Color.parseColor("#ffba00");
    public static final int COLOR_ORANGE = Color.parseColor("#ff9900");
    /**
     * Raw wonderfulMoments array from the classics response, kept unparsed. It is null until
     * parseWonderfulMoments runs or when the key is absent, which getWonderfulMomentCount reports
     * as 0.
     */
    private JSONArray wonderfulMoments;

    /**
     * Fills the escape record's killer section from each dataList entry whose type is killer,
     * using only the first element of its data.list: player fields go through MatchDetail.parse
     * and the equipment object becomes a single EquipmentGroup. The group is preset to type
     * equipment, but EquipmentGroup.parse replaces that when the JSON carries its own type, and
     * the map key is read after parsing, so the key follows the JSON. escapeRecord must exist,
     * which parseEscape ensures by creating it first.
     */
    private void parseKillerData(JSONObject killerData) {
        if (killerData == null) return;

        JSONArray dataList = killerData.optJSONArray("dataList");
        if (dataList == null) return;

        for (int i = 0; i < dataList.length(); i++) {
            JSONObject obj = dataList.optJSONObject(i);
            if (obj == null) continue;

            String type = obj.optString("type");
            if (TextUtils.equals(type, "killer")) {
                // killerDetail is created before the list is checked, so a killer entry with an
                // empty list still leaves a non-null detail with default fields and sets
                // killerTitle.
                if (escapeRecord.killerDetail == null) escapeRecord.killerDetail = new MatchDetail();
                escapeRecord.killerTitle = obj.optString("name");

                JSONObject dataObj = obj.optJSONObject("data");
                MatchDetail detail = escapeRecord.killerDetail;

                JSONArray listArray = dataObj == null ? null : dataObj.optJSONArray("list");
                if (listArray == null || listArray.length() == 0) continue;
                JSONObject listObj = listArray.optJSONObject(0);
                if (listObj == null) continue;
                detail.parse(listObj);

                JSONObject equipment = listObj.optJSONObject("equipment");
                EquipmentGroup group = new EquipmentGroup();
                group.type = "equipment";
                group.parse(equipment);
                // A fresh map replaces the one from MatchDetail's initializer, so each parsed
                // killer entry leaves the map holding only this one group.
                detail.equipmentMap = new HashMap<>();
                detail.equipmentMap.put(group.type, group);
            }
        }
    }

    /**
     * Builds the player's own escape result from the top-level response object: PlayerBase fields
     * come from MatchDetail.parse, then the settlement keys are copied. Values such as feat or
     * income are kept as strings, while the two max-income flags are true only when the JSON
     * integer is exactly 1. selfDetail is created on the first call and reused afterwards, and
     * isDataEmpty reports an escape view as empty until it exists.
     */
    private void parseSettlement(JSONObject settlementData) {
        if (settlementData == null) return;
        if (escapeRecord.selfDetail == null) escapeRecord.selfDetail = new MatchDetail();

        MatchDetail detail = escapeRecord.selfDetail;
        detail.parse(settlementData);
        detail.result = settlementData.optString("result");
        detail.resultDesc = settlementData.optString("resultDesc");
        // optInt yields 0 when killingCount is missing or not numeric, which matches the field's
        // default.
        detail.killingCount = settlementData.optInt("killingCount");
        detail.killPlayerNum = settlementData.optString("killPlayerNum");
        detail.killMonsterNum = settlementData.optString("killMonsterNum");
        detail.killGangsterNum = settlementData.optString("killGangsterNum");
        detail.feat = settlementData.optString("feat");
        detail.addFeat = settlementData.optString("addFeat");
        detail.huntingScore = settlementData.optString("huntingScore");
        detail.addHuntingScore = settlementData.optString("addHuntingScore");
        detail.prestige = settlementData.optString("prestige");
        detail.addPrestige = settlementData.optString("addPrestige");
        detail.itemsWorth = settlementData.optString("itemsWorth");
        detail.income = settlementData.optString("income");
        detail.startTime = settlementData.optString("startTime");
        detail.isMaxIncome = settlementData.optInt("isMaxIncome") == 1;
        detail.diamondIncome = settlementData.optString("diamondIncome");
        detail.diamondIsMaxIncome = settlementData.optInt("diamondIsMaxIncome") == 1;
        detail.hardType = settlementData.optString("hardType");

        // Without a dataList the equipment map is left as it was, so groups from an earlier parse
        // survive; with one it is cleared and rebuilt.
        JSONArray dataList = settlementData.optJSONArray("dataList");
        if (dataList == null) return;
        detail.equipmentMap.clear();
        for (int i = 0; i < dataList.length(); i++) {
            JSONObject obj = dataList.optJSONObject(i);
            if (obj == null) continue;

            String type = obj.optString("type");
            // Only equipment, bag and safebag entries are kept. Each becomes one map entry keyed
            // by its type, so a repeated type overwrites the earlier group. Titles come from the
            // entries' name fields, and both bag kinds write bagTitle, so whichever appears later
            // in the list sets it.
            if (!TextUtils.equals(type, "equipment")
                    && !TextUtils.equals(type, "bag")
                    && !TextUtils.equals(type, "safebag")) {
                continue;
            }
            if (TextUtils.equals(type, "equipment")) {
                escapeRecord.equipmentTitle = obj.optString("name");
            } else if (TextUtils.equals(type, "bag")) {
                escapeRecord.bagTitle = obj.optString("name");
            } else if (TextUtils.equals(type, "safebag")) {
                escapeRecord.bagTitle = obj.optString("name");
            }
            EquipmentGroup group = new EquipmentGroup();
            group.parse(obj);
            detail.equipmentMap.put(type, group);
        }

    }

    /**
     * Rebuilds escapeRecord.killDetails with one MatchDetail per element of the kills entry's
     * data.list, each carrying a single equipment group parsed as in parseKillerData. killsTitle
     * is set before the list is checked, and the details are cleared only once a non-empty list is
     * found, so a kills entry with an empty list keeps any earlier details.
     */
    private void parseKillsData(JSONObject killsData) {
        if (killsData == null) return;

        JSONArray dataList = killsData.optJSONArray("dataList");
        if (dataList == null) return;

        for (int i = 0; i < dataList.length(); i++) {
            JSONObject obj = dataList.optJSONObject(i);
            if (obj == null) continue;

            String type = obj.optString("type");
            if (TextUtils.equals(type, "kills")) {
                escapeRecord.killsTitle = obj.optString("name");

                JSONObject dataObj = obj.optJSONObject("data");
                JSONArray listArray = dataObj == null ? null : dataObj.optJSONArray("list");

                JSONObject listObj;
                if (listArray == null || listArray.length() == 0) continue;
                if (escapeRecord.killDetails == null) escapeRecord.killDetails = new ArrayList<>();
                escapeRecord.killDetails.clear();

                for (int k = 0; k < listArray.length(); k++) {
                    listObj = listArray.optJSONObject(k);
                    if (listObj == null) continue;
                    MatchDetail detail = new MatchDetail();
                    detail.parse(listObj);

                    JSONObject equipment = listObj.optJSONObject("equipment");
                    EquipmentGroup group = new EquipmentGroup();
                    group.type = "equipment";
                    group.parse(equipment);
                    detail.equipmentMap = new HashMap<>();
                    detail.equipmentMap.put(group.type, group);

                    escapeRecord.killDetails.add(detail);
                }
            }
        }
    }

    /**
     * Marks teammates as pending up front and clears the flag only when a dataList entry of type
     * teammate is seen, so a null object, a missing dataList or no teammate entry all leave
     * teammatesPending true. Each element of the teammate list becomes a MatchDetail with its
     * income copied and a single equipment group; the list is cleared and rebuilt only when the
     * entry's list is non-empty.
     */
    private void parseTeammateData(JSONObject teammateData) {
        escapeRecord.teammatesPending = true;
        if (teammateData == null) return;


        JSONArray dataList = teammateData.optJSONArray("dataList");
        if (dataList == null) return;

        for (int i = 0; i < dataList.length(); i++) {
            JSONObject obj = dataList.optJSONObject(i);
            if (obj == null) continue;

            String type = obj.optString("type");
            if (TextUtils.equals(type, "teammate")) {
                escapeRecord.teammatesPending = false;
                escapeRecord.teamTitle = obj.optString("name");

                JSONObject dataObj = obj.optJSONObject("data");
                JSONArray listArray = dataObj == null ? null : dataObj.optJSONArray("list");

                JSONObject listObj;
                if (listArray == null || listArray.length() == 0) continue;
                if (escapeRecord.teammateDetails == null)
                    escapeRecord.teammateDetails = new ArrayList<>();
                escapeRecord.teammateDetails.clear();

                for (int k = 0; k < listArray.length(); k++) {
                    listObj = listArray.optJSONObject(k);
                    if (listObj == null) continue;
                    MatchDetail detail = new MatchDetail();
                    detail.parse(listObj);
                    listObj.optString("itemsWorth");
                    detail.income = listObj.optString("income");

                    JSONObject equipment = listObj.optJSONObject("equipment");
                    EquipmentGroup group = new EquipmentGroup();
                    group.type = "equipment";
                    group.parse(equipment);
                    detail.equipmentMap = new HashMap<>();
                    detail.equipmentMap.put(group.type, group);

                    escapeRecord.teammateDetails.add(detail);
                }
            }
        }
    }

    /**
     * Per-player escape result. Its own parse adds only isMaxIncome to the PlayerBase fields.
     * parseSettlement fills the remaining settlement fields for the player's own detail, while
     * killer, kill and teammate details keep their initial values apart from income, which
     * parseTeammateData sets.
     */
    public static class MatchDetail extends PlayerBase {
        public String killGangsterNum = "";
        public String feat = "";
        public String addFeat = "";
        public String huntingScore = "";
        public String addHuntingScore = "";
        public String prestige;
        public String addPrestige;
        public String itemsWorth;
        public String income = "";
        public String startTime;
        public boolean isMaxIncome = false;
        public String diamondIncome = "";
        public boolean diamondIsMaxIncome = false;
        public String hardType = "";
        /**
         * Keyed by EquipmentGroup.type after parsing; parseSettlement fills up to three groups
         * here, and the other escape parsers replace the map with one holding exactly one group.
         */
        public HashMap<String, EquipmentGroup> equipmentMap = new HashMap<>();
        public String result = "";
        public String resultDesc;
        public int killingCount = 0;
        public String killPlayerNum = "";
        public String killMonsterNum = "";

        @Override
        public void parse(JSONObject obj) {
            super.parse(obj);
            // Reads isMaxIncome as a strict flag: the integer 1 gives true, while 0, a missing key
            // or any other number gives false.
            isMaxIncome = obj.optInt("isMaxIncome") == 1;
        }
    }

    /**
     * One named container of items, such as worn equipment or a bag, read from an object whose
     * list sits either under data or directly on the object.
     */
    public static class EquipmentGroup {
        public String type = "";
        /**
         * Stays null until parse receives a non-null object; after that it is always a list,
         * possibly empty.
         */
        public ArrayList<RecordDetailModel.ResourceItem> items = null;

        /**
         * Looks for list under data when data is an object, otherwise on the object itself, and
         * accepts two shapes. A list object is walked by key: each key is stored in
         * ResourceItem.key, and a key whose value is not an object still yields an item with only
         * that key and default fields. A list array is walked by index, and its null elements are
         * skipped. Example: {data:{list:{"a":{resId:7}}}} yields one item with key a and resId 7.
         */
        public void parse(JSONObject obj) {
            if (obj == null) return;

            if (obj.has("type")) {
                type = obj.optString("type");
            }
            if (obj.has("name")) {
                String name = obj.optString("name");
            }

            // A new list on every call, so a repeated parse replaces the items instead of
            // appending to them.
            items = new ArrayList<ResourceItem>();

            JSONObject listObj;
            JSONArray listArray;
            JSONObject dataObj = obj.optJSONObject("data");
            if (dataObj != null) {
                listObj = dataObj.optJSONObject("list");
            } else {
                listObj = obj.optJSONObject("list");
            }

            if (dataObj != null) {
                listArray = dataObj.optJSONArray("list");
            } else {
                listArray = obj.optJSONArray("list");
            }
            // listObj and listArray both come from the same list key, so at most one of them is
            // non-null and only one branch can run.
            if (listObj != null) {
                for (Iterator<String> iterator = listObj.keys(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    JSONObject itemObj = listObj.optJSONObject(key);
                    RecordDetailModel.ResourceItem item = new RecordDetailModel.ResourceItem();
                    item.key = key;
                    item.parse(itemObj);
                    items.add(item);
                }
            } else if (listArray != null) {
                for (int i = 0; i < listArray.length(); i++) {
                    JSONObject itemObj = listArray.optJSONObject(i);
                    if (itemObj == null) continue;

                    RecordDetailModel.ResourceItem item = new RecordDetailModel.ResourceItem();
                    item.parse(itemObj);
                    items.add(item);
                }
            }
        }
    }

    /**
     * One inventory item with its value figures, affixes, attachment slots and the players tied to
     * it. resNum starts at 1, but parse replaces it with optInt, so an item whose JSON lacks
     * resNum ends at 0.
     */
    public static class ResourceItem {
        public String key = "";
        public long resId;
        public int resNum = 1;
        public String resName = "";
        public String resIcon = "";
        public boolean dropped = false;
        public boolean returned = false;
        public int quality = 0;
        public long worth = 0;
        public long price = 0;
        public long diamond = 0;
        public int resType = 0;
        //子类型
        public int subType = 0;
        public int wardog = 0;
        public int crown = 0;
        public double length = 0;

        public String resDesc = "";
        public String smallIcon = "";
        public ArrayList<Affix> affixes = null;
        public HashMap<Integer, EquipmentPart> slots = null;
        public UserInfo owner;
        public UserInfo picker;
        public DogPlate dogPlate;

        /**
         * Copies the scalar fields with org.json defaults (0, false or an empty string for missing
         * keys), then builds affixes, the slot map and the optional owner, picker and dog plate.
         * affixes stays null when the JSON has no affixes array, and owner, picker and dogPlate
         * stay null when their objects are absent.
         */
        public void parse(JSONObject resourceObj) {
            if (resourceObj == null) return;

            resId = resourceObj.optLong("resId");
            resNum = resourceObj.optInt("resNum");
            resName = resourceObj.optString("resName");
            resIcon = resourceObj.optString("resIcon");
            dropped = resourceObj.optBoolean("dropped");
            returned = resourceObj.optBoolean("returned");
            quality = resourceObj.optInt("quality");
            worth = resourceObj.optLong("worth");
            price = resourceObj.optLong("price");
            diamond = resourceObj.optLong("diamond");
            smallIcon = resourceObj.optString("smallIcon");
            resDesc = resourceObj.optString("resDesc");
            resType = resourceObj.optInt("resType");
            subType = resourceObj.optInt("subType");
            wardog = resourceObj.optInt("wardog");
            crown = resourceObj.optInt("crown");
            // The explicit fallback matters because the one-argument optDouble returns NaN for a
            // missing key; here a missing length becomes 0.
            length = resourceObj.optDouble("length", 0);


            JSONArray affixesArray = resourceObj.optJSONArray("affixes");
            if (affixesArray != null) {
                affixes = new ArrayList<>();
                for (int i = 0; i < affixesArray.length(); i++) {
                    JSONObject affixObj = affixesArray.optJSONObject(i);
                    if (affixObj == null) continue;

                    Affix affix = new Affix();
                    affix.parse(affixObj);
                    affixes.add(affix);
                }
            }

            // The slot map is built in three passes: available slots map to an empty
            // EquipmentPart, unavailable ones to null, then each element of parts is stored under
            // its slotType and overwrites what was there. Example: avlSlots [1,2], unavlSlots [3]
            // and one part with slotType 1 give {1: that part, 2: empty part, 3: null}. A slot
            // listed in both arrays ends as null because unavailable slots are written second.
            JSONArray avlSlots = resourceObj.optJSONArray("avlSlots");
            JSONArray unavlSlots = resourceObj.optJSONArray("unavlSlots");
            try {
                slots = new HashMap<>();
                if (avlSlots != null) {
                    for (int i = 0; i < avlSlots.length(); i++) {
                        slots.put(avlSlots.optInt(i), new EquipmentPart());
                    }
                }
                if (unavlSlots != null) {
                    for (int i = 0; i < unavlSlots.length(); i++) {
                        slots.put(unavlSlots.optInt(i), null);
                    }
                }
            } catch (Exception ex) {
                slots = new HashMap<>();
            }

            JSONArray partsArray = resourceObj.optJSONArray("parts");
            if (partsArray != null) {
                for (int i = 0; i < partsArray.length(); i++) {
                    JSONObject partObj = partsArray.optJSONObject(i);
                    if (partObj == null) continue;
                    EquipmentPart part = new EquipmentPart();
                    part.parse(partObj);
                    slots.put(part.slotType, part);
                }
            }
            JSONObject ownerObj = resourceObj.optJSONObject("owner");
            if (ownerObj != null) {
                owner = new UserInfo();
                owner.parse(ownerObj);
            }
            JSONObject dogPlateObj = resourceObj.optJSONObject("dogPlate");
            if (dogPlateObj != null) {
                dogPlate = new DogPlate();
                dogPlate.parse(dogPlateObj);
            }
            JSONObject pickerObj = resourceObj.optJSONObject("picker");
            if (pickerObj != null) {
                picker = new UserInfo();
                picker.parse(pickerObj);
            }
        }
    }

    /**
     * Named modifier attached to a ResourceItem, with its own quality grade; all fields keep their
     * defaults when parse gets null.
     */
    public static class Affix {
        public String name = "";
        public String desc = "";
        public int quality = 0;

        public void parse(JSONObject obj) {
            if (obj == null) return;
            int id = obj.optInt("id");
            name = obj.optString("name");
            desc = obj.optString("desc");
            quality = obj.optInt("quality");
        }
    }

    /**
     * Plate text attached to an item; all three fields start as empty strings and take optString's
     * empty result for missing keys.
     */
    public static class DogPlate {
        public String desc = "";
        //持有者
        public String owner = "";
        //持有者等级
        public String divName = "";

        public void parse(JSONObject obj) {
            if (obj == null) return;

            desc = obj.optString("desc");
            owner = obj.optString("owner");
            divName = obj.optString("divName");
        }
    }

    /**
     * Owner or picker of an item. showThank becomes true only for the JSON integer 1, and userId
     * and roleId fall back to 0 when absent.
     */
    public static class UserInfo {
        public long userId;
        public long roleId;
        public boolean showThank;
        public String roleIcon = "";
        public String roleName = "";
        public boolean isPrivacy = false;

        public void parse(JSONObject obj) {
            if (obj == null) {
                return;
            }
            obj.optInt("personalAuth");
            roleIcon = obj.optString("roleIcon");
            roleName = obj.optString("roleName");
            isPrivacy = obj.optBoolean("isPrivacy");
            obj.optString("uid");
            userId = obj.optLong("userId");
            roleId = obj.optLong("roleId");
            showThank = obj.optInt("showThank") == 1;
        }
    }

    /**
     * Attachment occupying one slot of a ResourceItem; slotType is the key it is stored under in
     * ResourceItem.slots.
     */
    public static class EquipmentPart {
        public String name = "";
        public String icon = "";
        public int quality = 0;
        public int slotType = 0;


        public void parse(JSONObject obj) {
            if (obj == null) {
                return;
            }
            String resId = obj.optString("resId");
            name = obj.optString("resName");
            icon = obj.optString("resIcon");
            quality = obj.optInt("quality");
            slotType = obj.optInt("slotType");
        }

        /**
         * A part counts as empty when it has no name, which is what the placeholder parts created
         * for available slots look like until a real part overwrites them.
         */
        public boolean isEmpty() {
            return TextUtils.isEmpty(name);
        }

        // Sorts by quality, highest first.
        public static final Comparator<EquipmentPart> QUALITY_COMPARATOR = new Comparator<EquipmentPart>() {
            @Override
            public int compare(EquipmentPart o1, EquipmentPart o2) {
                int v1 = o1.quality;
                int v2 = o2.quality;
                // Example: qualities 5 and 3 compare to -1, so 5 sorts first; equal qualities give
                // 0, so a stable sort such as Collections.sort keeps them in their original order.
                return v1 > v2 ? -1 : (v1 < v2 ? 1 : 0);
            }
        };
    }

    /**
     * Teammate or top-five entry in the classics view; ratingLetter comes from getRatingLetter on
     * the integer grade, and ratingRaw is the bi value of the same stat entry.
     */
    public static class ClassicsPlayer extends PlayerBase {
        public String ratingRaw = "";
        public int eliminations = 0;
        public int assists = 0;
        public int damage = 0;
        public int rescues = 0;
        public String ratingLetter = "";
    }

    /**
     * Per-player stats for the team views, kept as the strings the server sent rather than
     * converted to numbers.
     */
    public static class VsTeamPlayer extends PlayerBase {
        public String rank = "";
        public String killCount = "";
        public String assistCount = "";
        public String lossValue = "";
        public String combo = "";
        public String score = "";
    }

    /**
     * One side in a team match: its score, colour and result text, and the players listed under
     * it.
     */
    public static class VsTeam {
        public String score = "";
        public String color = "";
        public String resultDesc = "";
        public ArrayList<VsTeamPlayer> players = new ArrayList<>();
    }

    /**
     * isTubian decides how parseVsTeam reads dataList: false gives one VsTeam per team object,
     * true gives a single VsTeam holding every listed player.
     */
    public static class VsTeamRecord extends PlayerBase {

        public boolean isTubian = false;

        public String rank = "";
        public String playerNum = "";
        public String lianshaNum = "";
        public ArrayList<VsTeam> teams = new ArrayList<>();
        public String result;
        public String resultIcon = "";
        public String bgImage = "";
        public String mapMode = "";
        public boolean escapeCheck = false;
    }

    /**
     * Players sharing one rank value from the top5 list; rank is the JSON integer, or 0 when it is
     * missing.
     */
    public static class RankGroup {
        public ArrayList<ClassicsPlayer> players = new ArrayList<>();
        public int rank = 0;
    }

    /**
     * player is the viewed role with its ability stats, and players is the rank table;
     * parsePeekaboo creates both before reading any section.
     */
    public static class PeekabooRecord {
        public String bgImage = "";
        public PeekabooPlayer player = null;
        public ArrayList<ScoreRecord> players = null;
    }

    /**
     * Stats are filled from infoList labels in parseBigwar; ransom holds the value stored under
     * the 淘汰 label.
     */
    public static class BigwarPlayer extends PlayerBase {
        public String scorePoints = "";
        public String ransom = "";
        public String rescue = "";
        public String assist = "";
    }

    public static class BigwarTeam {
        public ArrayList<BigwarPlayer> players = new ArrayList<>();
        public String campId = "";
        public String color = "";
        public String resultDesc = "";
    }

    /**
     * teamRank is parsed from a string that may start with #, and teamNum is kept both as text and
     * as an int read from the same key.
     */
    public static class UgcmRecord extends PlayerBase {
        public String bgImage = "";

        public String ugcmName = "";
        public String ugcmId = "";
        public boolean isVsTeam = false;
        public boolean isParkour = false;
        public boolean isTDgame = false;
        public int mode = 0;

        public int waveNum = 0;

        public int totalWaveNum = 0;

        public int killingCount;

        public int teamRank = 0;
        public String teamNumText = "";
        public int teamNum;

        public String result;

        public String resultIcon = "";

        public ArrayList<UgcmTeam> teams = new ArrayList<>();
    }

    /**
     * Header and team lists for the bigwar view; rank and playerNum stay null when their objects
     * are absent from the response.
     */
    public static class BigwarRecord {
        public String bgImage = "";
        public String roleName;
        public String roleIcon;
        public String mapMode = "";
        public boolean isMvp = false;
        public String mvpIcon = "";
        public String playTime;
        public String campId = "";
        public String result;
        public String resultIcon = "";
        public boolean escapeCheckup = false;

        public String rank;
        public String playerNum;

        public ArrayList<BigwarTeam> teams = new ArrayList<>();
    }

    /**
     * selfNotRanked starts true and is cleared by parseUgcmTeams as soon as any player in the team
     * has a positive selfRank.
     */
    public static class UgcmTeam {
        public int rank = 0;
        public String kills = "";
        public String resultDesc = "";
        public String teamAliveTime = "";
        public boolean selfNotRanked = true;
        public ArrayList<UgcmPlayer> players = new ArrayList<>();
    }

    /**
     * Peekaboo rank row. subScores and subKeys come from the 积分来源 entry, the map holding each
     * source's value and the list recording labels in arrival order, while totalScore holds the
     * 总积分 sub-entry.
     */
    public static class ScoreRecord extends PlayerBase {

        public String searchCount = "";
        public String survivedCount = "";

        public String totalScore = "";

        public LinkedHashMap<String, String> subScores = new LinkedHashMap<>();
        public ArrayList<String> subKeys = new ArrayList<>();

        public String rank = "";
        public boolean isMvp3 = false;
        public String mvpIcon3 = "";

        public String combo = "";
        public String score = "";

        public String getTotalScore() {
            return totalScore;
        }
    }

    /**
     * infoKeys and infoValues are parallel lists, the same index giving one stat's label and
     * value; a selfRank above 0 marks the player's team as ranked.
     */
    public static class UgcmPlayer extends PlayerBase {
        public int selfRank;

        public ArrayList<String> infoKeys = new ArrayList<>();
        public ArrayList<String> infoValues = new ArrayList<>();

    }

    /**
     * Viewed player in the peekaboo view; the header fields come from parsePeekaboo and the
     * ability stats from parseAbility.
     */
    public static class PeekabooPlayer extends PlayerBase {
        public String mapMode = "";
        public String expText = "";
        public int expValue = 0;
        public String scoreText = "";
        public String disguiseWinRate = "";
        public String reviveCount = "";
        public String flashHit = "";
        public String warningZoneInside = "";
        public String searchWinRate = "";
        public String searchCount = "";
        public String scanHit = "";
        public String mineHit = "";

        public String rank = "";
        public String playerNum = "";
        public boolean isMvp2 = false;
        public String mvpIcon2 = "";
        public String lianshaNum = "";
    }

    /**
     * The titles start with built-in Chinese defaults and are replaced by name fields from the
     * response when the matching dataList entry is present. teammatesPending stays true until a
     * teammate entry is parsed.
     */
    public static class EscapeRecord {
        public String bgImage = "";
        public String mapMode = "";
        public String battleId = "";
        public String battleMode = "";
        public int showMutationCore = 0;

        public MatchDetail selfDetail = null;
        public MatchDetail killerDetail = null;
        public ArrayList<MatchDetail> killDetails = null;
        public ArrayList<MatchDetail> teammateDetails = null;

        public ArrayList<Long> ids = new ArrayList<>();
        public boolean teammatesPending = true;

        public String equipmentTitle = "随身装备";
        public String bagTitle = "背包";
        public String killsTitle = "我的淘汰";
        public String killerTitle = "淘汰我的";
        public String teamTitle = "队伍";
    }

    /**
     * The player who eliminated the viewed role; the four counters are parsed as integers from the
     * first infoList row in parseKiller.
     */
    public static class KillerPlayer extends PlayerBase {
        public int rankInMatch = 0;
        public int kills = 0;
        public int assists = 0;
        public int damage = 0;
    }

    /**
     * Copied field by field from the promotion object by parseClassicsRecord; missing keys give 0,
     * false or an empty string.
     */
    public static class Promotion {
        public int taskId;
        public int process = 0;
        public int target = 0;
        public boolean protect = false;
        public int pass = 0;
        public int divId = 0;
        public String divName = "";
        public String rank = "";
    }

    /**
     * campType is 2 for the first team object and 1 for the second, as assigned in
     * parseWerewolfData. players is a CopyOnWriteArrayList, so iterating it while the list is
     * cleared and refilled does not throw ConcurrentModificationException.
     */
    public static class WerewolfTeam {
        public int campType = 0;
        public String teamName = "";
        public String resultDesc = "";
        public String resultIcon = "";
        public CopyOnWriteArrayList<WerewolfPlayer> players = new CopyOnWriteArrayList<>();
    }

    /**
     * Combat sections of the classics view; parseWeapons, parseKillsRecord and parseKiller each
     * create the holder if it is missing and fill their own part.
     */
    public static class CombatStats {
        public ArrayList<WeaponStat> weapons = new ArrayList<>();
        public ArrayList<KillRecord> kills = new ArrayList<>();
        public KillerPlayer killer = null;
    }

    /**
     * partRates holds five rates in the order head, body, limb, hand, foot; parseWeapons always
     * replaces the array with one of that length.
     */
    public static class WeaponStat {
        public String weaponName = "";
        public String weaponIcon = "";
        public int totalDamage = 0;
        public float hitRate = 0;
        public float critRate = 0;
        public float[] partRates = new float[5];
    }

    /**
     * Ability summary for the classics and superbody views. Text fields keep the display string
     * from v, the matching number fields hold the parsed sup value, and radarScores keeps radar
     * labels in first-insertion order.
     */
    public static class HeroRecord extends PlayerBase {
        public boolean funnyMode;
        public String powerText = "";
        public int powerValue = 0;
        public String scoreText = "";
        public int scoreValue = 0;
        public String kdText = "";
        public float kdValue = 0;

        public int eliminations = 0;
        public int assists = 0;
        public int damage = 0;
        public int rescues = 0;
        public String rating;
        public boolean isPeakMatch = false;
        public ArrayList<RatingTip> ratingTips = new ArrayList<>();
        public LinkedHashMap<String, Float> radarScores = new LinkedHashMap<>();
    }

    /**
     * One rating hint from the ability data; only its content text is kept.
     */
    public static class RatingTip {
        public String content = "";
    }

    /**
     * Hero plugin entry with a description and a link url, filled by both PlayerBase.parse and
     * parseClassicsHero.
     */
    public static class HeroPlugin {
        public String desc = "";
        public String url = "";
    }

    /**
     * Craft plugin entry; like HeroPlugin but with an amount read as an int, 0 when missing.
     */
    public static class CraftPlugin {
        public String desc = "";
        public String url = "";
        public int amount = 0;
    }

    /**
     * icons gets the spy icon first and the MVP icon second, skipping either when it is empty.
     */
    public static class WerewolfPlayer extends PlayerBase {
        //总得票数
        public String voteTotal = "";
        //发起紧急会议
        public String meetingCalls = "";
        //触发盒子
        public String boxTriggers = "";
        //任务贡献
        public String taskContribution = "";
        //紧急任务
        public String urgentTasks = "";
        //投中内鬼
        public String impostorHit = "";
        //淘汰人数
        public String eliminated = "";
        //放置炸弹
        public String bombsPlaced = "";
        //释放烟雾
        public String smokeReleased = "";
        public int personId = 0;
        public int camp = 0;
        public CopyOnWriteArrayList<String> icons = new CopyOnWriteArrayList<>();
        public String ratingIcon = "";
    }

    /**
     * Fields shared by every player type. parse reads them from one player object, while several
     * parsers instead set a subset by hand.
     */
    public static class PlayerBase {
        public long roleId = 0;
        public String roleName = "";
        public String userId = "0";
        public String nickName = "";
        public String divName = "";
        public String divUrl = "";
        public String survivalTime = "";
        public int survivalProc = 0;
        public boolean isMvp = false;
        public boolean isPrivacy = false;
        public boolean hasPersonalAuth = false;
        public String roleIcon = "";
        public boolean showSegmentDiff = false;
        public String rankIcon = "";
        public String mvpIcon = "";
        public int addFriendStates = 0;
        public HomePageFunction button = null;
        public int heroLevel = 0;
        public HeroInfo heroInfo = null;
        public ArrayList<HeroPlugin> heroPlugins = new ArrayList<>();
        public ArrayList<CraftPlugin> craftPlugins = new ArrayList<>();

        /**
         * Missing keys leave org.json defaults (empty strings, 0 and false), except survivalTime,
         * which becomes 00:00, and survivalProc, which becomes 1 whenever its string is not an
         * integer, including when it is absent.
         */
        public void parse(JSONObject obj) {
            if (obj == null) return;

            roleName = obj.optString("roleName");
            roleIcon = obj.optString("roleIcon");
            roleId = obj.optLong("roleId");
            survivalTime = obj.optString("survivalTime");
            if (TextUtils.isEmpty(survivalTime)) {
                survivalTime = "00:00";
            }
            // Example: "75" gives 75, while "" or "abc" makes Integer.valueOf throw, so the stack
            // trace is printed and 1 is used.
            try {
                survivalProc = Integer.valueOf(obj.optString("survivalProc"));
            } catch (Exception ex) {
                ex.printStackTrace();
                survivalProc = 1;
            }
            addFriendStates = obj.optInt("addFriendStates");
            userId = obj.optString("userId");
            isMvp = obj.optInt("isMvp") == 1;
            divUrl = obj.optString("divUrl");
            divName = obj.optString("divName");
            showSegmentDiff = obj.optInt("segmentDifShow") == 1;
            rankIcon = obj.optString("rankIcon");
            obj.optString("honorIcon");
            mvpIcon = obj.optString("mvpIcon");

            // For a player whose userId is empty, "0" or the text null, a non-negative
            // addFriendStates is forced to 0 while negative values pass through. Example: userId
            // "0" with state 2 gives 0, and with state -1 it stays -1.
            if (TextUtils.isEmpty(userId) || TextUtils.equals(userId, "0") || TextUtils.equals(userId, "null")) {
                if (addFriendStates >= 0) {
                    addFriendStates = 0;
                }
            }
            isPrivacy = obj.optBoolean("isPrivacy");
            hasPersonalAuth = obj.optInt("personalAuth") == 1;

            // heroInfo is replaced only when the key holds an object; this path leaves heroAvatar
            // null, while parseClassicsHero fills it.
            if (obj.has("heroInfo")) {
                JSONObject heroObj = obj.optJSONObject("heroInfo");
                if (heroObj != null) {
                    heroInfo = new HeroInfo();
                    String heroAvatar = heroObj.optString("heroAvatar");
                    heroInfo.heroId = heroObj.optInt("heroId");
                    heroInfo.heroName = heroObj.optString("heroName");
                    heroInfo.nameCard = heroObj.optString("nameCard");
                    heroInfo.selfBkg = heroObj.optString("selfBkg");
                    heroInfo.selfImage = heroObj.optString("selfImage");
                    heroInfo.teamImage = heroObj.optString("teamImage");
                    heroInfo.topImage = heroObj.optString("topImage");
                    heroInfo.pluginBkg = heroObj.optString("pluginBkg");
                }
            }
            // Plugin lists are cleared and rebuilt only when the array is non-empty, so an absent
            // or empty array keeps the previous entries.
            if (obj.has("heroPlugins")) {
                JSONArray array = obj.optJSONArray("heroPlugins");
                if (array != null && array.length() > 0) {
                    heroPlugins.clear();

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject pluginObj = array.optJSONObject(i);
                        HeroPlugin plugin = new HeroPlugin();
                        plugin.desc = pluginObj.optString("desc");
                        int type = pluginObj.optInt("type");
                        int id = pluginObj.optInt("id");
                        String name = pluginObj.optString("name");
                        plugin.url = pluginObj.optString("url");
                        heroPlugins.add(plugin);
                    }
                }
            }
            if (obj.has("craftPlugins")) {
                JSONArray array = obj.optJSONArray("craftPlugins");
                if (array != null && array.length() > 0) {
                    craftPlugins.clear();

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject pluginObj = array.optJSONObject(i);
                        CraftPlugin plugin = new CraftPlugin();
                        plugin.desc = pluginObj.optString("desc");
                        int type = pluginObj.optInt("type");
                        int id = pluginObj.optInt("id");
                        String name = pluginObj.optString("name");
                        plugin.url = pluginObj.optString("url");
                        int amount = pluginObj.optInt("amount");
                        plugin.amount = amount;
                        craftPlugins.add(plugin);
                    }
                }
            }

            heroLevel = obj.optInt("heroLevel");

            // button is built whenever the key exists, passing whatever optJSONObject returns,
            // which is null for a non-object value.
            if (obj.has("button")) {
                JSONObject buttonObj = obj.optJSONObject("button");
                button = new HomePageFunction(buttonObj);
            }
        }
    }

    /**
     * Entry in the player's elimination list; killDesc is added after PlayerBase.parse in
     * parseKillsRecord.
     */
    public static class KillRecord extends PlayerBase {
        public String killDesc = "";
    }


    /**
     * badgeIcons gets the MVP icon before the spy icon, the reverse of WerewolfPlayer.icons, and
     * secondaryIcons holds achievement icons. campType is 1 when isWerewolf is "0" and 2
     * otherwise.
     */
    public static class WerewolfSelf extends PlayerBase {
        public int personId = 0;
        public String levelScore = "";
        public int scoreChange = 0;
        public String ratingIcon = "";
        public String resultIcon = "";
        public CopyOnWriteArrayList<String> badgeIcons = new CopyOnWriteArrayList<>();
        public CopyOnWriteArrayList<String> secondaryIcons = new CopyOnWriteArrayList<>();
        public int campType = 0;
        public String identityDesc = "";
        public String voteTotal = "";
        public String taskContribution = "";
        public String meetingCalls = "";
        public String urgentTasks = "";
        public String boxTriggers = "";
        public String impostorHit = "";
        public String eliminated = "";
        public String bombsPlaced = "";
        public String smokeReleased = "";
    }

    /**
     * The viewed player's werewolf result plus both camps; isDataEmpty needs all three non-null
     * for this view.
     */
    public static class WerewolfRecord {
        public String bgImage = "";
        public WerewolfSelf selfRecord = null;
        public WerewolfTeam campTwo = null;
        public WerewolfTeam campOne = null;
    }

    /**
     * Classics header: placement, player count, mode art, optional promotion progress and
     * achievement icons.
     */
    public static class ClassicsRecord extends PlayerBase {
        public String rank = "";
        public String playerNum = "";
        public String modeIcon = "";
        public String mapMode = "";
        public Promotion promotion = null;
        public ArrayList<String> achievementIcons = new ArrayList<>();
    }

    /**
     * Hero art and identity shared by the hero views; the image fields start empty and are copied
     * verbatim from heroInfo.
     */
    public static class HeroInfo {
        public int heroId;
        public String heroAvatar;
        public String heroName;
        public String nameCard = "";
        public String selfBkg = "";
        public String selfImage = "";
        public String teamImage = "";
        public String topImage = "";
        public String pluginBkg = "";
    }


    /**
     * Page-level state shared across view types: bgImage, mode, subMode and reviewStatus are
     * written by the classics and escape entries, and bgImage also by parseSuperBody.
     */
    private String bgImage = "";
    private String openId = "";
    private long roleId = 0;
    private String accessToken = "";
    private String mode = "";
    private String subMode = "";
    private int reviewStatus = 0;
    /**
     * Set from isFunnyMode when that key exists, otherwise from isEntertain, before dispatch, so
     * parseClassicsHero can copy it into the hero record.
     */
    private boolean funnyMode = false;
    /**
     * Built only from the classics response; getTitle and getPageTitle fall back to a generic
     * title while it is null, which is the case for every other view type.
     */
    private PlayerBase selfPlayer = null;

    private String mapMode = "";
    private String modeIcon = "";
    private String viewType = "";
    private HomePageFunction reviewJump = null;
    /**
     * Decided once in the constructor by comparing roleId with the user's own roles.
     */
    private boolean isSelfRecord = true;


    private ClassicsRecord classicsRecord = null;
    private HeroRecord heroRecord = null;
    private CombatStats combatStats = null;
    private ArrayList<ClassicsPlayer> teamPlayers = new ArrayList<>();
    private ArrayList<RankGroup> rankGroups = new ArrayList<>();

    /**
     * Listeners are called by index from Runnables posted to the main looper.
     */
    private ArrayList<RecordListener> listeners = new ArrayList<>();

    private VsTeamRecord vsTeamRecord = null;
    private WerewolfRecord werewolfRecord = null;
    private PeekabooRecord peekabooRecord = null;
    private EscapeRecord escapeRecord = null;
    private BigwarRecord bigwarRecord = null;
    private UgcmRecord ugcmRecord = null;
    /**
     * Filled only by the second request in loadRecordDetail, independently of the detail records.
     */
    private RecoGroupInfo groupInfo = null;


    /**
     * Decides whether the page shows the user's own record by scanning the roles for game id 20004
     * for one whose f_roleId equals roleId; any match sets isSelfRecord. No request is sent here,
     * and loadRecordDetail must be called to fill the model.
     */
    public RecordDetailModel(String openId, String token, long roleId) {
        this.openId = openId;
        this.roleId = roleId;
        this.accessToken = token;

        List<Role> roleList = RoleManager.getInstance().getRolesByGameId(20004);
        isSelfRecord = false;
        for (Role role : roleList) {
            if (role != null && this.roleId == role.f_roleId) {
                isSelfRecord = true;
            }
        }
    }

    /**
     * Reports whether the parsed record lacks what its view needs: classics and superbody need a
     * rank and a hero score text, vsteam and bigwar a non-empty team list, werewolf both camps and
     * the self record, peekaboo the player and rank list, and escape the own detail. Any other
     * viewType, including ugcm and an empty one, counts as not empty.
     */
    public boolean isDataEmpty() {
        if (TextUtils.equals(viewType, "classics") || TextUtils.equals(viewType, "superbody")) {
            if (classicsRecord == null
                    || TextUtils.isEmpty(classicsRecord.rank) || heroRecord == null || TextUtils.isEmpty(heroRecord.scoreText)) {
                return true;
            }
        } else if (TextUtils.equals(viewType, "vsteam")) {
            if (vsTeamRecord == null
                    || vsTeamRecord.teams == null || vsTeamRecord.teams.isEmpty()) {
                return true;
            }
        } else if (TextUtils.equals(viewType, "werewolf")) {
            if (werewolfRecord == null || werewolfRecord.campTwo == null
                    || werewolfRecord.campOne == null || werewolfRecord.selfRecord == null) {
                return true;
            }
        } else if (TextUtils.equals(viewType, "peekaboo")) {
            if (peekabooRecord == null
                    || peekabooRecord.player == null
                    || peekabooRecord.players == null) {
                return true;
            }
        } else if (TextUtils.equals(viewType, "escape")) {
            if (escapeRecord == null || escapeRecord.selfDetail == null) {
                return true;
            }
        } else if (TextUtils.equals(viewType, "bigwar")) {
            if (bigwarRecord == null
                    || bigwarRecord.teams == null || bigwarRecord.teams.isEmpty()) {
                return true;
            }
        }
        return false;
    }


    public boolean isFunnyMode() {
        return funnyMode;
    }

    /**
     * Looser than isDataEmpty: an empty viewType counts as missing, and otherwise only the record
     * objects are checked, not their contents. escape, bigwar and ugcm are never reported missing
     * here.
     */
    public boolean isRecordMissing() {
        if (TextUtils.isEmpty(viewType)) {
            return true;
        }
        if (TextUtils.equals(viewType, "classics") || TextUtils.equals(viewType, "superbody")) {
            if (classicsRecord == null) {
                return true;
            }
            if (heroRecord == null) {
                return true;
            }
        } else if (TextUtils.equals(viewType, "vsteam")) {
            return vsTeamRecord == null;
        } else if (TextUtils.equals(viewType, "werewolf")) {
            return werewolfRecord == null;
        } else if (TextUtils.equals(viewType, "peekaboo")) {
            return peekabooRecord == null;
        }
        return false;
    }

    /**
     * True only for the classics view; a superbody record never reports a peak match, even when
     * its hero record has the flag.
     */
    public boolean isPeakMatch() {
        return "classics".equals(viewType) && heroRecord != null && heroRecord.isPeakMatch;
    }

    public String getOpenId() {
        return openId;
    }

    public BigwarRecord getBigwarRecord() {
        return bigwarRecord;
    }

    public String getBgImage() {
        return bgImage;
    }


    /**
     * Posts to the main looper instead of calling listeners directly, so they always run on the
     * main looper's thread, whichever thread the parse ran on.
     */
    private void notifyDataChanged() {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The list is read when the Runnable runs, so a listener added between the post
                // and the run is also called.
                for (int i = 0; i < listeners.size(); i++) {
                    RecordListener listener = listeners.get(i);
                    if (listener != null) {
                        listener.onDataChanged();
                    }
                }
            }
        });
    }

    /**
     * Same posting pattern as notifyDataChanged, but for the group-info result.
     */
    private void notifyGroupInfoChanged() {
        MainLooper.getInstance().post(() -> {
            for (int i = 0; i < listeners.size(); i++) {
                RecordListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onGroupInfoChanged();
                }
            }
        });
    }

    /**
     * Returns the first element of array whose type string equals type, skipping non-object
     * elements; it gives null for an empty type, a null array or no match. Callers that use the
     * result at once rely on the response containing that section.
     */
    private JSONObject findDataByType(JSONArray array, String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        if (array == null) {
            return null;
        }
        JSONObject ret = null;
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            String aType = obj.optString("type");
            if (!TextUtils.equals(aType, type)) {
                continue;
            }
            return obj;
        }
        return ret;
    }

    /**
     * Reads parent.v.bi, but only when parent's k equals key; a mismatch, a null parent or a v
     * that is not an object yields an empty string. Example: {k:"等级", v:{v:"5", bi:"x.png"}} with
     * key 等级 gives x.png.
     */
    private String optBiValue(JSONObject parent, String key) {
        if (parent == null) {
            return "";
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String k = parent.optString("k");
        if (!TextUtils.equals(key, k)) {
            return "";
        }
        JSONObject obj = parent.optJSONObject("v");
        if (obj != null) {
            return obj.optString("bi");
        }
        return "";
    }

    /**
     * Reads parent.sup.v for a matching k and returns "0" for every failure, including an empty
     * value, so callers can pass the result straight to Integer.parseInt or Float.parseFloat.
     * Example: {k:"积分", v:{v:"1200"}, sup:{v:"35"}} gives 35, and the same entry without sup gives
     * 0.
     */
    private String optSupValue(JSONObject parent, String key) {
        if (parent == null) {
            return "0";
        }
        if (TextUtils.isEmpty(key)) {
            return "0";
        }
        String k = parent.optString("k");
        if (!TextUtils.equals(key, k)) {
            return "0";
        }
        JSONObject obj = parent.optJSONObject("sup");
        if (obj != null) {
            String value = obj.optString("v");
            if (TextUtils.isEmpty(value)) {
                return "0";
            }
            return value;
        }
        return "0";
    }

    /**
     * Accepts v in two shapes: an object, whose own v is returned, or a plain value, returned as a
     * string. Example: with key K/D, both {k:"K/D", v:{v:"2.5"}} and {k:"K/D", v:"2.5"} give 2.5,
     * while a different k gives an empty string.
     */
    private String optValue(JSONObject parent, String key) {
        if (parent == null) {
            return "";
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String k = parent.optString("k");
        if (!TextUtils.equals(key, k)) {
            return "";
        }
        JSONObject obj = parent.optJSONObject("v");
        if (obj != null) {
            return obj.optString("v");
        } else {
            return parent.optString("v");
        }
    }

    /**
     * Maps ranks 1 to 10 to their numbered badge drawables; anything else, including 0, negatives
     * and ranks above 10, falls back to the rank 1 badge.
     */
    public static int getNumberBadgeRes(int rank) {
        switch (rank) {
            case 1:
                return R.drawable.cg_number_ng_1;
            case 2:
                return R.drawable.cg_number_ng_2;
            case 3:
                return R.drawable.cg_number_ng_3;
            case 4:
                return R.drawable.cg_number_ng_4;
            case 5:
                return R.drawable.cg_number_ng_5;
            case 6:
                return R.drawable.cg_number_ng_6;
            case 7:
                return R.drawable.cg_number_ng_7;
            case 8:
                return R.drawable.cg_number_ng_8;
            case 9:
                return R.drawable.cg_number_ng_9;
            case 10:
                return R.drawable.cg_number_ng_10;
            default:
                return R.drawable.cg_number_ng_1;
        }
    }

    /**
     * Unlike optValue it ignores k and never unwraps a nested object: {v:"3"} gives 3, while a
     * missing v or a null parent gives an empty string.
     */
    private String optValueOf(JSONObject parent) {
        if (parent == null) {
            return "";
        }
        if (parent.has("v")) {
            return parent.optString("v");
        }
        return "";
    }

    /**
     * Rebuilds bigwarRecord, reads the header fields, then walks the first dataList entry typed
     * teams. Each element of its data array is a team, and a non-object team element ends the
     * loop. Each player gets PlayerBase fields plus four stats from the first infoList row,
     * matched by k. Listeners are notified even when no team data was found.
     */
    private void parseBigwar(JSONObject data) {
        if (data == null) {
            return;
        }
        // A new record on each call, so teams and fields never carry over from an earlier
        // response.
        bigwarRecord = new BigwarRecord();

        String typeString = data.optString("viewType");
        bigwarRecord.bgImage = data.optString("bgImage");
        bigwarRecord.roleName = data.optString("roleName");
        bigwarRecord.roleIcon = data.optString("roleIcon");
        bigwarRecord.mapMode = data.optString("mapMode");
        bigwarRecord.isMvp = data.optInt("isMvp") == 1;
        bigwarRecord.mvpIcon = data.optString("mvpIcon");
        bigwarRecord.playTime = data.optString("playTime");
        bigwarRecord.campId = data.optString("campId");
        bigwarRecord.result = data.optString("result");
        bigwarRecord.resultIcon = data.optString("resultIcon");
        // escapeCheckup is compared as the string "1"; optString turns a JSON number 1 into "1",
        // so it matches too, while true does not.
        bigwarRecord.escapeCheckup = TextUtils.equals(data.optString("escapeCheckup"), "1");

        JSONObject rankObj = data.optJSONObject("rank");
        if (rankObj != null) {
            bigwarRecord.rank = rankObj.optString("v");
        }
        JSONObject playerNumObj = data.optJSONObject("playerNum");
        if (playerNumObj != null) {
            bigwarRecord.playerNum = playerNumObj.optString("v");
        }

        JSONArray array = data.optJSONArray("dataList");
        if (array != null) {
            JSONObject scoreGroup = null;
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                String type = obj.optString("type");
                if (TextUtils.equals(type, "teams")) {
                    scoreGroup = obj;
                    break;
                }
            }
            if (scoreGroup != null) {
                JSONObject eq = scoreGroup;

                JSONArray teamArray = eq.optJSONArray("data");
                if (teamArray != null) {
                    bigwarRecord.teams.clear();
                    for (int i = 0; i < teamArray.length(); i++) {
                        JSONObject teamObj = teamArray.optJSONObject(i);
                        if (teamObj == null) {
                            break;
                        }

                        BigwarTeam team = new BigwarTeam();
                        team.campId = teamObj.optString("campId");
                        team.color = teamObj.optString("color");
                        team.resultDesc = teamObj.optString("resultDesc");

                        JSONArray playerArray = teamObj.optJSONArray("list");
                        for (int j = 0; j < playerArray.length(); j++) {
                            JSONObject playerObj = playerArray.optJSONObject(j);
                            if (playerObj == null) {
                                continue;
                            }

                            BigwarPlayer player = new BigwarPlayer();
                            player.parse(playerObj);
                            JSONArray statsArray = playerObj.optJSONArray("infoList");
                            // infoList is an array of rows and only row 0 is read. If infoList is
                            // empty, the empty array itself is scanned and finds nothing.
                            if (statsArray != null && statsArray.length() > 0) {
                                statsArray = statsArray.optJSONArray(0);
                            }
                            if (statsArray != null) {
                                JSONObject obj;
                                String key;
                                for (int k = 0; k < statsArray.length(); k++) {
                                    obj = statsArray.optJSONObject(k);
                                    if (obj == null) {
                                        continue;
                                    }
                                    key = obj.optString("k");
                                    if (TextUtils.equals("积分", key)) {
                                        player.scorePoints = optValue(obj, key);
                                        continue;
                                    }
                                    if (TextUtils.equals("淘汰", key)) {
                                        player.ransom = optValue(obj, key);
                                        continue;
                                    }
                                    if (TextUtils.equals("救援", key)) {
                                        player.rescue = optValue(obj, key);
                                        continue;
                                    }
                                    if (TextUtils.equals("助攻", key)) {
                                        player.assist = optValue(obj, key);
                                        continue;
                                    }
                                }
                            }
                            team.players.add(player);
                        }

                        bigwarRecord.teams.add(team);
                    }
                }
            }
        }

        notifyDataChanged();
    }


    /**
     * Fills the hero record's identity, plugins and ability numbers. The ability entry's data.list
     * holds rows: row 0 carries the headline values (score, K/D, grade, power) and row 1 the
     * combat counters, and further rows are ignored. Numeric text goes through parseInt or
     * parseFloat, so a non-numeric value throws NumberFormatException to the caller, which in
     * parseClassics skips every later step.
     */
    private void parseClassicsHero(JSONObject obj) throws NumberFormatException {
        if (obj == null) {
            return;
        }

        // The record is created and run through PlayerBase.parse only when none exists yet; a
        // later load keeps those profile fields but overwrites the hero info, plugins and ability
        // values below.
        if (heroRecord == null) {
            heroRecord = new HeroRecord();
            heroRecord.parse(obj);
            heroRecord.roleId = roleId;
        }

        RecordDetailModel.HeroRecord hero = heroRecord;
        if (obj.has("heroInfo")) {
            JSONObject heroObj = obj.optJSONObject("heroInfo");
            if (heroObj != null) {
                hero.heroInfo = new HeroInfo();

                hero.heroInfo.heroAvatar = heroObj.optString("heroAvatar");
                hero.heroInfo.heroId = heroObj.optInt("heroId");
                hero.heroInfo.heroName = heroObj.optString("heroName");
                hero.heroInfo.nameCard = heroObj.optString("nameCard");
                hero.heroInfo.selfBkg = heroObj.optString("selfBkg");
                hero.heroInfo.selfImage = heroObj.optString("selfImage");
                hero.heroInfo.teamImage = heroObj.optString("teamImage");
                hero.heroInfo.topImage = heroObj.optString("topImage");
                hero.heroInfo.pluginBkg = heroObj.optString("pluginBkg");
            }
        }
        if (obj.has("heroPlugins")) {
            JSONArray array = obj.optJSONArray("heroPlugins");
            if (array != null && array.length() > 0) {
                hero.heroPlugins.clear();

                for (int i = 0; i < array.length(); i++) {
                    JSONObject pluginObj = array.optJSONObject(i);
                    RecordDetailModel.HeroPlugin plugin = new RecordDetailModel.HeroPlugin();
                    plugin.desc = pluginObj.optString("desc");
                    int type = pluginObj.optInt("type");
                    int id = pluginObj.optInt("id");
                    String name = pluginObj.optString("name");
                    plugin.url = pluginObj.optString("url");
                    hero.heroPlugins.add(plugin);
                }
            }
        }
        if (obj.has("craftPlugins")) {
            JSONArray array = obj.optJSONArray("craftPlugins");
            if (array != null && array.length() > 0) {
                hero.craftPlugins.clear();

                for (int i = 0; i < array.length(); i++) {
                    JSONObject pluginObj = array.optJSONObject(i);
                    RecordDetailModel.CraftPlugin plugin = new RecordDetailModel.CraftPlugin();
                    plugin.desc = pluginObj.optString("desc");
                    int type = pluginObj.optInt("type");
                    int id = pluginObj.optInt("id");
                    String name = pluginObj.optString("name");
                    plugin.url = pluginObj.optString("url");
                    int amount = pluginObj.optInt("amount");
                    plugin.amount = amount;
                    hero.craftPlugins.add(plugin);
                }
            }
        }
        // funnyMode must already hold this response's flag, which loadRecordDetail sets before
        // dispatching.
        hero.funnyMode = funnyMode;
        hero.heroLevel = obj.optInt("heroLevel");
        hero.isPeakMatch = obj.optBoolean("isPeakMatch");
        JSONObject ability = findDataByType(obj.optJSONArray("dataList"), "ability");
        JSONObject data = ability.optJSONObject("data");
        if (data == null) {
            return;
        }
        JSONArray array = data.optJSONArray("list");
        // ratingTips is replaced by a new list each time, so an absent array leaves the hero with
        // no tips rather than the old ones.
        ArrayList<RecordDetailModel.RatingTip> tipList = new ArrayList<>();
        JSONArray ratingTips = data.optJSONArray("ratingTips");
        if (ratingTips != null) {
            JSONObject tipObj;
            for (int i = 0; i < ratingTips.length(); i++) {
                tipObj = ratingTips.optJSONObject(i);
                if (tipObj == null) {
                    continue;
                }
                RecordDetailModel.RatingTip tip = new RecordDetailModel.RatingTip();
                int id = tipObj.optInt("id");
                tip.content = tipObj.optString("content");
                int value = tipObj.optInt("value");
                tipList.add(tip);
            }
        }
        hero.ratingTips = tipList;
        JSONArray textArray = null;
        JSONArray statsArray = null;
        // Only indices 0 and 1 are used; a non-array at either index leaves the matching variable
        // null.
        for (int i = 0; i < array.length(); i++) {
            if (i == 0) {
                JSONArray line = array.optJSONArray(i);
                if (line == null) {
                    continue;
                }
                textArray = line;
                continue;
            }
            if (i == 1) {
                JSONArray line = array.optJSONArray(i);
                if (line == null) {
                    continue;
                }
                statsArray = line;
                continue;
            }
        }

        String score;
        String scoreSup;
        for (int i = 0; i < textArray.length(); i++) {
            JSONObject obj1 = textArray.optJSONObject(i);
            if (obj1 == null) {
                continue;
            }
            String key = obj1.optString("k");
            // Only the sup value is parsed, and the text is stored as given. Example: {k:"积分",
            // v:{v:"1,200"}, sup:{v:"1200"}} sets scoreText to 1,200 and scoreValue to 1200, while
            // a missing sup gives 0.
            if (TextUtils.equals(key, "积分")) {
                score = optValue(obj1, "积分");
                scoreSup = optSupValue(obj1, "积分");
                hero.scoreText = score;
                hero.scoreValue = Integer.parseInt(scoreSup);
                continue;
            }
            if (TextUtils.equals(key, "K/D")) {
                score = optValue(obj1, key);
                scoreSup = optSupValue(obj1, key);
                hero.kdText = score;
                hero.kdValue = Float.parseFloat(scoreSup);
                continue;
            }
            if (TextUtils.equals(key, "评价")) {
                String str = optValue(obj1, key);
                // 评价 holds an integer grade that getRatingLetter turns into letters, for example 4
                // becomes S+; a non-numeric value throws.
                int rank = Integer.parseInt(str);
                hero.rating = getRatingLetter(rank);
                continue;
            }
            if (TextUtils.equals(key, "战力")) {
                score = optValue(obj1, key);
                scoreSup = optSupValue(obj1, key);
                hero.powerText = score;
                hero.powerValue = Integer.parseInt(scoreSup);
                continue;
            }
        }
        String key;
        for (int i = 0; i < statsArray.length(); i++) {
            JSONObject obj1 = statsArray.optJSONObject(i);
            if (obj1 == null) {
                continue;
            }
            key = obj1.optString("k");
            if (TextUtils.equals(key, "淘汰")) {
                score = optValue(obj1, key);
                hero.eliminations = Integer.parseInt(score);
                continue;
            }
            if (TextUtils.equals(key, "助攻")) {
                score = optValue(obj1, key);
                hero.assists = Integer.parseInt(score);
                continue;
            }
            if (TextUtils.equals(key, "伤害")) {
                score = optValue(obj1, key);
                hero.damage = Integer.parseInt(score);
                continue;
            }
            if (TextUtils.equals(key, "救援")) {
                score = optValue(obj1, key);
                hero.rescues = Integer.parseInt(score);
                continue;
            }
        }
    }

    /**
     * Copies peekaboo ability stats into peekabooRecord.player, so parsePeekaboo must create that
     * player first. Every row of data.list is scanned and entries are matched by their k label; 经验
     * also takes its numeric sup value and 等级 takes its icon from bi. Unknown labels are ignored,
     * and a later row repeating a label overwrites the earlier value.
     */
    private void parseAbility(JSONObject obj) {
        if (obj == null) {
            return;
        }

        JSONArray info = obj.optJSONObject("data").optJSONArray("list");
        for (int i = 0; i < info.length(); i++) {
            JSONArray array = info.optJSONArray(i);
            if (array == null) continue;
            for (int j = 0; j < array.length(); j++) {
                JSONObject item = array.optJSONObject(j);
                String key = item.optString("k");
                if (TextUtils.equals("积分", key)) {
                    String value = optValue(item, "积分");
                    peekabooRecord.player.scoreText = value;
                    continue;
                }
                if (TextUtils.equals("经验", key)) {
                    String value = optValue(item, "经验");
                    String sub = optSupValue(item, "经验");
                    peekabooRecord.player.expText = value;
                    // optSupValue returns "0" when sup is missing, so parseInt throws only for a
                    // non-numeric sup.
                    peekabooRecord.player.expValue = Integer.parseInt(sub);
                    continue;
                }
                if (TextUtils.equals("等级", key)) {
                    String value = optValue(item, "等级");
                    String url = optBiValue(item, "等级");
                    peekabooRecord.player.divName = value;
                    peekabooRecord.player.divUrl = url;
                    continue;
                }
                if (TextUtils.equals("伪装者身份胜", key)) {
                    String value = optValue(item, "伪装者身份胜");
                    peekabooRecord.player.disguiseWinRate = value;
                    continue;
                }
                if (TextUtils.equals("复活人数", key)) {
                    String value = optValue(item, "复活人数");
                    peekabooRecord.player.reviveCount = value;
                    continue;
                }
                if (TextUtils.equals("闪光命中", key)) {
                    String value = optValue(item, "闪光命中");
                    peekabooRecord.player.flashHit = value;
                    continue;
                }
                if (TextUtils.equals("预警圈内", key)) {
                    String value = optValue(item, "预警圈内");
                    peekabooRecord.player.warningZoneInside = value;
                    continue;
                }
                if (TextUtils.equals("搜索身份胜", key)) {
                    String value = optValue(item, "搜索身份胜");
                    peekabooRecord.player.searchWinRate = value;
                    continue;
                }
                if (TextUtils.equals("搜索人数", key)) {
                    String value = optValue(item, "搜索人数");
                    peekabooRecord.player.searchCount = value;
                    continue;
                }
                if (TextUtils.equals("扫描命中", key)) {
                    String value = optValue(item, "扫描命中");
                    peekabooRecord.player.scanHit = value;
                    continue;
                }
                if (TextUtils.equals("探测手雷命中", key)) {
                    String value = optValue(item, "探测手雷命中");
                    peekabooRecord.player.mineHit = value;
                    continue;
                }
            }
        }
    }

    /**
     * Reads the ability entry's data.radar.radar.data array of {k, v} pairs into
     * heroRecord.radarScores as floats. The hero record is created here if parseClassicsHero has
     * not already done so, and scores are overwritten per label rather than cleared, so labels
     * from an earlier response remain. Example: {k:"A", v:"82.5"} stores 82.5 under A, while a
     * non-numeric v throws NumberFormatException.
     */
    private void parseRadar(JSONObject obj) throws NumberFormatException {
        if (obj == null) {
            return;
        }
        if (heroRecord == null) {
            heroRecord = new HeroRecord();
            heroRecord.parse(obj);
            heroRecord.roleId = roleId;
        }
        JSONObject ability = findDataByType(obj.optJSONArray("dataList"), "ability");
        JSONObject data = ability.optJSONObject("data");
        if (data == null) {
            return;
        }
        JSONObject radar = data.optJSONObject("radar");
        JSONObject r1 = radar.optJSONObject("radar");
        JSONArray array = r1.optJSONArray("data");
        for (int ii = 0; ii < array.length(); ii++) {
            JSONObject item = array.optJSONObject(ii);
            String key = item.optString("k");
            String scoreValues = item.optString("v");
            Float score = Float.parseFloat(scoreValues);
            heroRecord.radarScores.put(key, score);
        }
    }

    /**
     * Creates a fresh peekaboo record with an empty rank list, copies the header fields into its
     * player, then dispatches each dataList entry by type: ability to parseAbility and rank to
     * parsePeekabooRank. Both helpers write into the objects created here, which is why those are
     * set up before the loop. The caller posts the change notification.
     */
    private void parsePeekaboo(JSONObject obj) {
        if (obj == null) {
            return;
        }
        peekabooRecord = new PeekabooRecord();

        peekabooRecord.bgImage = obj.optString("bgImage");
        peekabooRecord.player = new PeekabooPlayer();
        peekabooRecord.players = new ArrayList<>();
        peekabooRecord.player.roleName = obj.optString("roleName");
        peekabooRecord.player.roleIcon = obj.optString("roleIcon");
        peekabooRecord.player.mapMode = obj.optString("mapMode");
        peekabooRecord.player.isMvp2 = obj.optInt("isMvp") == 1;
        peekabooRecord.player.mvpIcon2 = obj.optString("mvpIcon");
        peekabooRecord.player.lianshaNum = obj.optString("lianshaNum");
        // rank and playerNum arrive as objects with a v field; optValueOf returns an empty string
        // when either is missing.
        peekabooRecord.player.rank = optValueOf(obj.optJSONObject("rank"));
        peekabooRecord.player.playerNum = optValueOf(obj.optJSONObject("playerNum"));
        peekabooRecord.player.userId = obj.optString("userId");
        peekabooRecord.player.roleId = obj.optLong("roleId");

        JSONObject item;
        JSONArray dataList = obj.optJSONArray("dataList");
        if (dataList == null) {
            return;
        }
        for (int ii = 0; ii < dataList.length(); ii++) {
            item = dataList.optJSONObject(ii);
            if (item == null) {
                continue;
            }

            String type = item.optString("type");
            if (TextUtils.equals(type, "ability")) {
                parseAbility(item);
            } else if (TextUtils.equals(type, "rank")) {
                parsePeekabooRank(item);
            }
        }
    }


    /**
     * Rebuilds the weapon list from the equipment entry's data.list[0].list. The stats holder is
     * created before any section check, so getCombatStats is non-null after any classics parse
     * that reaches this step. The rates use optDouble without a fallback, so a missing rate
     * becomes NaN.
     */
    private void parseWeapons(JSONObject obj) {
        if (obj == null) {
            return;
        }
        if (combatStats == null) combatStats = new CombatStats();
        JSONObject ability = findDataByType(obj.optJSONArray("dataList"), "equipment");
        if (ability == null) {
            return;
        }
        JSONObject data = ability.optJSONObject("data");
        if (data == null) {
            return;
        }
        JSONArray array = data.optJSONArray("list");
        if (array == null || array.length() == 0) return;

        JSONObject outerObj = array.optJSONObject(0);
        array = outerObj.optJSONArray("list");

        combatStats.weapons.clear();
        for (int ii = 0; ii < array.length(); ii++) {
            JSONObject item = array.optJSONObject(ii);
            if (item == null) {
                continue;
            }
            WeaponStat weaponStat = new WeaponStat();
            weaponStat.weaponName = item.optString("weaponName");
            weaponStat.weaponIcon = item.optString("weaponIcon");
            weaponStat.totalDamage = item.optInt("totaldamage");
            weaponStat.hitRate = (float) item.optDouble("hitRate");
            weaponStat.critRate = (float) item.optDouble("critRate");
            weaponStat.partRates = new float[]{
                    (float) item.optDouble("headRate"),
                    (float) item.optDouble("bodyRate"),
                    (float) item.optDouble("limbRate"),
                    (float) item.optDouble("handRate"),
                    (float) item.optDouble("footRate")
            };
            combatStats.weapons.add(weaponStat);
        }
    }

    /**
     * Rebuilds peekabooRecord.players from the rank entry's data.list, one ScoreRecord per object.
     * Header fields are read directly rather than through PlayerBase.parse, and stats come from
     * the first infoList row matched by k, with the 积分来源 entry handed to parseScoreSubs. The MVP
     * flag is read from the lower-case key ismvp.
     */
    private void parsePeekabooRank(JSONObject rankData) {
        if (rankData == null) {
            return;
        }

        JSONArray array = rankData.optJSONObject("data").optJSONArray("list");

        // Cleared before the loop, so the rank table holds only this response's rows.
        peekabooRecord.players.clear();
        for (int ii = 0; ii < array.length(); ii++) {
            JSONObject item = array.optJSONObject(ii);
            if (item == null) {
                continue;
            }

            ScoreRecord player = new ScoreRecord();
            player.roleId = item.optLong("roleId");
            player.roleName = item.optString("roleName");
            player.roleIcon = item.optString("roleIcon");
            player.addFriendStates = item.optInt("addFriendStates");
            player.isPrivacy = item.optBoolean("isPrivacy");
            player.hasPersonalAuth = item.optInt("personalAuth") == 1;
            player.isMvp3 = item.optInt("ismvp") == 1;
            player.mvpIcon3 = item.optString("mvpIcon");
            player.userId = item.optString("userId");

            JSONArray infos = item.optJSONArray("infoList");
            if (infos != null && infos.length() > 0) {
                infos = infos.optJSONArray(0);
            }
            if (infos != null) {
                for (int j = 0; j < infos.length(); j++) {
                    JSONObject obj = infos.optJSONObject(j);
                    if (obj == null) continue;
                    String key = obj.optString("k");
                    if (TextUtils.equals("排名", key)) {
                        player.rank = optValue(obj, key);
                    } else if (TextUtils.equals("积分", key)) {
                        player.score = optValue(obj, key);
                    } else if (TextUtils.equals("搜索", key)) {
                        player.searchCount = optValue(obj, key);
                    } else if (TextUtils.equals("幸存", key)) {
                        player.survivedCount = optValue(obj, key);
                    } else if (TextUtils.equals("等级", key)) {
                        player.divName = optValue(obj, key);
                        player.divUrl = optBiValue(obj, key);
                    } else if (TextUtils.equals("连击", key)) {
                        player.combo = optValue(obj, key);
                    } else if (TextUtils.equals("积分来源", key)) {
                        parseScoreSubs(obj, player);
                    }
                }
            }
            peekabooRecord.players.add(player);
        }
    }

    /**
     * Splits the score-source entry's sub array: 总积分 sets totalScore, and every other non-empty
     * label goes into subScores and subKeys, with the map cleared first. Example: sub [{k:"总积分",
     * v:{v:"30"}}, {k:"A", v:{v:"20"}}] gives totalScore 30 and subScores {A: 20}.
     */
    private void parseScoreSubs(JSONObject obj, ScoreRecord player) {
        if (obj == null || player == null) return;

        JSONArray infos = obj.optJSONArray("sub");
        if (infos == null) {
            return;
        }

        JSONObject sub;
        String key;
        String value;
        player.subScores.clear();
        for (int li = 0; li < infos.length(); li++) {
            sub = infos.optJSONObject(li);
            if (sub == null) continue;
            key = sub.optString("k");

            if (TextUtils.equals("总积分", key)) {
                value = optValue(sub, key);
                player.totalScore = value;
            } else {
                if (!TextUtils.isEmpty(key)) {
                    value = optValue(sub, key);
                    player.subScores.put(key, value);
                    player.subKeys.add(key);
                }
            }
        }
    }

    /**
     * Rebuilds combatStats.kills from the kills entry's data.list. Each element goes through
     * PlayerBase.parse, then gets killDesc and a button built from its button object, replacing
     * the one PlayerBase.parse set. An absent or empty list returns before clearing, so earlier
     * kills stay.
     */
    private void parseKillsRecord(JSONObject kills) {
        if (kills == null) {
            return;
        }

        if (combatStats == null) combatStats = new CombatStats();
        JSONObject killsData = findDataByType(kills.optJSONArray("dataList"), "kills");
        if (killsData == null) {
            return;
        }

        JSONObject data = killsData.optJSONObject("data");

        JSONArray array = data.optJSONArray("list");
        if (array == null || array.length() == 0) return;
        combatStats.kills.clear();
        for (int ii = 0; ii < array.length(); ii++) {
            JSONObject item = array.optJSONObject(ii);
            if (item == null) {
                continue;
            }
            KillRecord killRecord = new KillRecord();
            killRecord.parse(item);
            killRecord.killDesc = item.optString("killDesc");

            JSONObject buttonObj = item.optJSONObject("button");
            killRecord.button = new HomePageFunction(buttonObj);

            combatStats.kills.add(killRecord);
        }
    }

    /**
     * Replaces the werewolf self record's secondary icons with the icon of each object in array,
     * in order; empty icons are kept as empty strings. Relies on parseWerewolfData having created
     * selfRecord.
     */
    private void parseAchievementIcons(JSONArray array) {
        if (array == null) {
            return;
        }

        werewolfRecord.selfRecord.secondaryIcons.clear();
        JSONObject item;
        String icon;
        for (int ii = 0; ii < array.length(); ii++) {
            item = array.optJSONObject(ii);
            if (item == null) continue;
            icon = item.optString("icon");
            werewolfRecord.selfRecord.secondaryIcons.add(icon);
        }
    }

    /**
     * Takes the first element of the killer entry's data.list as the player who eliminated this
     * role. Counters come from the first infoList row and are parsed as integers, so a non-numeric
     * value throws before combatStats.killer is assigned, leaving any previous killer in place.
     */
    private void parseKiller(JSONObject killer) {
        if (killer == null) {
            return;
        }
        if (combatStats == null)
            combatStats = new CombatStats();
        JSONObject killerData = findDataByType(killer.optJSONArray("dataList"), "killer");
        if (killerData == null) {
            return;
        }

        JSONObject data = killerData.optJSONObject("data");
        if (data == null) {
            return;
        }

        JSONArray array = data.optJSONArray("list");
        if (array == null || array.length() == 0) {
            return;
        }

        JSONObject item = array.optJSONObject(0);
        if (item == null) {
            return;
        }

        KillerPlayer killerPlayer = new KillerPlayer();
        killerPlayer.parse(item);

        killerPlayer.isPrivacy = item.optBoolean("isPrivacy");
        killerPlayer.hasPersonalAuth = item.optInt("personalAuth") == 1;

        JSONArray infos = item.optJSONArray("infoList");
        if (infos != null && infos.length() != 0) {
            JSONArray jsonArray = infos.optJSONArray(0);
            if (jsonArray != null) {
                JSONObject obj;
                String key;
                for (int i = 0; i < jsonArray.length(); i++) {
                    obj = jsonArray.optJSONObject(i);
                    if (obj == null) continue;

                    key = obj.optString("k");
                    if (TextUtils.equals(key, "本场排名")) {
                        String value = optValue(obj, key);
                        killerPlayer.rankInMatch = Integer.parseInt(value);
                    } else if (TextUtils.equals(key, "淘汰")) {
                        String value = optValue(obj, key);
                        killerPlayer.kills = Integer.parseInt(value);
                    } else if (TextUtils.equals(key, "助攻")) {
                        String value = optValue(obj, key);
                        killerPlayer.assists = Integer.parseInt(value);
                    } else if (TextUtils.equals(key, "伤害")) {
                        String value = optValue(obj, key);
                        killerPlayer.damage = Integer.parseInt(value);
                    }
                }
            }
        }
        JSONObject buttonObj = item.optJSONObject("button");
        HomePageFunction button = new HomePageFunction(buttonObj);
        combatStats.killer = killerPlayer;
    }

    /**
     * Starts a fresh werewolf record, fills it through parseWerewolfData, then notifies listeners.
     */
    private void parseWerewolfRecord(JSONObject data) {
        if (data == null) {
            return;
        }

        werewolfRecord = new WerewolfRecord();
        werewolfRecord.bgImage = data.optString("bgImage");

        parseWerewolfData(data);


        notifyDataChanged();
    }

    /**
     * Keeps the viewed player's profile for the page titles; roleId is overwritten with the
     * model's own roleId, so it matches the request even when the response omits it.
     */
    private void parsePlayerInfo(JSONObject playerData) {
        selfPlayer = new PlayerBase();
        selfPlayer.parse(playerData);
        selfPlayer.roleId = this.roleId;
    }

    /**
     * Fills campTwo for camp 2 or campOne for camp 1, creating it if needed and rebuilding its
     * player list. Each player is read field by field and its stats go through parseWerewolfInfo.
     * addFriendStates is zeroed for an empty, "0" or "null" userId after the player is already in
     * the list; the change still shows because the list holds the same object.
     */
    private void parseWerewolfTeam(JSONObject data, int camp) {
        if (werewolfRecord == null) {
            return;
        }
        if (data == null) {
            return;
        }

        RecordDetailModel.WerewolfTeam team = null;
        if (camp == 2) {
            if (werewolfRecord.campTwo == null) {
                werewolfRecord.campTwo = new RecordDetailModel.WerewolfTeam();
            }
            team = werewolfRecord.campTwo;
        } else if (camp == 1) {
            if (werewolfRecord.campOne == null) {
                werewolfRecord.campOne = new RecordDetailModel.WerewolfTeam();
            }
            team = werewolfRecord.campOne;
        }
        team.campType = camp;
        team.teamName = data.optString("teamName");
        team.resultDesc = data.optString("resultDesc");
        team.resultIcon = data.optString("resultIcon");

        JSONArray array = data.optJSONArray("list");
        team.players.clear();
        for (int ii = 0; ii < array.length(); ii++) {
            JSONObject item = array.optJSONObject(ii);
            if (item == null) {
                continue;
            }
            RecordDetailModel.WerewolfPlayer player = new RecordDetailModel.WerewolfPlayer();
            player.camp = camp;

            player.personId = item.optInt("personId", 0);
            player.roleName = item.optString("roleName");
            player.roleIcon = item.optString("roleIcon");
            player.addFriendStates = item.optInt("addFriendStates");
            player.isPrivacy = item.optBoolean("isPrivacy");
            player.hasPersonalAuth = item.optInt("personalAuth") == 1;
            String mvpIcon = item.optString("mvpIcon");
            String spyIcon = item.optString("spyIcon");
            if (!TextUtils.isEmpty(spyIcon)) {
                player.icons.add(spyIcon);
            }
            if (!TextUtils.isEmpty(mvpIcon)) {
                player.icons.add(mvpIcon);
            }

            player.divUrl = item.optString("divUrl");
            player.divName = item.optString("divName");
            player.ratingIcon = item.optString("ratingIcon");

            JSONArray infoArray = item.optJSONArray("infoList");
            parseWerewolfInfo(infoArray, player);
            player.userId = item.optString("userId");
            player.roleId = item.optLong("roleId");
            JSONObject buttonObj = item.optJSONObject("button");
            player.button = new HomePageFunction(buttonObj);
            team.players.add(player);
            if (TextUtils.isEmpty(player.userId) || TextUtils.equals(player.userId, "0") || TextUtils.equals(player.userId, "null")) {
                player.addFriendStates = 0;
            }
        }
    }

    /**
     * Updates the existing werewolf self record from the first element of the self section, and
     * does nothing when werewolfRecord or its selfRecord is null; parseWerewolfData creates
     * selfRecord before dispatching here. Stats come from the first infoList row, each value read
     * from the entry's v object and matched by k.
     */
    private void parseWerewolfSelf(JSONObject selfItem) {
        if (selfItem == null) {
            return;
        }
        if (werewolfRecord != null) {
            if (werewolfRecord.selfRecord != null) {

                WerewolfSelf self = werewolfRecord.selfRecord;
                self.roleName = selfItem.optString("roleName");
                self.roleIcon = selfItem.optString("roleIcon");
                self.addFriendStates = selfItem.optInt("addFriendStates");
                self.isPrivacy = selfItem.optBoolean("isPrivacy");
                self.hasPersonalAuth = selfItem.optInt("personalAuth") == 1;
                String mvpIcon = selfItem.optString("mvpIcon");
                String spyIcon = selfItem.optString("spyIcon");
                self.badgeIcons.clear();
                if (!TextUtils.isEmpty(mvpIcon)) {
                    self.badgeIcons.add(mvpIcon);
                }
                if (!TextUtils.isEmpty(spyIcon)) {
                    self.badgeIcons.add(spyIcon);
                }

                self.personId = selfItem.optInt("personId", 0);
                self.userId = selfItem.optString("userId");
                self.roleId = selfItem.optLong("roleId");
                // For an empty, "0" or "null" userId addFriendStates becomes 0 whatever its sign,
                // unlike PlayerBase.parse, which keeps negative values.
                if (TextUtils.isEmpty(self.userId) || TextUtils.equals(self.userId, "0") || TextUtils.equals(self.userId, "null")) {
                    self.addFriendStates = 0;
                }

                JSONArray infoArray = selfItem.optJSONArray("infoList");
                if (infoArray != null) {
                    infoArray = infoArray.optJSONArray(0);
                    if (infoArray != null) {
                        JSONObject obj;
                        String key;
                        String value;
                        for (int ii = 0; ii < infoArray.length(); ii++) {
                            obj = infoArray.optJSONObject(ii);
                            if (obj == null) continue;
                            key = obj.optString("k");
                            value = obj.optJSONObject("v").optString("v");

                            if (TextUtils.equals(key, "总得票数")) {
                                self.voteTotal = value;
                                continue;
                            } else if (TextUtils.equals(key, "发起紧急会议")) {
                                self.meetingCalls = value;
                                continue;
                            } else if (TextUtils.equals(key, "触发盒子")) {
                                self.boxTriggers = value;
                                continue;
                            } else if (TextUtils.equals(key, "任务贡献")) {
                                self.taskContribution = value;
                                continue;
                            } else if (TextUtils.equals(key, "紧急任务")) {
                                self.urgentTasks = value;
                                continue;
                            } else if (TextUtils.equals(key, "投中内鬼")) {
                                self.impostorHit = value;
                                continue;
                            } else if (TextUtils.equals(key, "淘汰人数")) {
                                self.eliminated = value;
                                continue;
                            } else if (TextUtils.equals(key, "放置炸弹")) {
                                self.bombsPlaced = value;
                                continue;
                            } else if (TextUtils.equals(key, "释放烟雾")) {
                                self.smokeReleased = value;
                                continue;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns the server's 1-based grade into its letter label, 1 being SSS and 10 being C+; 11, 0
     * or any other value becomes C. Example: 6 gives A+.
     */
    private String getRatingLetter(int rank) {
        switch (rank) {
            case 1:
                return "SSS";
            case 2:
                return "SS+";
            case 3:
                return "SS";
            case 4:
                return "S+";
            case 5:
                return "S";
            case 6:
                return "A+";
            case 7:
                return "A";
            case 8:
                return "B+";
            case 9:
                return "B";
            case 10:
                return "C+";
            default:
                return "C";
        }
    }

    private void parseReserved(JSONObject reserved) {
    }

    /**
     * Replaces reviewJump only when the response carries a reviewJump object; otherwise the
     * previous value, possibly one from setReviewJump, is kept.
     */
    private void parseReviewJump(JSONObject contentObj) {
        if (contentObj == null) {
            return;
        }
        JSONObject jump = contentObj.optJSONObject("reviewJump");
        if (jump != null) {
            reviewJump = new HomePageFunction(jump);
        }
    }

    /**
     * Reads the viewed player's werewolf header into selfRecord, then walks dataList: achievement
     * fills the secondary icons, self updates the self record from its first list element, and
     * teams fills both camps. selfRecord is created first because the achievement and self
     * branches write into it.
     */
    private void parseWerewolfData(JSONObject self) {
        if (self == null) {
            return;
        }
        WerewolfSelf selfPlayer = werewolfRecord.selfRecord;
        if (selfPlayer == null) {
            werewolfRecord.selfRecord = new RecordDetailModel.WerewolfSelf();
        }
        WerewolfSelf werewolfSelf = werewolfRecord.selfRecord;

        String isWerewolf = self.optString("isWerewolf");
        // Example: isWerewolf "0" gives campType 1, while "1", any other text or a missing key
        // gives 2.
        werewolfSelf.campType = TextUtils.equals(isWerewolf, "0") ? 1 : 2;
        werewolfSelf.resultIcon = self.optString("resultIcon");
        werewolfSelf.roleName = self.optString("roleName");
        werewolfSelf.identityDesc = self.optString("identityDesc");
        werewolfSelf.levelScore = self.optString("levelScore");
        werewolfSelf.scoreChange = self.optInt("scoreChange");
        werewolfSelf.divName = self.optString("divName");
        werewolfSelf.divUrl = self.optString("divUrl");
        werewolfSelf.ratingIcon = self.optString("ratingIcon");

        JSONArray dataArray = self.optJSONArray("dataList");
        if (dataArray == null) {
            return;
        }

        JSONObject selfItem;
        String type;

        for (int i = 0; i < dataArray.length(); i++) {
            selfItem = dataArray.optJSONObject(i);
            if (selfItem == null) continue;

            type = selfItem.optString("type");
            if (TextUtils.equals(type, "achievement")) {
                JSONObject data = selfItem.optJSONObject("data");
                if (data != null) {
                    parseAchievementIcons(data.optJSONArray("list"));
                }
            } else if (TextUtils.equals(type, "self")) {
                JSONObject data = selfItem.optJSONObject("data");
                if (data == null) {
                    continue;
                }
                JSONArray array = data.optJSONArray("list");
                if (array == null || array.length() == 0) {
                    continue;
                }

                JSONObject item = array.optJSONObject(0);
                if (item == null) {
                    continue;
                }
                parseWerewolfSelf(item);
            } else if (TextUtils.equals(type, "teams")) {
                JSONArray campInfo = selfItem.optJSONArray("data");
                if (campInfo == null) continue;


                // Element 0 of the teams data becomes camp 2 and element 1 camp 1. An exception in
                // either team's parse is printed and the loop moves on to the next dataList entry.
                try {
                    JSONObject campTwoTeam = campInfo.optJSONObject(0);
                    JSONObject campOneTeam = campInfo.optJSONObject(1);
                    parseWerewolfTeam(campTwoTeam, 2);
                    parseWerewolfTeam(campOneTeam, 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the classics header record. It copies mapMode and modeIcon from the model, so
     * parseClassics must set those first. rank and playerNum come from the v of their objects,
     * promotion is copied when present, and achievement icons are appended from the achievement
     * entry's data.list in order.
     */
    private void parseClassicsRecord(JSONObject obj) {
        classicsRecord = new ClassicsRecord();
        classicsRecord.parse(obj);
        classicsRecord.roleId = roleId;

        JSONObject rank = obj.optJSONObject("rank");
        String rankText = "";
        if (rank != null) {
            rankText = rank.optString("v");
        }
        JSONObject playerNumObj = obj.optJSONObject("playerNum");
        String playerNum = "";
        if (playerNumObj != null) {
            playerNum = playerNumObj.optString("v");
        }

        classicsRecord.rank = rankText;
        classicsRecord.playerNum = playerNum;
        classicsRecord.mapMode = mapMode;
        classicsRecord.modeIcon = modeIcon;


        // promotion stays null when the key is absent or does not hold an object.
        if (obj.optJSONObject("promotion") != null) {
            JSONObject promotion = obj.optJSONObject("promotion");
            classicsRecord.promotion = new Promotion();
            classicsRecord.promotion.taskId = promotion.optInt("taskId");
            classicsRecord.promotion.process = promotion.optInt("process");
            classicsRecord.promotion.target = promotion.optInt("target");
            classicsRecord.promotion.protect = promotion.optBoolean("protect");
            classicsRecord.promotion.pass = promotion.optInt("pass");
            classicsRecord.promotion.divId = promotion.optInt("divId");
            classicsRecord.promotion.divName = promotion.optString("divName");
            classicsRecord.promotion.rank = promotion.optString("rank");
        }

        JSONArray dataList = obj.optJSONArray("dataList");

        JSONObject achievement = findDataByType(dataList, "achievement");
        if (achievement == null) {
            return;
        }
        JSONObject data = achievement.optJSONObject("data");
        if (data == null) {
            return;
        }
        JSONArray list = data.optJSONArray("list");
        for (int ii = 0; ii < list.length(); ii++) {
            JSONObject item = list.optJSONObject(ii);
            if (item == null) {
                continue;
            }
            String icon = item.optString("icon");
            classicsRecord.achievementIcons.add(icon);
        }
    }

    /**
     * Entry for the classics and superbody views. Page fields are set first because
     * parseClassicsRecord copies mapMode and modeIcon. The hero record is built before
     * parseTeamPlayers so that a teammate with the same roleId can pass it their button. The later
     * steps share one try block, so an exception in any of them, such as a NumberFormatException
     * from a stat, skips the rest, yet listeners are still notified with what was parsed.
     */
    private void parseClassics(JSONObject obj) {
        if (obj == null) {
            return;
        }

        bgImage = obj.optString("bgImage");
        mapMode = obj.optString("mapMode");
        modeIcon = obj.optString("modeIcon");
        int teamSize = obj.optInt("teamSize");
        mode = obj.optString("mode");
        subMode = obj.optString("subMode");
        reviewStatus = obj.optInt("reviewStatus");

        parseWonderfulMoments(obj);
        parsePlayerInfo(obj);
        parseClassicsRecord(obj);
        parseReviewJump(obj);
        parseReserved(obj);

        try {
            parseClassicsHero(obj);
            parseRadar(obj);
            parseTeamPlayers(obj);
            parseWeapons(obj);
            parseKillsRecord(obj);
            parseKiller(obj);
            parseTop5(obj);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        notifyDataChanged();
    }

    /**
     * Rebuilds teamPlayers from the team entry's data.list. Each player gets PlayerBase fields,
     * then a grade and counters from the first infoList row; a player whose infoList is empty is
     * skipped and never added. When a player's roleId matches the hero record's, the hero takes
     * that player's button.
     */
    private void parseTeamPlayers(JSONObject obj) {
        if (obj == null) return;

        teamPlayers = new ArrayList<>();
        JSONArray dataList = obj.optJSONArray("dataList");
        JSONObject aTeam = findDataByType(dataList, "team");
        JSONObject teamData = aTeam.optJSONObject("data");
        JSONArray teamList = teamData.optJSONArray("list");

        RecordDetailModel.ClassicsPlayer player;
        for (int i = 0; i < teamList.length(); i++) {
            JSONObject item = teamList.optJSONObject(i);
            if (item == null) {
                continue;
            }
            player = new RecordDetailModel.ClassicsPlayer();
            player.parse(item);
            player.isPrivacy = item.optBoolean("isPrivacy");
            player.hasPersonalAuth = item.optInt("personalAuth") == 1;
            JSONArray infoList = item.optJSONArray("infoList");
            if (infoList.length() == 0) continue;

            JSONArray rScore = infoList.optJSONArray(0);

            JSONObject si;
            String key;
            String value;
            String sup;
            for (int j = 0; j < rScore.length(); j++) {
                si = rScore.optJSONObject(j);
                if (si == null) continue;

                key = si.optString("k");
                if (TextUtils.equals(key, "评价")) {
                    value = optValue(si, key);
                    sup = optBiValue(si, key);
                    int rank = Integer.parseInt(value);
                    player.ratingLetter = getRatingLetter(rank);
                    player.ratingRaw = sup;
                } else if (TextUtils.equals(key, "淘汰")) {
                    String str = optValue(si, key);
                    player.eliminations = Integer.parseInt(str);
                } else if (TextUtils.equals(key, "助攻")) {
                    String str = optValue(si, key);
                    player.assists = Integer.parseInt(str);
                } else if (TextUtils.equals(key, "伤害")) {
                    String str = optValue(si, key);
                    player.damage = Integer.parseInt(str);
                } else if (TextUtils.equals(key, "救援")) {
                    String str = optValue(si, key);
                    player.rescues = Integer.parseInt(str);
                }
            }
            JSONObject buttonObj = item.optJSONObject("button");
            // Without a button object here, the player keeps the button PlayerBase.parse set, if
            // any.
            if (buttonObj != null) {
                player.button = new HomePageFunction(buttonObj);
            }

            if (heroRecord != null) {
                if (heroRecord.roleId == player.roleId) {
                    heroRecord.button = player.button;
                }
            }
            teamPlayers.add(player);
        }
    }

    /**
     * Builds a fresh record for the ugcm view from the header fields, then parses teams from
     * dataList when it exists; listeners are notified in both cases.
     */
    private void parseUgcm(JSONObject data) {
        if (data == null) return;

        ugcmRecord = new UgcmRecord();
        ugcmRecord.bgImage = data.optString("bgImage");
        ugcmRecord.roleName = data.optString("roleName");

        //ugcm字段
        ugcmRecord.ugcmName = data.optString("ugcmName");
        ugcmRecord.ugcmId = data.optString("ugcmId");
        ugcmRecord.isParkour = data.optBoolean("isParkour");
        ugcmRecord.isTDgame = data.optBoolean("isTDgame");
        ugcmRecord.mode = data.optInt("mode");

        ugcmRecord.waveNum = data.optInt("waveNum");
        ugcmRecord.totalWaveNum = data.optInt("totalWaveNum");
        ugcmRecord.killingCount = data.optInt("killingCount");
        String teamRank = data.optString("teamRank");
        // Strips one leading # before parsing, so "#3" and "3" both pass the text 3 to
        // DataUtil.optInt.
        int ind = teamRank.startsWith("#") ? 1 : 0;
        teamRank = teamRank.substring(ind);
        ugcmRecord.teamRank = DataUtil.optInt(teamRank);
        ugcmRecord.isVsTeam = data.optBoolean("isVsTeam");
        ugcmRecord.result = data.optString("result");
        ugcmRecord.resultIcon = data.optString("resultIcon");

        ugcmRecord.teamNumText = data.optString("teamNum");
        // teamNum is read twice from the same key: optString keeps the raw text, while optInt
        // gives 0 when the value is not numeric.
        ugcmRecord.teamNum = data.optInt("teamNum");


        JSONArray dataList = data.optJSONArray("dataList");
        if (dataList == null) {
            notifyDataChanged();
            return;
        }
        parseUgcmTeams(dataList);

        notifyDataChanged();
    }

    /**
     * Rebuilds rankGroups from the top5 entry's data.list, one group per element carrying its rank
     * and players. A player whose infoList is absent or empty is skipped entirely. An absent or
     * empty list returns before clearing, so earlier groups remain.
     */
    private void parseTop5(JSONObject top5Data) {
        if (top5Data == null) return;

        if (rankGroups == null) rankGroups = new ArrayList<>();

        JSONObject top5 = findDataByType(top5Data.optJSONArray("dataList"), "top5");
        JSONArray array = top5.optJSONObject("data").optJSONArray("list");
        if (array == null || array.length() == 0) {
            return;
        }


        rankGroups.clear();
        for (int whichRank = 0; whichRank < array.length(); whichRank++) {
            JSONObject item = array.optJSONObject(whichRank);
            if (item == null) continue;

            RankGroup rgroup = new RankGroup();
            rgroup.rank = item.optInt("rank");
            JSONArray players = item.optJSONArray("list");
            for (int i = 0; i < players.length(); i++) {
                JSONObject obj = players.optJSONObject(i);
                if (obj == null) continue;

                RecordDetailModel.ClassicsPlayer player = new RecordDetailModel.ClassicsPlayer();
                player.parse(obj);

                JSONObject buttonObj = obj.optJSONObject("button");
                HomePageFunction button = new HomePageFunction(buttonObj);
                player.button = button;

                JSONArray infoList = obj.optJSONArray("infoList");
                if (infoList == null || infoList.length() == 0) continue;

                JSONArray statsArray = infoList.optJSONArray(0);
                JSONObject si;
                String key;
                String value;
                String sup;
                for (int ii = 0; ii < statsArray.length(); ii++) {
                    si = statsArray.optJSONObject(ii);
                    if (si == null) continue;

                    key = si.optString("k");
                    if (TextUtils.equals(key, "淘汰")) {
                        value = optValue(si, key);
                        player.eliminations = Integer.parseInt(value);
                    } else if (TextUtils.equals(key, "伤害")) {
                        value = optValue(si, key);
                        player.damage = Integer.parseInt(value);
                    } else if (TextUtils.equals(key, "评价")) {
                        value = optValue(si, key);
                        sup = optBiValue(si, key);
                        int rank = Integer.parseInt(value);
                        player.ratingLetter = getRatingLetter(rank);
                        player.ratingRaw = sup;
                    }
                }
                rgroup.players.add(player);
            }
            rankGroups.add(rgroup);
        }
    }

    /**
     * Reads the teams from data of the first dataList element, whatever its type, and appends them
     * to ugcmRecord.teams, which parseUgcm has just created empty.
     */
    private void parseUgcmTeams(JSONArray dataList) {
        if (dataList == null) return;

        JSONObject teams = dataList.optJSONObject(0);
        if (teams == null) return;
        JSONArray teamArray = teams.optJSONArray("data");
        if (teamArray == null) {
            return;
        }

        JSONObject teamObj;
        UgcmTeam team;
        for (int whichTeam = 0; whichTeam < teamArray.length(); whichTeam++) {
            teamObj = teamArray.optJSONObject(whichTeam);
            if (teamObj == null) {
                continue;
            }

            team = new UgcmTeam();

            team.rank = teamObj.optInt("rank");
            String score = teamObj.optString("score");
            team.kills = teamObj.optString("kills");
            String color = teamObj.optString("color");

            team.resultDesc = teamObj.optString("resultDesc");
            team.teamAliveTime = teamObj.optString("teamAliveTime");

            team.players.clear();

            JSONArray playerArray = teamObj.optJSONArray("list");
            // A missing list counts as zero players, so the team is still added, with no players.
            int playerLength = playerArray == null ? 0 : playerArray.length();

            for (int player = 0; player < playerLength; player++) {
                JSONObject playerObj = playerArray.optJSONObject(player);
                if (playerObj == null) continue;

                UgcmPlayer playerBase = new UgcmPlayer();
                playerBase.roleName = playerObj.optString("roleName");
                playerBase.roleIcon = playerObj.optString("roleIcon");
                playerObj.optString("nickName");
                playerBase.addFriendStates = playerObj.optInt("addFriendStates");
                playerBase.isPrivacy = playerObj.optBoolean("isPrivacy");
                playerBase.hasPersonalAuth = playerObj.optInt("personalAuth") == 1;

                playerBase.userId = playerObj.optString("userId");
                playerBase.roleId = playerObj.optLong("roleId");


                // nickName takes rankDesc, and each player also writes it into
                // ugcmRecord.nickName, so the record ends with the last parsed player's value.
                playerBase.nickName = playerObj.optString("rankDesc");
                playerBase.selfRank = playerObj.optInt("selfRank");
                ugcmRecord.nickName = playerBase.nickName;

                if (playerBase.selfRank > 0) {
                    team.selfNotRanked = false;
                }

                if (TextUtils.isEmpty(playerBase.userId) || TextUtils.equals(playerBase.userId, "0") || TextUtils.equals(playerBase.userId, "null")) {
                    playerBase.addFriendStates = 0;
                }

                JSONArray infoArray = playerObj.optJSONArray("infoList");
                if (infoArray != null && infoArray.length() > 0) {
                    infoArray = infoArray.optJSONArray(0);

                    JSONObject si;
                    String key;
                    JSONObject value;
                    int limit = infoArray.length();
                    for (int statIndex = 0; statIndex < limit; statIndex++) {
                        si = infoArray.optJSONObject(statIndex);
                        if (si == null) continue;

                        key = si.optString("k");
                        value = si.optJSONObject("v");

                        playerBase.infoKeys.add(key);
                        // A non-object v is recorded as - so that infoKeys and infoValues keep the
                        // same length.
                        playerBase.infoValues.add(value == null ? "-" : value.optString("v"));
                    }
                }
                team.players.add(playerBase);
            }
            ugcmRecord.teams.add(team);
        }
    }

    /**
     * Creates a fresh escape record and parses its sections; settlement runs first and creates
     * selfDetail, which isDataEmpty checks for this view. The background is also copied to the
     * page-level bgImage.
     */
    private void parseEscape(JSONObject data) {
        if (data == null) return;

        escapeRecord = new EscapeRecord();

        escapeRecord.bgImage = data.optString("bgImage");
        bgImage = escapeRecord.bgImage;
        escapeRecord.mapMode = data.optString("mapMode");
        escapeRecord.battleId = data.optString("battleId");
        escapeRecord.battleMode = data.optString("battleMode");
        escapeRecord.showMutationCore = data.optInt("showMutationCore");

        mode = data.optString("mode");
        subMode = data.optString("subMode");
        reviewStatus = data.optInt("reviewStatus");

        parseReviewJump(data);
        parseSettlement(data);
        parseKillerData(data);
        parseTeammateData(data);
        parseKillsData(data);

        notifyDataChanged();
    }

    /**
     * Reads the first infoList row into a werewolf player's stats, matching labels by k and taking
     * each value from the entry's v object; unknown labels are ignored.
     */
    private void parseWerewolfInfo(JSONArray array, RecordDetailModel.WerewolfPlayer player) {
        if (array == null || player == null) {
            return;
        }
        if (array == null) {
            return;
        }

        array = array.optJSONArray(0);
        if (array == null) {
            return;
        }

        JSONObject info;
        String key;
        String value;
        for (int ii = 0; ii < array.length(); ii++) {
            info = array.optJSONObject(ii);
            if (info == null) continue;
            key = info.optString("k");
            value = info.optJSONObject("v").optString("v");

            if (TextUtils.equals(key, "总得票数")) {
                player.voteTotal = value;
                continue;
            } else if (TextUtils.equals(key, "发起紧急会议")) {
                player.meetingCalls = value;
                continue;
            } else if (TextUtils.equals(key, "触发盒子")) {
                player.boxTriggers = value;
                continue;
            } else if (TextUtils.equals(key, "任务贡献")) {
                player.taskContribution = value;
                continue;
            } else if (TextUtils.equals(key, "紧急任务")) {
                player.urgentTasks = value;
                continue;
            } else if (TextUtils.equals(key, "投中内鬼")) {
                player.impostorHit = value;
                continue;
            } else if (TextUtils.equals(key, "淘汰人数")) {
                player.eliminated = value;
                continue;
            } else if (TextUtils.equals(key, "放置炸弹")) {
                player.bombsPlaced = value;
                continue;
            } else if (TextUtils.equals(key, "释放烟雾")) {
                player.smokeReleased = value;
                continue;
            }
        }
    }

    public String getViewType() {
        return viewType;
    }

    public HeroRecord getHeroRecord() {
        return heroRecord;
    }

    public CombatStats getCombatStats() {
        return combatStats;
    }

    public ClassicsRecord getClassicsRecord() {
        return classicsRecord;
    }

    public PeekabooRecord getPeekabooRecord() {
        return peekabooRecord;
    }

    public String getMode() {
        return mode;
    }

    public WerewolfRecord getWerewolfRecord() {
        return werewolfRecord;
    }

    public JSONArray getWonderfulMoments() {
        return wonderfulMoments;
    }

    public int getWonderfulMomentCount() {
        return wonderfulMoments == null ? 0 : wonderfulMoments.length();
    }

    /**
     * A missing key stores null, so a later response without moments clears the earlier ones.
     */
    private void parseWonderfulMoments(JSONObject obj) {
        wonderfulMoments = obj.optJSONArray("wonderfulMoments");
    }

    public UgcmRecord getUgcmRecord() {
        return ugcmRecord;
    }

    public interface RecordListener {
        void onDataChanged();

        void onGroupInfoChanged();
    }

    /**
     * Null is ignored; a listener added twice is called twice per notification.
     */
    public void addListener(RecordListener l) {
        if (l == null) return;
        listeners.add(l);
    }

    public RecoGroupInfo getGroupInfo() {
        return groupInfo;
    }

    public HomePageFunction getReviewJump() {
        return reviewJump;
    }

    public int getReviewStatus() {
        return reviewStatus;
    }

    public long getRoleId() {
        return roleId;
    }

    /**
     * For the user's own record the name comes from the account's current role rather than from
     * the response, otherwise from the parsed selfPlayer; a missing name falls back to a generic
     * Chinese title.
     */
    public String getTitle() {
        if (isSelfRecord) {
            Role role = AccountMgr.getInstance().getCurrentRole();
            if (role == null || TextUtils.isEmpty(role.f_roleName)) {
                return "战绩";
            } else {
                return role.f_roleName;
            }
        } else {
            if (selfPlayer == null) {
                return "战绩";
            }
            if (TextUtils.isEmpty(selfPlayer.roleName)) {
                return "战绩";
            } else {
                return selfPlayer.roleName;
            }
        }
    }

    public String getSubMode() {
        return subMode;
    }

    public EscapeRecord getEscapeRecord() {
        return escapeRecord;
    }

    /**
     * Overrides reviewJump with a function built from url; a later response carrying reviewJump
     * replaces it again.
     */
    public void setReviewJump(String url) {
        reviewJump = new HomePageFunction(url);
    }

    /**
     * ArrayList.remove drops only the first occurrence, so a listener added twice needs two calls.
     */
    public void removeListener(RecordListener listener) {
        if (listener == null) return;
        listeners.remove(listener);
    }

    public ArrayList<ClassicsPlayer> getTeamPlayers() {
        return teamPlayers;
    }


    /**
     * The user's own record always gets a fixed title; for other roles the parsed role name is
     * used, falling back to the generic title when it is missing.
     */
    public String getPageTitle() {
        if (isSelfRecord) {
            return "我的战绩";
        } else {
            if (selfPlayer == null) {
                return "战绩";
            }
            if (TextUtils.isEmpty(selfPlayer.roleName)) {
                return "战绩";
            } else {
                // Only superbody gets its own wording; every other view uses the generic
                // possessive title.
                if (TextUtils.equals(viewType, "superbody")) {
                    return selfPlayer.roleName + "的超体战绩";
                }
                return selfPlayer.roleName + "的战绩";
            }
        }
    }

    public ArrayList<RankGroup> getRankGroups() {
        return rankGroups;
    }

    public VsTeamRecord getVsTeamRecord() {
        return vsTeamRecord;
    }

    /**
     * Sends two requests for this role, both with game id 20004: the detail request and a
     * recommended-group request. A failed detail reply only posts a change notification, so
     * listeners hear about errors too and can check isDataEmpty or isRecordMissing. On success
     * viewType and funnyMode are set before dispatch, classics with isSuperBody goes to
     * parseSuperBody, and vsteam may turn into peekaboo inside parseVsTeam. An unknown viewType
     * gets no notification.
     */
    public void loadRecordDetail() {
        BaseNetScene netScene = new PubgPlayDetailScene(openId, accessToken, Long.toString(20004L), Long.toString(roleId));
        netScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int retType, int errorCode, String errorMsg, JSONObject responseData, Object reserver0) {
                if (retType == 0 && errorCode == 0) {
                    // A successful reply without a data object still notifies, with viewType and
                    // the records left as they were.
                    JSONObject data = responseData.optJSONObject("data");
                    if (data == null) {
                        notifyDataChanged();
                        return;
                    }

                    viewType = data.optString("viewType");
                    // isFunnyMode takes precedence; isEntertain is read only when isFunnyMode is
                    // absent, and both default to false.
                    if (data.has("isFunnyMode")) {
                        funnyMode = data.optBoolean("isFunnyMode");
                    } else {
                        funnyMode = data.optBoolean("isEntertain");
                    }

                    if (TextUtils.equals(viewType, "classics")) {
                        if (data.optBoolean("isSuperBody")) {
                            parseSuperBody(data);
                        } else {
                            parseClassics(data);
                        }
                    } else if (TextUtils.equals(viewType, "vsteam")) {
                        parseVsTeam(data);
                    } else if (TextUtils.equals(viewType, "werewolf")) {
                        parseWerewolfRecord(data);
                    } else if (TextUtils.equals(viewType, "escape")) {
                        parseEscape(data);
                    } else if (TextUtils.equals(viewType, "bigwar")) {
                        parseBigwar(data);
                    } else if (TextUtils.equals(viewType, "ugcm")) {
                        parseUgcm(data);
                    }
                } else {
                    notifyDataChanged();
                }
            }
        });
        SceneCenter.getInstance().doScene(netScene);

        // The group request runs on its own callback; it notifies only on success with a groupInfo
        // object and never touches the detail fields.
        BaseNetScene scene = new RecommendGroupScene(openId, accessToken, Long.toString(20004L), Long.toString(roleId));
        scene.setCallback((retType, errorCode, errorMsg, responseData, reserver0) -> {
            if (retType == 0 && errorCode == 0) {
                JSONObject data = responseData.optJSONObject("data");
                if (data == null) {
                    return;
                }
                JSONObject object = data.optJSONObject("groupInfo");
                if (object == null) {
                    return;
                }

                // RecoGroupInfo.fromJson builds the value; the model only stores it and notifies.
                groupInfo = RecoGroupInfo.fromJson(object);

                notifyGroupInfoChanged();
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Sets viewType to superbody before parseClassics, so isDataEmpty and getPageTitle see
     * superbody rather than classics. Then bgImage becomes the hero's topImage when selfBkg is
     * non-empty, and an empty string otherwise or when there is no hero info.
     */
    private void parseSuperBody(JSONObject data) {
        viewType = "superbody";
        parseClassics(data);

        if (heroRecord.heroInfo != null) {
            if (!TextUtils.isEmpty(heroRecord.heroInfo.selfBkg)) {
                bgImage = heroRecord.heroInfo.topImage;
            } else {
                bgImage = "";
            }
        } else {
            bgImage = "";
        }
    }

    /**
     * When isPeekaboo is true the response is rerouted: viewType becomes peekaboo and
     * parsePeekaboo fills the peekaboo record. Otherwise a fresh vsTeamRecord is built and its
     * dataList read by parseScoreGroups, or by parseVsTeamGroups when isTubian is set. Listeners
     * are notified on every path.
     */
    private void parseVsTeam(JSONObject data) {
        if (data == null) {
            return;
        }

        boolean isPeekaboo = data.optBoolean("isPeekaboo");
        if (isPeekaboo) {
            viewType = "peekaboo";
            parsePeekaboo(data);
            notifyDataChanged();
            return;
        }

        vsTeamRecord = new VsTeamRecord();
        vsTeamRecord.bgImage = data.optString("bgImage");
        vsTeamRecord.roleName = data.optString("roleName");
        vsTeamRecord.mapMode = data.optString("mapMode");
        // escapeCheckup is read as an integer here and as a string in parseBigwar; both accept the
        // number 1 and the string "1".
        vsTeamRecord.escapeCheck = data.optInt("escapeCheckup") == 1;
        vsTeamRecord.isTubian = data.optBoolean("isTubian");
        vsTeamRecord.isMvp = data.optInt("isMvp") == 1;
        vsTeamRecord.mvpIcon = data.optString("mvpIcon");
        vsTeamRecord.lianshaNum = data.optString("lianshaNum");
        vsTeamRecord.result = data.optString("result");
        vsTeamRecord.resultIcon = data.optString("resultIcon");

        JSONObject rankObj = data.optJSONObject("rank");
        if (rankObj != null) {
            vsTeamRecord.rank = rankObj.optString("v");
        }

        JSONObject playerNumObj = data.optJSONObject("playerNum");
        if (playerNumObj != null) {
            vsTeamRecord.playerNum = playerNumObj.optString("v");
        }

        JSONArray dataList = data.optJSONArray("dataList");
        if (dataList == null) {
            notifyDataChanged();
            return;
        }

        if (!vsTeamRecord.isTubian) {
            parseScoreGroups(dataList);
        } else {
            parseVsTeamGroups(dataList);
        }

        notifyDataChanged();
    }

    /**
     * Takes the first dataList element's data array as the team list and appends one VsTeam per
     * team object, with its players. Stats come from the first infoList row, each value read from
     * the entry's v object and matched by k; unknown labels are ignored.
     */
    private void parseScoreGroups(JSONArray dataList) {
        if (dataList == null) return;

        JSONObject teams = dataList.optJSONObject(0);
        if (teams == null) return;
        JSONArray teamArray = teams.optJSONArray("data");
        if (teamArray == null) {
            return;
        }

        JSONObject teamObj;
        VsTeam team;
        for (int t = 0; t < teamArray.length(); t++) {
            teamObj = teamArray.optJSONObject(t);
            if (teamObj == null) continue;
            team = new VsTeam();

            team.score = teamObj.optString("score");
            team.color = teamObj.optString("color");
            team.resultDesc = teamObj.optString("resultDesc");

            team.players.clear();
            JSONArray list = teamObj.optJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject player = list.optJSONObject(i);
                if (player == null) continue;

                VsTeamPlayer p = new VsTeamPlayer();
                p.roleName = player.optString("roleName");
                p.roleIcon = player.optString("roleIcon");
                String nickName = player.optString("nickName");
                p.isMvp = player.optInt("isMvp") == 1;
                p.mvpIcon = player.optString("mvpIcon");
                p.addFriendStates = player.optInt("addFriendStates");
                p.isPrivacy = player.optBoolean("isPrivacy");
                p.hasPersonalAuth = player.optInt("personalAuth") == 1;
                p.userId = player.optString("userId");
                p.roleId = player.optLong("roleId");

                if (TextUtils.isEmpty(p.userId) || TextUtils.equals(p.userId, "0") || TextUtils.equals(p.userId, "null")) {
                    p.addFriendStates = 0;
                }

                JSONArray infoArray = player.optJSONArray("infoList");
                if (infoArray != null) {
                    infoArray = infoArray.optJSONArray(0);
                    JSONObject obj;
                    String key;
                    JSONObject value;
                    for (int ii = 0; ii < infoArray.length(); ii++) {
                        obj = infoArray.optJSONObject(ii);
                        if (obj == null) {
                            continue;
                        }
                        key = obj.optString("k");
                        value = obj.optJSONObject("v");

                        if (TextUtils.equals(key, "排名")) {
                            p.rank = value.optString("v");
                            continue;
                        } else if (TextUtils.equals(key, "淘汰")) {
                            p.killCount = value.optString("v");
                            continue;
                        } else if (TextUtils.equals(key, "助攻")) {
                            p.assistCount = value.optString("v");
                            continue;
                        } else if (TextUtils.equals(key, "战损")) {
                            p.lossValue = value.optString("v");
                            continue;
                        } else if (TextUtils.equals(key, "连击")) {
                            p.combo = value.optString("v");
                            continue;
                        } else if (TextUtils.equals(key, "积分")) {
                            p.score = value.optString("v");
                            continue;
                        }
                    }
                }
                team.players.add(p);
            }
            vsTeamRecord.teams.add(team);
        }
    }

    /**
     * Reads the first dataList element's data.list as one flat player list and wraps every player
     * in a single VsTeam. Once data.list exists a tubian record gets exactly one team, even an
     * empty one, so isDataEmpty then treats it as not empty.
     */
    private void parseVsTeamGroups(JSONArray dataList) {
        if (dataList == null) return;

        JSONObject teams = dataList.optJSONObject(0);
        if (teams == null) return;

        JSONObject aTeam = teams.optJSONObject("data");
        if (aTeam == null) return;

        JSONArray list = aTeam.optJSONArray("list");
        if (list == null) return;


        VsTeam team = new VsTeam();
        team.players.clear();

        for (int i = 0; i < list.length(); i++) {
            JSONObject player = list.optJSONObject(i);
            if (player == null) continue;

            VsTeamPlayer p = new VsTeamPlayer();
            p.roleName = player.optString("roleName");
            p.roleIcon = player.optString("roleIcon");
            String nickName = player.optString("nickName");
            p.isMvp = player.optInt("isMvp") == 1;
            p.mvpIcon = player.optString("mvpIcon");
            p.addFriendStates = player.optInt("addFriendStates");
            p.isPrivacy = player.optBoolean("isPrivacy");
            p.hasPersonalAuth = player.optInt("personalAuth") == 1;
            p.userId = player.optString("userId");
            p.roleId = player.optLong("roleId");

            if (TextUtils.isEmpty(p.userId) || TextUtils.equals(p.userId, "0") || TextUtils.equals(p.userId, "null")) {
                p.addFriendStates = 0;
            }

            JSONArray infoArray = player.optJSONArray("infoList");
            if (infoArray != null) {
                infoArray = infoArray.optJSONArray(0);
                JSONObject obj;
                String key;
                JSONObject value;
                for (int ii = 0; ii < infoArray.length(); ii++) {
                    obj = infoArray.optJSONObject(ii);
                    if (obj == null) {
                        continue;
                    }
                    key = obj.optString("k");
                    value = obj.optJSONObject("v");

                    if (TextUtils.equals(key, "排名")) {
                        p.rank = value.optString("v");
                        continue;
                    } else if (TextUtils.equals(key, "淘汰")) {
                        p.killCount = value.optString("v");
                        continue;
                    } else if (TextUtils.equals(key, "助攻")) {
                        p.assistCount = value.optString("v");
                        continue;
                    } else if (TextUtils.equals(key, "战损")) {
                        p.lossValue = value.optString("v");
                        continue;
                    } else if (TextUtils.equals(key, "连击")) {
                        p.combo = value.optString("v");
                        continue;
                    } else if (TextUtils.equals(key, "积分")) {
                        p.score = value.optString("v");
                        continue;
                    }
                }
            }
            team.players.add(p);
        }

        vsTeamRecord.teams.add(team);
    }
}
