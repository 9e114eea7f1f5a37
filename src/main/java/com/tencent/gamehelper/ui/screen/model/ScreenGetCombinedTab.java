/*
 * Request and response bodies for fetching the combined tab. The request carries system, user id,
 * token and version code, and the response holds the list of ScreenCombinedItem entries.
 */
package com.tencent.gamehelper.ui.screen.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ScreenGetCombinedTab {

    public static class Request {
        @SerializedName("system")
        public int system;
        @SerializedName("userId")
        public long userId;
        @SerializedName("token")
        public String token;
        @SerializedName("versionCode")
        public String versionCode;
    }

    public static class Response {
        @SerializedName("combinedList")
        public ArrayList<ScreenCombinedItem> combinedList;
    }
}
