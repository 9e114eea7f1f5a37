/*
 * Handles the cancel button of the zone picker's bottom dialog. It closes the dialog with true and
 * leaves the fragment's zone state unchanged.
 */
package com.tencent.gamehelper.ui.moment;

import android.view.View;

import com.tencent.common.ui.component.BottomDialog;

class CancelClickListener implements View.OnClickListener {
    final ZoneCallback zoneCallback;
    final BottomDialog dialog;

    CancelClickListener(ZoneCallback zoneCallback, BottomDialog dialog) {
        this.zoneCallback = zoneCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dissmissDialog(true);
    }
}
