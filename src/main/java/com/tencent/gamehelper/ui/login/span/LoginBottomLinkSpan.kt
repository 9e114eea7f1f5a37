/*
 * A clickable text span that opens the given url, resolved through ServerConfig, in
 * OriginalWebActivity when tapped, and draws its text in a fixed color.
 */
package com.tencent.gamehelper.ui.login.span

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.tencent.gamehelper.global.ServerConfig
import com.tencent.gamehelper.login.R
import com.tencent.gamehelper.webview.OriginalWebActivity

class LoginBottomLinkSpan(val url: String, val context: Context) : ClickableSpan() {

    override fun onClick(widget: View) {
        // The url is resolved at click time, not when the span is built.
        OriginalWebActivity.launch(context, ServerConfig.getH5RealUrl(url))
    }

    override fun updateDrawState(tp: TextPaint) {
        // super sets the default link styling first, then the color and underline settings below
        // override it.
        super.updateDrawState(tp)
        tp.color = context.resources.getColor(R.color.Black_A65)
        tp.isUnderlineText = false
    }
}
