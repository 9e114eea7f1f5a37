// Stand-in for the XRiver acceleration SDK's AccReportData (parameters of acceleration reports),
// which is not served: the base parameters plus the game being accelerated.
package com.tencent.xriversdk.report

import com.tencent.xriversdk.accinterface.manager.AccManager

class AccReportData private constructor() {
    companion object {
        private val INSTANCE = AccReportData()

        @JvmStatic
        fun getInstance(): AccReportData = INSTANCE
    }

    /** A new map on each call, so callers may add to it. */
    fun getReportParams(): HashMap<String, String> {
        val params = HashMap(ReportParams.getInstance().baseParams())
        params["GAMEID"] = AccManager.getInstance().getAccGameId()
        return params
    }
}
