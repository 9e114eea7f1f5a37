/*
 * Base for centered, wrap-content dialogs: construction inflates getLayoutRes, then calls
 * initCustomView and then initData, so those hooks run before any subclass property initializers.
 * Back cancels the dialog; touches outside it do not.
 */
package com.tencent.gamehelper.ui.personhomepage.guest

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import com.tencent.gamehelper.R

abstract class TracelessDialog(context: Context, viewModel: TracelessViewModel?) : Dialog(context,
    R.style.common_center_dialog) {
    init {
        initView()
    }

    fun initView() {
        setContentView(getLayoutRes())
        val lp = window!!.attributes
        lp.gravity = Gravity.CENTER
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes = lp
        setCanceledOnTouchOutside(false)
        setCancelable(true)
        initCustomView()
        initData()
    }

    abstract fun getLayoutRes(): Int

    abstract fun initCustomView()

    abstract fun initData()
}
