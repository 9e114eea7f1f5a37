package com.tencent.mna.tmgasdk.core.entity;

import com.google.gson.annotations.SerializedName;
import com.tencent.mna.tmgasdk.core.network.response.BaseResponse;

/**
 * Answer of the game detail request (AppListApiClient.getGameDetailInfo). Numbers arrive as text
 * and are parsed by AccGameInfoFetcher.
 */
public class AccGameDetailResult extends BaseResponse {

    @SerializedName("gameInfo")
    public GameInfo gameInfo;

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public static class GameInfo {
        @SerializedName("gameId") public String gameId;
        @SerializedName("packageName") public String packageName;
        @SerializedName("label") public String label;
        @SerializedName("gameStatus") public String gameStatus;
        @SerializedName("portalId") public String portalId;
        @SerializedName("mobileAllowed") public String mobileAllowed;
        @SerializedName("iconUrl") public String iconUrl;
        @SerializedName("curIconUrl") public String curIconUrl;
        @SerializedName("flag") public String flag;
        @SerializedName("gamOpen") public String gamOpen;
        @SerializedName("vpnOpen") public String vpnOpen;
        @SerializedName("evilCheckOpen") public String evilCheckOpen;
        @SerializedName("speedDetectOpen") public String speedDetectOpen;
        @SerializedName("evilConfig") public String evilConfig;
        @SerializedName("gameType") public String gameType;
        @SerializedName("route") public String route;
        @SerializedName("preConnect") public String preConnect;
        @SerializedName("speedRule") public String speedRule;
        @SerializedName("innerGameId") public String innerGameId;
        @SerializedName("region") public String region;
        @SerializedName("exitAppNeeded") public String exitAppNeeded;
        @SerializedName("cloudAppId") public String cloudAppId;
        @SerializedName("cloudAppConf") public String cloudAppConf;
        @SerializedName("testNp") public String testNp;
        @SerializedName("noTcpRtt") public String noTcpRtt;
        @SerializedName("specialFilterPackageList") public String specialFilterPackageList;
    }
}
