/*
 * Main-page request and response; the response lists the ScreenTabButton entries for the tabs.
 */
package com.tencent.gamehelper.ui.screen.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ScreenGetMainPage {

    /**
     * Has no fields, so Gson serializes it as an empty JSON object.
     */
    public static class Request {
        // 暂无请求参数
    }

    public static class Response {
        @SerializedName("tabs")
        public ArrayList<ScreenTabButton> tabs;
    }
}
