/*
 * Click listener that dismisses the dialog held in a Ref.ObjectRef.
 */
package com.tencent.gamehelper.ui.oasis.details.view

import android.view.View
import com.tencent.gamehelper.view.CustomDialogFragment
import kotlin.jvm.internal.Ref

/**
 * 点击事件
 */

internal class NoticEditErrorDialogDismissListener(private val mDialogFragment: Ref.ObjectRef<*>) :
    View.OnClickListener {

    /**
     * The element is read only at click time; it must be a CustomDialogFragment then, or the cast
     * throws.
     */
    override fun onClick(view: View?) {
        (mDialogFragment.element as CustomDialogFragment).dismiss()
    }
}
