/*
 * Holds one hot search entry; parseHotSearchWord copies the word, type and content keys from a
 * JSON object, giving empty strings or 0 for absent keys.
 */
package com.tencent.gamehelper.ui.search;

import org.json.JSONObject;

public class HotSearchWordBean {
    public String hotWord;//热词
    public int type;//类型
    public String content;//内容

    public static HotSearchWordBean parseHotSearchWord(JSONObject dataObj){
        HotSearchWordBean wordBean = new HotSearchWordBean();
        wordBean.hotWord = dataObj.optString("word");
        wordBean.type = dataObj.optInt("type");
        wordBean.content = dataObj.optString("content");
        return wordBean;
    }
}
