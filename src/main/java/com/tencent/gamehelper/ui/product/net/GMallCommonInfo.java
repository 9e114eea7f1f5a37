/*
 * Account data returned alongside item details; both counts default to 0.
 */
package com.tencent.gamehelper.ui.product.net;

public class GMallCommonInfo {

    /**
     * 道具单位，叶点
     */
    public long dqBalance = 0;

    /**
     * 购物车数量
     */
    public long cartItemCount = 0;

}
