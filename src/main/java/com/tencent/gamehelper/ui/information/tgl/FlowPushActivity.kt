/*
 * Hosts FlowPushFragment with the built-in action bar hidden, and logs a module report each time
 * the screen comes to the foreground.
 */
package com.tencent.gamehelper.ui.information.tgl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tencent.common.component.PGActivity
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.tgl.fragment.FlowPushFragment

class FlowPushActivity : PGActivity() {
    lateinit var mFragment: PGBaseFragment

    /**
     * Keeps the fragment it creates, so mFragment refers to the one from the latest call; reading
     * mFragment before this runs throws.
     */
    override fun getFragment(): PGBaseFragment {
        mFragment = FlowPushFragment()
        return mFragment
    }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        hideInternalActionBar()
    }

    override fun onResume() {
        super.onResume()
        DataReportManager.reportModuleLogData(101033, 500001, 5, 1,
            27, null)
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, FlowPushActivity::class.java))
        }
    }

    override fun getFragmentTitle(): String {
        return "流量助推"
    }
}
