/*
 * Shows the push log fragment in an activity with the internal action bar and title view hidden.
 * launch adds no extras, so this screen hands the fragment nothing.
 */
package com.tencent.gamehelper.ui.information.tgl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.tencent.common.component.PGActivity
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.tgl.fragment.PushLogFragment

class PushLogActivity: PGActivity() {
    lateinit var mFragment: PGBaseFragment

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, PushLogActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getFragment(): PGBaseFragment {
        // A new fragment is made on every call and replaces the stored reference.
        mFragment = PushLogFragment()
        return mFragment
    }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        hideInternalActionBar()
        titleView?.visibility = View.GONE

    }

    override fun getFragmentTitle(): String {
        return "助推记录"
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from another screen reports again; among the push
        // screens only the first argument differs.
        DataReportManager.reportModuleLogData(101036, 500001, 5, 1, 27, null)
    }
}
