package com.tencent.g4p.achievement

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.g4p.achievement.AchievementData.C2SAchTaskStatus
import com.tencent.g4p.achievement.AchievementData.UserAchSingleTask
import com.tencent.gamehelper.base.foundationutil.DeviceUtils

/**
 * Strip-style sub progress: a bar of equal segments, one per sub task, lit once that sub task is
 * done, followed by the done/total count.
 */
class AchTaskStripSubProgressView(context: Context) : LinearLayout(context), AchievementDataHolder {

    override var data: UserAchSingleTask? = null
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun bindTask(task: UserAchSingleTask) {
        data = task
        removeAllViews()
        val strip = LinearLayout(context)
        strip.orientation = HORIZONTAL
        val gap = DeviceUtils.dp2px(context, 2f)
        var doneCount = 0
        for (sub in task.subProgressList) {
            val done = sub.status != C2SAchTaskStatus.C2STSNone.id
            if (done) doneCount++
            val segment = View(context)
            segment.setBackgroundColor(if (done) Color.parseColor("#FFB35A") else Color.parseColor("#33FFFFFF"))
            val params = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            params.rightMargin = gap
            strip.addView(segment, params)
        }
        addView(strip, LayoutParams(0, DeviceUtils.dp2px(context, 4f), 1f))
        val count = TextView(context)
        count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        count.setTextColor(Color.parseColor("#A6FFFFFF"))
        count.text = "$doneCount/${task.subProgressList.size}"
        val countParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        countParams.leftMargin = DeviceUtils.dp2px(context, 6f)
        addView(count, countParams)
    }
}
