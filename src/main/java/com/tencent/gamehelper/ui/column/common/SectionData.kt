package com.tencent.gamehelper.ui.column.common

/**
 * 专栏小板块（期数）数据实体
 */
class SectionData {
    /** 板块ID */
    var id: Int = 0
    /** 板块标题，如“本期” */
    var title: String = ""
    /** 关联动态话题ID */
    var momentId: Int = 0
    /** 板块类型，决定绿洲布局 */
    var sectionType: Int = 0
    /** 活动状态 */
    var state: Int = 0
    /** 开始时间 */
    var startTime: Long = 0
    /** 结束时间 */
    var endTime: Long = 0
    /** 参与方式内容 */
    var participation: String = ""
    /** 奖励说明内容 */
    var rewardDesc: String = ""
    /** 是否选中，仅界面使用 */
    var click: Boolean = false
    /** 在列表中的位置，仅界面使用 */
    var index: Int = 0
}
