/*
 * Holds one player's honor summary as public fields and fills them from a server JSON object
 * through the static parse method. Each honor appears as a group of fields, usually a count, a
 * display name and an icon URL, with some groups adding a season, a value or a level. Every field
 * starts at an empty string or zero, so an instance is usable before parsing and also when the
 * source is null. The fields are plain and mutable, and nothing in the class checks them or keeps
 * them in step with each other.
 */
package com.tencent.g4p.battlerecordv2.data;

import org.json.JSONObject;

/**
 * 荣誉数据
 */
public class HonorData {

    public String highestDivUrl = "";//排位最高段位图标
    public String highestDivName = "";//历史最高段位
    /**
     * Held as a string even though it is a count, because parse reads it with optString; a JSON
     * number 3 arrives here as "3".
     */
    public String highestDivTimes = "";
    public String highestDivClass = "";

    /**
     * Read with optInt, so a missing or non-numeric value leaves it at 0 rather than failing.
     */
    public int wangpaiLevel = 0;
    public String wangpaiName = "";
    public String wangpaiIcon = "";//排位 王牌 图标
    public String wangpaiLevelName = "";

    public int likeTimes = 0;
    public String likeIcon = "";
    public int likedValue = 0;
    public String likedValueIcon = "";
    public String likedHonorIcon = "";

    public int zuoyueTimes = 0;
    public String zuoyueName = "";
    public String zuoyueIcon = "";

    public int chuanqiTimes = 0;
    public String chuanqiName = "";
    public String chuanqiIcon = "";

    public int jueshiTimes = 0;
    public String jueshiName = "";
    public String jueshiIcon = "";

    public int xmbTimes = 0;
    public String xmbName = "";
    public String xmbIcon = "";

    public int zmbTimes = 0;
    public String zmbName = "";
    public String zmbIcon = "";

    public int dmbTimes = 0;
    public String dmbName = "";
    public String dmbIcon = "";

    public int dtdhTimes = 0;
    public String dtdhName = "";
    public String dtdhIcon = "";


    public String highestIncomeUrl = "";
    public String highestIncomeName = "";
    public int highestIncomeTimes = 0;
    /**
     * A display string, not a number; parse copies whatever text or number the server sends
     * without converting it.
     */
    public String highestIncomeValue = "";//收益
    public String highestIncomeSeason = "";//赛季

    public int jsyhTimes = 0;
    public String jsyhName = "";
    public String jsyhIcon = "";

    public int fkdgTimes = 0;
    public String fkdgName = "";
    public String fkdgIcon = "";

    public int jbpTimes = 0;
    public String jbpName = "";
    public String jbpIcon = "";

    public int csxlTimes = 0;
    public String csxlName = "";
    public String csxlIcon = "";

    public String losttombHighestIncomeUrl = "";
    public String losttombHighestIncomeName = "";
    public int losttombHighestIncomeTimes = 0;
    public String losttombHighestIncomeValue = "";//收益
    public String losttombHighestIncomeSeason = "";//赛季

    /**
     * Kept as a string, so any formatting of large numbers comes from the server text and not from
     * this class.
     */
    public String losttombHighestCombatPower = "";//最高战力
    public String losttombHighestProfessionId = "";//最好的职业的profid
    public String losttombHighestProfessionIcon = "";
    public String losttombHighestProfessionName = "";

    public int cfzyTimes = 0;
    public String cfzyName = "";
    public String cfzyIcon = "";


    public String highestHuntingDivUrl = "";//狩猎最高段位
    public String highestHuntingDivName = "";
    public String highestHuntingSeason = "";
    public String highestHuntingValue = "";

