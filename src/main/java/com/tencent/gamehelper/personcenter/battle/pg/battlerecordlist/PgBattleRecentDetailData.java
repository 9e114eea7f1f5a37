/*
 * Builds one player's entry in a recent battle's detail list from a JSON object. It copies the
 * identity fields and builds a header item and a button function from the same object. It then
 * fills the stat fields by matching Chinese labels in the first inner array of "infoList". Any
 * stat whose label is missing stays null.
 */
package com.tencent.gamehelper.personcenter.battle.pg.battlerecordlist;

import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.model.Contact;

import org.json.JSONArray;
import org.json.JSONObject;

public class PgBattleRecentDetailData {

    public long userId;
    public CommonHeaderItem headItem;
    public String roleName;
    public String nickName;

    /// 击杀数
    public String killNum;
    /// 助攻
    public String assist;
    /// 伤害
    public String damage;
    /// 治疗
    public String cure;
    /// 救援
    public String rescue;
    ///评价
    public String assessment;

    public HomePageFunction function;

    public static PgBattleRecentDetailData fromJson(JSONObject obj)
    {
        PgBattleRecentDetailData pgBattleRecentDetailData = new PgBattleRecentDetailData();
        // optLong yields 0 when "userId" is absent or not numeric.
        pgBattleRecentDetailData.userId = obj.optLong("userId");
        // The whole row object is handed to Contact.parseContact, so the contact fields sit at the
        // top level beside the battle fields.
        pgBattleRecentDetailData.headItem = CommonHeaderItem.createItem(Contact.parseContact(obj));
        pgBattleRecentDetailData.roleName = obj.optString("roleName");
        pgBattleRecentDetailData.nickName = obj.optString("nickname");
        pgBattleRecentDetailData.function = new HomePageFunction(obj.optJSONObject("button"));

        JSONArray infoListArray = obj.optJSONArray("infoList");
        // With no "infoList", or an empty one, every stat field stays null.
        if (infoListArray != null && infoListArray.length() > 0)
        {
            //取第一个子数组的数值
            JSONArray subInfoListArray = infoListArray.optJSONArray(0);

            for (int i = 0; i < subInfoListArray.length(); i++) {
                JSONObject subInfoListOb = subInfoListArray.optJSONObject(i);
                String key = subInfoListOb.optString("k");
                // Each entry is matched by its "k" label, and a repeated label overwrites the
                // earlier value. The label "淘汰" fills killNum.
                if (key.equals("淘汰"))
                {
                    // For the stat labels, the value is nested one level down: the entry's "v" is
                    // an object whose own "v" string holds the number.
                    JSONObject vObject = subInfoListOb.optJSONObject("v");
                    pgBattleRecentDetailData.killNum = vObject.optString("v");
                } else if (key.equals("助攻"))
                {
                    JSONObject vObject = subInfoListOb.optJSONObject("v");
                    pgBattleRecentDetailData.assist = vObject.optString("v");
                } else if (key.equals("伤害"))
                {
                    JSONObject vObject = subInfoListOb.optJSONObject("v");
                    pgBattleRecentDetailData.damage = vObject.optString("v");
                } else if (key.equals("治疗量"))
                {
                    JSONObject vObject = subInfoListOb.optJSONObject("v");
                    pgBattleRecentDetailData.cure = vObject.optString("v");
                } else if (key.equals("救援"))
                {
                    JSONObject vObject = subInfoListOb.optJSONObject("v");
                    pgBattleRecentDetailData.rescue = vObject.optString("v");
                } else if (key.equals("评价"))
                {
                    // The assessment has no nested "v" object and is read from the entry's "bi"
                    // string instead.
                    pgBattleRecentDetailData.assessment = subInfoListOb.optString("bi");
                }
            }
        }

        return pgBattleRecentDetailData;
    }
}
