/*
 * Handles a tap on a home function button. It asks the view model to jump to the button's target,
 * hides the button's red dot, saves the dot's end time and reports the button id.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.view.View

import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean

import java.util.HashMap

class FuncIndexClickListener(
    private val func: OasisHomeAdapter.OasisAdapterFunc,
    private val funBean: OasisHomeListButtonDataBean?,
    private val brId: Int,
    private val redKey: String,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val homeViewModel = func.homeAdapter.homeViewModel
        homeViewModel?.funcJump?.postValue(funBean)
        // showRed is cleared before rebinding so the refreshed view no longer draws the red dot;
        // brId names the binding variable that holds this bean.
        funBean?.showRed = false
        func.binding?.setVariable(brId, funBean)
        // Stores the dot's end time under redKey; a null bean stores 0.
        ConfigManager.getInstance().putLongConfig(redKey, funBean?.redEnd ?: 0L)
        val report = HashMap<String, String>()
        // A null bean is written as the text "null" here.
        report["source_id"] = "${funBean?.buttonId}"
        DataReportManager.reportModuleLogData(
            115004,
            200332,
            2,
            15,
            33,
            report
        )
    }
}