    /**
     * Builds a fresh instance on each call and copies every field from its matching key, so the
     * result never shares state with another call. No key is required: optString gives "" for an
     * absent key and optInt gives 0, so a partial object yields a partly filled HonorData instead
     * of an exception.
     */
    public static HonorData parse(JSONObject jsonObject) {
        HonorData honorData = new HonorData();
        // A null source returns the all-default instance, the same result as an empty JSON object,
        // so callers do not need their own null check.
        if (jsonObject == null) {
            return honorData;
        }
        // Each assignment replaces the default, but because optString falls back to "" the field
        // still ends up empty when the key is missing.
        honorData.highestDivUrl = jsonObject.optString("highestDivUrl");
        honorData.highestDivName = jsonObject.optString("highestDivName");
        honorData.highestDivTimes = jsonObject.optString("highestDivTimes");
        honorData.highestDivClass = jsonObject.optString("highestDivClass");

        // optInt also converts a numeric string, so {"wangpaiLevel":"5"} gives 5, while
        // {"wangpaiLevel":"abc"} gives 0.
        honorData.wangpaiLevel = jsonObject.optInt("wangpaiLevel");
        honorData.wangpaiName = jsonObject.optString("wangpaiName");
        honorData.wangpaiIcon = jsonObject.optString("wangpaiIcon");
        honorData.wangpaiLevelName = jsonObject.optString("wangpaiLevelName");

        honorData.likeTimes = jsonObject.optInt("likeTimes");
        honorData.likeIcon = jsonObject.optString("likeIcon");
        honorData.likedValue = jsonObject.optInt("likedValue");
        honorData.likedValueIcon = jsonObject.optString("likedValueIcon");
        honorData.likedHonorIcon = jsonObject.optString("likedHonorIcon");

        // The JSON keys here do not match the field names: zuoyue fields read from the zywp keys.
        // For {"zywpTimes":2} parse sets zuoyueTimes to 2, and a key named zuoyueTimes would be
        // ignored.
        honorData.zuoyueTimes = jsonObject.optInt("zywpTimes");
        honorData.zuoyueName = jsonObject.optString("zywpName");
        honorData.zuoyueIcon = jsonObject.optString("zywpIcon");

        // Same mismatch: the chuanqi fields come from the cqwp keys.
        honorData.chuanqiTimes = jsonObject.optInt("cqwpTimes");
        honorData.chuanqiName = jsonObject.optString("cqwpName");
        honorData.chuanqiIcon = jsonObject.optString("cqwpIcon");

        // Same mismatch: the jueshi fields come from the jswp keys.
        honorData.jueshiTimes = jsonObject.optInt("jswpTimes");
        honorData.jueshiName = jsonObject.optString("jswpName");
        honorData.jueshiIcon = jsonObject.optString("jswpIcon");

        honorData.xmbTimes = jsonObject.optInt("xmbTimes");
        honorData.xmbName = jsonObject.optString("xmbName");
        honorData.xmbIcon = jsonObject.optString("xmbIcon");

        honorData.zmbTimes = jsonObject.optInt("zmbTimes");
        honorData.zmbName = jsonObject.optString("zmbName");
        honorData.zmbIcon = jsonObject.optString("zmbIcon");

        honorData.dmbTimes = jsonObject.optInt("dmbTimes");
        honorData.dmbName = jsonObject.optString("dmbName");
        honorData.dmbIcon = jsonObject.optString("dmbIcon");

        honorData.dtdhTimes = jsonObject.optInt("dtdhTimes");
        honorData.dtdhName = jsonObject.optString("dtdhName");
        honorData.dtdhIcon = jsonObject.optString("dtdhIcon");

        // From here on, each field's JSON key is identical to the field name.
        honorData.highestIncomeUrl = jsonObject.optString("highestIncomeUrl");
        honorData.highestIncomeName = jsonObject.optString("highestIncomeName");
        honorData.highestIncomeTimes = jsonObject.optInt("highestIncomeTimes");
        honorData.highestIncomeValue = jsonObject.optString("highestIncomeValue");
        honorData.highestIncomeSeason = jsonObject.optString("highestIncomeSeason");

        honorData.jsyhTimes = jsonObject.optInt("jsyhTimes");
        honorData.jsyhName = jsonObject.optString("jsyhName");
        honorData.jsyhIcon = jsonObject.optString("jsyhIcon");

        honorData.fkdgTimes = jsonObject.optInt("fkdgTimes");
        honorData.fkdgName = jsonObject.optString("fkdgName");
        honorData.fkdgIcon = jsonObject.optString("fkdgIcon");

        honorData.jbpTimes = jsonObject.optInt("jbpTimes");
        honorData.jbpName = jsonObject.optString("jbpName");
        honorData.jbpIcon = jsonObject.optString("jbpIcon");

        honorData.csxlTimes = jsonObject.optInt("csxlTimes");
        honorData.csxlName = jsonObject.optString("csxlName");
        honorData.csxlIcon = jsonObject.optString("csxlIcon");

        // Same shape as the highestIncome group, but read from keys prefixed with losttomb, so the
        // two groups are filled independently.
        honorData.losttombHighestIncomeUrl = jsonObject.optString("losttombHighestIncomeUrl");
        honorData.losttombHighestIncomeName = jsonObject.optString("losttombHighestIncomeName");
        honorData.losttombHighestIncomeTimes = jsonObject.optInt("losttombHighestIncomeTimes");
        honorData.losttombHighestIncomeValue = jsonObject.optString("losttombHighestIncomeValue");
        honorData.losttombHighestIncomeSeason = jsonObject.optString("losttombHighestIncomeSeason");

        honorData.losttombHighestCombatPower = jsonObject.optString("losttombHighestCombatPower");
        honorData.losttombHighestProfessionId = jsonObject.optString("losttombHighestProfessionId");
        honorData.losttombHighestProfessionIcon = jsonObject.optString("losttombHighestProfessionIcon");
        honorData.losttombHighestProfessionName = jsonObject.optString("losttombHighestProfessionName");

        honorData.cfzyTimes = jsonObject.optInt("cfzyTimes");
        honorData.cfzyName = jsonObject.optString("cfzyName");
        honorData.cfzyIcon = jsonObject.optString("cfzyIcon");

        honorData.highestHuntingDivUrl = jsonObject.optString("highestHuntingDivUrl");
        honorData.highestHuntingDivName = jsonObject.optString("highestHuntingDivName");
        honorData.highestHuntingSeason = jsonObject.optString("highestHuntingSeason");
        honorData.highestHuntingValue = jsonObject.optString("highestHuntingValue");

        // Returned even when every key was absent; callers cannot tell an empty server object from
        // a player with no honors.
        return honorData;
    }
}
