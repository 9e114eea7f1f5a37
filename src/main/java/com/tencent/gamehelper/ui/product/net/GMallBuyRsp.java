/*
 * Reply to a purchase, holding only the serial number string.
 */
package com.tencent.gamehelper.ui.product.net;

public class GMallBuyRsp {

    /**
     * 流水号id
     */
    public String serial;
}
