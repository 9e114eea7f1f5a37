/*
 * Shows the guest description layout inside the shared dialog fragment base, adding no behaviour
 * of its own.
 */
package com.tencent.gamehelper.ui.personhomepage.guest

import com.tencent.gamehelper.R
import com.tencent.gamehelper.view.CustomDialogFragment

class GuestDescDialog : CustomDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.guest_desc_dialog_layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
