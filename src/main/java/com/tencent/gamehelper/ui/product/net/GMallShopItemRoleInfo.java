/*
 * Per-role purchase state of one item: ownership, limit period, purchases made, the period's cap
 * and how many can still be bought.
 */
package com.tencent.gamehelper.ui.product.net;

/**
 * availableBuyCount starts at -1, below any real count, so it can be told apart from 0. For
 * example, limit type 1 with buyCnt 2 and upperLimit 5 means two of five bought in the current
 * week.
 */
public class GMallShopItemRoleInfo {
    /**
     * 道具拥有状态（0，表示当前没有拥有，membase+roleIdx有就不再需要roleBase，1表示当前有其他的子角色有，2表示当前子角色有）
     */
    public int ownedState = 0;

    /**
     * 商品的限购类型，0表示永久限购，1表示周限购，2表示月限购，3表示年限购，4表示赛季限购
     */
    public int gameBuyLimitType = 0;

    /**
     * 购买对应周期内的购买次数（根据商品限购类型返回对应的当前周期内的购买次数）
     */
    public int buyCnt = 0;

    /**
     *gameLimitType对应的周期内，商品上限
     */
    public int upperLimit = 0;

    /**
     * 该产品在这个周期内可以购买的数量
     */
    public int availableBuyCount = -1;

}
