/*
 * Logs a click on the dynamic holder's login button. If GameAuthChecker.checkAuthAndRole(true)
 * then returns false, it posts 0 to the view model's buttonClick.
 */
package com.tencent.gamehelper.ui.column.adapter

import android.view.View
import com.tencent.common.media.GameAuthChecker
import com.tencent.gamehelper.statistics.DataReportManager

internal class DynamicLoginClickListener(private val holder: ColumnAdapter.DynamicViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The report is built and sent before the auth check, so every click is logged whether or
        // not buttonClick fires.
        val mapLogReport = HashMap<String, String>()
        mapLogReport["type"] = "${holder.mContextWrapper.columnType}"
        mapLogReport["ext5"] = "${holder.mContextWrapper.columnId}"
        mapLogReport["ext10"] = "${holder.columnAdapter.viewModel.topicId.value}"
        DataReportManager.reportModuleLogData(103015, 200310, 2, 3, 28, mapLogReport)
        if (!GameAuthChecker.checkAuthAndRole(true)) {
            holder.columnAdapter.viewModel.buttonClick.postValue(0)
        }
    }
}
