/*
 * Animation listener that sets its view to GONE and only then forwards the end event to the
 * wrapped listener, so that listener already sees the view hidden.
 */
package com.tencent.g4p.achievement

import android.view.View
import android.view.animation.Animation

class HideOnAnimationEnd(
    private val view: View,
    private val listener: AchievementActivity.SimpleAnimationListener
) : AchievementActivity.SimpleAnimationListener() {
    override fun onAnimationEnd(animation: Animation?) {
        view.visibility = View.GONE
        listener.onAnimationEnd(animation)
    }
}
