/*
 * Checks for an app update through CheckUpdateManager. When update info comes back, it stores a
 * ShowUpdateTask carrying that JSON in nextTask, and the pop phase shows it with UpdateManager,
 * ending when the update UI is closed.
 */
package com.tencent.gamehelper.ui.main.task

import com.tencent.gamehelper.CheckUpdateManager
import com.tencent.gamehelper.update.UpdateManager
import org.json.JSONObject

class UpdateTask(priority: Int, task: MainPopManager.NextTask) :
    MainPopManager.MainPopBaseTask(priority, task) {

    override fun doTask() {
        CheckUpdateManager.checkUpdateFromMain(object : CheckUpdateManager.OnUpdateListener {
            override fun onUpdateFinish(haveUpdateInfo: Boolean, data: JSONObject?) {
                if (haveUpdateInfo) {
                    // Requires data to be non-null whenever haveUpdateInfo is true.
                    nextTask.task = ShowUpdateTask(data!!, priority)
                }
                onTaskEnd()
            }

        })
    }

    override fun getFlowName(): String {
        return "UpdateTask"
    }

    private class ShowUpdateTask(val data: JSONObject, priority: Int) :
        MainPopManager.PriorityBaseTask(priority) {

        override fun doTask() {
            UpdateManager.showUpdate(data, 1, true, object : UpdateManager.OnUpdateCloseListener {
                override fun onClose() {
                    onTaskEnd()
                }
            })
        }


    }
}
