/*
 * Lets a vertical drag pull the whole CoordinatorLayout down and off screen when its RecyclerView
 * child sits at the very top, and otherwise leaves scrolling to the list. The first pre-scroll of
 * each gesture fixes pageScrollMode: 1 moves the container through scrollContainer, 2 lets the
 * list scroll. When the gesture stops, onStopNestedScroll runs downAnimator, which slides the
 * container to its full height and runs the dismiss listener, or upAnimator, which returns it to
 * zero. isFling stays true while those animations run, so touches are swallowed and pre-scrolls
 * ignored. mIsDismiss stops all further dragging once the container has been dismissed.
 */
package com.tencent.gamehelper.ui.main.behavior

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.OverScroller
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.tlog.b

class PhoneAccountBehavior : CoordinatorLayout.Behavior<RecyclerView> {

    private val TAG = "PhoneAccountBehavior"
    /**
     * Used only to project fling distances in calculateFlingDistancePhysics, never to drive an
     * animation.
     */
    private val scroller: OverScroller

    /**
     * Set by scrollContainer once the container has actually moved; onStopNestedScroll picks an
     * animation only when it is true, and both it and the animators clear it.
     */
    private var mStartNestedScroll = false
    /**
     * 0 means undecided for the current gesture, 1 means the container is being dragged, 2 means
     * the list scrolls normally.
     */
    private var pageScrollMode = 0
    private var mDismissListener: Runnable? = null
    /**
     * Set when the container reaches its full height or when downAnimator ends; nothing here
     * clears it, so after that onNestedPreScroll ignores every scroll.
     */
    private var mIsDismiss = false
    /**
     * True from a mode-1 fling or the start of a settle animation until that animation ends.
     */
    private var isFling = false

    /**
     * CoordinatorLayout uses this (Context, AttributeSet) constructor when the behavior is named
     * in a layout attribute.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        scroller = OverScroller(context)
    }


    /**
     * Moves the container by the finger delta, with translationY clamped to [0,
     * layoutParams.height]. With height 1200, translationY 300 and dy -50 give 350. translationY
     * 1180 and dy -50 give 1230, which is clamped to 1200; that equals the height, so the dismiss
     * listener runs at once.
     */
    private fun scrollContainer(coordinatorLayout: CoordinatorLayout, dy: Int) {
        val initialHeight = coordinatorLayout.layoutParams.height
        val currentTranslationY = coordinatorLayout.translationY

        var newTranslationY = currentTranslationY - dy

        if (newTranslationY < 0) {
            newTranslationY = 0f
        } else if (newTranslationY > initialHeight) {
            newTranslationY = initialHeight.toFloat()
        }

        coordinatorLayout.translationY = newTranslationY
        mStartNestedScroll = true
        if (initialHeight == newTranslationY.toInt()) {
            mDismissListener?.run()
            mIsDismiss = true
        }

        b.a(TAG, "scrollContainer result:$newTranslationY")
    }

    private fun smoothScrollBy(distance: Float, recyclerView: RecyclerView) {
        // 滚动 RecyclerView 自身内容
        recyclerView.smoothScrollBy(0, distance.toInt())
    }

    /**
     * Needs a LinearLayoutManager; the cast throws otherwise. Returns true only when item 0 is
     * fully visible and the first attached child sits flush at top 0, so top padding or a partly
     * scrolled first item counts as not at the top.
     */
    private fun isAtTop(recyclerView: RecyclerView): Boolean {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()

        return if (firstVisibleItemPosition == 0) {
            // 确保第一个可见项是顶部
            val firstView = recyclerView.getChildAt(0)
            firstView != null && firstView.top == 0
        } else {
            false
        }
    }

    /**
     * Runs an unbounded OverScroller fling from 0 only to read its projected end, then scales that
     * end by 0.8. A negative velocity gives a negative finalY; for example, -1000 becomes -800,
     * which scrolls the list toward its start.
     */
    private fun calculateFlingDistancePhysics(velocity: Float): Float {

        // 1. 使用 OverScroller 进行惯性滑动计算
        scroller.fling(
            0, 0, 0, velocity.toInt(),
            Int.MIN_VALUE, Int.MAX_VALUE,
            Int.MIN_VALUE, Int.MAX_VALUE
        )

        // 2. 获取滑动终点的位置
        val finalY = scroller.finalY

        // 3. 乘以滑动比例 0.8f
        return finalY * 0.8f
    }


