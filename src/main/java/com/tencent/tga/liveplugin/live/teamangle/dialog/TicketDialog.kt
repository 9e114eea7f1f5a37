/*
 * Shows a ticket tips dialog whose body texts, right-button label, toasts and dismissal are all
 * driven by LiveData emitted from TicketViewModel. initContentView copies the open-by-tab flag
 * from the arguments into the view model, registers every observer, and only then asks the view
 * model to query the coupon count, so the results reach observers that are already in place.
 * Touches on the ticket icon go to the view model, which answers through showDetailPopWindowEvent:
 * a value opens a TicketPreview anchored to the icon, and null closes it. The right button hands
 * the listener to the view model's confirm.
 */
package com.tencent.tga.liveplugin.live.teamangle.dialog

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.util.DeviceUtils
import com.tencent.tga.liveplugin.base.util.UiUtils
import com.tencent.tga.liveplugin.live.common.views.BaseTGADialog
import com.tencent.tga.liveplugin.live.teamangle.TeamAngleTrack
import com.tencent.tga.liveplugin.live.teamangle.bean.CouponCntResp
import com.tencent.tga.liveplugin.live.teamangle.viewmodel.TicketViewModel

class TicketDialog : BaseTGADialog(), View.OnTouchListener {

    /**
     * Built lazily, so it is first created when initContentView writes isOpenByTab.
     */
    private val viewModel: TicketViewModel by lazy {
        getFragmentScopeViewModel(TicketViewModel::class.java)
    }

    private var mTicketDialogListener: TicketDialogListener? = null

    override fun getDialogContentLayoutRes(): Int {
        return R.layout.tga_ticket_tips_dialog
    }

    override fun initContentView(contentRootView: View) {

        // If there are no arguments, isOpenByTab keeps the view model's default.
        arguments?.let {
            viewModel.isOpenByTab = it.getBoolean(KEY_IS_OPEN_BY_TAB)
        }

        setTitle("提示")
        // Observers use the dialog as their lifecycle owner, so updates stop once it is destroyed.
        viewModel.contentText.observe(this, Observer { text ->
            view!!.findViewById<TextView>(R.id.tv_content).text = text
        })
        viewModel.contentBottomPart.observe(this, Observer { text ->
            view!!.findViewById<TextView>(R.id.tv_content_bottom_part).text = text
        })
        viewModel.tipsText.observe(this, Observer { text ->
            view!!.findViewById<TextView>(R.id.tv_tips).text = text
        })
        viewModel.rightBtnText.observe(this, Observer { text ->
            setBtnRight(text)
        })
        // Each emission makes the left-cut label visible; nothing in this class hides it again.
        viewModel.cutText.observe(this, Observer { text ->
            UiUtils.setVisible(true, view!!.findViewById<TextView>(R.id.tv_left_cut))
            view!!.findViewById<TextView>(R.id.tv_left_cut).text = text
        })
        viewModel.uc.showToastEvent.observe(this, Observer {
            it.show(context)
        })
        viewModel.uc.dismissDialogEvent.observe(this, Observer {
            dismissAllowingStateLoss()
        })

        // A null event means close the preview, and a CouponCntResp means show it with that data.
        viewModel.showDetailPopWindowEvent.observe(this, Observer {
            if (it != null) {
                showPop(it)
            } else {
                mDropDetailWindow?.dismiss()
            }
        })

        // Called after every observer above is registered, so none of its emissions are missed.
        viewModel.queryCouponCnt()

        view!!.findViewById<ImageView>(R.id.ivTicketIcon).setOnTouchListener(this)

        TeamAngleTrack.trackTeamAngleTicketDialogView()
    }

    /**
     * The popup is dismissed and cleared here, so the next view gets a new TicketPreview tied to
     * its own ticket icon.
     */
    override fun onDestroyView() {
        mDropDetailWindow?.dismiss()
        mDropDetailWindow = null
        super.onDestroyView()
    }

    override fun onClickRightBtn() {
        viewModel.confirm(mTicketDialogListener)
    }

    private var mDropDetailWindow: TicketPreview? = null
    /**
     * One TicketPreview is reused for each view. It is anchored to the ticket icon, with offsets
     * of 50dp and -130dp converted to pixels, and shows the response's epoch name, description and
     * count.
     */
    private fun showPop(info: CouponCntResp) {
        if (mDropDetailWindow == null) {
            mDropDetailWindow = TicketPreview(context!!)
        }
        mDropDetailWindow?.show(
            view!!.findViewById<ImageView>(R.id.ivTicketIcon),
            3,
            DeviceUtils.dip2px(context!!, 50f),
            DeviceUtils.dip2px(context!!, -130f),
            R.drawable.tga_dialog_ticket_main,
            info.coupon_epoch_name,
            info.coupon_discribe,
            info.view_coupon_cnt
        )
    }

    /**
     * Whether the touch is consumed depends entirely on the view model's answer.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        return viewModel.onTouchIcon(event)
    }

    interface TicketDialogListener {
        fun onUseTicketSuccess(couponTtl: Long)
    }

    fun setTicketDialogListener(listener: TicketDialogListener?) {
        mTicketDialogListener = listener
    }

    companion object {
        const val TAG = "TicketTipsDialog"

        private const val KEY_IS_OPEN_BY_TAB = "KEY_IS_OPEN_BY_TAB"

        /**
         * @param isOpenByTab 这个对话框是点击了tab打开的
         */
        fun newInstance(
            isOpenByTab: Boolean,
            listener: TicketDialogListener? = null
        ): TicketDialog {
            // The flag goes into the Bundle, while the listener is only set on the instance's
            // field.
            val bundle = Bundle()
            val dialog = TicketDialog()
            bundle.putBoolean(KEY_IS_OPEN_BY_TAB, isOpenByTab)
            dialog.arguments = bundle
            dialog.setTicketDialogListener(listener)
            return dialog
        }
    }
}
