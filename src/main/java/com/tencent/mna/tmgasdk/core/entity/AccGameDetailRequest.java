package com.tencent.mna.tmgasdk.core.entity;

import com.google.gson.annotations.SerializedName;
import com.tencent.mna.tmgasdk.core.network.response.RequestParams;

/**
 * Game detail request for a game chosen by the user.
 */
public class AccGameDetailRequest extends RequestParams {

    @SerializedName("gameId")
    public String gameId = "";

    @Override
    public String defaultAction() {
        return "getGameDetail";
    }
}
