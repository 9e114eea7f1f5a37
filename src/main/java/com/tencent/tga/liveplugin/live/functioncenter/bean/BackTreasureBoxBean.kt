/*
 * Mutable data holder for one reward item: its identity, text, logo, count and quality.
 */
package com.tencent.tga.liveplugin.live.functioncenter.bean

data class BackTreasureBoxBean(
    var item_type: String,
    var item_desc: String,
    var item_name: String,
    var itemid: String,
    var num: Int,
    var award_desc: String,
    var quality: Int,
    var item_logo: String
)
