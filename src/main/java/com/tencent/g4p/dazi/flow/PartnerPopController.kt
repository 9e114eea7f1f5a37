/*
 * Shows up to three popups on the partner page, in order: a first-time guide view, a mode-confirm
 * dialog and a new-privilege dialog. Each popup is a FlowTask on one FlowTaskController.
 * showPartnerPopups decides which tasks to add from two process-wide flags (guideDone,
 * modeConfirmDone) and the boost popup's visible field, and PopFlowResult runs the caller's
 * runnable once the flow ends either way. The tasks update those same flags as they skip or show,
 * so a later call only re-adds popups that are still pending. reset and resetModeConfirm let
 * callers re-arm the flags.
 */
package com.tencent.g4p.dazi.flow

import android.app.Activity
import android.text.TextUtils
import com.tencent.g4p.dazi.FindPartnerController
import com.tencent.g4p.dazi.dialog.PartnerModeConfirmDialog
import com.tencent.g4p.dazi.dialog.PartnerNewPrivilegeDialog
import com.tencent.g4p.dazi.view.PartnerGuideView
import com.tencent.gamehelper.flowtask.FlowTask
import com.tencent.gamehelper.flowtask.FlowTaskController
import com.tencent.gamehelper.flowtask.FlowTaskResult
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.ui.main.MainActivity
import com.tencent.tlog.b

/**
 * 找搭子页面的弹窗流程控制器
 *
 * 使用 FlowTaskController 按优先级依次执行所有弹窗：
 * 1. 首次引导弹窗 (PartnerGuideView)
 * 2. 模式确认弹窗
 * 3. 新特权弹窗 (PartnerNewPrivilegeDialog)
 */
object PartnerPopController {
    private const val TAG = "PartnerPopController"
    private const val GUIDE_VIEW_KEY = 10011

    private var modeConfirmDone: Boolean = false
    /**
     * Starts as done when the first-open check already reports false, so the guide is never queued
     * in that case.
     */
    private var guideDone = !FindPartnerController.isFirstOpenRecoList()

    private var currentController: FlowTaskController? = null


    /**
     * An immutable snapshot of the inputs for one showPartnerPopups call, shared by every task in
     * that flow.
     */
    class PopData(
        private val activity: Activity?,
        private val rsp: PartnerData.RecoMatchUserRsp?,
        private val guideMsg: PartnerData.PartnerGuideMsg?,
        private val boostPopup: PartnerData.FindPartnerBoostPopup?
    ) {
        fun getActivity(): Activity? = activity
        fun getRsp(): PartnerData.RecoMatchUserRsp? = rsp
        fun getGuideMsg(): PartnerData.PartnerGuideMsg? = guideMsg
        fun getBoostPopup(): PartnerData.FindPartnerBoostPopup? = boostPopup
    }

    class PopFlowResult(
        private val runnable: Runnable?,
        private val popup: PartnerData.FindPartnerBoostPopup?
    ) : FlowTaskResult {
        /**
         * The caller's runnable runs on both paths, so code waiting on the popups resumes whether
         * the flow finishes or stops with an error.
         */
        override fun onResult() {
            runnable?.run()
            b.j(TAG, "PartnerPopController tasks completed")
            currentController = null
        }

        override fun onError(flowName: String?, msg: String?) {
            runnable?.run()
            // Hides the boost popup on error. This lets isAllPopTasksDone and the next
            // showPartnerPopups treat it as handled even if NewPrivilegeTask never ran.
            popup?.visible = false
            b.d(TAG, "PartnerPopController error, flowName: $flowName, msg: $msg")
            currentController = null
        }
    }

    /**
     * 第一个 Task：首次引导提示
     */
    private class GuideFlowTask(private val popData: PopData) : FlowTask() {
        override fun getFlowName(): String = "GuideTask"

        override fun doTask() {
            // Set before any check, so every skip path below still counts the guide as done for
            // this process.
            guideDone = true
            val activity = popData.getActivity()
            if (activity == null || activity.isFinishing || activity.isDestroyed()) {
                b.a(TAG, "GuideTask: activity invalid, skip")
                onTaskEnd()
                return
            }

            if (!FindPartnerController.isFirstOpenRecoList()) {
                b.a(TAG, "GuideTask: not first show, skip")
                onTaskEnd()
                return
            }

            if (activity !is MainActivity) {
                b.a(TAG, "GuideTask: activity is not MainActivity, skip")
                onTaskEnd()
                return
            }

            val guideMsg = popData.getGuideMsg()
            if (guideMsg == null) {
                b.a(TAG, "GuideTask: guideMsg is null, skip")
                onTaskEnd()
                return
            }

            // The flag is written as soon as the guide is about to show, not when it is dismissed.
            ConfigManager.getInstance().putBooleanConfig("FIRST_OPEN_PARTNER_RECO_LIST", false)

            val view = PartnerGuideView(activity)
            view.tag = GUIDE_VIEW_KEY
            view.setMsg(guideMsg)
            // The task stays open until the guide view is dismissed, which holds back the later
            // popups until then.
            view.dismissRunnable = Runnable { onTaskEnd() }
            activity.addGuideView(view, GUIDE_VIEW_KEY)
            b.a(TAG, "GuideTask: show guide view")
        }
    }

    /**
     * 第二个 Task：模式确认弹窗
     */
    private class V36ModeConfirmTask(private val popData: PopData) : FlowTask() {
        override fun getFlowName(): String = "V36ModeConfirmTask"

