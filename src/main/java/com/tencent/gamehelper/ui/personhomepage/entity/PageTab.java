/*
 * Describes one tab of a personal home page, built from a server JSON entry. The nested TabType
 * maps the entry's "key" string to an enum constant and back. parse builds a PageTab from that
 * key, its "name", an optional "param" object and the raw JSON text. Equality and hashing use only
 * the type and that raw text, so two tabs parsed from identical JSON are equal.
 */
package com.tencent.gamehelper.ui.personhomepage.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PageTab {
    public static final String TAB_PARAM = "TAB_PARAM";

    /**
     * Shared default for param. parse replaces it only when "param" is present and parses, so
     * every other tab refers to this one instance.
     */
    private static final JSONObject EMPTY_JSON = new JSONObject();


    public static enum TabType
    {
        /**
         * 未知类型的tab
         */
        NONE,
        /**
         * 记录tab
         */
        RECORD,
        /**
         * 动态tab
         */
        MOMENT,
        /**
         * 相册tab
         */
        PHOTO,
        /**
         * 资讯tab
         */
        COLUMN,
        /**
         * 作品tab
         */
        WORKS,
        /**
         * BLACK has no string in either get method: get(BLACK) returns "NONE", and no key maps to
         * BLACK.
         */
        BLACK,
        /**
         * 角色tab
         */
        ROLE,
        /**
         * 网页tab
         */
        WEB,
        /**
         * 资产tab
         */
        ASSETS,
        /**
         * 成就tab
         */
        PERFORMANCE,
        /**
         * 百科tab
         */
        WIKI;


        /**
         * Exact, case-sensitive match of a server key, with null, empty and unknown keys giving
         * NONE; for example "infoColumn" gives COLUMN, but "column" or "Record" give NONE.
         */
        public static TabType get(String target)
        {
            if(TextUtils.isEmpty(target))
            {
                return NONE;
            }
            else if("record".equals(target))
            {
                return RECORD;
            }
            else if("moment".equals(target))
            {
                return MOMENT;
            }
            else if("photo".equals(target))
            {
                return PHOTO;
            }
            else if("infoColumn".equals(target))
            {
                return COLUMN;
            }
            else if("works".equals(target))
            {
                return WORKS;
            }
            else if("role".equals(target))
            {
                return ROLE;
            }
            else if("web".equals(target))
            {
                return WEB;
            }
            else if("assets".equals(target))
            {
                return ASSETS;
            }
            else if("performance".equals(target))
            {
                return PERFORMANCE;
            }
            else if("wiki".equals(target))
            {
                return WIKI;
            }
            return NONE;
        }

        /**
         * Inverse of get(String) for every constant but BLACK; NONE, BLACK and null all give
         * "NONE", which get(String) maps back to NONE.
         */
        public static String get(TabType target)
        {
            if(target == NONE)
            {
                return "NONE";
            }
            else if(target == RECORD)
            {
                return "record";
            }
            else if(target == MOMENT)
            {
                return "moment";
            }
            else if(target == PHOTO)
            {
                return "photo";
            }
            else if(target == COLUMN)
            {
                return "infoColumn";
            }
            else if(target == WORKS)
            {
                return "works";
            }
            else if(target == ROLE)
            {
                return "role";
            }
            else if(target == WEB)
            {
                return "web";
            }
            else if(target == ASSETS)
            {
                return "assets";
            }
            else if(target == PERFORMANCE)
            {
                return "performance";
            }
            else if(target == WIKI)
            {
                return "wiki";
            }
            return "NONE";
        }
    }

    public String name;

    public TabType type;

    /**
     * Not null after parse; tabs made with the constructors keep EMPTY_JSON.
     */
    public JSONObject param =  EMPTY_JSON;

    //解析时的原始json
    public String json;



    /**
     * Returns null only for null input; a missing "key" or "name" gives NONE and an empty name
     * through optString.
     */
    public static PageTab parse(JSONObject json)
    {
        if(json == null)
        {
            return null;
        }
        PageTab info = new PageTab();
        info.type =  TabType.get(json.optString("key"));
        info.name = json.optString("name");
        if(json.has("param"))
        {
            try
            {
                // optString returns a nested object's text, so "param" may be an object or a JSON
                // string: {"param":{"a":1}} and {"param":"{\"a\":1}"} both yield {"a":1}. On a
                // parse error param stays EMPTY_JSON.
                info.param = new JSONObject(json.optString("param"));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        if(info.param == null)
        {
            info.param = new JSONObject();
        }
        // Kept for equals and hashCode; tabs built with the constructors have json null.
        info.json = json.toString();
        return info;
    }

    @Override
    public boolean equals(Object obj) {

        if(obj instanceof PageTab)
        {
            final PageTab tab = (PageTab)obj;
            // Name and param are not compared on their own, so two constructor-made tabs of the
            // same type are equal because both json fields are null.
            return tab.type == type && TextUtils.equals(tab.json, json);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal tabs hash alike.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (json != null ? json.hashCode() : 0);
        return result;
    }

    public PageTab(){}

    public PageTab(String name, TabType t)
    {
        this.name = name;
        this.type = t;
    }
}
