/*
 * Result of getLTProfession; professions default to an empty list and numbers to zero.
 */
package com.tencent.gamehelper.net.data

data class GetLTProfessionRsp(
    val retCode:Int = 0,
    val retMsg:String = "",
    val professions:List<LTProfession> = emptyList(),
    val lock:Boolean = false,// 是否上锁
    val prestigeLevel:Long = 0,// 名望等级
    val prestigeExp:Long = 0// 名望经验
)
