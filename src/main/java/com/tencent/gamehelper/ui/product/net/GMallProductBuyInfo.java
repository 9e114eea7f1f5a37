/*
 * One bought item, given by id and count. GMallBuyReq serializes a list of these into its item
 * JSON.
 */
package com.tencent.gamehelper.ui.product.net;

public class GMallProductBuyInfo {

    /**
     *商品Id
     */
    public String id = "";

    /**
     *商品数量
     */
    public int num = 0;

    public GMallProductBuyInfo(String id, int num) {
        this.id = id;
        this.num = num;
    }
}
