package com.tencent.gamehelper.ui.handbook.home.model

import com.tencent.gamehelper.ui.handbook.home.net.weekly.SeasonTaskWeek
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One week of the weekly-task navigation bar: its title, task count, lock state and tasks.
 */
class WeekNavItemBean(
    var title: String = "",
    var weekNo: Int = 0,
    var taskNum: String = "",
    var lock: Boolean = true,
    var passType: Int = 0,
    var showRed: Boolean = false,
    var click: Boolean = false,
    var isCurrentShow: Boolean = false,
    var showTips: Boolean = false,
    var tips: String = "",
    var taskItem: ArrayList<WeekItemBean> = ArrayList()
) {

    /**
     * A null bean changes nothing. A week is unlocked when isOpen is 1; a locked week shows when
     * it unlocks as its tip. The red dot marks an unlocked week with tasks still to do (status 1).
     */
    fun parseSeasonTaskWeek(bean: SeasonTaskWeek?, pass: Int) {
        bean?.let {
            weekNo = it.weekNo
            title = "第${it.weekNo}周"
            lock = it.isOpen != 1
            passType = pass
            taskItem.clear()
            var done = 0
            var todo = false
            it.taskList?.forEach { detail ->
                val item = WeekItemBean()
                item.parseSeasonTaskDetail(detail, lock, pass, it.weekNo)
                taskItem.add(item)
                if (detail?.status == 2) done++
                if (detail?.status == 1) todo = true
            }
            taskNum = "$done/${taskItem.size}"
            showRed = !lock && todo
            showTips = lock && it.unlockTime > 0
            tips = if (showTips) {
                SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(Date(it.unlockTime * 1000L)) + "解锁"
            } else ""
        }
    }
}
