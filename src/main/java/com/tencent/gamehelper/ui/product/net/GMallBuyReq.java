/*
 * Request body for a mall purchase: the role id, the bought items and the payment entries, each
 * list serialized into a JSON string with Gson, plus a document id.
 */
package com.tencent.gamehelper.ui.product.net;

import com.google.gson.Gson;

import java.util.ArrayList;

public class GMallBuyReq {

    /**
     * 子角色id
     */
    public long appRoleID = 0;

    /**
     * 购买的商品信息json
     */
    public String buyInfos = "";

    /**
     * 支付信息json
     */
    public String payInfos = "";

    /**
     * 文档id，uuid
     */
    public String iDocId = "";

    /**
     * Gson uses the field names as they stand, so one item ("a", 2) becomes [{"id":"a","num":2}].
     */
    public GMallBuyReq(long appRoleID,ArrayList<GMallProductBuyInfo> itemArray,ArrayList<GMallPayInfo> payArray,String iDocId) {

        /**
         * 转成json
         */
        Gson gson = new Gson();
        String strItemJson = gson.toJson(itemArray);
        String strPayJson = gson.toJson(payArray);

        this.appRoleID = appRoleID;
        this.buyInfos = strItemJson;
        this.payInfos = strPayJson;
        this.iDocId = iDocId;
    }
}
