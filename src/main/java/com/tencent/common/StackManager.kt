/*
 * Keeps a process-wide list of open activities in push order. For classes opted in through
 * addIgnoredClass, it also keeps a running count of live instances. pushActivity and
 * removeActivity must be called in pairs for each activity so the list and the counts stay in
 * step. When a counted class goes above five instances, its oldest instance and the activities
 * opened after it are finished. exitApp finishes every activity in the list and then ends the
 * process.
 */
package com.tencent.common

import android.app.Activity
import android.os.Process
import com.tencent.tlog.TLog

class StackManager private constructor() {

    private val tag = "StackManager"

    companion object {
        /**
         * Built once inside InstanceHolder; the constructor is private, so every caller shares
         * this one list and these counts.
         */
        val instance: StackManager = InstanceHolder.getInstance()
    }

    private object InstanceHolder {
        private val instance = StackManager()
        fun getInstance(): StackManager = instance
    }

    /**
     * 存放activity
     */
    private val activityStack = ArrayList<Activity>()

    /**
     * 同类activity数量超过此值时，结束最早的那个及其后打开的其他activity
     */
    private val maxSameActivityCount = 5

    /**
     * Live-instance count per class, kept only for classes in ignoredActivityClasses; entries are
     * never removed, only incremented or decremented.
     */
    private val activityCounts = HashMap<Class<out Activity>, Int>()

    // 只有在此列表中的activity类才会统计数量
    private val ignoredActivityClasses = ArrayList<Class<out Activity>>()

    fun getActivityStack(): ArrayList<Activity> {
        return activityStack
    }

    fun getStackSize(): Int {
        return activityStack.size
    }

    private fun isIgnored(clazz: Class<out Activity>): Boolean {
        return ignoredActivityClasses.contains(clazz)
    }

    fun addIgnoredClass(clazz: Class<out Activity>) {
        if (!isIgnored(clazz)) {
            ignoredActivityClasses.add(clazz)
        }
    }

    // 结束最早的clazz实例，以及它之后到下一个同类实例之前的其他activity
    private fun finishOldActivities(clazz: Class<out Activity>) {
        // Walks from oldest to newest. With the stack [A1, B, C, A2, D] and clazz A, it finishes
        // and removes A1, B and C, then stops at A2, leaving [A2, D]. Activities before the first
        // A are kept because topActivity is still null when they are visited.
        var topActivity: Activity? = null
        val iterator = activityStack.iterator()
        while (iterator.hasNext()) {
            val activity = iterator.next()
            if (activity.javaClass != clazz) {
                if (topActivity != null) {
                    activity.finish()
                    iterator.remove()
                }
            } else {
                if (topActivity != null) {
                    return
                }
                topActivity = activity
                iterator.remove()
                topActivity.finish()
            }
        }
    }

    /**
     * 压入新的activity
     */
    fun pushActivity(activity: Activity) {
        activityStack.add(activity)

        val activityClass = activity::class.java
        // Classes not registered through addIgnoredClass are only listed, never counted or
        // trimmed.
        if (!isIgnored(activityClass)) {
            return
        }

        if (!activityCounts.containsKey(activityClass)) {
            activityCounts[activityClass] = 0
        }

        val count = activityCounts[activityClass]!! + 1
        activityCounts[activityClass] = count
        TLog.i(tag, "add clazz: $activityClass value: $count")
        // The sixth live instance is the first one to trigger trimming.
        if (activityCounts[activityClass]!! > maxSameActivityCount) {
            finishOldActivities(activityClass)
        }
    }

    /**
     * 移除指定activity
     */
    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)

        val activityClass = activity::class.java

        if (!isIgnored(activityClass)) {
            return
        }
        if (activityCounts.containsKey(activityClass)) {
            // Only classes that were counted on push have an entry here, so a removal with no
            // matching counted push changes nothing.
            var count = activityCounts[activityClass]!!
            count--
            activityCounts[activityClass] = count
            TLog.i(tag, "remove clazz: $activityClass value: $count")
        }
    }

    /**
     * 退出应用
     */
    fun exitApp() {
        if (activityStack.size > 0) {
            activityStack.forEach {
                it.finish()
            }
        }
        Process.killProcess(Process.myPid())
        System.exit(10)
    }
}
