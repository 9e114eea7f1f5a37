/*
 * Holds one row of search buttons parsed from server JSON, either a single button or a pair shown
 * side by side, as built by the button-layout branch of the search screen's result parser. Fields
 * ending in 1 describe the first button and fields ending in 2 the second. The original fields
 * keep each item's raw JSON text.
 */
package com.tencent.gamehelper.ui.search;

import org.json.JSONObject;

/**
 * 搜索数据结构-按钮
 */
public class SearchButtonBean {

    public String param1;
    public String name1;
    public int type1;
    public String uri1;
    public String icon1;
    public String isvideo1;
    public String time1;
    public String desc1;
    public String original1;

    public String param2;
    public String name2;
    public int type2;
    public String uri2;
    public String icon2;
    public String isvideo2;
    public String time2;
    public String desc2;
    public String original2;

    public String layout;

    /**
     * Only the first button is filled; the fields ending in 2 stay null and type2 stays 0. For a
     * null object no field is set, including layout. Missing keys come back from optString as
     * empty strings and from optInt as 0.
     */
    public SearchButtonBean(JSONObject object1, String layout) {

        if (null != object1) {

            original1 = object1.toString();

            param1 = object1.optString("param");
            name1 = object1.optString("name");
            type1 = object1.optInt("type");
            uri1 = object1.optString("uri");
            icon1 = object1.optString("icon");
            isvideo1 = object1.optString("sIsVideo");
            time1 = object1.optString("time");
            desc1 = object1.optString("desc");

            this.layout = layout;
        }
    }

    /**
     * Fills either side independently, so a null object leaves that side unset. Unlike the
     * single-item constructor, layout is always assigned.
     */
    public SearchButtonBean(JSONObject object1, JSONObject object2, String layout) {

        if (null != object1) {

            original1 = object1.toString();

            param1 = object1.optString("param");
            name1 = object1.optString("name");
            type1 = object1.optInt("type");
            uri1 = object1.optString("uri");
            icon1 = object1.optString("icon");
            isvideo1 = object1.optString("sIsVideo");
            time1 = object1.optString("time");
            desc1 = object1.optString("desc");
        }

        if (null != object2) {

            original2 = object2.toString();

            param2 = object2.optString("param");
            name2 = object2.optString("name");
            type2 = object2.optInt("type");
            uri2 = object2.optString("uri");
            icon2 = object2.optString("icon");
            isvideo2 = object2.optString("sIsVideo");
            time2 = object2.optString("time");
            desc2 = object2.optString("desc");
        }

        this.layout = layout;
    }
}
