/*
 * Wraps an input listener so the dialog is closed first, with false passed, before the wrapped
 * listener gets the text.
 */
package com.tencent.g4p.dazi

import com.tencent.common.ui.component.InputDialog

internal class DismissInputResultListener(private val inputDialog: InputDialog, private val listener: InputDialog.InputResultListener) : InputDialog.InputResultListener {
    override fun onInputResult(input: String?) {
        inputDialog.dimissInputDialog(false)
        listener.onInputResult(input)
    }
}
