package com.tencent.tga.liveplugin.base.aac

import android.os.Build
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel

open class BaseCompatDialogFragment : DialogFragment() {
    var isFullscreen = false

    protected fun <T : ViewModel> getActivityScopeViewModel(modelClass: Class<T>): T {
        return ViewModelFetcher.getActivityViewModel(requireActivity(), modelClass)
    }

    protected fun <T : ViewModel> getApplicationScopeViewModel(modelClass: Class<T>): T {
        return ViewModelFetcher.getApplicationViewModel(requireActivity().application, modelClass)
    }

    protected fun <T : ViewModel> getFragmentScopeViewModel(modelClass: Class<T>): T {
        return ViewModelFetcher.getFragmentViewModel(this, modelClass)
    }

    /**
     * Done in onStart because the dialog window exists by then; it is applied again on every
     * start.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let { dialogWindow ->
            val layoutParams = dialogWindow.attributes
            layoutParams.gravity = Gravity.CENTER
            // MATCH_PARENT in both directions makes the dialog cover the whole screen.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            // The attributes are assigned back so the window picks up the changed values.
            dialogWindow.attributes = layoutParams

            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)

            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        }
    }
}
