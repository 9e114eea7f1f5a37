/*
 * Full-screen host for GroupApplyListFragment that slides in from the bottom with the action bar
 * and title view hidden. getFragment creates the fragment and stores it in mFragment, which
 * getContentFragment returns. Calling getContentFragment before getFragment would hit the unset
 * lateinit and throw.
 */
package com.tencent.gamehelper.ui.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.tencent.common.component.PGActivity
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.R

class GroupApplyListActivity : PGActivity() {

    lateinit var mFragment: PGBaseFragment

    override fun getContentFragment(): PGBaseFragment = mFragment

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        // Bottom-in enter animation, paired with an empty exit animation for the screen being
        // covered.
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.empty)
        hideInternalActionBar()
        titleView?.visibility = View.GONE
    }

    override fun getFragmentTitle(): String? = "申请列表"

    override fun getFragment(): PGBaseFragment = GroupApplyListFragment().apply{
        mFragment = this
    }

    companion object{
        /**
         * Callers open the screen through this method, which passes the session id as the
         * "sessionId" intent extra.
         */
        fun launch(context: Context, sessionId: String){
            val intent = Intent(context, GroupApplyListActivity::class.java)
            intent.putExtra("sessionId", sessionId)
            context.startActivity(intent)
        }
    }
}
