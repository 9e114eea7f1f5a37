/*
 * Dialog fragment whose window is stretched to match its parent, centred and made full screen each
 * time the fragment starts. After a configuration change the width and height are applied again,
 * unless this is turned off through setIsCheckConfigurationChanged. Subclasses also get helpers
 * that fetch ViewModels scoped to the application, the host activity or this fragment.
 */
package com.tencent.tga.liveplugin.base.aac

import android.content.res.Configuration
import android.os.Build
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel

open class BaseCompatDialogFragment : DialogFragment() {
    var isFullscreen = false

    /**
     * When true (the default) the full-screen window size is applied again after a configuration
     * change such as a rotation; false leaves the window as it is.
     */
    private var mCheckConfigurationChanged = true

    /**
     * Takes effect at the next configuration change and does not touch the current window.
     */
    fun setIsCheckConfigurationChanged(check: Boolean) {
        mCheckConfigurationChanged = check
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (mCheckConfigurationChanged) {
            // The dialog or its window may be null, for example before the dialog is created, in
            // which case nothing is resized.
            dialog?.window?.let { dialogWindow ->
                val layoutParams = dialogWindow.attributes
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                // The layout params are assigned back so the window applies the changed width and
                // height.
                dialogWindow.attributes = layoutParams
            }
        }
    }

    protected fun <T : ViewModel> getActivityScopeViewModel(modelClass: Class<T>): T {
        // Throws when the fragment is not attached, as requireActivity does.
        return ViewModelFetcher.getActivityViewModel(requireActivity(), modelClass)
    }

    protected fun <T : ViewModel> getApplicationScopeViewModel(modelClass: Class<T>): T {
        return ViewModelFetcher.getApplicationViewModel(requireActivity().application, modelClass)
    }

    protected fun <T : ViewModel> getFragmentScopeViewModel(modelClass: Class<T>): T {
        return ViewModelFetcher.getFragmentViewModel(this, modelClass)
    }

    /**
     * The window is set up here instead of at creation, so these settings are applied again on
     * every start, each time the dialog becomes visible.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let { dialogWindow ->
            val layoutParams = dialogWindow.attributes
            layoutParams.gravity = Gravity.CENTER
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialogWindow.attributes = layoutParams

            // The mask limits the change to the full-screen bit, leaving the window's other flags
            // as they were.
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)

            // This flag only exists from API 21 onward, so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        }
    }
}
