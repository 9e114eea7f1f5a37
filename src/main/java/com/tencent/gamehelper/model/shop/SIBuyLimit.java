/*
 * Wraps the per-person purchase limit of a shop item.
 */
package com.tencent.gamehelper.model.shop;

public class SIBuyLimit {
    /**
     * 个人限购
     */
    public int personalBuyLimit;
}
