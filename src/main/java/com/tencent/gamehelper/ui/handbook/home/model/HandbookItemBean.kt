/*
 * Describes one level row that groups up to three product slots with a selection flag and a
 * prize-state code.
 */
package com.tencent.gamehelper.ui.handbook.home.model

/**
 * Index defaults to -1, so a fresh row carries no position until one is assigned.
 */
class HandbookItemBean(
    var lv: Int = 0, //等级
    var item1: HandbookProductBean? = null,
    var item2: HandbookProductBean? = null,
    var item3: HandbookProductBean? = null, //第三个功能特权，为空则只有特权和普通
    var selectBkg : Boolean = false,
    var isBigPrize: Int = 0,//是否为等级大奖 0未领取（普通） 1未领取（等级大奖） 2已领取（普通） 3已领取（等级大奖）
    var index: Int = -1
)
