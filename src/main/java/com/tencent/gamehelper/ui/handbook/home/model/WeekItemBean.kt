/*
 * Holds one weekly task row. parseSeasonTaskDetail copies a SeasonTaskDetail, adds the lock state,
 * pass type and week number, then builds the title text shown for that row.
 */
package com.tencent.gamehelper.ui.handbook.home.model

import com.tencent.gamehelper.ui.handbook.home.net.weekly.SeasonTaskDetail

class WeekItemBean(
    var title: String = "",
    var id: Int = 0,
    var desc: String = "",
    var progress: Int = 0,
    var maxProgress: Int = 0,
    var jumpParam: String = "",
    var status: Int = 0,//1 去完成  2完成
    var point: Int = 0,
    var titleText: String = "",
    var lock: Boolean = true,
    var passType: Int = 0, //周任务通行证类型;0:免费, 1:普通, 2:高级
    var weekNum: Int = 0
) {

    fun parseSeasonTaskDetail(bean: SeasonTaskDetail?, loc: Boolean = true, pass: Int = 0, weekN:Int) {
        // A null bean leaves every field, including lock, unchanged.
        bean?.let {
            title = it.title
            id = it.id
            desc = it.desc
            progress = it.progress
            maxProgress = it.maxProgress
            jumpParam = it.jumpParam
            status = it.status
            point = it.point
            lock = loc
            passType = pass
            weekNum = weekN

            // Locked tasks replace the copied desc with a placeholder, which hides the real task
            // description.
            if (loc) {
                titleText = "未到解锁时间"
                desc = "解锁后才能查看该任务"
            } else {
                // For example, title "Win" with progress 2 and maxProgress 5 gives "Win(2/5)".
                titleText = "${it.title}($progress/$maxProgress)"
            }

        }
    }

}
