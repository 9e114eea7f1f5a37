/*
 * Shows two dialogs from static helpers: a purchase confirmation, and a low-balance prompt that
 * offers to launch the game. Each dialog is kept in a companion field that is created lazily and
 * reconfigured on every call. Whichever button is pressed clears that field to null, so the next
 * call builds a new instance. A dialog appears only when the Context is an AppCompatActivity,
 * because showing it needs that activity's supportFragmentManager. For any other context the field
 * is still filled and configured, but nothing is shown.
 */
package com.tencent.gamehelper.ui.product.other

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.transfer.ButtonHandler
import com.tencent.gamehelper.ui.product.callback.ProductsOnClick
import com.tencent.gamehelper.view.CustomDialogFragment

class ProductTips {

    companion object {

        /**
         * One instance is reused until a button closes it, and each call resets its text and listeners.
         */
        var verifyDialog:CustomDialogFragment? = null

        /**
         * Follows the same reuse-and-clear pattern as verifyDialog, for the low-balance prompt.
         */
        var moneyLessDialog:CustomDialogFragment? = null

        //购买弹框
        fun showBuyVerifyDialog(context:Context, name:String, onClickListener: ProductsOnClick, onCancelListener: ProductsOnClick){
            if(verifyDialog == null){
                verifyDialog = CustomDialogFragment()
            }
            verifyDialog?.apply {
                setTitle("购买提示")
                setCancelable(false)
                setContent(name)
                setLeftButtonText("取消")
                // The field is cleared before the caller's callback runs, so a callback that opens
                // this dialog again gets a fresh instance.
                setLeftBtnOnClickListener{
                    verifyDialog?.dismiss()
                    verifyDialog = null
                    onCancelListener.onClick()
                }
                setRightButtonText("确定")
                setRightButtonTextColorId(R.color.CgLink_600)
                setRightOnClickListener {
                    verifyDialog?.dismiss()
                    verifyDialog = null
                    onClickListener?.onClick()
                }
            }
            if(context is AppCompatActivity) {
                // onCancelListener runs when the cancel button is pressed.
                // The reused instance is dismissed before being shown again under the same tag.
                verifyDialog?.dismiss()
                verifyDialog?.show(context.supportFragmentManager, "showBuyVerifyDialog")
            }
        }

        //货币余额不足
        fun showMoneyLessDialog(context:Context, payType:Int){
            if(moneyLessDialog == null){
                moneyLessDialog = CustomDialogFragment()
            }
            moneyLessDialog?.apply {
                setCancelable(false)
                //payType 1 货币 2 精英币
                if(payType == 1){
                    setTitle("货币不足")
                    setContent("当前货币不足，是否前往和平精英获取")
                    setRightOnClickListener {
                        // The game is launched before the dialog is dismissed and its field
                        // cleared; the listener keeps this context until then.
                        ButtonHandler.launchGameDirectly(context)
                        moneyLessDialog?.dismiss()
                        moneyLessDialog = null
                    }
                }else if(payType == 2){
                    setTitle("精英币不足")
                    setContent("当前精英币不足，是否前往和平精英赛事获取？")
                    setRightOnClickListener {
                        ButtonHandler.launchGameDirectly(context)
                        moneyLessDialog?.dismiss()
                        moneyLessDialog = null
                    }
                }
                setLeftButtonText("取消")
                setLeftBtnOnClickListener{
                    moneyLessDialog?.dismiss()
                    moneyLessDialog = null
                }
                // The right-button text is the same for both pay types; only the title, the
                // content and the listener differ by branch.
                setRightButtonText("前往游戏")
                setRightButtonTextColorId(R.color.CgLink_600)
            }
            if(context is AppCompatActivity) {
                moneyLessDialog?.dismiss()
                moneyLessDialog?.show(context.supportFragmentManager, "showMoneyLessDialog")
            }
        }
    }

}