    /**
     * Animates translationY from its current value to the layout height over 100 ms.
     */
    private fun downAnimator(container: View, child: RecyclerView) {

        b.a(TAG, "downAnimator container.translationY:  ${container.translationY}")
        val animator =
            ValueAnimator.ofInt(container.translationY.toInt(), container.layoutParams.height).setDuration(Math.abs(100L))
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {

            }

            override fun onAnimationCancel(p0: Animator) {
            }

            // Clears the gesture flags so touches pass through again, and runs the dismiss
            // listener only if scrollContainer has not already run it.
            override fun onAnimationEnd(p0: Animator) {
                isFling = false
                mStartNestedScroll = false
                if (!mIsDismiss) {
                    mDismissListener?.run()
                }
                mIsDismiss = true
            }

            override fun onAnimationRepeat(p0: Animator) {
            }

        })
        animator.addUpdateListener { animation -> container.translationY = (animation.animatedValue as Int).toFloat() }
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
    }

    /**
     * Springs the container back to translationY 0 over 100 ms, then frees touch handling; it
     * leaves mIsDismiss and the listener alone.
     */
    private fun upAnimator(container: View, child: RecyclerView) {
        val screenHeight = DeviceUtils.getScreenHeight(container.context).toFloat()
        val initialHeight = container.layoutParams.height

        val currentTranslationY = container.translationY
        b.a(TAG, "upAnimator startY: ${container.translationY.toInt()}")
        val animator = ValueAnimator.ofInt(container.translationY.toInt(), 0).setDuration(100)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {

            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationEnd(p0: Animator) {
                isFling = false
                mStartNestedScroll = false
            }

            override fun onAnimationRepeat(p0: Animator) {
            }

        })
        animator.addUpdateListener { animation -> container.translationY = (animation.animatedValue as Int).toFloat() }
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
    }

    /**
     * The runnable runs once, from whichever of scrollContainer or downAnimator first reaches full
     * height.
     */
    fun setOnDismissListener(l: Runnable) {
        this.mDismissListener = l
    }

    /**
     * While isFling is true, every touch is intercepted and consumed, so the list cannot be
     * scrolled mid-animation.
     */
    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: RecyclerView,
        ev: MotionEvent
    ): Boolean {
        return if (isFling) {
            true
        } else {
            super.onInterceptTouchEvent(parent, child, ev)
        }
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: RecyclerView, ev: MotionEvent): Boolean {
        return if (isFling) {
            true
        } else {
            super.onTouchEvent(parent, child, ev)
        }
    }

    /**
     * Accepts only an axes mask equal to vertical; horizontal or mixed scrolls are refused.
     */
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: RecyclerView,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // 判断是否允许该嵌套滚动，例如只处理垂直方向的滚动
        val result = if (pageScrollMode == 1 && isFling == true) {
            false
        } else {
            (axes == ViewCompat.SCROLL_AXIS_VERTICAL)
        }
        return result
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: RecyclerView,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // 自己处理滚动事件
        val isTop = isAtTop(child)
        b.a(TAG, "onNestedPreScroll dy: $dy pageScrollMode: ${pageScrollMode} isTop: $isTop")
        // While settling or after dismissal, scrolls pass through unconsumed.
        if (isFling || mIsDismiss) {
            return
        }

        when {
            isTop -> {
                // 如果 RecyclerView 在顶部
                if (pageScrollMode == 0) {
                    if (dy < 0) {
                        pageScrollMode = 1
                    } else {
                        pageScrollMode = 2
                    }
                }
            }

            else -> {
                pageScrollMode = 2
            }
        }

        if (pageScrollMode == 2) {
            return
        }

        // In mode 1 the whole dy is consumed, so the list never moves; an upward motion (dy > 0)
        // is swallowed without moving the container back.
        if (pageScrollMode == 1) {
            if (dy < 0) {
                scrollContainer(coordinatorLayout, dy)
            }
            consumed[1] = dy
        }

    }

    /**
     * Decides how the container settles. A mode-1 fling, or a drag past 100 px, slides it away; a
     * shorter drag springs it back. With no fling, translationY 80 runs upAnimator and 150 runs
     * downAnimator. Nothing animates when the list is no longer at the top.
     */
    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: RecyclerView,
        target: View,
        type: Int
    ) {
        val initialHeight = coordinatorLayout.layoutParams.height

        b.a(
            TAG,
            "onStopNestedScroll initialHeight: $initialHeight pageScrollMode: $pageScrollMode mStartNestedScroll: $mStartNestedScroll"
        )

        if (mStartNestedScroll) {
            val isTop = isAtTop(child)

            b.a(
                TAG,
                "onStopNestedScroll translationY: ${coordinatorLayout.translationY} initialHeight: $initialHeight"
            )
            if (isTop) {
                if (isFling) {
                    downAnimator(coordinatorLayout, child)
                } else {
                    if (coordinatorLayout.translationY > 100) {
                        isFling = true
                        downAnimator(coordinatorLayout, child)
                    } else {
                        isFling = true
                        upAnimator(coordinatorLayout, child)
                    }
                }
            }
        }

        // Reset here so the next gesture chooses its mode afresh.
        pageScrollMode = 0
        mStartNestedScroll = false
    }

    /**
     * In mode 1 the fling is consumed and only recorded in isFling, which makes onStopNestedScroll
     * slide the container away. In mode 2, a fling toward the list start (velocityY < 0) is
     * replaced by smoothScrollBy over 0.8 of the projected distance. Any other fling goes to the
     * default handling.
     */
    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout,
        child: RecyclerView,
        target: View,
        velocityX: Float,
        velocityY: Float
    ): Boolean {

        b.a(TAG, "onNestedFling velocityY: $velocityY")
        if (pageScrollMode == 1) {
            // 处理惯性滑动事件
            isFling = true
            return true
        } else if (pageScrollMode == 2 && velocityY < 0) {
            smoothScrollBy(
                calculateFlingDistancePhysics(velocityY),
                child
            )
            return true
        }

        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
    }
}
