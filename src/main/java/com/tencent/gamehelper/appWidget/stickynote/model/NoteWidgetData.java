/*
 * Parses the widget response JSON into one object that has a field for each widget type. parse
 * walks the widgets array and switches on each entry's widgetType number to choose the nested key
 * and the nested class whose static parse fills that field. Each nested parse returns null when
 * its object is missing and reads with opt getters, so absent numbers become 0, absent strings the
 * empty string and absent flags false. A type with no entry leaves its field null, so consumers
 * must null-check each field before use.
 */
package com.tencent.gamehelper.appWidget.stickynote.model;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 贴纸小组件数据模型
 */
public class NoteWidgetData {

    // 今日是否已签到
    public boolean hasSignedInToday;

    // ========== 各类型组件数据 ==========
    
    // 幸运好友
    public LuckyFriendData luckyFriend;
    
    // 首胜礼
    public FirstWinData firstWin;
    
    // 好友祝福值
    public FriendAddScoreData friendAddScore;
    
    // 每日礼盒-铁币
    public DailyPackMedalData dailyPackMedal;
    
    // 每日礼盒-物资币
    public DailyPackSupplyData dailyPackSupply;
    
    // 每日礼盒-服装币
    public DailyPackFashionData dailyPackFashion;
    
    // 精英卡
    public EliteCardData eliteCard;
    
    // 赛季信息
    public SeasonInfoData seasonInfo;
    
    // 撤离模式赛季
    public SubwaySeasonData subwaySeason;
    
    // 撤离模式展览
    public SubwayExhibitionData subwayExhibition;
    
    // 安全检测
    public SecurityCheckData securityCheck;

    /**
     * 从JSON解析数据
     */
    public static NoteWidgetData parse(JSONObject json) {
        // Null input yields null rather than an empty object, and MockDataProvider returns that
        // value to its callers as is.
        if (json == null) {
            return null;
        }

        NoteWidgetData data = new NoteWidgetData();
        // An absent key reads as false.
        data.hasSignedInToday = json.optBoolean("hasSignedInToday", false);

        // 解析 widgets 数组
        JSONArray widgets = json.optJSONArray("widgets");
        // Without a widgets array the result keeps only the sign-in flag, and every type field
        // stays null.
        if (widgets == null) {
            return data;
        }

        for (int i = 0; i < widgets.length(); i++) {
            // Array elements that are not objects are skipped instead of failing the whole parse.
            JSONObject widgetObj = widgets.optJSONObject(i);
            if (widgetObj == null) {
                continue;
            }

            // optInt gives 0 when widgetType is absent or not numeric. 0, like any value outside 1
            // to 11, matches no case, so that entry is ignored.
            int widgetType = widgetObj.optInt("widgetType");
            // Entries apply in array order. A repeated type overwrites the earlier result, and an
            // entry with a missing nested object sets that field to null even if an earlier entry
            // filled it.
            switch (widgetType) {
                case 1:
                    data.luckyFriend = LuckyFriendData.parse(widgetObj.optJSONObject("luckyFriend"));
                    break;
                case 2:
                    data.firstWin = FirstWinData.parse(widgetObj.optJSONObject("firstWin"));
                    break;
                case 3:
                    data.friendAddScore = FriendAddScoreData.parse(widgetObj.optJSONObject("friendAddScore"));
                    break;
                case 4:
                    // The JSON keys for types 4 to 6 (dailyPackIronCoin, dailyPackItemCoin,
                    // dailyPackDiamond) do not follow the field names, so a payload change must be
                    // made in these keys, not inferred from the fields.
                    data.dailyPackMedal = DailyPackMedalData.parse(widgetObj.optJSONObject("dailyPackIronCoin"));
                    break;
                case 5:
                    data.dailyPackSupply = DailyPackSupplyData.parse(widgetObj.optJSONObject("dailyPackItemCoin"));
                    break;
                case 6:
                    data.dailyPackFashion = DailyPackFashionData.parse(widgetObj.optJSONObject("dailyPackDiamond"));
                    break;
                case 7:
                    data.eliteCard = EliteCardData.parse(widgetObj.optJSONObject("elitePrivilegeCard"));
                    break;
                case 8:
                    data.seasonInfo = SeasonInfoData.parse(widgetObj.optJSONObject("seasonInfo"));
                    break;
                case 9:
                    data.subwaySeason = SubwaySeasonData.parse(widgetObj.optJSONObject("escapeSeasonInfo"));
                    break;
                case 10:
                    data.subwayExhibition = SubwayExhibitionData.parse(widgetObj.optJSONObject("escapeExhibition"));
                    break;
                case 11:
                    data.securityCheck = SecurityCheckData.parse(widgetObj.optJSONObject("securityCheck"));
                    break;
            }
        }

        return data;
    }

