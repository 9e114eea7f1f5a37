/*
 * Builds tag-filter entries from JSON button records. parseList runs parse over each element of an
 * array and keeps only the entries that succeed.
 */
package com.tencent.gamehelper.ui.information;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐tag筛选记录
 */
public class RecommendInfoTag {

    public static final String DEFAULT_TAG = "";
    public int buttonId;
    public String comTag;
    public String name;

    /**
     * The outer object's "param" field is itself JSON text, for example
     * {"buttonId":3,"name":"n","param":"{\"com_tags\":\"t\"}"}. The method returns null for a null
     * object, an empty param, malformed param text, or a param without com_tags.
     */
    public static RecommendInfoTag parse(JSONObject object) {
        if (object == null) return null;
        String param = object.optString("param");
        if (TextUtils.isEmpty(param)) return null;
        try {
            JSONObject paramObject = new JSONObject(param);
            if (!paramObject.has("com_tags")) return null;
            RecommendInfoTag tag = new RecommendInfoTag();
            tag.buttonId = object.optInt("buttonId");
            tag.name = object.optString("name");
            tag.comTag = paramObject.optString("com_tags");
            return tag;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Never returns null. Elements that are not objects reach parse as null and are dropped, as
     * are elements that fail to parse.
     */
    public static List<RecommendInfoTag> parseList(JSONArray array) {
        List<RecommendInfoTag> tags = new ArrayList<>();
        if (array == null || array.length() == 0) return tags;
        int size = array.length();
        for (int i=0;i<size;i++) {
            JSONObject object = array.optJSONObject(i);
            RecommendInfoTag tag = parse(object);
            if (tag != null) {
                tags.add(tag);
            }
        }
        return tags;
    }

    /**
     * Defaults to buttonId 0, DEFAULT_TAG and an empty name.
     */
    public RecommendInfoTag() {
        this(0, DEFAULT_TAG, "");
    }

    public RecommendInfoTag(int buttonId, String comTag, String name) {
        this.buttonId = buttonId;
        this.comTag = comTag;
        this.name = name;
    }
}
