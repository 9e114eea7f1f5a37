package com.tencent.g4p.achievement

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.g4p.achievement.AchievementData.C2SAchTaskStatus
import com.tencent.g4p.achievement.AchievementData.UserAchSingleTask
import com.tencent.gamehelper.base.foundationutil.DeviceUtils

/**
 * Hook-style sub progress: one row per sub task, ticked once that sub task is done.
 */
class AchTaskHookSubProgressView(context: Context) : LinearLayout(context), AchievementDataHolder {

    override var data: UserAchSingleTask? = null
        private set

    init {
        orientation = VERTICAL
    }

    fun bindTask(task: UserAchSingleTask) {
        data = task
        removeAllViews()
        val rowHeight = DeviceUtils.dp2px(context, 22f)
        for (sub in task.subProgressList) {
            val done = sub.status != C2SAchTaskStatus.C2STSNone.id
            val row = TextView(context)
            row.gravity = Gravity.CENTER_VERTICAL
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            row.text = (if (done) "✓ " else "○ ") + sub.subName
            row.setTextColor(if (done) Color.parseColor("#FFB35A") else Color.parseColor("#73FFFFFF"))
            addView(row, LayoutParams(LayoutParams.MATCH_PARENT, rowHeight))
        }
    }
}
