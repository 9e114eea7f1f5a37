/*
 * Holds a search result column's name, type, hint and show-more flag read from JSON; a null object
 * leaves every field at its default.
 */
package com.tencent.gamehelper.ui.search;

import org.json.JSONObject;

public class SearchColumnBean {

    public String name;
    public String type;
    public boolean hasmore;//是否显示更多
    public String hint;

    public SearchColumnBean(){

    }

    public SearchColumnBean(JSONObject obj){
        if(null != obj){
            this.name = obj.optString("name");
            this.type = obj.optString("type");
            this.hint = obj.optString("hint");
            // Only the exact string "0" turns more off; a missing key reads as an empty string, so
            // hasmore becomes true.
            if("0".equals(obj.optString("more"))){
                this.hasmore = false;
            }else{
                this.hasmore = true;
            }
        }
    }


    @Override
    public String toString() {
        return "SearchColumnBean{" +
                "name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", hasmore=" + hasmore +
                '}';
    }
}
