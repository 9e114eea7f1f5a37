/*
 * Clears ColumnController.linkColor on every change, whatever the Boolean value, including null.
 */
package com.tencent.gamehelper.ui.column

import androidx.lifecycle.Observer

internal object LinkColorResetObserver : Observer<Boolean?> {
    override fun onChanged(aBoolean: Boolean?) {
        ColumnController.linkColor = ""
    }
}
