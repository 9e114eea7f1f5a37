/*
 * Keeps the hide-KD flag in step with the checkbox on every click: it copies the checked state
 * into the view's `recoInfo`, redraws the record, and notifies an edit-page listener.
 */
package com.tencent.g4p.dazi.view.create

import android.view.View
import com.tencent.g4p.dazi.activity.EditPartnerCardActivity

internal class HideKdClickListener(private val partnerView: CreatePartnerView_4) :
    View.OnClickListener {
    override fun onClick(v: View) {
        partnerView.recoInfo.hideKD = partnerView.kbSwitchBox.isChecked
        partnerView.battleRecordView.bind(partnerView.recoInfo.hideKD, partnerView.recoInfo.brModeBattleInfo)
        val listener = partnerView.listener
        if (listener is EditPartnerCardActivity.BaseCardListener) {
            listener.notifySelectionChanged()
        }
    }
}
