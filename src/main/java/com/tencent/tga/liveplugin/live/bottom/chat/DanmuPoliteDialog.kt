/*
 * Shows a full-screen, non-cancellable prompt with two buttons: the left one only closes it, and
 * the right one sends a danmu exam command through the host callback and then closes it. Each
 * setup and each button tap is reported as a user behavior event. showDialog is the entry point:
 * it looks up an existing instance by TAG, leaves a visible one in place, dismisses a hidden one,
 * and then adds this instance through the overridden show.
 */
package com.tencent.tga.liveplugin.live.bottom.chat

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.aac.BaseAacDialogFragment
import com.tencent.tga.liveplugin.base.util.RouteToUtil
import com.tencent.tga.liveplugin.report.ReportManager
import com.tencent.tga.sdklib.DLCallBackManager

class DanmuPoliteDialog : BaseAacDialogFragment() {
    /**
     * Bound in initView from onViewCreated, and reading them before that throws because they are
     * lateinit.
     */
    private lateinit var mBtnLeft:Button
    private lateinit var mBtnRight:Button

    companion object{
        val TAG = "DanmuPoliteDialog"
        fun newInstance():DanmuPoliteDialog{
            return DanmuPoliteDialog()
        }  
    }

    private fun initEvent() {
        // Reported when the view is set up, so it counts each time the content is created rather
        // than any tap.
        ReportManager.getInstance().report_UserBehavior(1904, null)
        mBtnLeft.setOnClickListener {
            ReportManager.getInstance().report_UserBehavior(1906, null)
            dismissAllowingStateLoss()
        }
        mBtnRight.setOnClickListener {
            ReportManager.getInstance().report_UserBehavior(1905, null)
            // Dismisses only after handing the command to the host callback.
            DLCallBackManager.getCallBack().callback(3, RouteToUtil.obtainDanmuExamCmd())
            dismissAllowingStateLoss()
        }
    }

    private fun initView(rootView: View) {
        mBtnLeft = rootView.findViewById(R.id.mBtnLeft)
        mBtnRight = rootView.findViewById(R.id.mBtnRight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Transparent style with no title, and together with the MATCH_PARENT window set in
        // onStart this lets the layout decide the visible area.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_Transparent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tga_danmu_polite_dialog, container,false)
    }

    override fun onStart() {
        super.onStart()
        // dialog can be null, so the window is resized only when one exists.
        val child = dialog?.window
        child?.let {
            val lp = it.attributes
            lp.gravity = Gravity.CENTER
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = lp
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.let {
            // Back presses and outside taps are both blocked, so only the two buttons close the
            // prompt.
            isCancelable = false
            it.apply {
                setCanceledOnTouchOutside(false)
            }
        }
        setIsCheckConfigurationChanged(false)
        initView(view)
        initEvent()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Removes this fragment first so that adding it again does not meet an already-added
            // state, and any exception is printed instead of rethrown.
            manager.beginTransaction()
                    .setReorderingAllowed(true)
                    .remove(this)
                    .commitAllowingStateLoss()

            val ft = manager.beginTransaction()
            ft.setReorderingAllowed(true)
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
            ft.show(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示弹窗
     */
    fun showDialog(fm:FragmentManager){
        try {
            val dialog = fm.findFragmentByTag(TAG) as DialogFragment?
            dialog?.run {
                if (isVisible){
                    return
                }else{
                    dismiss()
                }
            }
            show(fm, TAG)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
