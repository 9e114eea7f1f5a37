/*
 * Slides the record pager container of a PartnerRecordPageView vertically, between a lowered
 * position at translationY 0 and a raised one at minus the parent height, and keeps the gap view
 * at the same offset. A drag that starts on the gap view or the drag container is intercepted once
 * it turns vertical, then moved by hand in onTouchEvent. A nested scroll from the record list or
 * the unknown-mode view moves the container down while the list is at its top. On release,
 * animateUp or animateDown snaps it to one end, reports the change and resets the shared gesture
 * flags.
 */
package com.tencent.g4p.dazi.view.behavior

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.tencent.g4p.dazi.view.record.PartnerRecordListView
import com.tencent.g4p.dazi.view.record.PartnerRecordPageView
import com.tencent.g4p.dazi.view.record.PartnerUnknownModeView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.column.view.findChildUnder
import com.tencent.tlog.b

/**
 * Attached to the page view through CoordinatorLayout, so the layout, intercept, touch and
 * nested-scroll callbacks below all share the fields of one instance.
 */
class PartnerRecordBehavior(context: Context, attrs: AttributeSet) :
    CoordinatorLayout.Behavior<PartnerRecordPageView>(context, attrs) {
    /**
     * Y where the current drag began; on release, its distance to lastY decides which way to snap.
     */
    private var startY = 0f
    private var lastX = 0f
    /**
     * Last pointer Y handled; each move shifts the container by the change since this value.
     */
    private var lastY = 0f
    /**
     * Set on every layout and used as the travel range, so the container's translationY stays in
     * [-parentHeight, 0].
     */
    private var parentHeight = 0f

    //当前展示的列表是否滚动到顶部
    private var isRecordListReachTop = false

    //0.未确定1.纵向滚动内容 2.列表内部滚动
    private var pageScrollMode = 0
    /**
     * True while a snap animation runs, or once onNestedFling marks a downward fling; while it is
     * set, touches are swallowed and nested scrolls are refused.
     */
    private var isFling = false
    /**
     * Set by translateContent and cleared after each nested scroll ends, so onStopNestedScroll
     * snaps only when that scroll really moved the container.
     */
    private var isScrollPending = false
    /**
     * Stays modeGap or modeDrag from the intercepted move until an animation ends, so onTouchEvent
     * keeps the gesture even after the finger leaves the view it started on.
     */
    private var interceptMode = 0
    private val tag = "PartnerRecordBehavior"
    private val modeGap = 1
    private val modeDrag = 2
    /**
     * Obtained once and cleared on each accepted ACTION_DOWN, so it only sums the current drag.
     */
    private val velocityTracker: VelocityTracker = VelocityTracker.obtain()
    override fun onLayoutChild(
        parent: CoordinatorLayout,
        child: PartnerRecordPageView,
        layoutDirection: Int
    ): Boolean {
        // The gap view and the pager container are both sized to the full parent height, which
        // makes a full raise of -parentHeight leave the container exactly covering the gap.
        parentHeight = parent.height.toFloat()
        val gapView = child.findViewById<View>(R.id.record_gap_view)
        gapView?.let {
            gapView.layoutParams.height = parentHeight.toInt()
        }
        val pagerContainer = child.findViewById<View>(R.id.record_pager_container)
        pagerContainer?.let {
            pagerContainer.layoutParams.height = parentHeight.toInt()
        }
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: PartnerRecordPageView, ev: MotionEvent): Boolean {
        b.a(
            tag,
            "onTouchEvent isFling: ${isFling} mStartY: ${startY} lastY: ${lastY} ev.y: ${ev.y} action: ${ev.action}"
        )
        // With no indicators, the behavior adds nothing and the default handling runs.
        if (child.getIndicatorSize() == 0) {
            return super.onTouchEvent(parent, child, ev)
        }
        // Swallow touches during a snap so a new drag cannot fight the animator.
        if (isFling) {
            return true
        }
        // view1 and view2 are the children under the raw touch point in the outer and pager
        // containers; they pick the gap or drag branch when no interceptMode is set yet.
        val recordContainer = child.findViewById<ViewGroup>(R.id.record_pager_container)!!
        val outterContainer = child.findViewById<ViewGroup>(R.id.outter_container)
        val view1 = outterContainer?.let {
            it.findChildUnder(ev.rawX, ev.rawY)
        }
        val view2 = recordContainer?.let {
            it.findChildUnder(ev.rawX, ev.rawY)
        }
        val gapView = child.findViewById<View>(R.id.record_gap_view)!!
        // Tracking starts only for gestures that fall to the gap view or drag container, or that
        // are already marked by interceptMode.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (view1?.id == R.id.record_gap_view || interceptMode == modeGap
                || view2?.id == R.id.drag_container || interceptMode == modeDrag
            ) {
                startY = ev.y
                lastY = ev.y
                velocityTracker.clear()
                velocityTracker.addMovement(ev)
            }
        } else if (ev.action == MotionEvent.ACTION_MOVE) {
            when {
                view1?.id == R.id.record_gap_view || interceptMode == modeGap -> {
                    if (lastY - ev.y != 0F) {
                        // New offset is the old one plus the finger's move, clamped to the range;
                        // e.g. from -300 with lastY 500 and ev.y 450 it becomes -350.
                        val translationY = recordContainer.translationY - (lastY - ev.y)
                        if (recordContainer.translationY - (lastY - ev.y) > 0) {
                            recordContainer.translationY = 0f
                        } else if (recordContainer.translationY - (lastY - ev.y) < -parentHeight) {
                            recordContainer.translationY = -parentHeight
                        } else {
                            recordContainer.translationY = translationY
                        }
                        gapView.translationY = recordContainer.translationY
                    }
                    lastY = ev.y
                    velocityTracker.addMovement(ev)
                    return true
                }
                // Same clamped move as the gap branch, written as current y minus lastY.
                view2?.id == R.id.drag_container || interceptMode == modeDrag -> {
                    val offset = ev.y - lastY
                    b.a(tag, "translationY: ${offset}")
                    if (offset != 0F) {
                        val translationY =
                            recordContainer.translationY + offset
                        if (translationY > 0) {
                            recordContainer.translationY = 0f
                        } else if (translationY < -parentHeight) {
                            recordContainer.translationY = -parentHeight
                        } else {
                            recordContainer.translationY = translationY
                        }
                        gapView.translationY = recordContainer.translationY
                    }
                    lastY = ev.y
                    velocityTracker?.addMovement(ev)
                    return true
                }
            }
        } else if (ev.action == MotionEvent.ACTION_CANCEL || ev.action == MotionEvent.ACTION_UP) {
            when {
                // computeCurrentVelocity(1000) gives pixels per second, so a negative yVelocity
                // means the finger was moving up.
                view1?.id == R.id.record_gap_view || interceptMode == modeGap -> {
                    velocityTracker.addMovement(ev)
                    velocityTracker?.computeCurrentVelocity(1000)
                    val yVeloctity = velocityTracker.yVelocity.toInt()
                    b.a(tag, "onTouchEvent UP yVelocity: ${yVeloctity}")
                    isFling = true
                    //下滑
                    if (yVeloctity < -100 || startY - lastY > 100) {
                        animateUp(recordContainer, gapView, child)
                    } else {
                        animateDown(recordContainer, gapView, child, 1)
                    }
                    startY = 0f
                    lastY = 0f
                }
                view2?.id == R.id.drag_container || interceptMode == modeDrag -> {
                    velocityTracker.addMovement(ev)
                    velocityTracker?.computeCurrentVelocity(1000)
                    val yVeloctity = velocityTracker.yVelocity.toInt()
                    b.a(tag, "onTouchEvent UP yVelocity: ${yVeloctity}")
                    isFling = true
                    //上滑
                    if (yVeloctity > 50 || lastY - startY > 100) {
                        animateDown(recordContainer, gapView, child, 2)
                    } else {
                        animateUp(recordContainer, gapView, child)
                    }
                    startY = 0f
                }
            }
        }
        // Falls through for the other actions, and for moves not claimed by either branch.
        return super.onTouchEvent(parent, child, ev)
    }

    /**
     * Animates both views over 100 ms from the current offset to the fully raised -parentHeight;
     * isFling stays set until the end listener clears it.
     */
    private fun animateUp(recordContainer: View, gapView: View, child: PartnerRecordPageView) {
        //上划动画
        val translationY = recordContainer.translationY.toInt()
        b.a(tag, "upAnimator startY: $translationY")
        val animator = ValueAnimator.ofInt(
            translationY,
            -parentHeight.toInt()
        )
        animator.duration = 100
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Reports only on a real move from lowered to raised, not when snapping back to a
                // raised state it already held.
                if (!isRecordListReachTop) {
                    val pageId = child.getPageId()
                    val map = HashMap<String, String>()
                    when {
                        // type comes from the single mode preference when exactly one is set, and
                        // is 0 for any other preference or count.
                        child.getModePrefers().size == 1 -> {
                            when (child.getModePrefers()[0]) {
                                PartnerData.PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_RANK.id -> {
                                    map["type"] = "1"
                                }
                                PartnerData.PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_ESCAPE.id -> {
                                    map["type"] = "2"
                                }
                                PartnerData.PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_TOMB.id -> {
                                    map["type"] = "3"
                                }
                                else -> {
                                    map["type"] = "0"
                                }
                            }
                        }
                        else -> {
                            map["type"] = "0"
                        }
                    }
                    when {
                        child.getCurShowDivType() == PartnerData.PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_RANK.id -> {
                            map["ext1"] = "1"
                        }
                        child.getCurShowDivType() == PartnerData.PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_ESCAPE.id -> {
                            map["ext1"] = "2"
                        }
                        child.getCurShowDivType() == PartnerData.PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_TOMB.id -> {
                            map["ext1"] = "3"
                        }
                    }
                    // ext9 is 1 when child.isSelfCard() is true, else 2; the same rule is used in
                    // animateDown.
                    map["ext9"] = if (child.isSelfCard()) "1" else "2"
                    DataReportManager.reportModuleLogData(
                        pageId,
                        200598,
                        2,
                        6,
                        33,
                        map
                    )
                }
                // Marking the list as raised lets nested scrolls from the list or unknown-mode
                // view drag it down again, and resetting the flags ends the gesture.
                isRecordListReachTop = true
                isFling = false
                interceptMode = 0
                isScrollPending = false
                //上划后直接曝光unknown模式
                child.reportCurrentUnknownMode()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })
        // Both views get the same value each frame, so the gap view stays lined up with the
        // container.
        animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            gapView.translationY = (animation.animatedValue as Int).toFloat()
            recordContainer.translationY = (animation.animatedValue as Int).toFloat()
        })
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
    }

    /**
     * Animates both views back to 0 over 100 ms; type is only passed through to the report, 1 for
     * gap touches and nested scrolls and 2 for drags that start on the drag container.
     */
    private fun animateDown(
        recordContainer: View,
        gapView: View,
        child: PartnerRecordPageView,
        type: Int
    ) {
        //下滑动画
        val translationY = recordContainer.translationY.toInt()
        b.a(tag, "downAnimator startY: $translationY")
        val animator = ValueAnimator.ofInt(
            translationY,
            0
        )
        animator.duration = Math.abs(100).toLong()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Reports only when the container was raised before this animation.
                if (isRecordListReachTop) {
                    val pageId = child.getPageId()
                    val map = HashMap<String, String>()
                    map["ext9"] = if (child.isSelfCard()) "1" else "2"
                    map["type"] = type.toString()
                    DataReportManager.reportModuleLogData(
                        pageId,
                        200599,
                        2,
                        6,
                        33,
                        map
                    )
                }
                isFling = false
                isRecordListReachTop = false
                val curBattle = child.getCurBattle()
                // Back in the lowered state, the view from child.getCurBattle() is reset to
                // position 0 so it starts from its top the next time the container is raised.
                curBattle?.scrollToPosition(0)
                interceptMode = 0
                isScrollPending = false
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })
        animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            gapView.translationY = (animation.animatedValue as Int).toFloat()
            recordContainer.translationY = (animation.animatedValue as Int).toFloat()
        })
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
    }

    /**
     * Refused while a snap runs or when there are no indicators, so the nested-scroll callbacks
     * below only see vertical scrolls.
     */
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: PartnerRecordPageView,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        b.a(tag, "onStartNestedScroll axes == View.SCROLL_AXIS_VERTICAL: ${axes == View.SCROLL_AXIS_VERTICAL}")
        if (isFling) {
            return false
        }
        if (child.getIndicatorSize() == 0) {
            return false
        }

        return axes == View.SCROLL_AXIS_VERTICAL
    }

    override fun onNestedFling(
        coordinatorLayout: CoordinatorLayout,
        child: PartnerRecordPageView,
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        b.a(tag, "onNestedFling velocityY.toInt(): ${velocityY.toInt()} pageScrollMode: ${pageScrollMode}")
        // Mode 1 with negative velocityY is a downward fling of the page; the flag makes
        // onStopNestedScroll lower the container whatever its offset.
        if (pageScrollMode == 1 && velocityY < 0) {
            isFling = true
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed)
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: PartnerRecordPageView,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        b.a(tag, "onNestedPreScroll target:${target.javaClass.name} dy:${dy} isRecordListReachTop: ${isRecordListReachTop} pageScrollMode: ${pageScrollMode}")
        // Scrolls from the gap view always move the page, and their dy is added to the offset as
        // it comes.
        if (target.id == R.id.record_gap_view) {
            pageScrollMode = 1
            translateContent(child, dy)
        } else if (target is PartnerRecordListView) {
            // findFirstCompletelyVisibleItemPosition is 0 only when the first item is fully shown,
            // i.e. the list is at its top; if the list is not raised or not at its top, the list
            // scrolls itself.
            val layoutManager = target.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (isRecordListReachTop == true && firstVisibleItemPosition == 0) {
                // The first move of a gesture fixes the mode: a downward scroll (dy < 0) drags the
                // page, while an upward one leaves scrolling to the list for the rest of the
                // gesture.
                if (pageScrollMode == 0) {
                    if (dy < 0) {
                        pageScrollMode = 1
                    } else {
                        pageScrollMode = 2
                    }
                }
            } else {
                pageScrollMode = 2
            }
            if (pageScrollMode == 2) {
                return
            }
            if (pageScrollMode == 1) {
                //如果是下滑才需要处理
                if (dy < 0) {
                    // -dy is positive here, so the container moves down; upward moves are not
                    // applied but are still consumed.
                    translateContent(child, -dy)
                }
                // Consuming all of dy keeps the list still while the page is being moved.
                consumed[1] = dy
            }
        } else if (target is PartnerUnknownModeView) {
            // Same rule as for the list, but with no first-item check, since only the raised state
            // is tested here.
            if (isRecordListReachTop == true) {
                if (pageScrollMode == 0) {
                    if (dy < 0) {
                        pageScrollMode = 1
                    } else {
                        pageScrollMode = 2
                    }
                }
            }
            if (pageScrollMode == 2) {
                return
            }
            if (pageScrollMode == 1) {
                if (dy < 0) {
                    translateContent(child, -dy)
                }
                consumed[1] = dy
            }
        }
    }

    /**
     * Adds dy to the offset, clamps it to [-parentHeight, 0], applies it to both views and marks
     * that a snap is due.
     */
    private fun translateContent(child: PartnerRecordPageView, dy: Int) {
        val recordContainer = child.findViewById<View>(R.id.record_pager_container)!!
        val gapView = child.findViewById<View>(R.id.record_gap_view)!!
        var py = recordContainer.translationY + dy
        if (py > 0) {
            py = 0f
        } else if (py < -parentHeight) {
            py = -parentHeight
        }
        recordContainer.translationY = py
        gapView.translationY = py
        isScrollPending = true
    }

    /**
     * Snaps only if a list or unknown-mode scroll moved a raised container, then clears the mode
     * and pending flag for the next gesture.
     */
    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: PartnerRecordPageView, target: View, type: Int) {
        val recordContainer = child.findViewById<View>(R.id.record_pager_container)!!
        val gapView = child.findViewById<View>(R.id.record_gap_view)!!
        b.a(tag, "onStopNestedScroll isRecordListReachTop: ${isRecordListReachTop} record_pager_container.translationY: ${recordContainer.translationY}")
        // The first-item test is repeated here, so if the list has left its top by the time
        // scrolling stops, the container does not snap.
        if (target is PartnerRecordListView && isRecordListReachTop==true && isScrollPending) {
            val layoutManager = target.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (isRecordListReachTop == true && firstVisibleItemPosition == 0) {
                if (isFling==true) {
                    animateDown(recordContainer, gapView, child, 1)
                } else if ((recordContainer.translationY+parentHeight)> 100) {
                    isFling = true
                    //下滑动画
                    animateDown(recordContainer, gapView, child, 1)
                } else {
                    isFling = true
                    //上滑动画
                    animateUp(recordContainer, gapView, child)
                }
            }
        } else if (target is PartnerUnknownModeView && isRecordListReachTop==true && isScrollPending) {
            if (isFling == true) {
                animateDown(recordContainer, gapView, child, 1)
            } else if ((recordContainer.translationY + parentHeight) > 100) {
                isFling = true
                //下滑动画
                animateDown(recordContainer, gapView, child, 1)
            } else {
                isFling = true
                //上滑动画
                animateUp(recordContainer, gapView, child)
            }
        }
        // Reset after every nested scroll, so the next gesture picks its mode again from its first
        // dy.
        pageScrollMode = 0
        isScrollPending = false
    }

    /**
     * Decides when a touch becomes a page drag; once it returns true, the following events go to
     * onTouchEvent.
     */
    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: PartnerRecordPageView,
        ev: MotionEvent
    ): Boolean {
        if (child.getIndicatorSize() == 0) {
            return super.onInterceptTouchEvent(parent, child, ev)
        }
        // Keeps all events from the children while a snap animation runs.
        if (isFling) {
            return true
        }
        val outterContainer = child.findViewById<ViewGroup>(R.id.outter_container)
        val view1 = outterContainer?.let {
            it.findChildUnder(ev.rawX, ev.rawY)
        }

        val recordContainer = child.findViewById<ViewGroup>(R.id.record_pager_container)
        val view2 = recordContainer?.let {
            it.findChildUnder(ev.rawX, ev.rawY)
        }

        // Only touches over the gap view or the drag container can start a drag.
        if ((view1?.id == R.id.record_gap_view || view2?.id == R.id.drag_container)) {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                lastX = ev.x
                lastY = ev.y
                startY = ev.y
            } else if (ev.action == MotionEvent.ACTION_MOVE) {
                // A move counts as vertical when its y change since the last point is larger than
                // its x change; a more horizontal move just updates the reference point and stays
                // with the child.
                if (Math.abs(lastX - ev.x) < Math.abs(lastY - ev.y)) {
                    if (view1?.id == R.id.record_gap_view) {
                        interceptMode = modeGap
                    } else if (view2?.id == R.id.drag_container) {
                        interceptMode = modeDrag
                    }
                    // interceptMode records which area won, so onTouchEvent keeps the same branch
                    // for the rest of the gesture.
                    return true
                } else {
                    lastX = ev.x
                    lastY = ev.y
                }
            }
            return super.onInterceptTouchEvent(parent, child, ev)
        }
        return super.onInterceptTouchEvent(parent, child, ev)
    }
}
