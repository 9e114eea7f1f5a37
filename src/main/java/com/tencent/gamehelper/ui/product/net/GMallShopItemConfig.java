/*
 * Static configuration of one mall item: naming, media, display and claim settings, sale window,
 * prices and purchase limits. Detail replies embed it in GMallShopItemInfo, and config replies
 * return a list of it.
 */
package com.tencent.gamehelper.ui.product.net;

import java.util.ArrayList;

/**
 * Every list starts empty, not null. status starts at -1, outside its documented 0 to 2 range, so
 * an unset status can be told apart. singleBuyLimit starts at 50. Prices appear twice: as the
 * orgDJPrice and curDJPrice pair, and as per-payment-type entries in priceCfgs, each entry with
 * its own original and current price.
 */
public class GMallShopItemConfig {
    /**
     *商品内部id（服务器自己生成）
     */
    public String id = "";

    /**
     * 商品名称
     */
    public String name = "";

    /**
     * 推荐视频链接
     */
    public String videoUrl = "";

    /**
     * 商品橱窗图片
     */
    public ArrayList<String> imageList = new ArrayList<String>();

    /**
     * 商品魅力值
     */
    public int charm = 0;

    /**
     * 是否在详情页显示的配置，位运算处理
     */
    public int detailshowType = 0;

    /**
     * 商品描述
     */
    public String dstText = "";

    /**
     * 商品描述配图
     */
    public ArrayList<String> dstImageList = new ArrayList<String>();

    /**
     * 道具最低可用客户端版本
     */
    public long lowestVersion = 0;

    /**
     * 购买类型 ,0 表示只可以远程邮寄领取 ，1 表示只可以线下领取 ，2 表示都可以
     */
    public int limitType = 0;

    /**
     * 跟limitType一样，只是上面的字段不可以给，这个字段会随着需求发生变化
     */
    public int newLimitType = 0;

    /**
     * 上下架状态，0，表示隐藏，1，表示上架，2，表示下架
     */
    public int status = -1;

    /**
     * 游戏物品ID
     */
    public long gameItemID = 0;

    /**
     * 游戏商城Id
     */
    public long gameShopItemID = 0;

    /**
     * 商品封面图片
     */
    public String coverImage = "";

    /**
     *资讯开放时间
     */
    public long infoSaleBeginTime = 0;

    /**
     * 资讯下架时间（0就是没有下架时间，直到道具下架或者资讯下架，它就下架)
     */
    public long infoSaleEndTime = 0;

    /**
     * 是否已经下架（true表示下架，false表示没有下架）
     */
    public boolean isSoldOut = false;

    /**
     * 商品原价
     */
    public long orgDJPrice = 0;

    /**
     * 商品现价
     */
    public long curDJPrice = 0;

    /**
     * 折扣时间
     */
    public long discountCountdown = 0;

    /**
     * 产品的单笔限购数量
     */
    public int singleBuyLimit = 50;

    /**
     * 商品价格配置数组
     */
    public ArrayList<PriceConfig> priceCfgs = new ArrayList<PriceConfig>();
}
