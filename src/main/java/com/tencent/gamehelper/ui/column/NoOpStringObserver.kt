/*
 * Observer of nullable String values whose onChanged ignores each value.
 */
package com.tencent.gamehelper.ui.column

import androidx.lifecycle.Observer

internal object NoOpStringObserver : Observer<String?> {
    override fun onChanged(s: String?) {}
}
