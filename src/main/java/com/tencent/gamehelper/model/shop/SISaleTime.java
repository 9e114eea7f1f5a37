/*
 * Groups a shop item's presale, sale start and sale end timestamps as longs.
 */
package com.tencent.gamehelper.model.shop;

public class SISaleTime {
    /**
     * 预售时间
     */
    public long preSaleTime;
    /**
     * 售卖开始时间
     */
    public long saleBeginTime;
    /**
     * 售卖结束时间
     */
    public long saleEndTime;
}
