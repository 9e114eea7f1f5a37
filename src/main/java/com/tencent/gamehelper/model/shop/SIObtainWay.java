/*
 * Describes how a shop item is obtained: a text description, an option mode that picks the button
 * behavior, and currency, condition-list and activity details.
 */
package com.tencent.gamehelper.model.shop;

import java.util.List;

public class SIObtainWay {

    public String desc;
    /**
     * 1：跳转链接，2：直接购买(可能只跳转到某个货币的商城)，3：没有任何按钮
     */
    public int option;
    public CurrencyWay currencyWay;
    public List<ConditionWay> conditionWay;
    public ActivityWay activityWay;
}
