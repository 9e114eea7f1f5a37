/*
 * Callback that receives a coin amount together with its unit label.
 */
package com.tencent.gamehelper.subwayassets.interfaces

/**
 * 币值变化
 */
interface CoinsTextHelper {

    fun onCoinsText(value:Float, unit:String)

}
