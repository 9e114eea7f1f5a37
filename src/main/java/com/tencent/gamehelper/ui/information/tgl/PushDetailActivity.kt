/*
 * Hosts the push-detail fragment in an activity with the internal action bar and title view
 * hidden. launch passes the document id and a second id as intent extras, both nullable, so the
 * receiving code must handle absent values. Each resume sends one module log report.
 */
package com.tencent.gamehelper.ui.information.tgl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.tencent.common.component.PGActivity
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.tgl.fragment.PushDetailFragment

class PushDetailActivity : PGActivity() {
    /**
     * Set by getFragment; being lateinit, reading it before that call throws.
     */
    lateinit var mFragment: PGBaseFragment

    companion object {
        fun launch(context: Context, docId: String?, ticketId: String?) {
            val intent = Intent(context, PushDetailActivity::class.java)
            intent.putExtra("iDocId", docId)
            intent.putExtra("ticketId", ticketId)
            context.startActivity(intent)
        }
    }

    override fun getFragment(): PGBaseFragment {
        mFragment = PushDetailFragment()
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
        DataReportManager.reportModuleLogData(101037, 500001, 5, 1, 27, null)
    }
}
