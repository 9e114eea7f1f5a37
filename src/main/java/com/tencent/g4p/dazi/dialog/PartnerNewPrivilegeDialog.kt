/*
 * Shows a full-screen dialog telling a user about a partner-finding privilege, in one of two
 * layouts depending on whether the privilege has already been obtained, with a live countdown to
 * its expiry. showDialog reports an exposure event, builds the dialog, calls setData and then
 * show; that order matters, because setData sets the background, buttons, text and
 * remainingTimeMs, and show starts the timer from that value. The two buttons call whichever
 * lambdas setupButton stored and then dismiss, and dismiss cancels the timer so no ticks reach a
 * closed dialog.
 */
package com.tencent.g4p.dazi.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.g4p.dazi.CopyWritingHelper
import com.tencent.g4p.dazi.activity.EditPartnerCardActivity
import com.tencent.g4p.dazi.match.ClickBoostPrivilegePopup
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import java.util.HashMap

/**
 * 找搭子-权益提示弹窗
 */
class PartnerNewPrivilegeDialog(context: Context) : Dialog(context, R.style.transprarent_dialog) {

    /**
     * 按钮点击事件
     */
    private var onLeftClickListener: (() -> Unit)? = null
    /**
     * Both stay null until setData runs, so without it a button only dismisses the dialog.
     */
    private var onRightClickListener: (() -> Unit)? = null
    /**
     * 倒计时 Timer
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * 剩余时间
     */
    private var remainingTimeMs: Long = 7 * 24 * 3600 * 1000L  // 默认：7天
    /**
     * 弹窗类型
     */
    private var boostType = 1

    /**
     * 是否已领取权益
     */
    private var obtainedPrivilege = false

    /**
     * View binding
     */
    private lateinit var mask_view: View
    private lateinit var center_container: ConstraintLayout
    private lateinit var center_bg: ImageView
    private lateinit var welcome_text: TextView
    private lateinit var countdown_text: TextView
    private lateinit var btn_1: TextView
    private lateinit var btn_2: TextView

