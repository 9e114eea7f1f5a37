/*
 * Paged request and response for the peak replay tab, with the same request fields as the live
 * tab. The response carries PeakBattleItem entries, a hasMore flag for asking for further pages,
 * and refreshTime as a long.
 */
package com.tencent.gamehelper.ui.screen.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamehelper.model.PeakBattleItem;

import java.util.ArrayList;

public class ScreenGetPeakReplayTab {

    public static class Request {
        @SerializedName("system")
        public int system;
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
        @SerializedName("battles")
        public ArrayList<PeakBattleItem> battles;
        @SerializedName("hasMore")
        public boolean hasMore;
        @SerializedName("refreshTime")
        public long refreshTime;
    }
}
