/*
 * Styles clickable text in the link color without an underline; subclasses override onClick, which
 * does nothing here.
 */
package com.tencent.gamehelper.view

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

open class NoLineClickableSpan : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
    }
}
