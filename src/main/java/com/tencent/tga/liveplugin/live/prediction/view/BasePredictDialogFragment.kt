/*
 * Base class for the prediction dialogs that fixes the order in which subclasses set themselves
 * up. onCreate applies a transparent no-title style and fetches the PredictionViewModel.
 * onCreateView delegates inflation to inflaterLayout and keeps the result in mRootView.
 * onViewCreated makes the dialog non-cancelable and then calls initView, initEvent and initData in
 * that order. Showing goes through showDialog or the overridden show, which commit with state loss
 * allowed and swallow exceptions.
 */
package com.tencent.tga.liveplugin.live.prediction.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.aac.BaseCompatDialogFragment
import com.tencent.tga.liveplugin.live.prediction.model.PredictionViewModel

abstract class BasePredictDialogFragment : BaseCompatDialogFragment() {

    lateinit var mRootView: View

    lateinit var predictionViewModel: PredictionViewModel

    /**
     * This dismiss path is the only place here that sets autoCloseable on the view model.
     * predictionViewModel is assigned in onCreate, so calling this earlier throws
     * UninitializedPropertyAccessException.
     */
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        predictionViewModel.setAutoCloseable(true)
    }

    fun initViewModel() {
        predictionViewModel = getActivityScopeViewModel(PredictionViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Transparent)
        initViewModel()

    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        mRootView = inflaterLayout(inflater, container, savedInstanceState)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.run {
            // Back presses and outside touches cannot close the dialog, so closing is left to the
            // subclass's own controls.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        initView(view)
        initEvent(view)
        initData()
    }


    abstract fun inflaterLayout(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View

    /**
     * 初始化控件
     */
    abstract fun initView(root: View)

    /**
     * 初始化控件事件
     */
    abstract fun initEvent(view: View)

    /**
     * 初始化数据
     */
    abstract fun initData()

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Removing the fragment first, in its own transaction, lets the same instance be added
            // again under the tag without an already-added error.
            manager.beginTransaction().setReorderingAllowed(true).remove(this).commitAllowingStateLoss()
            val transaction = manager.beginTransaction().setReorderingAllowed(true)
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
            transaction.show(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showDialog(fm: FragmentManager, tag: String) {
        try {
            val fragment: DialogFragment? = fm.findFragmentByTag(tag) as DialogFragment?
            if (fragment != null) {
                // A dialog already visible under this tag is left alone. One that is present but
                // hidden is dismissed before this instance is shown.
                if (fragment.isVisible) {
                    return
                }
                fragment.dismiss()
            }
            show(fm, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
