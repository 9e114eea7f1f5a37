/*
 * Click listener that runs the given function on each click, used for the "不保存" button of the
 * save-declaration dialog.
 */
package com.tencent.g4p.dazi

import android.view.View

internal class UnSaveClickListener(private val unSaveCall: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        unSaveCall()
    }
}
