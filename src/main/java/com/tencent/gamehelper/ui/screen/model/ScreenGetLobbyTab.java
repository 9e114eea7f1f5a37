/*
 * Request and response for the lobby tab, with the same request fields as the combined tab and no
 * paging. The response carries three independent lists (content cards, banners and subscribed
 * column briefs), and any of them is null if the JSON omits it.
 */
package com.tencent.gamehelper.ui.screen.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ScreenGetLobbyTab {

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
        @SerializedName("contentCards")
        public ArrayList<ScreenLobbyCard> contentCards;
        @SerializedName("bannerList")
        public ArrayList<ScreenLobbyBanner> bannerList;
        @SerializedName("subscriptions")
        public ArrayList<ScreenColumnBrief> subscriptions;
    }
}
