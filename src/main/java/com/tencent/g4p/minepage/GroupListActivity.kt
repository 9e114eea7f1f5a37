/*
 * Hosts a GroupListFragment for the user id passed by launch, and picks its title by whether that
 * id is the signed-in user's.
 */
package com.tencent.g4p.minepage

import android.app.Activity
import android.content.Intent
import com.tencent.common.component.PGActivity
import com.tencent.g4p.minepage.fragment.GroupListFragment
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.manager.AccountMgr

class GroupListActivity : PGActivity() {

    override fun getFragment(): PGBaseFragment {
        return GroupListFragment()
    }

    override fun getFragmentTitle(): String {
        // A missing userId extra, or any other id, gives the second title.
        return if (intent.hasExtra("userId") && intent.getLongExtra("userId", 0) == AccountMgr.getInstance().getMyselfUserId()) "我的群聊" else "Ta的群聊"
    }

    companion object Launcher {

        fun launch(context: Activity, userId: Long) {
            val intent = Intent(context, GroupListActivity::class.java)
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }
    }
}
