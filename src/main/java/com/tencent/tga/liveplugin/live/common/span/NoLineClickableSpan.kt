/*
 * Clickable text span drawn in the paint's link color without an underline; clicks do nothing
 * unless a subclass overrides onClick.
 */
package com.tencent.tga.liveplugin.live.common.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

open class NoLineClickableSpan : ClickableSpan() {
    override fun onClick(widget: View) {}
    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }
}
