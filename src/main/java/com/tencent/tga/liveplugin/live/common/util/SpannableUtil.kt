/*
 * Builds SpannableStrings that colour and embolden, click-enable or insert an image into part of a
 * text. Each function catches its own exceptions and returns null, leaves the TextView untouched,
 * or falls back to plain text. Targets are located with indexOf, so only the first occurrence is
 * styled. Clickable spans respond only when the TextView uses LinkMovementMethod, which
 * setSpanClickString sets and the other click helpers leave to the caller.
 */
package com.tencent.tga.liveplugin.live.common.util

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.tencent.tga.liveplugin.live.common.span.NoLineClickableSpan

fun setSpanString(stringOri: String, stringTarget: String, targetColor: Int): SpannableString? {
    return try {
        val spannableString = SpannableString(stringOri)
        // If the target is absent, indexOf gives -1, setSpan rejects the range, and null is
        // returned.
        val indexOfStart = stringOri.indexOf(stringTarget)
        // For example, "abc123" with target "123" spans indices 3 to 6, covering "123".
        val indexOfEnd = indexOfStart + stringTarget.length
        val foregroundColorSpan = ForegroundColorSpan(targetColor)
        val styleSpan = StyleSpan(Typeface.BOLD)
        spannableString.setSpan(foregroundColorSpan, indexOfStart, indexOfEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(styleSpan, indexOfStart, indexOfEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString
    } catch (e: Exception) {
        null
    }

}

fun setSpanDrawableRes(context: Context, stringOri: String, drawableRes: Int, start: Int): SpannableString? {
    return try {
        // A missing resource id throws and yields null.
        val drawable = context.resources.getDrawable(drawableRes)
        // ImageSpan sizes itself from the drawable bounds, so the drawable is set to its intrinsic
        // size here.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val imageSpanList = ImageSpan(drawable)
        val spannableString = SpannableString(stringOri)
        // The image covers exactly the one character at start, so start must be a valid index or
        // null is returned.
        spannableString.setSpan(imageSpanList, start, start + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString
    } catch (e: Exception) {
        null
    }
}

/**
 * The drawable is used as given, so the caller must already have set its bounds.
 */
fun setSpanDrawable(stringOri: String, drawable: Drawable, start: Int): SpannableString? {
    return try {
        val imageSpan = ImageSpan(drawable)
        val spannableString = SpannableString(stringOri)
        spannableString.setSpan(imageSpan, start, start + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString
    } catch (e: Exception) {
        null
    }
}

fun setSpanClickListener(
    spannableString: SpannableString?,
    start: Int,
    end: Int,
    onClickListener: View.OnClickListener?
): SpannableString? {
    try {
        // A null input skips span setup, and the null is passed back.
        if (spannableString != null) {
            // The click range end is exclusive, and out-of-range indices throw, giving null.
            spannableString.setSpan(object : NoLineClickableSpan() {
                override fun onClick(view: View) {
                    onClickListener?.onClick(view)
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    } catch (e: Exception) {
    }
    return null
}

fun setSpanClickString(
    textView: TextView, stringOri: String,
    stringTarget: String, targetColor: Int,
    onClickListener: View.OnClickListener?
) {
    try {
        val spannableString = SpannableString(stringOri)
        val indexOfStart = stringOri.indexOf(stringTarget)
        val indexOfEnd = indexOfStart + stringTarget.length
        val foregroundColorSpan = ForegroundColorSpan(targetColor)
        val styleSpan = StyleSpan(Typeface.BOLD)
        // The click span covers the same range as the colour and bold spans, so the styled text is
        // the clickable area.
        spannableString.setSpan(object : NoLineClickableSpan() {
            override fun onClick(view: View) {
                onClickListener?.onClick(view)
            }
        }, indexOfStart, indexOfEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(foregroundColorSpan, indexOfStart, indexOfEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(styleSpan, indexOfStart, indexOfEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = spannableString
        textView.movementMethod = LinkMovementMethod.getInstance()
        // Turned off so a long press on the text does not trigger long-click handling alongside
        // the link.
        textView.isLongClickable = false
    } catch (e: Exception) {
    }
}

fun makeSpanClickString(
    span: SpannableString?, stringOri: String,
    stringTarget: String, targetColor: Int,
    onClickListener: View.OnClickListener
): SpannableString? {
    return try {
        // An existing span is reused, but indices come from stringOri, so its text must match
        // stringOri.
        val spannableString = span ?: SpannableString(stringOri)
        val indexOfStart = stringOri.indexOf(stringTarget)
        val indexOfEnd = stringOri.indexOf(stringTarget) + stringTarget.length
        spannableString.setSpan(object : NoLineClickableSpan() {
            override fun onClick(view: View) {
                onClickListener.onClick(view)
            }
        }, indexOfStart, indexOfEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val foregroundColorSpan = ForegroundColorSpan(targetColor)
        val styleSpan = StyleSpan(Typeface.BOLD)
        spannableString.setSpan(foregroundColorSpan, indexOfStart, indexOfEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(styleSpan, indexOfStart, indexOfEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString
    } catch (e: Exception) {
        // On failure, any spans already on the passed span are dropped, and plain text is
        // returned.
        SpannableString(stringOri)
    }
}
