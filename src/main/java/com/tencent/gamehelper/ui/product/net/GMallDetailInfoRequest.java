/*
 * Request for item details of one role. The item ids are serialized by Gson into a JSON array
 * string, and a request source is sent with them.
 */
package com.tencent.gamehelper.ui.product.net;

import com.google.gson.Gson;

import java.util.ArrayList;

public class GMallDetailInfoRequest {

    /**
     * 子角色id
     */
    public long appRoleID = 0;

    /**
     * 商品id数组
     */
    public String shopItemIDs = "";

    /**
     * 请求来源
     */
    public String reqSource = "0";

    /**
     * Leaves reqSource at its default of "0".
     */
    public GMallDetailInfoRequest(long appRoleID,ArrayList<String> itemIdArray) {

        /**
         * 转成json
         */
        Gson gson = new Gson();
        String strItemJson = gson.toJson(itemIdArray);

        this.appRoleID = appRoleID;
        this.shopItemIDs = strItemJson;
    }
    /**
     * Same as the two-argument form, but replaces the default request source with the given one.
     */
    public GMallDetailInfoRequest(long appRoleID,ArrayList<String> itemIdArray, String reqSource) {

        /**
         * 转成json
         */
        Gson gson = new Gson();
        String strItemJson = gson.toJson(itemIdArray);

        this.appRoleID = appRoleID;
        this.shopItemIDs = strItemJson;
        this.reqSource = reqSource;
    }
}
