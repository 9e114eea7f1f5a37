package com.tencent.qapmsdk.athena;

/**
 * There are no explicit values, so ordinals follow declaration order.
 */
public enum EventType {

    EVENT_CRASH,   //崩溃事件

    EVENT_LAG,    //卡顿事件

    EVENT_NONE     //常规操作事件
}
