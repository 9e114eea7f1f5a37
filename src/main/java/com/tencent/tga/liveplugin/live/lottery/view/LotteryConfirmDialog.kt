/*
 * Shows a lottery confirmation dialog that cannot be cancelled and sends its two button choices to
 * an optional OnCloseListener. The lottery id is read from the "lotteryId" argument when the view
 * is created, so the arguments must be set before then.
 */
package com.tencent.tga.liveplugin.live.lottery.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.report.ReportManager

class LotteryConfirmDialog : BaseScaleDialog() {

    private var mLotteryId = ""
    private var onCloseListener: OnCloseListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog_Transparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tga_dialog_lottery_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialog = dialog
        // Cancelling and outside touches are disabled, and the key listener in initView also
        // consumes Back, so the dialog closes only through its two buttons.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        // A missing bundle or key gives an empty id, and that empty id is still reported.
        mLotteryId = arguments?.getString("lotteryId") ?: ""
        ReportManager.getInstance()
            .reportLotteryCommon(1729, mLotteryId)
        initView(view)
    }

    interface OnCloseListener {
        fun returnToFill()

        fun ensureClose()
    }

    fun setOnCloseListener(onCloseListener: OnCloseListener?) {
        this.onCloseListener = onCloseListener
    }

    private fun initView(view: View) {
        view.findViewById<TextView>(R.id.lottery_cancel_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Cancel notifies the listener before dismissing, while confirm dismisses first
                // and notifies afterwards; with a null listener either button only dismisses.
                onCloseListener?.returnToFill()
                dismiss()
            }
        })
        view.findViewById<TextView>(R.id.lottery_confirm_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
                onCloseListener?.ensureClose()
            }
        })
        getDialog()?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning true consumes every Back event, both down and up; other keys fall
                // through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true
                }
                return false
            }
        })
    }

    fun show(fragmentActivity: FragmentActivity, tag: String) {
        val fm = fragmentActivity.getSupportFragmentManager()
        show(fm, tag)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Any earlier attachment of this instance is removed first, so the add below does not
            // hit an already-added fragment; both commits allow state loss, and an exception is
            // printed rather than thrown.
            manager.beginTransaction().setReorderingAllowed(true).remove(this).commitAllowingStateLoss()
            val ft = manager.beginTransaction().setReorderingAllowed(true)
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
            ft.show(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
