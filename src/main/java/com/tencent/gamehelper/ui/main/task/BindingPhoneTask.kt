/*
 * Pop-phase task that shows the invite-to-bind-phone dialog on MainActivity. It shows only when
 * InviteBindingPhoneDialog.canShow allows it and no ad has been shown in this run, and the task
 * ends when the dialog is dismissed.
 */
package com.tencent.gamehelper.ui.main.task

import android.content.DialogInterface
import com.tencent.gamehelper.base.foundationutil.ActivityUtil
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.main.BindingAccountHelper
import com.tencent.gamehelper.ui.main.MainActivity
import com.tencent.gamehelper.ui.main.dialog.InviteBindingPhoneDialog

class BindingPhoneTask(priority: Int) : MainPopManager.PriorityBaseTask(priority) {

    override fun doTask() {
        var currentActivity = ActivityUtil.gCurrentActivity
        if (currentActivity == null || currentActivity !is MainActivity
            || currentActivity.isFinishing || currentActivity.isDestroyed
        ) {
            onTaskEnd()
            return
        }
        if (!InviteBindingPhoneDialog.canShow()) {
            onTaskEnd()
            return
        }
        // Set by ShowAdvertisementTask and reset by MainPopManager.start, so an ad shown in the
        // current run suppresses this dialog.
        if (MainPopManager.isShowAd) {
            onTaskEnd()
            return
        }
        DataReportManager.reportModuleLogData(110002, 300093, 3, 10, 37, null)
        val dialog =
            InviteBindingPhoneDialog(currentActivity, BindingAccountHelper.getBindTips())
        // The task stays open until the dialog is dismissed, not just until show returns.
        dialog.setOnDismissListener(DialogInterface.OnDismissListener {
            onTaskEnd()
        })
        BindingAccountHelper.updateBoundMsg(false, "")
        dialog.show()
    }

    override fun getFlowName(): String {
        return "BindingPhoneTask"
    }
}
