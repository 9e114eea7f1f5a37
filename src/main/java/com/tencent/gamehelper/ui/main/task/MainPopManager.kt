/*
 * Runs the main screen's start-up pops in two phases. start queues UpdateTask, PersonalAuthTask
 * and AdvertisementTask on one FlowTaskController, and each may put a follow-up display task into
 * its own NextTask holder. When that controller reports a result, startPop collects the filled
 * holders and adds BindingPhoneTask unless an update or ad follow-up exists. It orders them by
 * ascending priority number and runs them on a second controller. Both controllers and isShowAd
 * live in this singleton, so a new start cancels any run still in progress.
 */
package com.tencent.gamehelper.ui.main.task

import com.tencent.gamehelper.flowtask.FlowTask
import com.tencent.gamehelper.flowtask.FlowTaskController
import com.tencent.gamehelper.flowtask.FlowTaskResult
import com.tencent.tlog.b
import java.util.Arrays

object MainPopManager {

    const val TAG = "MainPopManager"

    private const val PRIORITY_ADVERTISEMENT = 600
    private const val PRIORITY_UPDATE = 200
    private const val PRIORITY_PRIVACY = 400
    private const val PRIORITY_BINDING_PHONE = 700

    private var sNetFlowController: FlowTaskController? = null
    private var sPopFlowController: FlowTaskController? = null
    var isShowAd = false

    private fun cancelOldTask() {
        sNetFlowController?.cancel()
        sNetFlowController = null

        sPopFlowController?.cancel()
        sPopFlowController = null
    }

    fun start() {
        cancelOldTask()

        sNetFlowController = FlowTaskController("MainPopManager")
        isShowAd = false

        val tasks: Array<MainPopBaseTask> = arrayOf(
            UpdateTask(PRIORITY_UPDATE, NextTask()),
            PersonalAuthTask(PRIORITY_PRIVACY, NextTask()),
            AdvertisementTask(PRIORITY_ADVERTISEMENT, NextTask())
        )
        // The copy is cast so the array can be spread into addFlow's FlowTask vararg.
        sNetFlowController?.addFlow(*Arrays.copyOf(tasks, tasks.size) as Array<out FlowTask>)
        sNetFlowController?.execute(object : FlowTaskResult {
            override fun onResult() {
                b.j(TAG, "MainPopManager net tasks completed")
                sNetFlowController = null
                startPop(tasks)
            }

            // On error the pop phase is never started, so none of the collected follow-up tasks
            // are shown.
            override fun onError(flowName: String?, msg: String?) {
                b.d(TAG, "MainPopManager error, flowName: $flowName, msg: $msg")
                sNetFlowController = null
            }
        })
    }

    private fun collectNextTasks(taskArray: Array<MainPopBaseTask>, list: ArrayList<PriorityBaseTask>) {
        // a pending update or advertisement pop suppresses the phone binding dialog
        var hasAdvertisement = false
        taskArray.forEach {
            val nextTask = it.nextTask
            var task = nextTask.task
            if (task != null) {
                if (it.priority == PRIORITY_UPDATE || it.priority == PRIORITY_ADVERTISEMENT) {
                    hasAdvertisement = true
                }
                insertByPriority(list, task)
            }
        }
        if (!hasAdvertisement) {
            insertByPriority(list, BindingPhoneTask(PRIORITY_BINDING_PHONE))
        }
    }

    /**
     * Inserts before the first entry whose priority is greater than or equal to the new one,
     * keeping the list ascending with a new task ahead of equal ones. For example, [200, 600] plus
     * 400 gives index 1 and [200, 400, 600], while 700 goes to the end.
     */
    private fun insertByPriority(
        list: ArrayList<PriorityBaseTask>,
        task: PriorityBaseTask
    ) {
        var index = list.size
        for (i in 0 until list.size) {
            if (list[i].priority >= task.priority) {
                index = i
                break
            }
        }
        list.add(index, task)
    }

    /**
     * Relies on the NextTask holders in taskArray having already been filled by the network phase.
     */
    fun startPop(taskArray: Array<MainPopBaseTask>) {
        sPopFlowController = FlowTaskController("POP_CONTROLLER")
        val list = ArrayList<PriorityBaseTask>()
        collectNextTasks(taskArray, list)
        list.forEach {
            sPopFlowController?.addFlow(it)
        }
        sPopFlowController?.execute(object : FlowTaskResult {
            override fun onResult() {
                b.j(TAG, "MainPopManager pop tasks completed")
                sPopFlowController = null
            }

            override fun onError(flowName: String?, msg: String?) {
                b.d(TAG, "MainPopManager pop error, flowName: $flowName, msg: $msg")
                sPopFlowController = null
            }
        })
    }

    /**
     * Mutable holder that a network task fills with its follow-up; null means there is nothing to
     * show.
     */
    class NextTask {

        var task: PriorityBaseTask? = null

    }

    abstract class MainPopBaseTask(priority: Int, val nextTask: NextTask) :
        PriorityBaseTask(priority)

    abstract class PriorityBaseTask(val priority: Int) : FlowTask()
}
