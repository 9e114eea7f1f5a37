/*
 * Reply to a balance query, holding one balance value that defaults to 0.
 */
package com.tencent.gamehelper.ui.product.net;

public class GMallQueryBalanceResponse {

    /**
     *子角色余额(分)
     */
    public long balance = 0;
}
