/*
 * One payment entry of a purchase, holding an amount and a payment type. GMallBuyReq serializes a
 * list of these into its pay JSON.
 */
package com.tencent.gamehelper.ui.product.net;

public class GMallPayInfo {

    /**
     * 支付金额，如果是粉钻支付的话，如100粉钻需要传100*10 = 1000
     * 如果是快捷支付只能传 1 到 100的整数
     */
    public long price = 0;

    /**
     * 支付类型，1表示粉钻，2表示道具单位，3表示积分，4表示快捷支付
     */
    public int payType = 1;

    public GMallPayInfo(long price, int payType) {
        this.price = price;
        this.payType = payType;
    }
}
