/*
 * Holds one card's data: either the loading footer, built with type -1, or a game or role entry
 * parsed from a response object by initGameInfoFromJson. Parsing reads names, images, counts and
 * jump info, joins the roleText array into one line, and takes up to three key and value pairs
 * from gameData.
 */
package com.tencent.gamehelper.ui.personhomepage.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameInfoItem {

    /**
     * -1 marks the loading footer; parsed items carry BaseNewRoleCardListAdapter.TYPE_NORMAL.
     */
    public int type;

    public int gameId;
    public String gameName;
    public String gameIcon;
    public String gameDesc;
    public String jumpUrl;
    public String bgImg;

    public long roleId;
    public String roleName;
    public String roleInfo;
    public int roleCount;
    public String guideText;
    public String key1;
    public String keyValue1;
    public String key2;
    public String keyValue2;
    public String key3;
    public String keyValue3;

    public GameInfoItem(int type) {
        this.type = type;
    }

    public GameInfoItem() {
        //do nothing
    }

    /**
     * A null obj still yields a TYPE_NORMAL item with every other field left at its default.
     */
    public static GameInfoItem initGameInfoFromJson(JSONObject obj) {
        GameInfoItem item = new GameInfoItem();
        item.type = BaseNewRoleCardListAdapter.TYPE_NORMAL;
        if (obj != null) {
            item.gameId = obj.optInt("gameId");
            item.gameIcon = obj.optString("icon");
            item.gameName = obj.optString("name");
            item.bgImg = obj.optString("bgImg");
            item.roleName = obj.optString("roleName");
            item.roleCount = obj.optInt("roleCount");
            item.roleId = obj.optLong("roleId");
            String game = obj.optString("roleName");
            JSONArray roles = obj.optJSONArray("roleText");
            String firstRole = "";
            StringBuilder builder = new StringBuilder();
            // Entries are joined with single spaces, so ["A", "B"] gives roleInfo "A B" and
            // firstRole "A"; a missing or empty array gives "".
            if (roles != null && roles.length() > 0) {
                for (int i = 0; i < roles.length(); i++) {
                    if (i == 0) {
                        firstRole = roles.optString(i);
                    }
                    String space = (i == 0) ? "" : " ";
                    builder.append(space).append(roles.optString(i));
                }
            }
            item.roleInfo = builder.toString();
            item.guideText = obj.optString("guideText");

            item.jumpUrl = obj.optString("jumpInfo");
            // gameDesc pairs the roleName field with the first roleText entry, e.g. "Name | A";
            // with no entries it becomes "Name | ".
            item.gameDesc = String.format("%s | %s", game, firstRole);
            try {
                // getJSONArray throws when gameData is absent or not an array; the catch then
                // leaves all three keys and values null.
                JSONArray gameData = obj.getJSONArray("gameData");
                for (int i = 0; i < gameData.length(); i++) {
                    JSONObject dataObj = gameData.optJSONObject(i);
                    if (dataObj == null) {
                        continue;
                    }
                    JSONObject valueObj = dataObj.optJSONObject("v");
                    String value = valueObj != null ? valueObj.optString("v") : "";
                    // Only the first three entries fill key slots, and later ones are read and
                    // dropped. A null entry leaves its slot unset, and a missing v object gives an
                    // empty value.
                    if (i == 0) {
                        item.key1 = dataObj.optString("k");
                        item.keyValue1 = value;
                    }
                    if (i == 1) {
                        item.key2 = dataObj.optString("k");
                        item.keyValue2 = value;
                    }
                    if (i == 2) {
                        item.key3 = dataObj.optString("k");
                        item.keyValue3 = value;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return item;
    }
}
