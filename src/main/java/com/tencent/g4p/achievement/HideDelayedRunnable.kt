/*
 * When run, shows the held list view with no animation listener; does nothing if the view is null.
 */
package com.tencent.g4p.achievement

internal class HideDelayedRunnable(
    private val target: AchievementListView?
) : Runnable {
    override fun run() {
        target?.show(null)
    }
}
