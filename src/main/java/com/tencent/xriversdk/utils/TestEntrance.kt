/*
 * Hooks that set up testing from an optional Context and Activity.
 */
package com.tencent.xriversdk.utils

import android.app.Activity
import android.content.Context

interface TestEntrance {
    fun setUpTestContext(application: Context?)

    fun setUpTestUI(activity: Activity?)
}
