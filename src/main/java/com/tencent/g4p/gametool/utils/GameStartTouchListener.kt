/*
 * Turns touches on a start button into a quick tap, a long press, or a release after a long press,
 * and opens GameStartActivity with a different start mode on each launch path. Touch down posts
 * longPressRunnable on the main looper for 1000 ms later; touch up or cancel removes it. The flags
 * lastTouchDownTime, clickHandled and longPressFired are shared between onTouch and the runnable.
 * After a tap, the caller must call resetClickHandled before another touch down is accepted.
 */
package com.tencent.g4p.gametool.utils

import android.content.Intent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import com.tencent.g4p.gametool.GameToolActivity
import com.tencent.g4p.gametool.gameacc.GameStartActivity
import com.tencent.g4p.gametool.viewmodel.GameToolViewModel
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.statistics.DataReportManager

class GameStartTouchListener(
    val activity: GameToolActivity,
    mViewModel: GameToolViewModel
) : View.OnTouchListener {

    private var lastTouchDownTime = 0L
    /**
     * Set by a quick tap. While it is true, every ACTION_DOWN returns false, so the gesture is not
     * consumed, until resetClickHandled clears it.
     */
    private var clickHandled = false
    private var longPressFired = false

    fun resetClickHandled() {
        clickHandled = false
    }

    // Runs when the button is held for a second after touch down
    private val longPressRunnable = Runnable {
        longPressFired = true
        val intent = Intent(activity, GameStartActivity::class.java).apply {
            putExtra("start_mode", 259)
            putExtra("source_id", 114001.toString())
            val gameAcc = mViewModel.findGameAccTool()
            val bonusUrl = gameAcc?.bonusImg
            // The bonus_url extra is added only when the view model finds a tool with a non-empty
            // bonusImg; a null tool adds no extra.
            if (!TextUtils.isEmpty(bonusUrl)) {
                putExtra("bonus_url", bonusUrl)
            }
        }
        activity.startActivity(intent)
    }

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                if (clickHandled) return false
                lastTouchDownTime = System.currentTimeMillis()
                longPressFired = false
                MainLooper.getInstance().postDelayed(longPressRunnable, 1000L)
            }

            MotionEvent.ACTION_UP -> {
                val now = System.currentTimeMillis()
                MainLooper.getInstance().removeCallbacks(longPressRunnable)
                // Example: an up 150 ms after down counts as a tap. An up at 600 ms does nothing.
                // An up at 1500 ms, after the runnable has run, posts the cancel event.
                if (now - lastTouchDownTime < 200) {
                    clickHandled = true
                    view.performClick()
                } else if (now - lastTouchDownTime > 1000 && longPressFired) {
                    EventCenter.getInstance().postEvent(EventId.ON_GAME_START_BTN_LONG_PRESS_CANCEL, null)
                    longPressFired = false
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                MainLooper.getInstance().removeCallbacks(longPressRunnable)
            }
        }
        return true
    }

    fun startGameMode258() {
        val intent = Intent(activity, GameStartActivity::class.java).apply {
            putExtra("start_mode", 258)
            putExtra("source_id", 114001.toString())
        }
        activity.startActivity(intent)
    }

    fun startGameMode257WithReport() {
        val intent = Intent(activity, GameStartActivity::class.java).apply {
            putExtra("start_mode", 257)
            putExtra("source_id", 114001.toString())
        }
        activity.startActivity(intent)
        DataReportManager.reportModuleLogData(
            114001,
            200387,
            2,
            14,
            29,
            null
        )
    }
}
