/*
 * Data model for the toolbar row. parse reads "info.list" and wraps each object in a ButtonInfo.
 * It returns null when the input, "info" or the list is missing or empty, so no toolbar item is
 * created. Entries that are not objects are skipped, so items can end up empty even when the list
 * is not.
 */
package com.tencent.gamehelper.personcenter.battle.pg.toolbar;

import com.tencent.gamehelper.entity.ButtonInfo;
import com.tencent.gamehelper.personcenter.battle.base.BaseAdapterItemData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolBarData extends BaseAdapterItemData {

    public ArrayList<ButtonInfo> items;

    public ToolBarData() {
        // Tags the item with the TOOL_BAR view type.
        super(ItemViewType.TOOL_BAR);
    }

    public static BaseAdapterItemData parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONObject info = jsonObject.optJSONObject("info");
            if (info != null) {
                JSONArray list = info.optJSONArray("list");
                if (list != null && list.length() > 0) {
                    ToolBarData toolBarData = new ToolBarData();
                    toolBarData.items = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject jsonObject1 = list.optJSONObject(i);
                        if (jsonObject1 != null) {
                            ButtonInfo buttonInfo = new ButtonInfo(jsonObject1);
                            toolBarData.items.add(buttonInfo);
                        }
                    }
                    return toolBarData;
                }
            }
        }
        return null;
    }
}
