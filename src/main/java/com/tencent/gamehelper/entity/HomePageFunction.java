/*
 * Describes one home-page function button, parsed from a JSON string or JSONObject. The Object
 * constructor reads the button's display and routing fields, then passes the nested "param" value
 * to initParams, which derives the red-dot, new-tag, bind-role and TGA flags from it. getJson
 * returns the source object when the item was parsed; otherwise it builds one from the fields and
 * caches it in jsonObject. Errors in the constructor are caught, so fields read before the failure
 * keep their values and the rest keep their defaults.
 */
package com.tencent.gamehelper.entity;

import com.tencent.tlog.b;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageFunction {
    public static final int TYPE_OPEN_WEBVIEW_NORMAL = 10003;//普通webview
    public static final int TYPE_OPEN_WEBVIEW_WITH_ACCOUNT_INFO = 10004;//普通webview,需要账号信息
    public static final int TYPE_OPEN_WEBVIEW_WITH_SLIDE_SWITCH_ROLE = 10009;//普通webview, 支持左滑切换角色
    public static final int TYPE_OPEN_WEBVIEW_TITLE_ROLE_SWITCH = 10032;//角色可切换
    public static final int TYPE_OPEN_AROUTER = 10053;//aRouter跳转
    private static final String TAG = "HomePageFunction";
    public boolean isNeedRed;//是否需要红点
    public int redId;
    public long redStart;
    public long redEnd;
    public boolean isNeedNew;//是否需要new标记
    public String reportSourceId = "0";//埋点上报目标id
    private String jsonString;
    private JSONObject jsonObject;
    public int buttonId;
    public String name;
    public String subName;
    public String icon;
    public String icon2;
    public String icon3;
    public String icon4;
    public int type;
    public int style;
    public String uri;
    public String backgroundIcon;
    public JSONObject param;
    public JSONArray children;
    public String subCategory;
    public int eventId;
    public int modId;
    public int cache;
    public String folder;
    public String start;
    // 标记是否已经点过
    public boolean hasClicked;
    public int fragmentType;
    public int subCh;// sub channel of the page the function opens from
    public int w;
    public int h;
    public int np;
    public boolean isCheckBindRole;//如果true则跳转前检查是否绑定角色
    public boolean needTGAParam;//跳转时是否需要带上tga参数
    public int redTime;

    public HomePageFunction() {
    }

    /**
     * A String is parsed and anything else is cast to JSONObject. A non-JSON object fails the cast
     * and a null obj fails at the first optInt; both are caught, leaving the item mostly unset.
     */
    public HomePageFunction(Object obj) {
        try {
            if (String.class.isInstance(obj)) {
                jsonObject = new JSONObject((String) obj);
            } else {
                jsonObject = (JSONObject) obj;
            }
            // Defaults: -1 for buttonId, type and style, and empty strings for the text, icon and
            // uri fields.
            buttonId = jsonObject.optInt("buttonId", -1);
            name = jsonObject.optString("name", "");
            subName = jsonObject.optString("subName", "");
            icon = jsonObject.optString("icon", "");
            icon2 = jsonObject.optString("icon2", "");
            icon3 = jsonObject.optString("icon3", "");
            icon4 = jsonObject.optString("icon4", "");
            type = jsonObject.optInt("type", -1);
            style = jsonObject.optInt("style", -1);
            uri = jsonObject.optString("uri", "");
            backgroundIcon = jsonObject.optString("backgroundIcon", "");
            // optString gives an empty string when param is missing; initParams cannot parse that
            // and falls back to an empty object.
            initParams(jsonObject.optString("param"));
            children = jsonObject.optJSONArray("children");
            subCategory = jsonObject.optString("subCategory");
            eventId = jsonObject.optInt("eventId");
            modId = jsonObject.optInt("modId");
            cache = jsonObject.optInt("cache");
            folder = jsonObject.optString("folder");
            start= jsonObject.optString("start");
            w = jsonObject.optInt("w",0);
            h = jsonObject.optInt("h",0);
            redTime = jsonObject.optInt("redTime");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cached object wins: once set, by parsing or by an earlier call, later field edits are
     * not written back. icon3, icon4, redTime and the red-dot fields are not part of the built
     * object.
     */
    public JSONObject getJson() {
        if (jsonObject != null) return jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("buttonId", buttonId);
            if (name != null) {
                jsonObject.put("name", name);
            }
            if (subName != null) {
                jsonObject.put("subName", subName);
            }
            if (icon != null) {
                jsonObject.put("icon", icon);
            }
            if (icon2 != null) {
                jsonObject.put("icon2", icon2);
            }
            jsonObject.put("type", type);
            jsonObject.put("style", style);
            if (uri != null) {
                jsonObject.put("uri", uri);
            }
            if (backgroundIcon != null) {
                jsonObject.put("backgroundIcon", backgroundIcon);
            }
            if (param != null) {
                jsonObject.put("param", param);
            }
            if (children != null) {
                jsonObject.put("children", children);
            }
            if (subCategory != null) {
                jsonObject.put("subCategory", subCategory);
            }
            jsonObject.put("eventId", eventId);
            jsonObject.put("modId", modId);
            jsonObject.put("cache", cache);
            if (folder != null) {
                jsonObject.put("folder", folder);
            }
            if (start != null) {
                jsonObject.put("start", start);
            }
            jsonObject.put("w", w);
            jsonObject.put("h", h);
            jsonObject.put("np", np);
            jsonString = jsonObject.toString();
        } catch (Exception e) {
        }
        return jsonObject;
    }

    /**
     * When parsing fails, param keeps its previous value, which in the constructor is null. It is
     * then replaced by an empty object, so the reads below never see null and every derived value
     * takes its default.
     */
    public void initParams(String jsonParm) {
        try {
            this.param = new JSONObject(jsonParm);
        } catch (Exception e) {
            b.a(TAG, e.getMessage());
        }
        if (this.param == null) {
            this.param = new JSONObject();
        }
        np = param.optInt("np", 0);
        // These flags are true only for the exact value 1; for example, _isBindRole 2 gives false.
        isCheckBindRole = param.optInt("_isBindRole", 0) == 1 ? true : false;
        needTGAParam = param.optInt("needTGAParam", 0) == 1 ? true : false;
        // redId -1 and redStart and redEnd 0 are the values left when param carries no red-dot
        // settings.
        redId = param.optInt("redId", -1);
        redStart = param.optLong("redStart", 0);
        redEnd = param.optLong("redEnd", 0);
        isNeedNew = param.optInt("needNew", 0) == 1 ? true : false;
    }
}
