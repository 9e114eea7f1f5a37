/*
 * Holds one entry of the lobby suggestion data, filled from JSON by one of two factories. getLabel
 * reads name and icon at the top level, then pulls id, type, desc and an optional play info from
 * the param object of a HomePageFunction built on the same JSON. getTopic reads every field
 * directly from the top level. Fields a factory does not touch keep their declared defaults.
 */
package com.tencent.gamehelper.ui.moment2.model;

import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.video.PlayInfo;

import org.json.JSONObject;

public class LobbyItem {

    public String name;

    /**
     * 入口图标
     */
    public String icon;

    /**
     *入口id
     */
    public long id;

    public int type;

    public String modId;

    public String vid;

    public String desc;

    public String shopId;

    public boolean oasisType = false;

    public int clickType = 1;

    /**
     *点击链接
     */
    public String clickUrl = "";

    public JSONObject jsonObject = new JSONObject();

    public PlayInfo playInfo;

    public String topicDesc;

    public HomePageFunction function;

    public String columnId;
    public int columnType;

    public int position = 0;

    /**
     *解析json数据
     */
    public static LobbyItem getLabel(JSONObject json)
    {
        LobbyItem vo = new LobbyItem();

        //include name icon
        vo.name = json.optString("name");
        vo.icon = json.optString("icon");

        vo.function = new HomePageFunction(json);

        //include id type desc
        JSONObject suggestItem = vo.function.param;
        // Without a param object, id and type stay 0, desc stays null rather than empty, and
        // playInfo stays null.
        if (suggestItem != null)
        {
            vo.id = suggestItem.optLong("id");
            vo.type = suggestItem.optInt("type");
            vo.desc = suggestItem.optString("desc");
            JSONObject suggestItemPlayInfo = suggestItem.optJSONObject("playInfo");
            if (suggestItemPlayInfo != null) {
                vo.playInfo = PlayInfo.parse(suggestItemPlayInfo);
            }
        }
        return vo;
    }

    public static LobbyItem getTopic(JSONObject json)
    {
        LobbyItem vo = new LobbyItem();

        vo.id = json.optLong("id");
        vo.name = json.optString("name");
        vo.type = json.optInt("type");
        // Type 1 items take their image from "background" instead of "icon"; LobbySuggest files
        // these same type 1 topics into the banner list.
        if (vo.type == 1) {
            vo.icon = json.optString("background");
        }else {
            vo.icon = json.optString("icon");
        }
        vo.desc = json.optString("desc");
        vo.topicDesc = json.optString("topicDesc");
        vo.columnId = json.optString("columnId");
        vo.columnType = json.optInt("columnType");

        return vo;
    }
}
