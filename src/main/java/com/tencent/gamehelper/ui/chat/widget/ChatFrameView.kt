/*
 * A FrameLayout that holds one centred, single-line TextView "bubble" and draws a nine-patch chat
 * frame around it. NinePatchLoader loads the frame from an image URL, plus a JSON config URL
 * derived from that image URL, into the bubble. setText puts the text in the bubble, then
 * adjustScale measures it at its natural size and scales it evenly to fit this view's padded area.
 * If this view has no size yet, scaling waits for the next global layout pass.
 * setFrameUrlWithDefault also gives the loader a built-in left or right frame and config, chosen
 * by isSelf, as a placeholder.
 */
package com.tencent.gamehelper.ui.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView

import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.ui.chat.util.ChatUtil
import com.tencent.glide.ninepatch.NinePatchLoader

/**
 * 聊天气泡外框View。
 * 本地内置左右9.9兜底气泡，并根据资源指定文字区域，支持APNG/静态图显示。
 * 文字大小通过scale整体调整。
 */
class ChatFrameView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created once in init and never replaced; it receives the text, the loaded frame and the
     * scale factor.
     */
    private val bubble: TextView

    init {
        val frameView = TextView(context, null, 0, R.style.T16R).apply {
            layoutParams = LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER)
            // Fixed padding of 16dp horizontally and 21dp vertically, so the measured natural size
            // used by adjustScale includes this margin around the text.
            val hp = DeviceUtils.dp2px(context, 16.0f)
            val vp = DeviceUtils.dp2px(context, 21.0f)
            setPadding(hp, vp, hp, vp)
            isSingleLine = true
        }
        bubble = frameView
        addView(bubble)
    }

    /**
     * 在View尺寸确定后，根据可用区域和指定文字区域调整BubbleView缩放比例。
     */
    private fun adjustScale() {
        val availableWidth = width - paddingLeft - paddingRight
        val availableHeight = height - paddingTop - paddingBottom
        // Before the first layout the width and height are 0, so scaling is deferred. The listener
        // removes itself before calling adjustScale again, so it fires once per deferral.
        if (availableWidth <= 0 || availableHeight <= 0) {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    adjustScale()
                }
            })
            return
        }

        // 获取bubble的原始测量尺寸
        val specMode = MeasureSpec.UNSPECIFIED
        // An UNSPECIFIED spec with size 0 lets the single-line text report its unconstrained width
        // and height, including padding.
        bubble.measure(MeasureSpec.makeMeasureSpec(0, specMode), MeasureSpec.makeMeasureSpec(0, specMode))
        val measuredWidth = bubble.measuredWidth
        val measuredHeight = bubble.measuredHeight

        // 设置bubble的LayoutParams为测量后的尺寸
        val lp = bubble.layoutParams as LayoutParams
        // Layout params are reassigned only when the size differs, which avoids a needless layout
        // request.
        if (lp.width != measuredWidth || lp.height != measuredHeight) {
            lp.width = measuredWidth
            lp.height = measuredHeight
            bubble.layoutParams = lp
        }
        // Example: an available area of 200x80 and a measured size of 250x60 give scaleX 0.8 and
        // scaleY about 1.33, so the scale is 0.8 and the bubble shrinks to fit. When there is
        // spare room the scale is above 1 and the bubble grows. A measured size of 0 gives 1.
        val scaleX = if (measuredWidth > 0) availableWidth.toFloat() / measuredWidth else 1f
        val scaleY = if (measuredHeight > 0) availableHeight.toFloat() / measuredHeight else 1f
        val scale = minOf(scaleX, scaleY)

        // 应用缩放
        bubble.scaleX = scale
        bubble.scaleY = scale
    }


    fun setFrameUrl(frameUrl: String?) {
        // A null or empty URL returns without loading, so the bubble keeps whatever frame it
        // already has.
        if (frameUrl.isNullOrEmpty()) {
            return
        }
        NinePatchLoader.with(context)
                .imageUrl(frameUrl)
                .configUrl(ChatUtil.replaceImageUrlToJson(frameUrl))
                .independentApng(true)
                .withTextView(bubble)
                .into(bubble)
    }

    /**
     * Unlike setFrameUrl, this method has no early return and always passes frameUrl to the
     * loader, together with the isSelf placeholder.
     */
    fun setFrameUrlWithDefault(frameUrl: String?, isSelf: Boolean) {
        val defaultRes = if (isSelf) R.drawable.cg_chat_frame_default_right else R.drawable.cg_chat_frame_default_left
        val defaultConfig = if (isSelf) {
            "cg_chat_frame_default_right.json"
        } else {
            "cg_chat_frame_default_left.json"
        }
        NinePatchLoader.with(context)
            .imageUrl(frameUrl)
            .configUrl(ChatUtil.replaceImageUrlToJson(frameUrl))
            .independentApng(true)
            .placeholderRes(defaultRes, defaultConfig)
            .withTextView(bubble)
            .into(bubble)
    }


    /**
     * Every text change rescales, because the natural width depends on the text.
     */
    fun setText(text: CharSequence?) {
        bubble.text = text
        adjustScale()
    }
}
