/*
 * Hosts SelectMyGroupFragment as a full-screen picker that slides in from the bottom, with its
 * internal action bar and title view hidden. launch passes the moment id as the "momentId" extra,
 * which the fragment reads back when it binds a group.
 */
package com.tencent.gamehelper.ui.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.tencent.common.component.PGActivity
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.R

class SelectMyGroupActivity : PGActivity() {

    lateinit var mFragment: PGBaseFragment

    override fun getContentFragment(): PGBaseFragment {
        return mFragment
    }

    override fun getFragment(): PGBaseFragment {
        // Creates and stores the fragment; getContentFragment returns this same instance and
        // throws if it is read before this assignment runs.
        mFragment = SelectMyGroupFragment()
        return mFragment
    }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)

        overridePendingTransition(R.anim.anim_bottom_in, R.anim.empty)

        hideInternalActionBar()
        var titleView: TextView? = this.titleView
        titleView?.visibility = View.GONE

    }

    override fun getFragmentTitle(): String {
        return "我创建的群"
    }

    companion object {
        fun launch(context: Context, momentId: Long) {
            val intent = Intent(context, SelectMyGroupActivity::class.java)
            intent.putExtra("momentId", momentId)
            context.startActivity(intent)
        }
    }

}