    /**
     * The window is stretched to the whole screen and its animation turned off; the dim mask and
     * centred card come from the layout itself.
     */
    init {
        setContentView(R.layout.dialog_partner_new_privilege)
        val lp: WindowManager.LayoutParams = window!!.attributes
        lp.gravity = Gravity.CENTER
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.setWindowAnimations(0)
        window!!.attributes = lp

        //  点击事件
        mask_view = findViewById(R.id.mask_view)!!
        // An empty listener still makes the view clickable, so taps on the mask are consumed and
        // do nothing; the dialog closes only through its buttons.
        mask_view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
            }
        })

        center_container = findViewById(R.id.center_container)!!
        // Consumes taps on the card so they do nothing.
        center_container.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
            }
        })
        center_bg = findViewById(R.id.center_bg)!!
        welcome_text = findViewById(R.id.welcome_text)!!
        countdown_text = findViewById(R.id.countdown_text)!!
        // Button 1
        btn_1 = findViewById(R.id.btn_1)!!
        // The stored action runs before dismiss, so an action that launches an activity still has
        // the dialog's context.
        btn_1.setOnClickListener {
            onLeftClickListener?.invoke()
            dismiss()
        }
        // Button 2
        btn_2 = findViewById(R.id.btn_2)!!
        btn_2.setOnClickListener {
            onRightClickListener?.invoke()
            dismiss()
        }
    }


    // 点击上报
    private fun clickReport() {
        val scene = ClickBoostPrivilegePopup()
        SceneCenter.getInstance().doScene(scene)
    }


    /**
     * Only boostType 1 and 2 have their own art, and only an exact height of 282 picks the taller
     * image. For example (2, 282) gives the 282 return image, (2, 260) the 260 one, and any other
     * type falls back to the 282 newcomer image.
     */
    private fun getDialogBackgroundResId(boostType: Int, height: Int): Int {
        return when (boostType) {
            1 -> if (height == 282) R.drawable.cg_new_comer_dialog_bg_282h else R.drawable.cg_new_comer_dialog_bg_260h
            2 -> if (height == 282) R.drawable.cg_return_dialog_bg_282h else R.drawable.cg_return_dialog_bg_260h
            else -> R.drawable.cg_new_comer_dialog_bg_282h
        }
    }

    /**
     * ext2 is "1" if the privilege was already obtained and "2" if not, taken from the state
     * stored by setData.
     */
    private fun reportEditAction() {
        val params = HashMap<String, String>()
        params["ext1"] = "6"
        params["type"] = boostType.toString()
        params["ext2"] = if (obtainedPrivilege) "1" else "2"
        DataReportManager.reportModuleLogData(106042, 200548, 2, 6, 33, params)
    }

    /**
     * 封装按钮点击
     */
    private fun setupButton(
        btn1BgResId: Int,
        btn1Text: String,
        btn1FightListener: () -> Unit,
        btn2BgResId: Int,
        btn2Text: String,
        btn2FightListener: () -> Unit
    ) {
        btn_1.setBackgroundResource(btn1BgResId)
        btn_1.text = btn1Text
        onLeftClickListener = btn1FightListener

        btn_2.setBackgroundResource(btn2BgResId)
        btn_2.text = btn2Text
        onRightClickListener = btn2FightListener
    }


    /**
     * 设置已获取权益的弹窗
     */
    private fun setupObtainedPrivilegeDialog(boostType: Int) {
        // The obtained layout keeps the container's layout height and uses the 260 background with
        // a 44dp text cap; the primary-styled button is on the left.
        center_bg.setBackgroundResource(getDialogBackgroundResId(boostType, 260))
        welcome_text.setMaxHeight(DeviceUtils.dp2px(getContext(), 44f))
        setupButton(
            R.drawable.radius2_g_brand_bg,
            "更新资料",
            {
                EditPartnerCardActivity.launch(getContext())
                clickReport()
                reportEditAction()
            },
            R.drawable.radius2_corner_s_black_a4,
            "确定",
            {
                clickReport()
            }
        )
    }

    /**
     * 设置未获取权益的弹窗
     */
    private fun setupUnobtainedPrivilegeDialog(boostType: Int) {
        // Only applied when the parent is a FrameLayout; with other params the card keeps its
        // layout height while the 282 background is still used.
        center_container.layoutParams.run {
            (this as? FrameLayout.LayoutParams)?.height = DeviceUtils.dp2px(getContext(), 282f)
        }
        welcome_text.setMaxHeight(DeviceUtils.dp2px(getContext(), 66f))
        center_bg.setBackgroundResource(getDialogBackgroundResId(boostType, 282))
        // Compared with the obtained layout the roles are swapped: the left button dismisses and
        // the right, primary-styled one opens the card editor.
        setupButton(
            R.drawable.radius2_corner_s_black_a4,
            "暂时放弃",
            {
                clickReport()
            },
            R.drawable.radius2_g_brand_bg,
            "完善资料",
            {
                EditPartnerCardActivity.launch(getContext())
                clickReport()
                reportEditAction()
            }
        )
    }

    /**
     * 开始倒计时
     */
    private fun startCountdown() {
        // Cancels any running timer so calling show again does not leave two timers writing to the
        // same text.
        countDownTimer?.cancel()
        if (remainingTimeMs <= 0) {
            updateCountdownText(0)
            return
        }
        // Ticks every second from the remaining time; onFinish writes zero so the text ends at 0天
        // 00时 00分 00秒.
        countDownTimer = object : CountDownTimer(remainingTimeMs, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                updateCountdownText(millisUntilFinished)
            }

            override fun onFinish() {
                updateCountdownText(0)
            }
        }.start()
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds. For example 90,061,000 ms is 1
     * day (86,400,000) plus 3,661,000, which is 1 hour, 1 minute and 1 second, shown as "1天 01时
     * 01分 01秒". Negative input is clamped to zero first.
     */
    private fun updateCountdownText(timeMs: Long) {
        val safeTimeMs = timeMs.coerceAtLeast(0L)
        val days = safeTimeMs / (24 * 3600 * 1000L)
        val hours = (safeTimeMs % (24 * 3600 * 1000L)) / (3600 * 1000L)
        val minutes = (safeTimeMs % (3600 * 1000L)) / (60 * 1000L)
        val seconds = (safeTimeMs % (60 * 1000L)) / 1000L

        val hoursFormat = String.format("%02d", hours)
        val minutesFormat = String.format("%02d", minutes)
        val secondsFormat = String.format("%02d", seconds)
        countdown_text.text = "权益剩余有效期：${days}天 ${hoursFormat}时 ${minutesFormat}分 ${secondsFormat}秒"
    }

    override fun dismiss() {
        countDownTimer?.cancel()
        super.dismiss()
    }

    companion object {
        /**
         * @param activity 展示窗口的 Activity
         * @param boostPrivilegePopup 弹窗信息
         */
        fun showDialog(activity: Activity?, score: Int, boostPrivilegePopup: PartnerData.FindPartnerBoostPopup) {
            // Returns silently when there is no live activity to attach the window to.
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return
            }
            val map: HashMap<String, String> = HashMap<String, String>()
            map.set("type", boostPrivilegePopup.boostType.toString())
            // A score of 85 reports "1" and 84 reports "2".
            map["ext2"] = if (score >= 85) "1" else "2"
            DataReportManager.reportModuleLogData(106042, 300096, 3, 6, 37, map)
            PartnerNewPrivilegeDialog(activity).run {
                setData(boostPrivilegePopup)
                show()
            }
        }
    }

    /**
     * Must run before show. The text is set after the layout branch, and the countdown text is
     * filled right away so it is correct before the first tick.
     */
    fun setData(boostPrivilegePopup: PartnerData.FindPartnerBoostPopup) {
        boostType = boostPrivilegePopup.boostType
        obtainedPrivilege = boostPrivilegePopup.hasObtainedPrivilege
        if (!boostPrivilegePopup.hasObtainedPrivilege) {
            setupUnobtainedPrivilegeDialog(boostPrivilegePopup.boostType)
        } else {
            setupObtainedPrivilegeDialog(boostPrivilegePopup.boostType)
        }
        // 文案处理
        welcome_text.text = CopyWritingHelper.buildCopyWriting(context, boostPrivilegePopup.textSegments)
        // 倒计时
        val currentServerTimeMs = System.currentTimeMillis()
        // countdownExpireTime is treated as seconds and the clock as milliseconds. For example an
        // expiry of 1,000,000 s is 1,000,000,000 ms; at a clock of 999,000,000 ms, 1,000,000 ms
        // remain, shown as 0天 00时 16分 40秒. A past expiry clamps to 0.
        val expireTimeMs = boostPrivilegePopup.countdownExpireTime * 1000
        remainingTimeMs = (expireTimeMs - currentServerTimeMs).coerceAtLeast(0L)
        updateCountdownText(remainingTimeMs)
    }

    override fun show() {
        super.show()
        // The timer starts only once the dialog is visible, from the value setData computed.
        startCountdown()
    }
}
