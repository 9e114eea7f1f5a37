/*
 * Request body for buying a store item, holding the item id, unit price, quantity and a key
 * string.
 */
package com.tencent.tga.liveplugin.live.store.bean;

public class PurchaseReq {

    public String openkey;

    public int id;// 商品id

    public int price;  // 购买商品的价格

    public int count; // 购买商品的数量
}
