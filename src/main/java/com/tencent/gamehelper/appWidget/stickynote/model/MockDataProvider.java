/*
 * Builds fixed sample widget payloads as JSON and runs them through NoteWidgetData.parse, so the
 * sample takes the same parsing path as a real response. getMockData adds one entry for each
 * widget type from 1 to 11, with non-zero or true sample values. getEmptyMockData adds only types
 * 1, 2 and 7, with zero or false values, so the other type fields of its result stay null. Both
 * return null when building the JSON throws JSONException, so callers must check for null.
 */
package com.tencent.gamehelper.appWidget.stickynote.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模拟数据提供者
 */
public class MockDataProvider {
    
    /**
     * Each entry pairs a widgetType number with a nested object under the key that
     * NoteWidgetData.parse reads for that type. The number chooses the switch branch, and a nested
     * key the parser does not look for would leave that field null.
     */
    public static NoteWidgetData getMockData() {
        try {
            JSONObject root = new JSONObject();
            JSONArray widgets = new JSONArray();
            
            JSONObject luckyFriendItem = new JSONObject();
            luckyFriendItem.put("widgetType", 1);
            JSONObject luckyFriend = new JSONObject();
            luckyFriend.put("triggered", 8);
            luckyFriend.put("total", 8);
            // triggered equals total and total is positive, so LuckyFriendData.hasLucky reports
            // true for this sample.
            luckyFriendItem.put("luckyFriend", luckyFriend);
            widgets.put(luckyFriendItem);
            
            JSONObject firstWinItem = new JSONObject();
            firstWinItem.put("widgetType", 2);
            JSONObject firstWin = new JSONObject();
            firstWin.put("triggered", true);
            firstWinItem.put("firstWin", firstWin);
            widgets.put(firstWinItem);
            
            JSONObject friendAddScoreItem = new JSONObject();
            friendAddScoreItem.put("widgetType", 3);
            JSONObject friendAddScore = new JSONObject();
            friendAddScore.put("remain", 8);
            friendAddScore.put("total", 8);
            friendAddScoreItem.put("friendAddScore", friendAddScore);
            widgets.put(friendAddScoreItem);
            
            JSONObject dailyPackMedalItem = new JSONObject();
            dailyPackMedalItem.put("widgetType", 4);
            JSONObject dailyPackMedal = new JSONObject();
            // shopItemId is put as a string, and the parser reads it with optString.
            dailyPackMedal.put("shopItemId", "30393");
            dailyPackMedal.put("name", "每日荣耀勋章礼盒");
            dailyPackMedal.put("buyCount", 8);
            dailyPackMedal.put("upperLimit", 8);
            // The nested key is dailyPackIronCoin while the locals are named for a medal. The
            // parser reads type 4 from this same key, so the two must change together.
            dailyPackMedalItem.put("dailyPackIronCoin", dailyPackMedal);
            widgets.put(dailyPackMedalItem);
            
            JSONObject dailyPackSupplyItem = new JSONObject();
            dailyPackSupplyItem.put("widgetType", 5);
            JSONObject dailyPackSupply = new JSONObject();
            dailyPackSupply.put("shopItemId", "30394");
            dailyPackSupply.put("name", "每日物资币礼盒");
            dailyPackSupply.put("buyCount", 8);
            dailyPackSupply.put("upperLimit", 8);
            // Type 5 goes under dailyPackItemCoin and type 6 under dailyPackDiamond below, again
            // the keys the parser switches to for those numbers.
            dailyPackSupplyItem.put("dailyPackItemCoin", dailyPackSupply);
            widgets.put(dailyPackSupplyItem);
            
            JSONObject dailyPackFashionItem = new JSONObject();
            dailyPackFashionItem.put("widgetType", 6);
            JSONObject dailyPackFashion = new JSONObject();
            dailyPackFashion.put("shopItemId", "30395");
            dailyPackFashion.put("name", "每日服饰币礼盒");
            dailyPackFashion.put("buyCount", 8);
            dailyPackFashion.put("upperLimit", 8);
            dailyPackFashionItem.put("dailyPackDiamond", dailyPackFashion);
            widgets.put(dailyPackFashionItem);
            
            JSONObject eliteCardItem = new JSONObject();
            eliteCardItem.put("widgetType", 7);
            JSONObject eliteCard = new JSONObject();
            // endTime is stored as a string of digits, not as a number.
            eliteCard.put("endTime", "1775663999");
            eliteCard.put("canTakeReward", true);
            eliteCardItem.put("elitePrivilegeCard", eliteCard);
            widgets.put(eliteCardItem);
            
            JSONObject seasonInfoItem = new JSONObject();
            seasonInfoItem.put("widgetType", 8);
            JSONObject seasonInfo = new JSONObject();
            seasonInfo.put("seasonId", 43);
            seasonInfo.put("seasonName", "SS35赛季");
            seasonInfo.put("endTime", "1774630800");
            seasonInfoItem.put("seasonInfo", seasonInfo);
            widgets.put(seasonInfoItem);
            
            JSONObject escapeSeasonInfoItem = new JSONObject();
            escapeSeasonInfoItem.put("widgetType", 9);
            JSONObject escapeSeasonInfo = new JSONObject();
            escapeSeasonInfo.put("seasonId", 11);
            escapeSeasonInfo.put("seasonName", "CH.10");
            escapeSeasonInfo.put("endTime", "1774634400");
            // Types 9 and 10 use escape-prefixed keys, which the parser maps into its subway-named
            // fields.
            escapeSeasonInfoItem.put("escapeSeasonInfo", escapeSeasonInfo);
            widgets.put(escapeSeasonInfoItem);
            
            JSONObject escapeExhibitionItem = new JSONObject();
            escapeExhibitionItem.put("widgetType", 10);
            JSONObject escapeExhibition = new JSONObject();
            // unlock true with positive day and week counts gives a populated sample for the
            // exhibition card.
            escapeExhibition.put("unlock", true);
            escapeExhibition.put("dayRemain", 3);
            escapeExhibition.put("weekRemain", 7);
            escapeExhibitionItem.put("escapeExhibition", escapeExhibition);
            widgets.put(escapeExhibitionItem);
            
            JSONObject securityCheckItem = new JSONObject();
            securityCheckItem.put("widgetType", 11);
            JSONObject securityCheck = new JSONObject();
            securityCheck.put("userType", 1);
            securityCheck.put("dayJudgedNum", 0);
            securityCheck.put("monthJudgedNum", 17);
            securityCheckItem.put("securityCheck", securityCheck);
            widgets.put(securityCheckItem);
            
            // All entries sit in one widgets array under root, the only array key parse reads.
            // hasSignedInToday is not set, so it parses as false.
            root.put("widgets", widgets);
            return NoteWidgetData.parse(root);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Zero counts and false flags give a baseline sample. Types other than 1, 2 and 7 have no
     * entry, so their fields in the parsed result stay null.
     */
    public static NoteWidgetData getEmptyMockData() {
        try {
            JSONObject root = new JSONObject();
            JSONArray widgets = new JSONArray();
            
            JSONObject luckyFriendItem = new JSONObject();
            luckyFriendItem.put("widgetType", 1);
            JSONObject luckyFriend = new JSONObject();
            // total 0 makes LuckyFriendData.hasLucky return false.
            luckyFriend.put("triggered", 0);
            luckyFriend.put("total", 0);
            luckyFriendItem.put("luckyFriend", luckyFriend);
            widgets.put(luckyFriendItem);
            
            JSONObject firstWinItem = new JSONObject();
            firstWinItem.put("widgetType", 2);
            JSONObject firstWin = new JSONObject();
            firstWin.put("triggered", false);
            firstWinItem.put("firstWin", firstWin);
            widgets.put(firstWinItem);
            
            JSONObject eliteCardItem = new JSONObject();
            eliteCardItem.put("widgetType", 7);
            JSONObject eliteCard = new JSONObject();
            // endTime here is the number 0, not a digit string as in getMockData.
            eliteCard.put("endTime", 0);
            eliteCard.put("canTakeReward", false);
            eliteCardItem.put("elitePrivilegeCard", eliteCard);
            widgets.put(eliteCardItem);
            
            root.put("widgets", widgets);
            return NoteWidgetData.parse(root);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
