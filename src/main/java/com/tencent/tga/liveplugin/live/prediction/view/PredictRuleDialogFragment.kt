/*
 * Shows a prediction rules dialog built from its layout, with a close button. initData does
 * nothing, initView wires the close icon and initEvent sends a report event.
 */
package com.tencent.tga.liveplugin.live.prediction.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.live.prediction.utils.PredictReportUtil

class PredictRuleDialogFragment : BasePredictDialogFragment()  {
    override fun inflaterLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.tga_predict_dialog_rule, container, false)
    }

    override fun initData() {

    }

    override fun initEvent(view: View) {
        // Sends the rule dialog report whenever initEvent runs.
        PredictReportUtil.predictRuleDialog()
    }

    override fun initView(root: View) {
        // dismissAllowingStateLoss lets the dialog close even after the host has saved its
        // instance state.
        root.findViewById<View>(R.id.iv_close).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    companion object {
        const val TAG = "PredictRuleDialog"
    }
}
