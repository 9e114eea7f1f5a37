package com.tencent.tga.liveplugin.live.support.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.tga.glide.TGAGlide
import com.tencent.tga.liveplugin.base.util.DeviceUtils
import com.tencent.tga.liveplugin.live.common.ConfigHelper
import com.tencent.tga.liveplugin.live.support.HengfuResUtil
import com.tencent.tga.liveplugin.live.support.bean.GiftBean

/**
 * One gift banner slot of HengFuView: the sender's avatar and nick, the gift icon and the combo
 * count. setVisible shows a banner (sliding in when it is new) and counts the combo up from the
 * bean's showedGiftNum to end_hit_seq; clear empties the slot.
 */
class HengfuItem(context: Context) : FrameLayout(context) {

    var giftBean: GiftBean? = null
        private set

    private val mContent: LinearLayout
    private val mAvatar: ImageView
    private val mText: TextView
    private val mGiftIcon: ImageView
    private val mCount: TextView
    private var mCountAnimator: ValueAnimator? = null
    private var mSlideAnimator: ValueAnimator? = null

    init {
        val dp = { v: Float -> DeviceUtils.dip2px(context, v) }
        mContent = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dp(4f), 0, dp(12f), 0)
        }
        mAvatar = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        mText = TextView(context).apply {
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            setPadding(dp(6f), 0, dp(6f), 0)
        }
        mGiftIcon = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
        mCount = TextView(context).apply {
            setTextColor(Color.parseColor("#FFD200"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            setPadding(dp(4f), 0, 0, 0)
        }
        mContent.addView(mAvatar, LinearLayout.LayoutParams(dp(36f), dp(36f)))
        mContent.addView(mText, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        mContent.addView(mGiftIcon, LinearLayout.LayoutParams(dp(44f), dp(44f)))
        mContent.addView(mCount, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        addView(mContent, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL))
    }

    /**
     * Shows bean in this slot. With isUpdate false the banner is new: its views are filled and it
     * slides in; with true only the combo count moves on.
     */
    fun setVisible(bean: GiftBean, isUpdate: Boolean) {
        giftBean = bean
        if (!isUpdate) {
            clearRunningAnimation()
            TGAGlide.loadImage(mAvatar, context, bean.avatar)
            val icon = if (bean.gift_icon_url.startsWith("http")) bean.gift_icon_url
            else ConfigHelper.getInstance().getStringConfig("gift_prefix") + bean.gift_icon_url
            TGAGlide.loadImage(mGiftIcon, context, icon)
            mText.text = bean.user_nick + "\n送出 " + bean.gift_name
            val bg = HengfuResUtil.getGiftBgResId(context, bean.baseplate_id)
            if (bg != 0) mContent.setBackgroundResource(bg)
            visibility = View.VISIBLE
            slideIn()
        }
        countUp(bean)
    }

    private fun slideIn() {
        val from = -width.toFloat().coerceAtLeast(DeviceUtils.dip2px(context, 200f).toFloat())
        mSlideAnimator = ValueAnimator.ofFloat(from, 0f).apply {
            duration = 300
            addUpdateListener { translationX = it.animatedValue as Float }
            start()
        }
    }

    private fun countUp(bean: GiftBean) {
        mCountAnimator?.cancel()
        val start = bean.showedGiftNum.coerceAtLeast(1)
        val end = bean.end_hit_seq.coerceAtLeast(start)
        mCount.text = "x$start"
        if (end == start) {
            bean.showedGiftNum = end
            return
        }
        mCountAnimator = ValueAnimator.ofInt(start, end).apply {
            duration = ((end - start) * 120L).coerceAtMost(1500L)
            addUpdateListener {
                val n = it.animatedValue as Int
                bean.showedGiftNum = n
                mCount.text = "x$n"
            }
            start()
        }
    }

    /** Empties the slot; it keeps its place in the layout. */
    fun clear() {
        giftBean = null
        mText.text = ""
        mCount.text = ""
        mAvatar.setImageDrawable(null)
        mGiftIcon.setImageDrawable(null)
        translationX = 0f
        visibility = View.INVISIBLE
    }

    fun clearRunningAnimation() {
        mCountAnimator?.cancel()
        mCountAnimator = null
        mSlideAnimator?.cancel()
        mSlideAnimator = null
    }
}