    /**
     * 幸运好友数据
     * 对应返回字段: luckyFriend
     */
    public static class LuckyFriendData {
        public int triggered;
        public int total;

        /**
         * Same shape as every nested parser: null for a missing object, otherwise a new instance
         * whose ints default to 0 when a key is absent.
         */
        public static LuckyFriendData parse(JSONObject json) {
            if (json == null) return null;
            LuckyFriendData data = new LuckyFriendData();
            data.triggered = json.optInt("triggered");
            data.total = json.optInt("total");
            return data;
        }

        /**
         * Only total decides. Total 8 returns true whether triggered is 8 or 0, and total 0 or
         * below returns false.
         */
        public boolean hasLucky() {
            return total > 0;
        }
    }

    /**
     * 首胜礼数据
     * 对应返回字段: firstWin
     */
    public static class FirstWinData {
        public boolean triggered;  // 是否已触发

        public static FirstWinData parse(JSONObject json) {
            if (json == null) return null;
            FirstWinData data = new FirstWinData();
            // An absent key reads as false.
            data.triggered = json.optBoolean("triggered");
            return data;
        }
    }

    /**
     * 好友祝福值数据
     * 对应返回字段: friendAddScore
     */
    public static class FriendAddScoreData {
        public int remain;     // 剩余次数
        public int total;      // 总上限

        public static FriendAddScoreData parse(JSONObject json) {
            if (json == null) return null;
            FriendAddScoreData data = new FriendAddScoreData();
            data.remain = json.optInt("remain");
            data.total = json.optInt("total");
            return data;
        }
    }

    /**
     * 每日礼盒-铁币数据
     * 对应返回字段: dailyPackIronCoin
     */
    public static class DailyPackMedalData {
        public String shopItemId;  // 商品ID
        public String name;        // 商品名称
        public int buyCount;       // 已购买次数
        public int upperLimit;     // 购买上限

        public static DailyPackMedalData parse(JSONObject json) {
            if (json == null) return null;
            DailyPackMedalData data = new DailyPackMedalData();
            // optString returns the empty string, not null, when the key is absent, so shopItemId
            // and name are non-null after parse.
            data.shopItemId = json.optString("shopItemId");
            data.name = json.optString("name");
            data.buyCount = json.optInt("buyCount");
            data.upperLimit = json.optInt("upperLimit");
            return data;
        }
    }

    /**
     * 每日礼盒-物资币数据
     * 对应返回字段: dailyPackItemCoin
     */
    public static class DailyPackSupplyData {
        public String shopItemId;  // 商品ID
        public String name;        // 商品名称
        public int buyCount;       // 已购买次数
        public int upperLimit;     // 购买上限

        /**
         * Parses exactly as DailyPackMedalData does. Only the class and the key its caller passes
         * differ.
         */
        public static DailyPackSupplyData parse(JSONObject json) {
            if (json == null) return null;
            DailyPackSupplyData data = new DailyPackSupplyData();
            data.shopItemId = json.optString("shopItemId");
            data.name = json.optString("name");
            data.buyCount = json.optInt("buyCount");
            data.upperLimit = json.optInt("upperLimit");
            return data;
        }
    }

    /**
     * 每日礼盒-服装币数据
     * 对应返回字段: dailyPackDiamond
     */
    public static class DailyPackFashionData {
        public String shopItemId;  // 商品ID
        public String name;        // 商品名称
        public int buyCount;       // 已购买次数
        public int upperLimit;     // 购买上限

