/*
 * Handles the confirm button of the close-publicity dialog opened by InviteClickListener: it
 * dismisses the dialog the adapter stored, sends a click report, then asks the adapter to make
 * this friend's relation not public for the selected role.
 */
package com.tencent.g4p.intimacy.view;

import android.view.View;

import com.tencent.gamehelper.statistics.DataReportManager;

class CancelConfirmListener implements View.OnClickListener {

    final InviteClickListener clickListener;

    CancelConfirmListener(InviteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        if (clickListener.adapter.confirmDialog != null) {
            clickListener.adapter.confirmDialog.dismiss();
        }
        DataReportManager.reportModuleLogData(106026, 200402, 2, 6, 33, null);
        clickListener.adapter.setPublic(false, clickListener.userInfo.roleId, clickListener.userInfo.relation, clickListener.userInfo);
    }
}
