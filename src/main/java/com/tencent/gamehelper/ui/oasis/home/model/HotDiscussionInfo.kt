package com.tencent.gamehelper.ui.oasis.home.model

/**
 * 大家都在聊项
 *
 * @param title 展示标题
 * @param jumpType 跳转类型(1:话题, 2:动态, 3:专栏)
 * @param jumpId 跳转ID
 * @param topicName 话题名称
 * @param columnType 专栏类型
 */
class HotDiscussionInfo(
    var id: String = "",
    var title: String = "",
    var jumpType: Int = 0,
    var jumpId: String = "",
    var topicId: String = "",
    var topicName: String = "",
    var columnType: Int = 1,
    var priority: Int = 0,
    var startTime: String = "0",
    var endTime: String = "0"
)
