/*
 * One price entry of an item for one payment type, listed in GMallShopItemConfig.priceCfgs.
 */
package com.tencent.gamehelper.ui.product.net;

public class PriceConfig {

    /**
     * 支付类型，1表示粉钻，2表示道具单位，3表示积分，4表示快捷支付
     */
    public int payType = 1;

    /**
     * 原价
     */
    public long orgPrice = 0;

    /**
     * 现价
     */
    public long curPrice = 0;

    /**
     * Takes the prices as int and stores them widened into the long fields. payType uses the same
     * codes as GMallPayInfo.
     */
    public PriceConfig(int payType, int orgPrice, int curPrice) {
        this.payType = payType;
        this.orgPrice = orgPrice;
        this.curPrice = curPrice;
    }

}
