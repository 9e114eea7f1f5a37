/*
 * Holds a Long timestamp and an Int tab, and both are required since neither has a default.
 */
package com.tencent.gamehelper.ui.avatar.shop.net

    public class DecorCenterLastViewReq (
    var timestamp: Long,
    var tab: Int
)
