/*
 * Paged request and response for the live tab. The request adds page and pageSize to the system,
 * userId, token and versionCode fields. The response returns separate banner and live lists of
 * ScreenLiveItem, plus hasMore and totalNums for paging.
 */
package com.tencent.gamehelper.ui.screen.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ScreenGetLiveTab {

    public static class Request {
        @SerializedName("system")
        public int system;
        /**
         * The caller sets page and pageSize; if either is left unset, Gson sends 0.
         */
        @SerializedName("page")
        public int page;
        @SerializedName("pageSize")
        public int pageSize;
        @SerializedName("userId")
        public long userId;
        @SerializedName("token")
        public String token;
        @SerializedName("versionCode")
        public String versionCode;
    }

    public static class Response {
        @SerializedName("bannerList")
        public ArrayList<ScreenLiveItem> bannerList;
        @SerializedName("liveList")
        public ArrayList<ScreenLiveItem> liveList;
        @SerializedName("hasMore")
        public boolean hasMore;
        @SerializedName("totalNums")
        public int totalNums;
    }
}
