/*
 * Holds one season's weekly task settings: total points, background image, pass type and reminder
 * flag.
 */
package com.tencent.gamehelper.ui.handbook.home.model

class WeeklyConfigBean(
    var seasonID: Int = 0,
    var totalPoints: Int = 0,
    var bkgUrl: String = "",
    var passType: Int = 0, //周任务通行证类型;0:免费, 1:普通, 2:高级
    var taskRemind: Int = 0
)
