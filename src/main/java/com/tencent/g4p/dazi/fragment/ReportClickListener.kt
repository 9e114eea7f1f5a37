/*
 * Click listener that reports one fixed module click event, tagged with the type given at
 * construction, and ignores the clicked view.
 */
package com.tencent.g4p.dazi.fragment

import android.view.View
import com.tencent.gamehelper.statistics.DataReportManager
import java.util.HashMap

internal class ReportClickListener(private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        DataReportManager.reportModuleLogData(106042, 200464, 2, 6, 33, HashMap<String, String>().apply { put("type", type.toString()) })
    }
}
