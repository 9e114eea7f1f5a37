/*
 * Holds one feed entry parsed from JSON by one of two static factories. parseTopic reads a topic
 * object's own fields. parseLabel wraps a label object in a ButtonInfo and takes id, type, desc
 * and play info from that ButtonInfo's extra object. FeedLabels calls both factories and sorts the
 * results by type.
 */
package com.tencent.gamehelper.ui.moment2.model;

import com.tencent.gamehelper.entity.ButtonInfo;
import com.tencent.gamehelper.video.PlayInfo;

import org.json.JSONObject;

public class FeedItem2 {
    public int type;
    public String name;
    public String icon;
    public String desc;
    public long id;
    public ButtonInfo entity;
    public PlayInfo playInfo;

    public static FeedItem2 parseTopic(JSONObject object) {
        FeedItem2 item = new FeedItem2();
        item.id = object.optLong("id");
        item.name = object.optString("name");
        item.type = object.optInt("type");
        // Type 1 entries take their image from "background" instead of "icon", and FeedLabels
        // files these entries as videos.
        if(item.type == 1) {
            item.icon = object.optString("background");
        } else {
            item.icon = object.optString("icon");
        }
        item.desc = object.optString("desc");
        return item;
    }

    public static FeedItem2 parseLabel(JSONObject object) {
        FeedItem2 item = new FeedItem2();
        item.name = object.optString("name");
        item.icon = object.optString("icon");
        item.entity = new ButtonInfo(object);

        JSONObject ext = item.entity.extra;
        // Without an extra object, id and type stay 0 and desc and playInfo stay null, because
        // only name, icon and entity were set.
        if (item.entity.extra != null) {
            item.id = ext.optLong("id");
            item.type = ext.optInt("type");
            item.desc = ext.optString("desc");

            JSONObject playInfo = ext.optJSONObject("playInfo");
            // playInfo is parsed only when the key holds an object, so otherwise it stays null.
            if (playInfo != null) {
                item.playInfo = PlayInfo.parse(playInfo);
            }
        }

        return item;
    }
}
