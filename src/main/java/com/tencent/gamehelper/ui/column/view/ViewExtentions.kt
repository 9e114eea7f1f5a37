/*
 * Hit-testing helpers that compare raw screen coordinates with each view's on-screen bounds, plus
 * a generic depth-first child search. findChildUnder looks only at direct children.
 * findScrollableTarget descends the tree until it finds a view under the point that can still
 * scroll in the given direction.
 */
package com.tencent.gamehelper.ui.column.view

import android.view.View
import android.view.ViewGroup

/**
 * 遍历此ViewGroup中的子View，返回第一个点击点落在此View rect内的子View
 *
 */
fun ViewGroup.findChildUnder(
    rawX: Float,
    rawY: Float
): View? {
    // This is a shallow search, so nested descendants are not tested, and when children overlap,
    // the one with the lowest index wins.
    return findFirst(false) {
        it.isUnder(
            rawX,
            rawY
        )
    }
}

/**
 * 遍历ViewGroup中的子View，满足predict的第一个子View
 *
 * @param isDeep 是否需要递归搜索
 */
fun ViewGroup.findFirst(
    isDeep: Boolean,
    predict: (View) -> Boolean
): View? {
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        // A child that matches is returned before its own children are searched, so a matching
        // ViewGroup hides any matching descendants.
        if (predict.invoke(child)) {
            return child
        } else if (isDeep && child is ViewGroup) {
            child.findFirst(
                isDeep,
                predict
            )?.let { return it }
        } else {
            continue
        }
    }
    return null
}

/**
 * 寻找第一个可用的可滚动子View
 * @param rawX 手指点击屏幕的xy坐标
 * @param dScrollY 滚动方向
 */
fun View.findScrollableTarget(
    rawX: Float,
    rawY: Float,
    dScrollY: Int
): View? {
    // A point outside this view ends the search for its whole subtree, so children lying outside
    // this view's bounds are never reached.
    if (!isUnder(
            rawX,
            rawY
        )
    ) {
        return null
    } else if (canScrollVertically(dScrollY)) {
        return this
    } else if (this is ViewGroup) {
        for (i in 0 until this.childCount) {
            val child = this.getChildAt(i)
            val target = child.findScrollableTarget(
                rawX,
                rawY,
                dScrollY
            )
            if (target != null) {
                return target
            } else {
                continue
            }

        }
    }
    return null
}

fun View.isUnder(
    rawX: Float,
    rawY: Float
): Boolean {
    val location = IntArray(2)
    this.getLocationOnScreen(location)
    // Both edges count and the coordinates are truncated: a view at x=100 with width 50 accepts
    // rawX from 100.0 through 150.9.
    return ((location[0] <= rawX.toInt()) && (location[0] + width >= rawX.toInt())
            && (location[1] <= rawY.toInt()) && (location[1] + height >= rawY.toInt()))
}
