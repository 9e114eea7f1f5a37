/*
 * Click listener that does nothing, for a button that needs a listener but no action.
 */
package com.tencent.g4p.dazi.view.create

import android.view.View

internal object EmptyClickListener : View.OnClickListener {

    override fun onClick(p0: View?) {

    }
}
