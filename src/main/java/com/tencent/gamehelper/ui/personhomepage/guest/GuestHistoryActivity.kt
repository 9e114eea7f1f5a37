/*
 * Hosts a single GuestsFragments in the fragment container and hands it the guide overlay frame.
 * On a fresh start it adds a new fragment. After recreation it reuses the fragment that the
 * fragment manager restored, and adds a new one only if no GuestsFragments is found there. The
 * companion entry points build the launching intent with the user id, and optionally a tab index,
 * under keys defined by GuestsFragments.
 */
package com.tencent.gamehelper.ui.personhomepage.guest

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout

import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R

class GuestHistoryActivity : BaseActivity() {
    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        hideInternalActionBar()
        this.setContentView(R.layout.activity_guest)

        var guestsFragments:GuestsFragments? = null
        // A null bundle means a fresh start. On recreation the fragment manager has already
        // restored its fragments, so adding unconditionally would stack a second copy in the
        // container.
        if (savedInstanceState == null) {
            guestsFragments = GuestsFragments()
            supportFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.fragment_container, guestsFragments)
                .commitAllowingStateLoss()
        } else {
            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
            guestsFragments = fragment as? GuestsFragments
            if (guestsFragments == null) {
                guestsFragments = GuestsFragments()
                supportFragmentManager.beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_container, guestsFragments)
                    .commitAllowingStateLoss()
            }
        }

        var layoutGuide = findViewById<FrameLayout>(R.id.layout_guide)
        layoutGuide?.let {
            guestsFragments?.setGuideRoot(it)
        }
    }

    companion object {
        fun toGuestHistoryActivity(context: Context, userId:Long) {
            var intent = Intent(context, GuestHistoryActivity::class.java)
            intent.putExtra(GuestsFragments.USER_ID,userId)

            // A non-Activity context such as the application has no task of its own, so starting
            // an activity from it needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        fun toGuestHistoryActivity(context: Context, userId:Long,tab:Int) {
            var intent = Intent(context, GuestHistoryActivity::class.java)
            intent.putExtra(GuestsFragments.USER_ID,userId)
            intent.putExtra(GuestsFragments.TAB_INDEX,tab)

            if (context !is Activity) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
