/*
 * Holds one grouped search result item read from JSON, keeping its fields as strings except the
 * integer type, plus the layout name passed by the caller.
 */
package com.tencent.gamehelper.ui.search;

import org.json.JSONObject;

public class SearchGroupBean {

    public String param;
    public String name;
    public int type;
    public String uri;
    public String icon;
    public String isvideo;
    public String time;
    public String desc;

    public String layout;

    public SearchGroupBean(){

    }

    /**
     * A null object leaves every field unset, including layout, even though a layout was passed.
     */
    public SearchGroupBean(JSONObject obj,String layout){
        if(null != obj){
            this.param = obj.optString("param");
            this.name = obj.optString("name");
            this.type = obj.optInt("type");
            this.uri = obj.optString("uri");
            this.icon = obj.optString("icon");
            // The video flag is read from the sIsVideo key and kept as raw text, not turned into a
            // boolean.
            this.isvideo = obj.optString("sIsVideo");
            this.time = obj.optString("time");
            this.desc = obj.optString("desc");
            this.layout = layout;

        }
    }

    @Override
    public String toString() {
        // The text leaves out layout.
        return "SearchResultContentBean{" +
                ", param='" + param + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", uri='" + uri + '\'' +
                ", icon='" + icon + '\'' +
                ", isvideo='" + isvideo + '\'' +
                ", time='" + time + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
