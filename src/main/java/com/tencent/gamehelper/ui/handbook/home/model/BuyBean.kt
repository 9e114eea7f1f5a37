/*
 * Mutable holder for purchase display data: item, account and role names, a limit with its current
 * count, and a price.
 */
package com.tencent.gamehelper.ui.handbook.home.model

class BuyBean(
    var name: String = "",
    var icon: String = "",
    var info: String = "",
    var accountName: String = "",
    var roleName: String = "",
    var limitTitle: String = "",
    var limitNumber: Int = 0,
    var currentNumber: Int = 0,
    var moneyNum: Int = 0
)
