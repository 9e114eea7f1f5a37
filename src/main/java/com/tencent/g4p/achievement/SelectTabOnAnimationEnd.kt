/*
 * On animation end, scrolls the list view to the stored achievement id; activateTab passes it to
 * show() for animated activation.
 */
package com.tencent.g4p.achievement

import android.view.animation.Animation

class SelectTabOnAnimationEnd(
    private val view: AchievementListView,
    private val achievementID: Long
) : AchievementActivity.SimpleAnimationListener() {
    override fun onAnimationEnd(animation: Animation?) {
        view.scrollToAchievement(achievementID)
    }
}