        override fun doTask() {
            val activity = popData.getActivity()
            if (activity == null || activity.isFinishing || activity.isDestroyed()) {
                b.a(TAG, "V36ModeConfirmTask: activity invalid, skip")
                onTaskEnd()
                return
            }

            val rsp = popData.getRsp()
            if (TextUtils.isEmpty(rsp?.matchCardId)) {
                b.a(TAG, "V36ModeConfirmTask: no matchCard, skip")
                onTaskEnd()
                return
            }

            // Only an explicit false or a null response counts as done here. An empty matchCardId
            // or an empty option list skips without setting modeConfirmDone, so those cases are
            // re-queued on the next call.
            if (rsp?.v36ModeConfirmNeedShow != true) {
                b.a(TAG, "V36ModeConfirmTask: v36ModeConfirmNeedShow=false, skip")
                modeConfirmDone = true
                onTaskEnd()
                return
            }

            val modeOptions = rsp.v36ModeOptions
            if (modeOptions.isEmpty()) {
                b.d(TAG, "V36ModeConfirmTask: v36ModeOptions is empty but needShow=true, skip")
                onTaskEnd()
                return
            }

            val entranceConfig = PartnerData.MatchUserConfigCard()
            entranceConfig.iconList = modeOptions

            // The callback ends this task with an error rather than onTaskEnd, with the message
            // that later popups are interrupted. That routes the flow to PopFlowResult.onError.
            PartnerModeConfirmDialog.show(activity, entranceConfig) {
                modeConfirmDone = true
                onTaskError("模式确认弹窗出现, 后续流程中断", false)
            }
            b.a(TAG, "V36ModeConfirmTask: show mode confirm dialog, modeOptions=${modeOptions.size}")
        }
    }

    /**
     * 第三个 Task：新特权弹窗
     */
    private class NewPrivilegeTask(private val popData: PopData) : FlowTask() {
        override fun getFlowName(): String = "NewPrivilegeTask"

        override fun doTask() {
            val activity = popData.getActivity()
            val popup = popData.getBoostPopup()
            val rsp = popData.getRsp()
            if (activity == null || activity.isFinishing || activity.isDestroyed() || rsp == null || popup == null) {
                b.a(TAG, "NewPrivilegeTask: activity invalid, skip")
                onTaskEnd()
                return
            }
            // Cleared before showing so the popup is shown once, and the task ends at once without
            // waiting for the dialog to close.
            popup.visible = false
            PartnerNewPrivilegeDialog.showDialog(activity, rsp.completePercent, popup)
            b.a(TAG, "NewPrivilegeTask: show privilege dialog")
            onTaskEnd()
        }
    }

    /**
     * 取消当前流程并重置各弹窗标志位
     */
    fun reset() {
        cancelPendingFlow()
        // Recomputed from the first-open check, not simply set to false, so a guide that was
        // already shown stays done after a reset.
        guideDone = !FindPartnerController.isFirstOpenRecoList()
        modeConfirmDone = false
    }

    fun resetModeConfirm() {
        modeConfirmDone = false
    }


    /**
     * 检查所有弹窗是否都已完成（不应再执行）
     */
    fun isAllPopTasksDone(popup: PartnerData.FindPartnerBoostPopup?): Boolean {
        // A null popup always makes this false, even when both flags are true.
        return guideDone && modeConfirmDone && popup != null && !popup.visible
    }

    /**
     * 取消当前等待中的弹窗流程
     */
    fun cancelPendingFlow() {
        currentController?.let {
            it.cancel()
            currentController = null
        }
    }

    /**
     * 展示所有找搭子弹窗（使用 FlowTaskController 按优先级依次弹出）
     * 引导 → 模式确认 → 新特权
     */
    fun showPartnerPopups(
        activity: Activity,
        rsp: PartnerData.RecoMatchUserRsp?,
        guideMsg: PartnerData.PartnerGuideMsg?,
        boostPopup: PartnerData.FindPartnerBoostPopup?,
        runnable: Runnable?
    ) {
        // The same rule as isAllPopTasksDone, inlined. The runnable still runs on this early
        // return, so callers always get it back.
        if (guideDone && modeConfirmDone && boostPopup != null && !boostPopup.visible) {
            b.a(TAG, "All pop tasks already executed, skip")
            runnable?.run()
            return
        }
        if (activity !is MainActivity || !activity.isPartnerPage()) {
            b.a(TAG, "非找搭子页面不展示")
            runnable?.run()
            return
        }
        // Any earlier flow is cancelled before its controller reference is replaced. Without this,
        // an older flow could keep showing dialogs.
        cancelPendingFlow()

        val popData = PopData(activity, rsp, guideMsg, boostPopup)
        currentController = FlowTaskController(TAG)

        if (!guideDone && guideMsg != null) {
            currentController?.addFlow(GuideFlowTask(popData))
        }
        // Example: guideDone is true, modeConfirmDone is false, matchCardId is non-empty and the
        // boost popup is visible with boostType 3. Only V36ModeConfirmTask is queued, because
        // types other than 1 and 2 add no privilege task.
        if (!modeConfirmDone && !TextUtils.isEmpty(rsp?.matchCardId)) {
            currentController?.addFlow(V36ModeConfirmTask(popData))
        }

        if (boostPopup != null && boostPopup.visible) {
            val boostType = boostPopup.boostType
            if (boostType == 1 || boostType == 2) {
                currentController?.addFlow(NewPrivilegeTask(popData))
            }
        }


        // execute is called even when no task was added. The runnable is then left to whatever the
        // controller does with an empty flow.
        currentController?.execute(PopFlowResult(runnable, boostPopup))
    }
}
