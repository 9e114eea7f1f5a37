/*
 * Only cClientVersionCode must be given, because userId defaults to 0 and cSystem defaults to
 * "android".
 */
package com.tencent.gamehelper.ui.avatar.shop.net

    public class GetDecoCenterMainInfoReq(
    var userId: Long = 0,
    var cClientVersionCode: Long,
    var cSystem: String = "android"
)
