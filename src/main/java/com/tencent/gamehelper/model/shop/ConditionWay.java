/*
 * Pairs a condition type string with a numeric limit for obtaining an item.
 */
package com.tencent.gamehelper.model.shop;

public class ConditionWay {

    public String type;
    public long limit;
}
