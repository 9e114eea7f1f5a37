/*
 * Shows RecentlyViewedFragment as its content, sliding in from the right with the built-in action
 * bar and title view hidden, and sends a log report each time it resumes.
 */
package com.tencent.gamehelper.ui.recentlyviewd

import android.os.Bundle
import android.view.View
import com.tencent.common.component.PGActivity
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.statistics.DataReportManager

class RecentlyViewedActivity : PGActivity() {
    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        this.overridePendingTransition(R.anim.anim_right_in, R.anim.empty)
        hideInternalActionBar()
        titleView?.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        DataReportManager.reportModuleLogData(105031, 500001, 5, 5, 27, null)
    }

    /**
     * The title is left empty because the title view is hidden in onPgCreate.
     */
    override fun getFragmentTitle(): String {
        return ""
    }


    override fun getFragment(): PGBaseFragment {
        return RecentlyViewedFragment()
    }
}
