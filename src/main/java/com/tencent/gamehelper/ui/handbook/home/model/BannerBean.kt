/*
 * Mutable holder for one banner's display data: a name, topic name, level, remaining-time text,
 * experience counts, max-level flag, pass type and a progress value.
 */
package com.tencent.gamehelper.ui.handbook.home.model

class BannerBean(
    var name: String = "",
    var topicName: String = "",// 选手卡名或者原神等级
    var level: Int = 0,
    var remainingTime: String = "", //剩余24时
    var currLevelExp: Int = 0,
    var totalExp: Int = 0, //当前经验
    var currLevelMaxExp: Int = 0, //当前等级已满经验
    var isMaxLevel: Boolean = false, //是否满级
    var passType: Int = 1, //普通还是高级
    var progressNum: Float = 0.0f
)
