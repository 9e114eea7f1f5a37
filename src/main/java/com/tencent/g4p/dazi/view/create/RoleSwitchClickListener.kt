/*
 * Opens the role selector of the given partner view each time the switch-role row is clicked.
 */
package com.tencent.g4p.dazi.view.create

import android.view.View

internal class RoleSwitchClickListener(private val partnerView: CreatePartnerView_4) :
    View.OnClickListener {
    override fun onClick(v: View) {
        partnerView.showRoleSelector()
    }
}
