package com.tencent.mna.tmgasdk.core.entity;

import com.google.gson.annotations.SerializedName;
import com.tencent.mna.tmgasdk.core.network.response.RequestParams;

/**
 * Game detail request with the default game list (not the user's packages).
 */
public class AccGameDefaultRequest extends RequestParams {

    @SerializedName("gameId")
    public String gameId = "";

    @Override
    public String defaultAction() {
        return "getDefaultGameDetail";
    }
}
