package com.tencent.g4p.achievement

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The postmark on a completed achievement card: the completion date inside a tilted, outlined
 * stamp. buildStamp sets the look once; setTimeStamp takes milliseconds.
 */
class AchievementTimestampView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun buildStamp() {
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        setTextColor(STAMP_COLOR)
        val padding = DeviceUtils.dp2px(context, 4f)
        setPadding(padding, padding / 2, padding, padding / 2)
        background = GradientDrawable().apply {
            setStroke(DeviceUtils.dp2px(context, 1f), STAMP_COLOR)
            cornerRadius = DeviceUtils.dp2px(context, 2f).toFloat()
        }
        rotation = STAMP_ROTATION
    }

    fun setTimeStamp(timeMillis: Long) {
        text = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(Date(timeMillis))
    }

    companion object {
        private val STAMP_COLOR = Color.parseColor("#99FFB35A")
        private const val STAMP_ROTATION = -12f
    }
}
