/*
 * On animation end, sets the list view to GONE and notifies nothing else; switchTab uses it for
 * the page being left.
 */
package com.tencent.g4p.achievement

import android.view.View
import android.view.animation.Animation

class HideRefOnAnimationEnd(
    private val view: AchievementListView
) : AchievementActivity.SimpleAnimationListener() {
    override fun onAnimationEnd(animation: Animation?) {
        view.visibility = View.GONE
    }
}
