/*
 * Click listener that runs the given save function on each click, used for the save button of the
 * save-declaration dialog.
 */
package com.tencent.g4p.dazi

import android.view.View

internal class SaveClickListener(private val saveCall: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        saveCall()
    }
}
