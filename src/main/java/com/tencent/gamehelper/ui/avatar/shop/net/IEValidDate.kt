/*
 * Six required fields with no defaults: an Int type, an Int validDays and four Long time values.
 */
package com.tencent.gamehelper.ui.avatar.shop.net

    public class IEValidDate(
    var type: Int,
    var validDays: Int,
    var expireTime: Long,
    var startTime: Long,
    var endTime: Long,
    var obtainTime: Long
)
