/*
 * Observer of nullable JSONObject values whose onChanged ignores each value.
 */
package com.tencent.gamehelper.ui.column

import androidx.lifecycle.Observer

import org.json.JSONObject

internal object NoOpJsonObserver : Observer<JSONObject?> {
    override fun onChanged(jsonObject: JSONObject?) {}
}
