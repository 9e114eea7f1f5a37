/*
 * Drives the motion for a card-matching screen built as a stack of PartnerMatchCardView children
 * inside a ViewGroup. The group's last child is the top card, and each deeper slot is drawn
 * smaller, more transparent and shifted up in 8dp steps. restackCards moves each card one slot
 * forward when the top card leaves. dismissTopCard pushes the cards one slot back while a revoked
 * card flies in from a button. Separate helpers handle the reveal with Lottie, cross-fades and a
 * press-to-shrink touch effect. The getters expose the same scale and alpha constants so callers
 * can place cards with snapCard.
 */
package com.tencent.g4p.dazi

import android.animation.Animator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout

import com.airbnb.lottie.LottieAnimationView
import com.tencent.g4p.dazi.view.PartnerMatchPagerView
import com.tencent.g4p.dazi.view.card.PartnerMatchCardView
import com.tencent.gamehelper.base.foundationutil.DeviceUtils

/**
 * Slot looks used by the stack: top card at scale 1 and alpha 1, second at nearScale and midAlpha
 * raised 8dp, third at midScale and lowAlpha raised 16dp, fourth at farScale and clearAlpha raised
 * 24dp.
 */
object PartnerMatchAnimator {
    private val tinyScale = 0.05f
    private val nearScale = 0.9f
    private val midScale = 0.80999994f
    private val farScale = 0.7289999f
    private val midAlpha = 0.65f
    private val lowAlpha = 0.25f
    private val clearAlpha = 0f
    private val defaultDuration = 600L
    private val centerPivot = Animation.RELATIVE_TO_SELF
    private val centerValue = 0.5f

    // 两个视图切换的淡入淡出
    fun crossFadeViews(outView: View?, inView: View?, listener: SimpleAnimationListener) {
        // Both fades last 300ms and start at the same moment, so the two views swap over the same
        // interval.
        val duration = 300L
        val fadeOutAnimation = AlphaAnimation(1f, 0f)
        fadeOutAnimation.duration = duration
        fadeOutAnimation.interpolator = AccelerateDecelerateInterpolator()
        outView?.startAnimation(fadeOutAnimation)
        val fadeInAnimation = AlphaAnimation(0f, 1f)
        fadeInAnimation.duration = duration
        fadeInAnimation.interpolator = AccelerateDecelerateInterpolator()
        // The listener is attached only to the fade-in, so if inView is null the listener is never
        // called.
        fadeInAnimation.setAnimationListener(listener)
        inView?.startAnimation(fadeInAnimation)
    }

    // 目标视图从中心缩放淡入，遮罩同时淡入
    fun startRevealAnimation(targetView: View, maskView: View) {
        val animationSet = AnimationSet(true)
        // Half of defaultDuration, so the reveal lasts 300ms.
        animationSet.duration = defaultDuration / 2
        animationSet.interpolator = EaseInOutCubicInterpolator()
        val alphaAnim = AlphaAnimation(0f, 1f)
        // The scale pivots are RELATIVE_TO_SELF at 0.5, so the view grows from its own centre.
        val scaleAnim = ScaleAnimation(0f, 1f, 0f, 1f, centerPivot, centerValue, centerPivot, centerValue)
        animationSet.addAnimation(alphaAnim)
        animationSet.addAnimation(scaleAnim)
        targetView.startAnimation(animationSet)
        // The same alpha animation instance is started on the mask, so the mask fades in during
        // the reveal.
        maskView.startAnimation(alphaAnim)
    }

    /**
     * 创建触摸时的点击动画
     */
    fun createPressListener(): View.OnTouchListener {
        return PressScaleTouchListener()
    }

