/*
 * Name and description pair for one prize affix.
 */
package com.tencent.gamehelper.subwayassets.data

class PrizeAffixBean(var prizeAffixName: String, var prizeAffixDesc: String) {
}
