/*
 * Request for static item configurations, carrying the item ids as a JSON array string and a
 * request source.
 */
package com.tencent.gamehelper.ui.product.net;

import com.google.gson.Gson;

import java.util.ArrayList;

public class GMallConfigInfoRequest {

    /**
     * 商品id数组
     */
    public String shopItemIDs = "";

    /**
     * Starts as an empty string; the constructor sets it.
     */
    public String reqSource = "";

    public GMallConfigInfoRequest(ArrayList<String> itemIdArray, String reqSource) {

        /**
         * 转成json
         */
        Gson gson = new Gson();
        // Gson turns an id list holding "1" and "2" into the string ["1","2"].
        String strItemJson = gson.toJson(itemIdArray);

        this.shopItemIDs = strItemJson;
        this.reqSource = reqSource;
    }

}
