package com.tencent.gamehelper.model.shop;

/**
 * price is kept as a String, not a number. type uses the codes listed below.
 */
public class CurrencyWay {

    /*
    1：哈延币
    2：奥点
    3：游戏内道具
    4.人民币
    5.礼券
    6.点券
     */
    public int type;
    public String price;
    public String icon;
    public String name;
    /**
     * 充值需要的参数
     */
    public ItemJumpConfig rechargeParam;
}
