/*
 * Extension functions on any object write to Android logcat at five levels. The one-argument forms
 * take the tag from the receiver's simple class name, use "tga" when that name is empty (as with
 * anonymous classes), and skip null messages entirely. The two-argument forms take an explicit
 * tag, turn a null message into an empty string, and pass through the private log function. That
 * function writes the text in pieces of at most 1024 characters, choosing the level by an integer
 * code.
 */
package com.tencent.tga.liveplugin.base.util

import android.text.TextUtils
import android.util.Log

fun Any.logV(msg: String?) {
    val tag = if (TextUtils.isEmpty(this.javaClass.simpleName)) "tga" else this.javaClass.simpleName
    msg?.run{
        Log.v(tag, this)
    }
}

fun Any.logV(tag: String, msg: String?) {
    log(0, tag, msg?:"")
}

fun Any.logI(msg: String?) {
    val tag = if (TextUtils.isEmpty(this.javaClass.simpleName)) "tga" else this.javaClass.simpleName
    msg?.run{
        Log.i(tag, this)
    }

}

fun Any.logI(tag: String, msg: String?) {
    log(1, tag, msg?:"")
}

fun Any.logD(msg: String?) {
    val tag = if (TextUtils.isEmpty(this.javaClass.simpleName)) "tga" else this.javaClass.simpleName
    msg?.run{
        Log.d(tag, this)
    }
}

fun Any.logD(tag: String, msg: String?) {
    log(2, tag, msg?:"")
}

fun Any.logW(msg: String?) {
    val tag = if (TextUtils.isEmpty(this.javaClass.simpleName)) "tga" else this.javaClass.simpleName
    msg?.run{
        Log.w(tag, this)
    }
}

fun Any.logW(tag: String, msg: String?) {
    log(3, tag, msg?:"")
}

fun Any.logE(msg: String?) {
    val tag = if (TextUtils.isEmpty(this.javaClass.simpleName)) "tga" else this.javaClass.simpleName
    msg?.run{
        Log.e(tag, this)
    }
}

fun Any.logE(tag: String, msg: String?) {
    log(4, tag, msg?:"")
}

// Splits long messages into 1024-char chunks; type: 0 verbose, 1 info, 2 debug, 3 warn, 4 error
private fun log(type: Int, tag: String, msg: String) {
    // The range includes msg.length, so an empty message still logs one empty line. For a
    // 2500-character message, i takes 0, 1024 and 2048, logging 1024, 1024 and 452 characters.
    for (i in 0..msg.length step 1024) {
        (if (msg.length > i + 1024) msg.substring(i, i + 1024) else msg.substring(
            i,
            msg.length
        )).run {
            // Codes outside 0 to 4 log nothing.
            when (type) {
                0 -> Log.v(tag, this)
                1 -> Log.i(tag, this)
                2 -> Log.d(tag, this)
                3 -> Log.w(tag, this)
                4 -> Log.e(tag, this)
                else -> {}
            }
        }
    }
}
