/*
 * Opens the discussion screen using the context of the section's own view, then sends a module
 * report with fixed numeric arguments and no extra fields.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.view.View

import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.discussion.view.WOasisDiscussionActivity
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean

import java.util.HashMap

class DiscussionLaunchClickListener(
    private val discussion: OasisHomeAdapter.OasisAdapterDiscussion,
    private val bean: OasisHomeBean?
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        WOasisDiscussionActivity.launch(discussion.view.context)
        // The report map is empty, so only the fixed arguments identify this click.
        DataReportManager.reportModuleLogData(
            115004,
            200603,
            2,
            15,
            33,
            HashMap<String, String>()
        )
    }

}
