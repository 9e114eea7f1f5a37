/*
 * Plain record of a coupon's epoch name, description and count.
 */
package com.tencent.tga.liveplugin.live.teamangle.bean

data class ViewCoupon(
    val coupon_epoch_name: String,
    val coupon_discribe: String,
    val epoch_coupon_num: Int
)
