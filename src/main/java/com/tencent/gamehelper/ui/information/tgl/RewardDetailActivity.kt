/*
 * Shows the reward detail fragment in an activity with the internal action bar and title view
 * hidden; launch opens it with no extras.
 */
package com.tencent.gamehelper.ui.information.tgl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.tencent.common.component.PGActivity
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.tgl.fragment.RewardDetailFragment

class RewardDetailActivity : PGActivity() {
    lateinit var mFragment: PGBaseFragment

    override fun getFragment(): PGBaseFragment {
        val fragment = RewardDetailFragment()
        mFragment = fragment
        return fragment
    }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        hideInternalActionBar()
        titleView?.visibility = View.GONE
        // Unlike the push screens, which report in onResume, this report is sent once per
        // creation: returning to the screen does not repeat it, but a recreation of the activity
        // does.
        DataReportManager.reportModuleLogData(101034, 500001, 5, 1, 27, null)
    }

    override fun getFragmentTitle(): String {
        return "激励明细"
    }

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, RewardDetailActivity::class.java)
            context.startActivity(intent)
        }
    }

}
