/*
 * On every broadcast, flags through ClipBroadOpenManager that the app was opened from outside,
 * ignoring the intent's contents.
 */
package com.tencent.gamehelper.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tencent.gamehelper.utils2.ClipBroadOpenManager

/**
 * 透传跳转
 */
open class OutSideJumpReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        ClipBroadOpenManager.setJumpFromOutSide()
    }
}
