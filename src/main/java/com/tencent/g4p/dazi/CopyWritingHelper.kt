/*
 * Turns server-supplied copy-writing segments into one styled SpannableStringBuilder, and also
 * shows a one-line tip popup and converts action parameters into HomePageFunction objects.
 * buildCopyWriting walks the segments in order and sends each one to appendBadgeSegment or
 * appendSegment. Every helper appends to the same builder and records its start offset first, so
 * each span covers only the text that helper just added. Colours arrive as strings and go through
 * parseColorOrNull, which never throws.
 */
package com.tencent.g4p.dazi

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.tencent.common.ui.FlashOutMenu.FlashOutMenu
import com.tencent.g4p.dazi.span.RectSpan
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.entity.HomePageFunction
import com.tencent.gamehelper.model.PartnerData

/**
 * 文案处理辅助类
 */
object CopyWritingHelper {
    /**
     * Colour resource id, resolved at call time; it is the fallback bar colour when a badge
     * segment's own colour string does not parse.
     */
    private val tipTextColor = R.color.Black_A6

    /**
     * 把 PartnerData.CopyWritingTextSegment 列表转换为 SpannableStringBuilder
     */
    @JvmStatic
    fun buildCopyWriting(context: Context, segments: ArrayList<PartnerData.CopyWritingTextSegment>?): SpannableStringBuilder {
        // A fresh builder for each call, so results from separate calls never share spans.
        val result = SpannableStringBuilder()
        // 如果输入列表为空，返回空的SpannableStringBuilder
        if (segments.isNullOrEmpty()) {
            return result
        }
        // Example: segments ["Go", "|", "More>"] give "Go", a one-space coloured bar, then "More"
        // followed by the entry icon. A segment counts as last only by its index, so if the final
        // segment is empty, the one before it gets no arrow.
        segments.forEachIndexed { index, segment ->
            // 获取段落文本
            val origin = segment.text
            // 如果文本为空，跳过当前段落
            if (origin.isEmpty()) {
                return@forEachIndexed
            }
            // 特殊处理特定文本（例如"|"表示的角标）
            if (origin == "|") {
                // The text must be exactly "|"; text such as " |" goes through appendSegment as
                // plain text.
                appendBadgeSegment(context, result, segment)
            } else {
                appendSegment(context, result, segment, index == segments.lastIndex)
            }
        }

        // 返回构建好的SpannableStringBuilder
        return result
    }

    /**
     * 打开提示框
     */
    fun showTipMenu(context: Context, anchorView: View, tip: String) {
        // The menu is built and configured inside run, then shown straight away; the caller keeps
        // no reference to it.
        FlashOutMenu().run {
            setShowDivider(false)
            setElevation(10)
            setCornerRadius(2)
            setOffsetY(DeviceUtils.dp2px(context, 5f))
            setBackgroundColor(ContextCompat.getColor(context, R.color.Black_A85))
            // The adapter supplies the single white tip TextView that the menu displays.
            setAdapter(TipMenuItemProvider(context, tip, anchorView))

            // 显示
            show(anchorView, FlashOutMenu.ShowDirection.TOP)
        }
    }

    /**
     * 把PartnerData.CopyWritingActionParam转换为HomePageFunction
     */
    fun toHomePageFunction(param: PartnerData.CopyWritingActionParam): HomePageFunction {
        // Copies type and uri directly, then hands the raw param value to initParams.
        return HomePageFunction().apply {
            type = param.type
            uri = param.uri
            initParams(param.param)
        }
    }

