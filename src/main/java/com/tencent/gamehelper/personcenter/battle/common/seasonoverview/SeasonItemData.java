/*
 * Adapter row for the season overview view type. It pairs a SeasonData parsed from a JSON object
 * with the role's name, id, area and online flag read from the same object. isHost and gameId are
 * never set by from, so callers must fill them in after parsing.
 */
package com.tencent.gamehelper.personcenter.battle.common.seasonoverview;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.personcenter.battle.base.BaseAdapterItemData;
import com.tencent.tlog.a;

import org.json.JSONObject;

public class SeasonItemData extends BaseAdapterItemData {
    public SeasonData seasonData;
    public boolean isHost;
    public int gameOnline;
    public String roleName;
    public long roleId;
    public int gameId;
    public String roleAreaName;

    public SeasonItemData(ItemViewType viewType) {
        super(viewType);
    }

    public static SeasonItemData from(JSONObject jsonObject){
        SeasonItemData itemData = new SeasonItemData(ItemViewType.SEASON_OVERVIEW_INFO);
        // SeasonData.from is called before the null check, so it also receives a null object.
        itemData.seasonData = SeasonData.from(jsonObject);
        a.d("voken","dataJson = " + jsonObject);
        // With null JSON, the role fields keep their defaults: null strings and zero numbers. Only
        // seasonData comes from the parser.
        if (jsonObject != null) {
            itemData.roleName = jsonObject.optString("roleName");
            itemData.roleId = DataUtil.accurateOptLong(jsonObject , "roleId");
            itemData.gameOnline = jsonObject.optInt("gameOnline");
            // The JSON key is "roleArea", not "roleAreaName". optString yields an empty string
            // when the key is absent.
            itemData.roleAreaName = jsonObject.optString("roleArea");
        }
        return itemData;
    }


}