    /**
     * Shrinks the view to 0.8 while it is pressed and springs back on release. Because onTouch
     * always returns true, this listener takes over all touch handling, and clicks come only from
     * its own performClick.
     */
    class PressScaleTouchListener : View.OnTouchListener {
        private val pressedScale = 0.8f
        private val unpressedScale = 1f
        private val duration = 150L

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    v.animate()?.scaleX(pressedScale)?.scaleY(pressedScale)
                        ?.setDuration(duration)
                        ?.setInterpolator(DecelerateInterpolator())
                    v.isPressed = true
                }
                MotionEvent.ACTION_MOVE -> {
                    // A point exactly on an edge, where x equals 0 or the view's width, counts as
                    // outside. Dragging out clears the pressed state, and dragging back in
                    // restores it.
                    if (event.x <= 0 || event.x >= v.width || event.y <= 0 || event.y >= v.height) {
                        if (v.isPressed) {
                            v.isPressed = false
                        }
                    } else if (v.isPressed.not()) {
                        v.isPressed = true
                    }
                }
                MotionEvent.ACTION_UP -> {
                    v.animate()?.scaleX(unpressedScale)?.scaleY(unpressedScale)
                        ?.setDuration(duration)
                        ?.setInterpolator(DecelerateInterpolator())
                    // A click fires only if the finger is released while still inside the view.
                    if (v.isPressed) {
                        v.performClick()
                        v.isPressed = false
                    }
                }
                // Cancel restores the scale and clears pressed, but never clicks.
                MotionEvent.ACTION_CANCEL -> {
                    v.animate()?.scaleX(unpressedScale)?.scaleY(unpressedScale)
                        ?.setDuration(duration)
                        ?.setInterpolator(DecelerateInterpolator())
                    v.isPressed = false
                }
            }
            // Consuming ACTION_DOWN is needed to receive the MOVE, UP and CANCEL events that
            // follow.
            return true
        }
    }

    /**
     * Every child inspected must be a PartnerMatchCardView, or the cast throws. Nothing is removed
     * here, so childCount stays the same across all four checks.
     */
    fun restackCards(group: ViewGroup, targetView: View, type: Int, listener: SimpleAnimatorListener) {
        // 如果容器中至少包含1张卡片，为最顶部（最后一个）的卡片执行退出动画
        if (group.childCount >= 1) {
            // The top card is the group's last child, so it is drawn above the others.
            val topCard = group.getChildAt(group.childCount - 1) as PartnerMatchCardView
            animateCardOut(topCard, targetView, type, listener)
        }

        // 如果容器中至少包含2张卡片，将第二张卡片恢复到更近的位置
        if (group.childCount >= 2) {
            // The card that was second becomes the top card, at full size and full opacity.
            resetTopCard(group.getChildAt(group.childCount - 2) as PartnerMatchCardView)
        }

        // 如果容器中至少包含3张卡片，将第三张卡片恢复到较近的位置
        if (group.childCount >= 3) {
            // The card that was third takes the second slot's look.
            settleSecondCard(group.getChildAt(group.childCount - 3) as PartnerMatchCardView)
        }

        // 如果容器中至少包含4张卡片，将第四张卡片恢复到远一点的位置
        if (group.childCount >= 4) {
            // The card that was fourth takes the third slot's look and becomes visible again at
            // lowAlpha.
            settleThirdCard(group.getChildAt(group.childCount - 4) as PartnerMatchCardView)
        }
    }

    /**
     * 将卡片退出动画执行
     * 动画效果 【透明 缩小 移动】
     */
    private fun animateCardOut(card: PartnerMatchCardView, targetView: View, type: Int, listener: SimpleAnimatorListener) {
        card.animate().run {
            duration = defaultDuration
            interpolator = AccelerateDecelerateInterpolator()
            alpha(clearAlpha)
            scaleX(tinyScale)
            scaleY(tinyScale)
            // Requires targetView's parent to be a LinearLayout. The card moves vertically to that
            // parent's top, relative to its own top.
            translationY(((targetView.parent as LinearLayout).top - card.top).toFloat())
            // Example with a 900px-wide targetView: a pass moves the card 300px left, and any
            // other type moves it 675px right.
            if (type == PartnerMatchPagerView.TYPE_PASS) {
                translationX(-targetView.width / 3f)
            } else {
                translationX(targetView.width * 3f / 4)
            }
            // Only the leaving card reports back, so the caller's listener learns when the exit
            // animation ends.
            setListener(listener)
            start()
        }
    }

    /**
     * 恢复主卡的动画
     * 动画效果 【不透明 恢复大小 恢复位置】
     */
    private fun resetTopCard(card: PartnerMatchCardView) {
        card.animate().run {
            duration = defaultDuration
            interpolator = AccelerateDecelerateInterpolator()
            alpha(1f)
            scaleX(1f)
            scaleY(1f)
            translationX(0f)
            translationY(0f)
            start()
        }
    }

    /**
     * 将第二个卡片恢复到深一些的位置、大小的
     * 动画效果 【深一些 恢复大小 恢复位置】
     */
    private fun settleSecondCard(card: PartnerMatchCardView) {
        card.animate()?.run {
            duration = defaultDuration
            interpolator = AccelerateDecelerateInterpolator()
            alpha(midAlpha)
            scaleX(nearScale)
            scaleY(nearScale)
            translationX(0f)
            translationY(-DeviceUtils.dp2px(card.context, 8f).toFloat())
            start()
        }
    }

    /**
     * 将第三个卡片恢复到更深一些的位置、大小的
     * 动画效果 【深一些 恢复大小 恢复位置】
     */
    private fun settleThirdCard(card: PartnerMatchCardView) {
        card.animate()?.run {
            duration = defaultDuration
            interpolator = AccelerateDecelerateInterpolator()
            alpha(lowAlpha)
            scaleX(midScale)
            scaleY(midScale)
            translationX(0f)
            translationY(-DeviceUtils.dp2px(card.context, 16f).toFloat())
            start()
        }
    }

    /**
     * A symmetric cubic ease. Example: an input of 0.25 gives 0.0625, an input of 0.75 gives
     * 0.9375, and both branches give 0.5 at the midpoint.
     */
    class EaseInOutCubicInterpolator : Interpolator {
        override fun getInterpolation(input: Float): Float {
            return if (input < 0.5) {
                4 * input * input * input
            } else {
                1 + (input - 1) * (2 * input - 2) * (2 * input - 2)
            }
        }
    }

    /**
     * Leaves only onAnimationEnd for subclasses to implement.
     */
    abstract class SimpleAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * 播放匹配动画
     */
    fun playMatchAnimation(
            targetView: View,
            maskView: View,
            lottieView: LottieAnimationView,
            listener: SimpleAnimatorListener
    ) {
        // 启动显示动画
        startRevealAnimation(targetView, maskView)

        // 配置 Lottie 动画，不重复
        lottieView.removeAllAnimatorListeners()
        // Old listeners are removed and any running playback is cancelled first, so a replay never
        // fires a previous caller's listener.
        lottieView.cancelAnimation()
        // With a repeat count of 0 the animation plays once, so the listener's end callback fires
        // after a single run.
        lottieView.repeatCount = 0

        // 设置动画监听器
        lottieView.addAnimatorListener(listener)
        lottieView.playAnimation()
    }

    /**
     * Leaves only onAnimationEnd for subclasses to implement.
     */
    abstract class SimpleAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    fun getNearScale(): Float = nearScale

    fun getMidScale(): Float = midScale

    fun getFarScale(): Float = farScale

    fun getMidAlpha(): Float = midAlpha

    fun getLowAlpha(): Float = lowAlpha

    fun getClearAlpha(): Float = clearAlpha

    /**
     * 播放撤回动画：视图从按钮位置放大淡入到原位
     */
    fun playRevokeAnimation(revokeView: View, btnView: View, listener: SimpleAnimationListener) {
        val animSet = AnimationSet(true)
        animSet.interpolator = AccelerateInterpolator()
        animSet.duration = 600
        animSet.addAnimation(AlphaAnimation(0f, 1f))
        // No pivot is given, so the scale grows from the view's top-left corner.
        animSet.addAnimation(ScaleAnimation(tinyScale, 1f, tinyScale, 1f))
        val location = IntArray(2)
        btnView.getLocationInWindow(location)
        // Starts at the button's window x plus half its width, and at the button parent's top
        // minus the button's top, then slides to 0,0. This requires the button's parent to be a
        // LinearLayout.
        animSet.addAnimation(TranslateAnimation(location[0] + (btnView.width / 2f), 0f, (btnView.parent as LinearLayout).top - btnView.top.toFloat(), 0f))
        animSet.setAnimationListener(listener)
        revokeView.startAnimation(animSet)
    }

    /**
     * 撤回卡片
     */
    fun dismissTopCard(revokeView: View, group: ViewGroup, btnView: View, markLast: Int, listener: SimpleAnimationListener) {
        // 播放撤回动画
        playRevokeAnimation(revokeView, btnView, listener)

        // 调整下边卡片的样式
        if (group.childCount >= 2) {
            // The card that was on top moves into the second slot.
            stackSecondCard(group.getChildAt(group.childCount - 2) as PartnerMatchCardView)
        }
        if (group.childCount >= 3) {
            val layoutNextRemoveTop = group.getChildAt(group.childCount - 3) as PartnerMatchCardView
            // Removal happens only when the fade ends, so the child indexes read for the fourth
            // card are still the original ones.
            if (group.childCount - 3 == markLast) {
                fadeOutAndRemove(layoutNextRemoveTop, group)
            } else {
                stackThirdCard(layoutNextRemoveTop)
            }
        }
        if (group.childCount >= 4) {
            val layoutNextNextRemoveTop = group.getChildAt(group.childCount - 4) as PartnerMatchCardView
            if (group.childCount - 4 == markLast) {
                fadeOutAndRemove(layoutNextNextRemoveTop, group)
            } else {
                stackFourthCard(layoutNextNextRemoveTop)
            }
        }
    }

    //第三个卡片
    fun stackThirdCard(view: PartnerMatchCardView) {
        view.animate()?.run {
            duration = defaultDuration
            interpolator = AccelerateInterpolator()
            alpha(lowAlpha)
            scaleX(midScale)
            scaleY(midScale)
            translationX(0f)
            translationY(-DeviceUtils.dp2px(view.context, 16f).toFloat())
        }?.start()
    }

    //第二个卡片
    fun stackSecondCard(view: PartnerMatchCardView) {
        view.animate()?.run {
            duration = defaultDuration
            interpolator = AccelerateInterpolator()
            alpha(midAlpha)
            scaleX(nearScale)
            scaleY(nearScale)
            translationX(0f)
            translationY(-DeviceUtils.dp2px(view.context, 8f).toFloat())
        }?.start()
    }

    //移除最后一个
    fun fadeOutAndRemove(view: View, group: ViewGroup) {
        // The fade has no scale or translation, so the card fades out where it is.
        view.animate()?.run {
            duration = defaultDuration
            interpolator = AccelerateInterpolator()
            alpha(clearAlpha)
            // The view is removed from the group only when the fade finishes.
            setListener(RemoveViewOnEndListener(group, view))
        }?.start()
    }

    //第四个卡
    fun stackFourthCard(view: PartnerMatchCardView) {
        // The deepest slot fades to clearAlpha, so a card stacked here becomes invisible.
        view.animate()
                ?.run {
                    duration = defaultDuration
                    interpolator = AccelerateInterpolator()
                    alpha(clearAlpha)
                    scaleX(farScale)
                    scaleY(farScale)
                    translationX(0f)
                    translationY(-DeviceUtils.dp2px(view.context, 24f).toFloat())
                }
                ?.start()
    }

    /**
     * A zero duration applies the values at once. A positive yOffset moves the view up by that
     * many pixels.
     */
    fun snapCard(view: View, scale: Float, alpha: Float, yOffset: Int) {
        view.animate()
                ?.run {
                    duration = 0
                    alpha(alpha)
                    scaleX(scale)
                    scaleY(scale)
                    translationY((-yOffset).toFloat())
                }
                ?.start()
    }

    /**
     * Removes the faded view from its parent when the animation ends.
     */
    private class RemoveViewOnEndListener(private val parent: ViewGroup, private val view: View) : SimpleAnimatorListener() {
        override fun onAnimationEnd(animation: Animator) {
            parent.removeView(view)
        }
    }
}
