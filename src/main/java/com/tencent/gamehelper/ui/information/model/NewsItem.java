/*
 * Maps a JSON news entry onto public fields, renaming keys such as sTitle and dtReleaseTime, and
 * keeps the nested list array unparsed.
 */
package com.tencent.gamehelper.ui.information.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsItem {
    public double ratio;
    public int type;
    public String title;
    public String releaseTime;
    public int position;
    public int itemId;
    public JSONArray itemList;

    public static NewsItem fromJson(JSONObject json) {
        // A null input still yields an item, with zero, null and false defaults.
        NewsItem item = new NewsItem();
        if (json != null) {
            item.type = json.optInt("type");
            // optDouble yields NaN, not zero, when ratio is absent or non-numeric.
            item.ratio = json.optDouble("ratio");
            item.title = json.optString("sTitle");
            item.releaseTime = json.optString("dtReleaseTime");
            item.itemId = json.optInt("id");
            item.position = json.optInt("pos");
            // Null when list is absent or not an array.
            item.itemList = json.optJSONArray("list");
        }

        return item;
    }
}