    /**
     * 处理每个对应项的转换细节。
     * 根据给定的段落信息和风格，将文本和可能的颜色设置应用到SpannableStringBuilder中。
     *
     * @param context 用于上下文相关操作，如获取图标资源。
     * @param result 用于累积文本和样式的SpannableStringBuilder实例。
     * @param data 包含文本和可能的颜色信息的段落数据。
     * @param isLast 是否为最后一个段落。
     */
    private fun appendSegment(context: Context, result: SpannableStringBuilder, data: PartnerData.CopyWritingTextSegment, isLast: Boolean) {
        // 获取段落文本
        val origin = data.text

        // 最后一个段落以 > 结尾时需要显示箭头图标
        val isArrowNeed = origin.endsWith(">") && isLast

        // 处理文本；
        // 1、最后一个及末尾有 > 的，去掉末尾的 >
        // 2、其他默认不用处理
        val text = if (isArrowNeed) {
            // Example: "View more>" becomes "View more", and the icon from appendEntryIcon stands
            // in for the removed ">".
            origin.dropLast(1)
        } else {
            origin
        }

        // 将处理后的文本追加到SpannableStringBuilder中，并记录起始位置
        val start = result.length
        result.append(text)

        // 如果段落数据中包含颜色信息，则设置文本颜色
        parseColorOrNull(data.color, null)?.let {
            result.setSpan(ForegroundColorSpan(it), start, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // 如果需要，添加一个图标到文本末尾
        if (isArrowNeed) {
            appendEntryIcon(context, result)
        }
    }

    /**
     * 处理特定文本的转换。
     * 特别地，如果文本是竖线“|”，则应用角标样式。
     *
     * @param context 用于上下文相关操作，如获取颜色资源。
     * @param result 用于累积文本和样式的SpannableStringBuilder实例。
     * @param data 包含文本和可能的颜色信息的段落数据。
     */
    private fun appendBadgeSegment(context: Context, result: SpannableStringBuilder, data: PartnerData.CopyWritingTextSegment) {
        // 当文本是竖线“|”时的处理逻辑
        val colorInt = ContextCompat.getColor(context, tipTextColor)
        // A non-null default is passed, so an unparseable colour falls back to the tipTextColor
        // value.
        val costumeColor = parseColorOrNull(data.color, colorInt)
        if (costumeColor == null) {
            result.append(data.text)
            return
        }
        // The four dp sizes are converted to pixels with the current context's density before
        // being passed to RectSpan.
        val rectSpan = RectSpan(DeviceUtils.dp2px(context, 1f), DeviceUtils.dp2px(context, 12f), costumeColor, DeviceUtils.dp2px(context, 4f), DeviceUtils.dp2px(context, 4f))
        val start = result.length
        // The literal "|" is not kept; a single space carries the RectSpan that draws the bar.
        result.append(" ")
        result.setSpan(rectSpan, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * 在SpannableStringBuilder末尾追加一个箭头图标。
     *
     * @param context 用于上下文相关操作，如获取图标资源。
     * @param result 用于累积文本和样式的SpannableStringBuilder实例。
     */
    private fun appendEntryIcon(context: Context, result: SpannableStringBuilder) {
        // 将图标转换为图片Span，并追加到SpannableStringBuilder中
        // 默认添加的图标
        val size = DeviceUtils.dp2px(context, 16f)
        // If the drawable cannot be loaded, nothing is appended and the text simply ends without
        // an arrow.
        ContextCompat.getDrawable(context, R.drawable.cg_icon_entry_light)?.apply {
            setBounds(0, 0, size, size)
            val start = result.length
            result.append(" ")
            // ALIGN_BOTTOM lines up the icon's bottom with the bottom of the text line.
            result.setSpan(ImageSpan(this, ImageSpan.ALIGN_BOTTOM), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * 尝试将字符串转换为颜色整数，如果失败则返回默认值。
     *
     * @param color 待转换的字符串，表示颜色。
     * @param default 如果转换失败，返回的默认颜色值。
     * @return 转换后的颜色整数，或默认值。
     */
    private fun parseColorOrNull(color: String, default: Int?): Int? = try {
        // 尝试转换字符串为颜色整数
        Color.parseColor(color)
    } catch (e: Exception) {
        // 如果转换失败，返回默认值
        default
    }

    // 菜单项提供器内部类
    // 负责提供菜单项的视图
    class TipMenuItemProvider(
            private val context: Context,
            private val tip: String,
            private val anchorView: View
    ) : FlashOutMenu.MenuAdapter {
        /**
         * The menu always holds exactly one item.
         */
        override fun getCount(): Int = 1

        /**
         * The position is ignored, and a new TextView is built on every call.
         */
        override fun getView(position: Int): View {
            // 为菜单项创建文本视图
            val itemView = TextView(context)
            // The style is applied before the colour, so the white text colour overrides any
            // colour the style sets.
            itemView.setTextAppearance(context, R.style.T14R)
            itemView.setTextColor(ContextCompat.getColor(context, R.color.White))

            // 设置提示文本
            itemView.text = tip

            // 设置文本视图的排版和布局参数
            itemView.gravity = Gravity.CENTER

            // WRAP_CONTENT lets the popup size itself to the tip text.
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            // 返回菜单项视图
            return itemView
        }
    }
}
