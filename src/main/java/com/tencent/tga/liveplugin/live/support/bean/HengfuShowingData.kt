/*
 * Pairs two nullable GiftBean values in a data class, giving value-based equality and copy.
 */
package com.tencent.tga.liveplugin.live.support.bean

data class HengfuShowingData(var mData1: GiftBean?, var mData2: GiftBean?)
