package com.tencent.g4p.achievement

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.request.RequestListener
import com.tencent.g4p.achievement.AchievementData.GetUserAchDetailRsp
import com.tencent.g4p.achievement.AchievementData.UserAchSingleTask
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.utils.GlideUtil

/**
 * The picture shared for one achievement: the player's name, the achievement's icon, name,
 * description and points, the completion date, and how many of its cup are done. bind loads the
 * icon and hands the listener the load result, so the caller captures the view once the icon is in.
 */
class AchievementShareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val userText = createText(12f, "#A6FFFFFF")
    private val iconView = ImageView(context)
    private val nameText = createText(18f, "#FFFFFFFF")
    private val descText = createText(12f, "#A6FFFFFF")
    private val pointText = createText(14f, "#FFFFB35A")
    private val stampView = AchievementTimestampView(context)
    private val cupText = createText(12f, "#A6FFFFFF")

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setBackgroundColor(Color.parseColor("#FF1A1B1F"))
        val padding = DeviceUtils.dp2px(context, 20f)
        setPadding(padding, padding, padding, padding)
        val iconSize = DeviceUtils.dp2px(context, 96f)
        val gap = DeviceUtils.dp2px(context, 8f)
        addView(userText, wrap(0))
        addView(iconView, LayoutParams(iconSize, iconSize).also { it.topMargin = gap })
        addView(nameText, wrap(gap))
        addView(descText, wrap(gap / 2))
        addView(pointText, wrap(gap))
        stampView.buildStamp()
        addView(stampView, wrap(gap))
        addView(cupText, wrap(gap))
    }

    private fun createText(sizeSp: Float, color: String) = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        setTextColor(Color.parseColor(color))
        gravity = Gravity.CENTER
    }

    private fun wrap(topMargin: Int) = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also {
        it.topMargin = topMargin
    }

    fun bind(task: UserAchSingleTask, cupDetail: GetUserAchDetailRsp.CupDetail?, listener: RequestListener<Drawable>) {
        val cfg = task.cfg
        userText.text = "${AccountMgr.getInstance().platformAccountInfo?.nickName ?: ""} 的成就"
        nameText.text = cfg?.name ?: ""
        descText.text = cfg?.desc ?: ""
        pointText.text = "成就点 ${cfg?.point ?: 0}"
        if (task.completionTime > 0) {
            stampView.visibility = VISIBLE
            stampView.setTimeStamp(task.completionTime * 1000)
        } else {
            stampView.visibility = GONE
        }
        if (cupDetail != null) {
            cupText.visibility = VISIBLE
            cupText.text = "${cupDetail.completed}/${cupDetail.total}"
        } else {
            cupText.visibility = GONE
        }
        // The share picture prefers the icon made for sharing.
        val icon = if (!TextUtils.isEmpty(cfg?.shareIcon)) cfg?.shareIcon else cfg?.icon
        GlideUtil.with(context).load(icon).listener(listener).into(iconView)
    }
}
