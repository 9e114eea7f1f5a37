/*
 * Holds a single Long userId, which is required because it has no default value.
 */
package com.tencent.gamehelper.ui.avatar.shop.net

    public class GetUserDecorationsInfoReq(var userId:Long)
