/*
 * Provides two view animations for the recharge flow, plus point evaluators that move a view along
 * an eased path. airBubblesBreath makes an image pulse in scale. chargeAnimator flies a bubble
 * image from a start point toward a target view while shrinking and fading it, removes the image
 * from its parent, then pulses the target and reports completion through the listener. The flight
 * path comes from ExpoEaseOut, a BaseEasingMethod that interpolates x linearly and lets the
 * subclass shape y over time.
 */
package com.tencent.gamehelper.videolist.recharge

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import kotlin.math.pow
import kotlin.math.sin

class RechargeAnimation {
    companion object {

        /**
         * Read-only outside the companion object, and it sets the length of the breathing
         * animation.
         */
        var AIR_BUBBLES_DURATION = 4000
            private set

        fun airBubblesBreath(img: ImageView?) {
            val set = AnimatorSet()
            set.duration = AIR_BUBBLES_DURATION.toLong()
            set.interpolator = LinearInterpolator()
            // Five evenly spaced keyframes over 4000 ms give four 1000 ms segments, so the image
            // grows to 1.2 and back twice.
            set.playTogether(
                ObjectAnimator.ofFloat(img, "scaleX", 1f, 1.2f, 1f, 1.2f, 1f),
                ObjectAnimator.ofFloat(img, "scaleY", 1f, 1.2f, 1f, 1.2f, 1f)
            )
            set.start()
        }

        fun chargeAnimator(startImg: ImageView, startLocation: IntArray, endView: View?, rootView: ViewGroup, endListener: RVideoRechargeDialog.OnAnimationFinish) {
            val iconAnimatorSet = AnimatorSet()
            iconAnimatorSet.duration = 165
            iconAnimatorSet.playTogether(
                    ObjectAnimator.ofFloat(endView, "scaleX", 1f, 1.2f, 1f),
                    ObjectAnimator.ofFloat(endView, "scaleY", 1f, 1.2f, 1f)
            )
            // endListener fires only after the target pulse, and that pulse starts only when the
            // flight ends, so the caller hears of completion last.
            iconAnimatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    endListener.onAnimationEnd()
                }
            })
            val endViewLocation = IntArray(2)
            // With a null endView the location stays (0, 0), so the flight ends at (0, -radius).
            endView?.getLocationOnScreen(endViewLocation)
            val startTo = Point(startLocation[0], startLocation[1])
            val radius = DeviceUtils.dp2px(startImg.context, 50f)
            // Aims at a screen point 50 dp above the target's top-left corner; these screen
            // coordinates are later written straight into the image's x and y.
            val endTo = Point(endViewLocation[0], endViewLocation[1] - radius)
            // The 500 passed here scales t and d together, so the curve depends only on the
            // animator fraction.
            val moveAnimator = ValueAnimator.ofObject(ExpoEaseOut(500f), startTo, endTo)
            //气泡上升动画
            moveAnimator.addUpdateListener { valueAnimator ->
                val pt = valueAnimator.animatedValue as Point
                startImg.x = pt.x.toFloat()
                startImg.y = pt.y.toFloat()
            }

            moveAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    super.onAnimationEnd(animator)
                    // The bubble image leaves rootView before the target pulse starts.
                    rootView.removeView(startImg)
                    iconAnimatorSet.start()
                }
            })
            val scaleMaxSet = AnimatorSet()
            scaleMaxSet.duration = 165
            scaleMaxSet.playTogether(
                ObjectAnimator.ofFloat(startImg, "scaleX", 1f, 2f),
                ObjectAnimator.ofFloat(startImg, "scaleY", 1f, 2f)
            )
            val scaleMinSet = AnimatorSet()
            scaleMinSet.duration = 335
            scaleMinSet.playTogether(
                ObjectAnimator.ofFloat(startImg, "scaleX", 2f, 0.1f),
                ObjectAnimator.ofFloat(startImg, "scaleY", 2f, 0.1f)
            )
            val scaleSet = AnimatorSet()
            // Grows the bubble to twice its size, then shrinks it to a tenth.
            scaleSet.play(scaleMaxSet).before(scaleMinSet)
            val alphaSinkSet = ObjectAnimator.ofFloat(startImg, "alpha", 1f, 1f)
            alphaSinkSet.duration = 330
            val alphaSinkSet2 = ObjectAnimator.ofFloat(startImg, "alpha", 1f, 0f)
            alphaSinkSet2.duration = 170
            val alphaSink3 = AnimatorSet()
            alphaSink3.play(alphaSinkSet).after(alphaSinkSet2)
            //三个动画合并
            val outSet = AnimatorSet()
            outSet.duration = 500
            // The flight, scale and alpha animations start together, and the rest of the sequence
            // hangs off the flight's end listener.
            outSet.playTogether(moveAnimator, scaleSet, alphaSink3)
            outSet.start()
        }
    }

    /**
     * 指数曲线
     */
    class ExpoEaseOut(duration: Float) : BaseEasingMethod(duration) {
        override fun calculate(t: Float, b: Float, c: Float, d: Float): Float {
            // For fraction 0.3 the y term is 1 - 2^-3 = 0.875 of c, so most of the rise happens
            // early. At t == d it returns exactly b + c, since the formula alone would stop at
            // about 0.999 of c.
            return if (t == d) b + c else c * (-2.0.pow((-10 * t / d).toDouble()).toFloat() + 1) + b
        }
    }

    /**
     * 正弦曲线
     */
    class SineEaseOut(duration: Float) : BaseEasingMethod(duration) {
        override fun calculate(t: Float, b: Float, c: Float, d: Float): Float {
            // At t = d, sin(pi/2) = 1 gives exactly b + c; halfway, sin(pi/4) gives about 0.707 of
            // c.
            return c * sin(t / d * (Math.PI / 2.0)).toFloat() + b
        }
    }

    /**
     * Evaluates Point values, and only y goes through the easing curve.
     */
    abstract class BaseEasingMethod(protected var mDuration: Float) : TypeEvaluator<Point> {
        fun setDuration(duration: Float) {
            mDuration = duration
        }

        override fun evaluate(fraction: Float, startValue: Point, endValue: Point): Point {
            // t runs from 0 to mDuration as fraction goes from 0 to 1, so it equals d at the end.
            val t = mDuration * fraction
            val b = startValue.x
            val d = mDuration

            // x moves linearly; for example, from 100 to 300 at fraction 0.5 gives 200.
            val locationWuXiang = (b + fraction * (endValue.x - startValue.x)).toInt()
            val b1 = startValue.y
            val c1 = endValue.y - startValue.y
            // Float results are truncated to Int, so the Point moves in whole pixels.
            val locationXiangshangFloat = calculate(t, b1.toFloat(), c1.toFloat(), d).toInt()

            return Point(locationWuXiang, locationXiangshangFloat)
        }

        /**
         * 计算方法
         * @param t current time
         * @param b Start value
         * @param c Change value
         * @param d Duration
         */
        abstract fun calculate(t: Float, b: Float, c: Float, d: Float): Float
    }

}
