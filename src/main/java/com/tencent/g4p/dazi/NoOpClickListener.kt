/*
 * A click listener whose body is empty, shared as one object wherever a button needs no action of
 * its own.
 */
package com.tencent.g4p.dazi

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
