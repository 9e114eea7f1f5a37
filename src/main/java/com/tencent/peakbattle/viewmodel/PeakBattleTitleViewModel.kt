package com.tencent.peakbattle.viewmodel

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.lifecycle.ViewModel

/**
 * 巅峰对局详情页标题。
 */
class PeakBattleTitleViewModel : ViewModel() {

    /**
     * The title as a bold span over the whole text; an empty title gives an empty builder.
     */
    fun buildWatchTitle(title: String?): SpannableStringBuilder {
        val builder = SpannableStringBuilder(title ?: "")
        if (builder.isNotEmpty()) {
            builder.setSpan(StyleSpan(Typeface.BOLD), 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }
}
