/*
 * Shows a centered dialog that lists the modes of a MatchUserConfigCard and sends the user's picks
 * to the server. The static show entry point turns away finishing activities and empty cards, then
 * adds a dismiss listener that reports whether a submit succeeded. ConfirmPartnerAdapter holds the
 * selection and drives the confirm button through onSelectionChanged. A confirm tap posts the
 * selected and preferred modes; on success it opens the user's own card, broadcasts a
 * recommend-refresh event, flags success and dismisses.
 */
package com.tencent.g4p.dazi.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.g4p.dazi.activity.PartnerCardDetailActivity
import com.tencent.g4p.dazi.view.create.ConfirmPartnerAdapter
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.view.TGTToast
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi

/**
 * 常玩模式确认弹窗
 *
 * 展示模式图标列表，至少选择 1 个后才能点击"确认"提交模式选择；
 * 提交成功后回调 [onConfirmSuccess] 并关闭弹窗。
 */
class PartnerModeConfirmDialog(
    private val mContext: Context,
    private val modeConfig: PartnerData.MatchUserConfigCard
) : Dialog(mContext, R.style.common_center_dialog) {

    companion object {
        private const val TAG = "PartnerModeConfirmDialog"

        /**
         * 展示常玩模式确认弹窗
         * @param activity   当前 Activity
         * @param card       模式配置卡片
         * @param onResult   完成回调；参数为本次是否提交成功
         */
        fun show(
            activity: Activity,
            card: PartnerData.MatchUserConfigCard?,
            onResult: (Boolean) -> Unit
        ) {
            // A finishing or destroyed activity cannot host the window, so the caller gets false
            // and no dialog is created.
            if (activity.isFinishing || activity.isDestroyed) {
                onResult(false)
                return
            }
            // A null card or one with no icons offers nothing to choose, so the result is false at
            // once.
            if (card == null || card.iconList.isEmpty()) {
                onResult(false)
                return
            }

            // Both lambdas below capture this flag, and only onConfirmSuccess sets it, so closing
            // with the X button leaves it false.
            var isConfirmed = false
            val dialog = PartnerModeConfirmDialog(activity, card)
            dialog.onConfirmSuccess = { isConfirmed = true }
            dialog.setOnKeyListener(BackKeyListener)
            // onResult runs on dismissal with the final flag, whether the X button or a successful
            // submit closed the dialog.
            dialog.setOnDismissListener { onResult(isConfirmed) }
            dialog.show()
        }

        // 屏蔽物理返回键
        private object BackKeyListener : DialogInterface.OnKeyListener {
            /**
             * Consumes every back key event regardless of action. Together with the disabled
             * outside touch, this leaves only the close icon and a successful submit as ways to
             * close the dialog.
             */
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                return keyCode == KeyEvent.KEYCODE_BACK
            }
        }

        /**
         * 将所选模式映射为上报的 type 字段：
         * RANK/ESCAPE/TOMB 各占一位，结果限定在 1..7
         */
        private fun getModeTypeForReport(selectedModes: List<Int>): Int {
            // Each recognised mode sets its own bit, and other ids are ignored; duplicates change
            // nothing because OR is idempotent.
            var type = 0
            selectedModes.forEach { mode ->
                when (mode) {
                    PartnerData.PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_RANK.id -> type = type or 0x01
                    PartnerData.PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_ESCAPE.id -> type = type or 0x02
                    PartnerData.PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_TOMB.id -> type = type or 0x04
                }
            }
            // If no mode is recognised the value is 0, which becomes 1. For RANK plus TOMB, 0x01
            // or 0x04 = 5 passes through unchanged.
            return type.coerceIn(1, 7)
        }

        /**
         * Maps the primary mode to 1, 2 or 3 for the ext1 field; unknown ids fall back to 1, the
         * same as RANK.
         */
        private fun getPriShowDivTypeForReport(priShowDivType: Int): Int {
            return when (priShowDivType) {
                PartnerData.PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_RANK.id -> 1
                PartnerData.PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_ESCAPE.id -> 2
                PartnerData.PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_TOMB.id -> 3
                else -> 1
            }
        }
    }

    private val rvModeList: RecyclerView
    private val tvConfirm: TextView
    private val ivClose: ImageView
    private val modeAdapter: ConfirmPartnerAdapter
    /** 提交成功回调 */
    var onConfirmSuccess: (() -> Unit)? = null

    init {
        setContentView(R.layout.dialog_partner_mode_confirm)

        // 设置窗口参数
        val lp = window!!.attributes
        lp.gravity = Gravity.CENTER
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.dimAmount = 0.65f
        window?.setWindowAnimations(0)
        window!!.attributes = lp
        // Outside taps never dismiss, which matches the blocked back key.
        setCanceledOnTouchOutside(false)

        // 初始化视图
        rvModeList = findViewById(R.id.rv_mode_list)!!
        tvConfirm = findViewById(R.id.tv_confirm)!!
        ivClose = findViewById(R.id.iv_close)!!

        // 关闭按钮：仅关闭弹窗，不处理提交
        ivClose.setOnClickListener {
            dismiss()
        }

        // 初始化 RecyclerView
        modeAdapter = ConfirmPartnerAdapter(mContext)
        rvModeList.layoutManager = LinearLayoutManager(mContext)
        rvModeList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Every row except the first gets an 8dp top gap, so spacing appears only between
                // items.
                if (parent.getChildLayoutPosition(view) != 0) {
                    // 8dp 间距
                    outRect.top = DeviceUtils.dp2px(mContext, 8f)
                }
            }
        })
        rvModeList.adapter = modeAdapter
        // The card is bound before onSelectionChanged is assigned. The button state is then set
        // explicitly from hasSelection, so its initial state does not rely on a callback during
        // binding.
        modeAdapter.bindCard(modeConfig)

        // 选择状态变化回调：控制确认按钮状态
        modeAdapter.onSelectionChanged = { hasSelection, _ ->
            updateConfirmButtonState(hasSelection)
        }

        // 初始状态：未选择时确认按钮禁用
        updateConfirmButtonState(modeAdapter.hasSelection())

        // 确认按钮点击：提交模式选择
        tvConfirm.setOnClickListener {
            // Drops rapid repeat taps so a double tap does not send two requests.
            if (ThrottledClickListener.isFastClick()) return@setOnClickListener
            // Also guards the submit when no mode is selected, showing a toast instead of
            // submitting.
            if (!modeAdapter.hasSelection()) {
                TGTToast.showToast("请至少选择一个常玩模式")
                return@setOnClickListener
            }
            submitModeConfirm()
        }
    }

    /**
     * 提交常玩模式选择到服务端
     *
     * 调用时机：用户点击"确认"按钮（至少选择 1 个后可确认）。
     */
    private fun submitModeConfirm() {
        val preferredModes = modeAdapter.getPreferredModes()
        // The first preferred mode becomes priShowDivType; with none, the method returns before
        // any request or report.
        val priShowDivType = preferredModes.firstOrNull() ?: return

        val selectedModes = modeAdapter.getSelectedModes()
        val params = HashMap<String, Any>()
        params["modePrefers"] = ArrayList(selectedModes)
        params["priShowDivType"] = priShowDivType

        val api = DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi
        // The request is asynchronous, so the analytics report after enqueue runs right away,
        // whatever the response.
        api.submitV36ModeConfirm(params).enqueue(object : NetCallback<Any>() {
            override fun onFail(code: Int) {}
            // Shows the server message, or a generic retry text when it is null, and the dialog
            // stays open.
            override fun onFail(code: Int, msg: String?) {
                TGTToast.showToast(msg ?: "提交失败，请重试")
            }

            override fun onSuccessful(result: Result<Any>) {
                // Both result and returnCode must be 0; anything else shows returnMsg and keeps
                // the dialog open.
                if (result.result == 0 && result.returnCode == 0) {
                    TGTToast.showToast("已同步调整您默认展示的游戏资料")
                    PartnerCardDetailActivity.startMineCard(mContext)
                    // 通知刷新队友推荐
                    EventCenter.getInstance().postEvent(
                        EventId.ON_REFRESH_PARTNER_RECOMMEND,
                        PartnerData.PartnerRecRefreshMsg()
                    )
                    // This must run before dismiss so the flag captured in show is already true
                    // when the dismiss listener reads it. Swapping these two lines would report
                    // false after a successful submit.
                    onConfirmSuccess?.invoke()
                    dismiss()
                } else {
                    TGTToast.showToast(result.returnMsg)
                }
            }
        })

        // 埋点：上报模式选择
        val reportExt = HashMap<String, String>()
        // For example, selecting RANK and ESCAPE gives type "3", and a primary of TOMB gives ext1
        // "3".
        reportExt["type"] = getModeTypeForReport(selectedModes).toString()
        reportExt["ext1"] = getPriShowDivTypeForReport(priShowDivType).toString()
        DataReportManager.reportModuleLogData(
            106042, 200570, 2, 6, 33, reportExt
        )
    }

    /**
     * 更新确认按钮状态
     * 未选择时禁用并置灰，有选择时启用
     */
    private fun updateConfirmButtonState(hasSelection: Boolean) {
        if (hasSelection) {
            tvConfirm.setBackgroundResource(R.drawable.radius8_g_brand_bg)
            tvConfirm.setTextColor(mContext.resources.getColor(R.color.Black_A85))
            tvConfirm.isEnabled = true
        } else {
            tvConfirm.setBackgroundResource(R.drawable.radius8_s_white_a20_bg)
            tvConfirm.setTextColor(mContext.resources.getColor(R.color.S_White_A30))
            tvConfirm.isEnabled = false
        }
    }

    override fun show() {
        // The exposure report is sent after super.show, on every call.
        super.show()
        // 曝光上报
        DataReportManager.reportModuleLogData(
            106042, 300067, 3, 6, 37, null
        )
    }
}
