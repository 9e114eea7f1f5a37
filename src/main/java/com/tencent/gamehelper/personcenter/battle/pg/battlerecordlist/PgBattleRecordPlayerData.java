/*
 * Turns one player entry of the battle team response into display fields. parse reads the id and
 * names directly and builds the avatar from Contact.parseContact through CommonHeaderItem. It then
 * walks the first array inside "infoList" and matches each entry's "k" label against the labels
 * noted on the stat fields. A stat whose label never appears stays null.
 */
package com.tencent.gamehelper.personcenter.battle.pg.battlerecordlist;

import com.tencent.gamehelper.entity.ButtonInfo;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.model.Contact;

import org.json.JSONArray;
import org.json.JSONObject;

public class PgBattleRecordPlayerData {

    /**
     * Filled with optLong, so it is 0 when the key is missing.
     */
    public long userId;

    /**
     * 头像
     */
    public CommonHeaderItem avatar;

    /**
     * 角色名
     */
    public String roleName;

    /**
     * 昵称
     */
    public String nickname;

    /**
     * 淘汰
     */
    public String killNum;

    /**
     * 助攻
     */
    public String assistNum;

    /**
     * 治疗量
     */
    public String cureNum;
    /**
     * 伤害
     */
    public String damageNum;

    /**
     * 救援
     */
    public String rescueNum;

    /**
     * 评价
     */
    public String rating;

    /**
     * 点击跳转按钮
     */
    public ButtonInfo reviewButton;

    /**
     * Expects a non-null object. showTeamList only passes non-null entries.
     */
    public static PgBattleRecordPlayerData parse(JSONObject jsonObject) {
        PgBattleRecordPlayerData data = new PgBattleRecordPlayerData();
        data.userId = jsonObject.optLong("userId");
        data.avatar = CommonHeaderItem.createItem(Contact.parseContact(jsonObject));
        data.roleName = jsonObject.optString("roleName");
        data.nickname = jsonObject.optString("nickname");
        data.reviewButton = new ButtonInfo(jsonObject.optJSONObject("button"));
        JSONArray infoList = jsonObject.optJSONArray("infoList");
        if (infoList != null && infoList.length() > 0) {
            // Only the first inner array is read. With "infoList" set to [[...],[...]], the second
            // group is ignored.
            JSONArray infos = infoList.optJSONArray(0);
            for (int i = 0; i < infos.length(); i++) {
                JSONObject info = infos.optJSONObject(i);
                String k = info.optString("k");
                // Counts are read from a nested "v" object, so {"k": label, "v": {"v": "5"}}
                // stores "5". Labels that match no field are skipped.
                if (k.equals("淘汰")) {
                    JSONObject value = info.optJSONObject("v");
                    data.killNum = value.optString("v");
                } else if (k.equals("助攻")) {
                    JSONObject value = info.optJSONObject("v");
                    data.assistNum = value.optString("v");
                } else if (k.equals("伤害")) {
                    JSONObject value = info.optJSONObject("v");
                    data.damageNum = value.optString("v");
                } else if (k.equals("治疗量")) {
                    JSONObject value = info.optJSONObject("v");
                    data.cureNum = value.optString("v");
                } else if (k.equals("救援")) {
                    JSONObject value = info.optJSONObject("v");
                    data.rescueNum = value.optString("v");
                } else if (k.equals("评价")) {
                    // The rating is taken from the entry's own "bi" string, not from the nested
                    // "v" object.
                    data.rating = info.optString("bi");
                }
            }
        }

        return data;
    }
}