        /**
         * Parses the same four fields with the same defaults, from the object under
         * dailyPackDiamond.
         */
        public static DailyPackFashionData parse(JSONObject json) {
            if (json == null) return null;
            DailyPackFashionData data = new DailyPackFashionData();
            data.shopItemId = json.optString("shopItemId");
            data.name = json.optString("name");
            data.buyCount = json.optInt("buyCount");
            data.upperLimit = json.optInt("upperLimit");
            return data;
        }
    }

    /**
     * 精英卡数据
     * 对应返回字段: elitePrivilegeCard
     */
    public static class EliteCardData {
        public long endTime;          // 读取自 remainTime
        public boolean canTakeReward; // 今日奖励是否可领

        public static EliteCardData parse(JSONObject json) {
            if (json == null) return null;
            EliteCardData data = new EliteCardData();
            // optLong gives 0 when the key is absent, and a numeric string under the key is
            // converted to a long.
            data.endTime = json.optLong("remainTime");
            data.canTakeReward = json.optBoolean("canTakeReward");
            return data;
        }
    }

    /**
     * 赛季数据
     * 对应返回字段: seasonInfo
     */
    public static class SeasonInfoData {
        public int seasonId;       // 赛季ID
        public String seasonName;  // 赛季名
        public long endTime;       // 读取自 remainTime

        public static SeasonInfoData parse(JSONObject json) {
            if (json == null) return null;
            SeasonInfoData data = new SeasonInfoData();
            // seasonId becomes 0, seasonName the empty string and endTime 0 when their keys are
            // absent.
            data.seasonId = json.optInt("seasonId");
            data.seasonName = json.optString("seasonName");
            data.endTime = json.optLong("remainTime");
            return data;
        }
    }

    /**
     * 撤离模式赛季数据
     * 对应返回字段: escapeSeasonInfo
     */
    public static class SubwaySeasonData {
        public int seasonId;       // 赛季ID
        public String seasonName;  // 赛季名
        public long endTime;       // 读取自 remainTime

        /**
         * Reads the same three fields as SeasonInfoData, from the object under escapeSeasonInfo.
         */
        public static SubwaySeasonData parse(JSONObject json) {
            if (json == null) return null;
            SubwaySeasonData data = new SubwaySeasonData();
            data.seasonId = json.optInt("seasonId");
            data.seasonName = json.optString("seasonName");
            data.endTime = json.optLong("remainTime");
            return data;
        }
    }

    /**
     * 撤离模式展览数据
     * 对应返回字段: escapeExhibition
     */
    public static class SubwayExhibitionData {
        public boolean unlock;       // 是否解锁
        public int dayRemain;        // 当日剩余次数
        public int weekRemain;       // 本周剩余次数

        public static SubwayExhibitionData parse(JSONObject json) {
            if (json == null) return null;
            SubwayExhibitionData data = new SubwayExhibitionData();
            // unlock defaults to false, and both remaining counts default to 0, when absent.
            data.unlock = json.optBoolean("unlock");
            data.dayRemain = json.optInt("dayRemain");
            data.weekRemain = json.optInt("weekRemain");
            return data;
        }
    }

    /**
     * 安全检测数据
     * 对应返回字段: securityCheck
     */
    public static class SecurityCheckData {
        public int userType;         // 用户类型
        public int dayJudgedNum;     // 当日判定数
        public int monthJudgedNum;   // 本月累计判定数

        public static SecurityCheckData parse(JSONObject json) {
            if (json == null) return null;
            SecurityCheckData data = new SecurityCheckData();
            // Each of the three counts defaults to 0 when its key is absent.
            data.userType = json.optInt("userType");
            data.dayJudgedNum = json.optInt("dayJudgedNum");
            data.monthJudgedNum = json.optInt("monthJudgedNum");
            return data;
        }
    }

    /**
     * Serializes the public fields, nested objects included, to a JSON string with Gson. With
     * Gson's default settings, null type fields are left out of the output.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
