/*
 * Holds one equipment entry tied to a battle; every field defaults to empty or zero, allowing
 * no-argument construction.
 */
package com.tencent.gamehelper.net.data

data class EquipThank(
    val battleType:String = "",
    val battleId:String = "",
    val battleMode:String = "",
    val mapMode:String = "",
    val battleUrl:String = "",
    val id:Long = 0,
    val quality:Int = 0,// 品质
    val icon:String = "",
    val name:String = "",
    val desc:String = "",// 描述
    val extraInfo:String = ""
)
