/*
 * Observer of nullable Int values whose onChanged ignores each value.
 */
package com.tencent.gamehelper.ui.column

import androidx.lifecycle.Observer

internal object NoOpIntObserver2 : Observer<Int?> {
    override fun onChanged(integer: Int?) {}
}
