/*
 * Receives a broadcast whose VALUE_KEY extra holds an intent URI, parses it with the intent scheme
 * and starts that activity, then lets the parent mark the jump as coming from outside.
 */
package com.tencent.gamehelper.push

import android.content.Context
import android.content.Intent
import com.tencent.tlog.b

/**
 * 聊法消息透传
 */
class CommonMsgReceiver : OutSideJumpReceiver() {
    private val TAG = "ChatMsgReceiver"

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) {
            return
        }
        try {
            val intent1 = Intent.parseUri(intent.getStringExtra("VALUE_KEY"), Intent.URI_INTENT_SCHEME)
            context.startActivity(intent1)

            // Runs only after startActivity succeeds; an exception in parsing or starting skips it
            // and goes to the catch.
            super.onReceive(context, intent)
        } catch (e: Exception) {
            b.a(TAG, e.message)
        }
    }
}
