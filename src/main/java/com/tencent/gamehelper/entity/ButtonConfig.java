/*
 * Holds one configurable button parsed from JSON, given either as text or as a JSONObject, and can
 * turn itself back into JSON. The constructor keeps the source object, so toJson returns that same
 * object. When no source object was stored (the no-arg constructor, or text that failed to parse),
 * toJson builds one from the fields and caches it for later calls. All parsing runs under one
 * catch, so a failure leaves the fields after the failing step at their defaults.
 */
package com.tencent.gamehelper.entity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ButtonConfig {
    /**
     * -1 when the "buttonId" key is missing.
     */
    public int buttonId;
    public String name;
    public String icon;
    /**
     * Read from the "icon2" key.
     */
    public String secondaryIcon;
    /**
     * Read from the "type" key, -1 when missing; type holds the same value.
     */
    public int buttonType;
    public int style;
    public int sortOrder;
    public String uri;
    public String backgroundIcon;
    /**
     * Parsed from the JSON text under "param"; an empty JSONObject when that text is missing or
     * not valid JSON.
     */
    public JSONObject params;
    public String folder;
    public String start;
    public JSONArray children;
    public boolean hidden;
    public String subCategory;
    public String title;
    public int eventId;
    public int modId;
    /**
     * Read from the "cache" key.
     */
    public int cacheTime;
    public int width;
    public int height;
    /**
     * Read from params ("np" inside "param"), not from the top level: param text {"np":4} gives 4.
     */
    public int needPlayerCount;
    /**
     * True only when params holds "_isBindRole" equal to 1.
     */
    public boolean isBindRole;
    public int redTime;
    // The action fields read by buttonaction.ButtonHandler: type is the "type" key (same as
    // buttonType), target the "target" key (the uri when missing).
    public int type;
    public String target;
    public String pageInfo;
    public String pageExtra;
    public String pageOption;
    public int optionFlag;
    public int openSource;
    private JSONObject extraJson;
    /**
     * The source object kept by the constructor, or the object toJson built; toJson returns it
     * whenever it is set.
     */
    private JSONObject jsonObject;
    private String jsonString;

    public ButtonConfig() {

    }

    /**
     * Accepts a String of JSON text or a JSONObject. Anything else fails the cast and is only
     * logged, leaving every field at its default. A null object passes the cast and then fails at
     * the first read.
     */
    public ButtonConfig(Object object) {
        try {
            JSONObject obj = null;
            if (String.class.isInstance(object)) {
                obj = jsonObject = new JSONObject((String) object);
            } else {
                obj = (JSONObject) object;
                jsonObject = obj;
            }
            buttonId = obj.optInt("buttonId", -1);
            name = obj.optString("name", "");
            icon = obj.optString("icon", "");
            secondaryIcon = obj.optString("icon2", "");
            buttonType = obj.optInt("type", -1);
            style = obj.optInt("style", -1);
            uri = obj.optString("uri", "");
            backgroundIcon = obj.optString("backgroundIcon", "");

            // optString returns "" when "param" is missing, and parsing "" throws, so the inner
            // catch and the null check below fall back to an empty object.
            String params = obj.optString("param");
            try {
                this.params = new JSONObject(params);
            } catch (Exception e) {
            }
            if (this.params == null) {
                this.params = new JSONObject();
            }
            children = obj.optJSONArray("children");
            subCategory = obj.optString("subCategory");
            eventId = obj.optInt("eventId");
            modId = obj.optInt("modId");
            cacheTime = obj.optInt("cache");
            folder = obj.optString("folder");
            start = obj.optString("start");
            width = obj.optInt("w", 0);
            height = obj.optInt("h", 0);
            needPlayerCount = this.params.optInt("np", 0);
            isBindRole = this.params.optInt("_isBindRole", 0) == 1;
            redTime = obj.optInt("redTime");
            type = buttonType;
            // Falls back to uri, which is itself "" when "uri" is missing too.
            target = obj.optString("target", uri);
            pageInfo = obj.optString("pageInfo");
            pageExtra = obj.optString("pageExtra");
            pageOption = obj.optString("pageOption");
            optionFlag = obj.optInt("optionFlag");
            openSource = obj.optInt("openSource");
            // "extra" may be a nested object or JSON text. An empty string or any other type
            // leaves extraJson null. Invalid text throws into the outer catch, but only after
            // every other field has been set.
            Object extra = obj.opt("extra");
            if (extra instanceof JSONObject) {
                extraJson = (JSONObject) extra;
            } else if (extra instanceof String && ((String) extra).length() > 0) {
                extraJson = new JSONObject((String) extra);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * The "extra" object (JSON object or JSON text), or null when there is none.
     */
    public JSONObject getExtraJson() {
        return extraJson;
    }

    /**
     * Returns the cached object if there is one. When building, it leaves out null strings but
     * always writes the numeric fields, so a default button still gets "buttonId" 0 and "type" 0.
     */
    public JSONObject toJson() {
        if (jsonObject != null) {
            return jsonObject;
        }
        try {
            this.jsonObject = new JSONObject();
            this.jsonObject.put("buttonId", this.buttonId);
            if (name != null) {
                this.jsonObject.put("name", this.name);
            }
            if (icon != null) {
                this.jsonObject.put("icon", this.icon);
            }
            if (secondaryIcon != null) {
                this.jsonObject.put("icon2", this.secondaryIcon);
            }
            this.jsonObject.put("type", this.buttonType);
            this.jsonObject.put("style", this.style);
            if (uri != null) {
                this.jsonObject.put("uri", this.uri);
            }
            if (backgroundIcon != null) {
                this.jsonObject.put("backgroundIcon", this.backgroundIcon);
            }
            if (params != null) {
                this.jsonObject.put("param", this.params);
            }
            if (children != null) {
                this.jsonObject.put("children", this.children);
            }
            if (subCategory != null) {
                this.jsonObject.put("subCategory", this.subCategory);
            }
            this.jsonObject.put("eventId", this.eventId);
            this.jsonObject.put("modId", this.modId);
            this.jsonObject.put("cache", this.cacheTime);
            if (folder != null) {
                this.jsonObject.put("folder", this.folder);
            }
            if (start != null) {
                this.jsonObject.put("start", this.start);
            }
            this.jsonObject.put("w", this.width);
            this.jsonObject.put("h", this.height);
            this.jsonObject.put("np", this.needPlayerCount);
            jsonString = this.jsonObject.toString();
        } catch (Exception e) {

        }
        return jsonObject;
    }
}
