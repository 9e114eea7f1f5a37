/*
 * Contract for report storage: flush, sending a ReportData, and setting an entry's database status
 * by its id.
 */
package com.tencent.rmonitor.base.reporter

import com.tencent.bugly.common.reporter.data.ReportData
import com.tencent.rmonitor.base.db.DBDataStatus

interface ReportStore {

    fun flush()

    /**
     * 进行上报
     */
    fun report(reportData: ReportData)

    fun updateStatus(id: Int, status: DBDataStatus)
}
