package com.tencent.gamehelper.model.shop;

/**
 * Per the codes below, type 1 pairs with startTime and endTime, and type 3 with validDays.
 */
public class SIValidDate {
    /**
     * 1:绝对时间
     * 2:永久有效
     * 3:使用后N天有效
     */
    public int type;
    /**
     * 结束时间
     */
    public long endTime;
    /**
     * 开始时间
     */
    public long startTime;
    /**
     * 有效天数
     */
    public int validDays;
}
