/*
 * Pairs an item's static configuration with its per-role purchase state. It also carries sale
 * window fields with the same names as those in the configuration.
 */
package com.tencent.gamehelper.ui.product.net;

/**
 * Both parts start as default instances, so a reply missing either still gives zero values instead
 * of null.
 */
public class GMallShopItemInfo {
    /**
     * 商品静态配置信息
     */
    public GMallShopItemConfig cfg = new GMallShopItemConfig();


    /**
     * 商品动态信息
     */
    public GMallShopItemRoleInfo roleInfo = new GMallShopItemRoleInfo();
    /**
     *资讯开放时间
     */
    public long infoSaleBeginTime = 0;

    /**
     * 资讯下架时间（0就是没有下架时间，直到道具下架或者资讯下架，它就下架)
     */
    public long infoSaleEndTime = 0;
}
