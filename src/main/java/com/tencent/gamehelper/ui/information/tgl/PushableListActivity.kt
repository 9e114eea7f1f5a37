/*
 * Hosts the list of content that can be pushed, with the internal action bar and title view
 * hidden, and sends a module log report on each resume. Both launch overloads open the same
 * screen; only the second adds an id extra.
 */
package com.tencent.gamehelper.ui.information.tgl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.tencent.common.component.PGActivity
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.tgl.fragment.PushableListFragment

class PushableListActivity: PGActivity() {
    lateinit var mFragment: PGBaseFragment

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, PushableListActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * A null id is still put as an extra, so the key is present but holds null, whereas the
         * one-argument overload leaves the key absent altogether.
         */
        fun launch(context: Context, ticketId: String?) {
            val intent = Intent(context, PushableListActivity::class.java)
            intent.putExtra("ticketId", ticketId)
            context.startActivity(intent)
        }
    }

    override fun getFragment(): PGBaseFragment {
        mFragment = PushableListFragment()
        return mFragment
    }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        hideInternalActionBar()
        titleView?.visibility = View.GONE

    }

    override fun getFragmentTitle(): String {
        return "可助推的内容"
    }

    override fun onResume() {
        super.onResume()
        DataReportManager.reportModuleLogData(101035, 500001, 5, 1, 27, null)
    }
}
