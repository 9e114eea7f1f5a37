/*
 * Ties a shop listing id to an item id and groups its purchase limit, obtain ways, sale window and
 * validity period.
 */
package com.tencent.gamehelper.model.shop;

public class ShopItemConfig {

    public String shopItemID;
    public String itemID;
    // 购买限制
    public SIBuyLimit buyLimit;
    // 获取途径
    public SIObtainWay obtainWay;
    // 售卖时间
    public SISaleTime saleTime;
    // 有效期的信息
    public SIValidDate validDate;
}
