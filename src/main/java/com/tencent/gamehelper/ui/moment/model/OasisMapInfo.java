/*
 * Turns two differently shaped server payloads into one map model. infoUgcParse reads the ugcmInfo
 * object with its native key names. infoParse reads modInfo and maps modId, title, imgUrl and star
 * onto the same fields, and only that path sets modType. Both return null when their wrapper
 * object is absent.
 */
package com.tencent.gamehelper.ui.moment.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OasisMapInfo implements Serializable {
    public String ugcmId;
    public int modType;
    public String ugcmName;
    public String authorId;
    public String authorName;
    public String picture;
    public int onlineStatus;
    public int templateId;
    public double score;
    public int quality;
    public String createTime;
    public String modifyTime;
    /**
     * Starts empty, so callers can iterate over it even when no tags were parsed.
     */
    public List<Tag> tags = new ArrayList<>();

    public static OasisMapInfo infoUgcParse(JSONObject data) {
        JSONObject ugcmInfo = data.optJSONObject("ugcmInfo");
        OasisMapInfo oasisMapInfo = null;
        if (ugcmInfo != null) {
            oasisMapInfo = new OasisMapInfo();
            oasisMapInfo.ugcmId = ugcmInfo.optString("ugcmId");
            oasisMapInfo.ugcmName = ugcmInfo.optString("ugcmName");
            oasisMapInfo.picture = ugcmInfo.optString("picture");
            oasisMapInfo.authorId = ugcmInfo.optString("authorId");
            oasisMapInfo.authorName = ugcmInfo.optString("authorName");
            oasisMapInfo.onlineStatus = ugcmInfo.optInt("onlineStatus");
            oasisMapInfo.templateId = ugcmInfo.optInt("templateId");
            // optDouble returns NaN when score is absent or not a number.
            oasisMapInfo.score = ugcmInfo.optDouble("score");
            oasisMapInfo.quality = ugcmInfo.optInt("quality");
            oasisMapInfo.createTime = ugcmInfo.optString("createTime");
            oasisMapInfo.modifyTime = ugcmInfo.optString("modifyTime");
            // In this payload the tags are a real JSON array. When the array is absent, the empty
            // initial list stays.
            JSONArray jtags = ugcmInfo.optJSONArray("tags");
            if (jtags != null) {
                oasisMapInfo.tags = new ArrayList<>();
                for (int i = 0; i < jtags.length(); i++) {
                    JSONObject jtag = jtags.optJSONObject(i);
                    // Elements that are not objects are skipped, so the tag count can be lower
                    // than the array length.
                    if (jtag == null) continue;
                    Tag tag = new Tag();
                    tag.tagId = jtag.optString("tagId");
                    tag.tagName = jtag.optString("tagName");
                    oasisMapInfo.tags.add(tag);
                }
            }
        }
        return oasisMapInfo;
    }

    public static OasisMapInfo infoParse(JSONObject data) {
        JSONObject ugcmInfo = data.optJSONObject("modInfo");
        OasisMapInfo oasisMapInfo = null;
        if (ugcmInfo != null) {
            oasisMapInfo = new OasisMapInfo();
            oasisMapInfo.ugcmId = ugcmInfo.optString("modId");
            oasisMapInfo.modType = ugcmInfo.optInt("modType");
            oasisMapInfo.ugcmName = ugcmInfo.optString("title");
            oasisMapInfo.picture = ugcmInfo.optString("imgUrl");
            oasisMapInfo.authorId = ugcmInfo.optString("authorId");
            oasisMapInfo.authorName = ugcmInfo.optString("authorName");
            oasisMapInfo.onlineStatus = ugcmInfo.optInt("onlineStatus");
            oasisMapInfo.templateId = ugcmInfo.optInt("templateId");
            // The star value fills score, so both parse paths share one field.
            oasisMapInfo.score = ugcmInfo.optDouble("star");
            oasisMapInfo.quality = ugcmInfo.optInt("quality");
            oasisMapInfo.createTime = ugcmInfo.optString("createTime");
            oasisMapInfo.modifyTime = ugcmInfo.optString("modifyTime");

            // tags 在这里是 JSON 数组的字符串形式
            String tagStr = ugcmInfo.optString("tags");
            try {
                // An absent tags key reads as "", which does not parse as an array, so the catch
                // below handles that case as well.
                JSONArray jtags = new JSONArray(tagStr);
                oasisMapInfo.tags = new ArrayList<>();
                for (int i = 0; i < jtags.length(); i++) {
                    JSONObject jtag = jtags.optJSONObject(i);
                    if (jtag == null) continue;
                    Tag tag = new Tag();
                    // Tag keys differ between the two formats: Id and name here, tagId and tagName
                    // in infoUgcParse.
                    tag.tagId = jtag.optString("Id");
                    tag.tagName = jtag.optString("name");
                    oasisMapInfo.tags.add(tag);
                }
            } catch (JSONException e) {
                // Without a valid tags array, the empty list from the field initializer is kept.
                e.printStackTrace();
            }
        }
        return oasisMapInfo;
    }

    /**
     * One tag with an id and a display name.
     */
    public static class Tag implements Serializable {
        public String tagId;
        public String tagName;
    }
}
