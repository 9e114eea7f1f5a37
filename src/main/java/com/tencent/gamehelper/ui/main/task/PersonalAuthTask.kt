/*
 * Asks the server through CoreHelperApi.personalAuthTips whether personal authorization tips
 * apply. When the response has popTips equal to 0, it stores a ShowPrivacyDialogTask in nextTask
 * for MainPopManager's pop phase. A failure, null data or any other popTips value leaves no
 * follow-up, and each callback path ends the task.
 */
package com.tencent.gamehelper.ui.main.task

import android.content.DialogInterface
import com.tencent.gamehelper.base.foundationutil.ActivityUtil
import com.tencent.gamehelper.network.CoreHelperApi
import com.tencent.gamehelper.ui.main.net.PersonalAuthTips
import com.tencent.gamehelper.ui.main.privacydialog.PrivacyDialog
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService

class PersonalAuthTask(priority: Int, task: MainPopManager.NextTask) :
    MainPopManager.MainPopBaseTask(priority, task) {

    override fun doTask() {
        val request = PersonalAuthTips.Request(0)
        DataApiService.createApi(CoreHelperApi::class.java)
            .personalAuthTips(request)
            .enqueue(object : NetCallback<PersonalAuthTips.Response>() {
                override fun onFail(errorCode: Int) {
                    onTaskEnd()
                }

                override fun onSuccessful(response: Result<PersonalAuthTips.Response>) {
                    val data = response.data
                    if (data != null && data.popTips == 0) {
                        nextTask.task = ShowPrivacyDialogTask(priority)
                    }
                    onTaskEnd()
                }
            })
    }

    override fun getFlowName(): String {
        return "PersonalAuthTask"
    }

    private class ShowPrivacyDialogTask(priority: Int) : MainPopManager.PriorityBaseTask(priority) {

        override fun doTask() {
            val currentActivity = ActivityUtil.gCurrentActivity
            // Unlike the other pop tasks, this accepts any live activity, not only MainActivity.
            if (currentActivity == null || currentActivity.isFinishing || currentActivity.isDestroyed) {
                onTaskEnd()
                return
            }

            val dialog = PrivacyDialog(currentActivity)
            // Ending on dismiss keeps the task open for as long as the privacy dialog is visible.
            dialog.setOnDismissListener(DialogInterface.OnDismissListener {
                onTaskEnd()
            })
            dialog.showDialog()

        }

        override fun getFlowName(): String {
            return "ShowPrivacyDialogTask"
        }
    }
}
