/*
 * Turns a share code found in the clipboard into an in-app page jump. The mStatus state machine
 * links two lifecycle hooks. foregroundToTargetPage runs when an activity comes to the front and
 * records what should happen next. focusChangedGetPage runs when a window gains focus, and if the
 * feature is enabled it acts on that recorded status. requestPageInfo matches the clipboard text
 * against a configured regex, clears the clipboard, sends the matched code to the server and opens
 * the returned url through the router.
 */
package com.tencent.gamehelper.utils2

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.tencent.g4p.utils.api.ClipBroadShareApi
import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.base.foundationutil.ActivityUtil
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.router.PGRouter
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.tlog.b
import java.util.regex.Pattern

object ClipBroadOpenManager {

    class Request {
        var code : String = ""
    }
    class Response {
        var url = ""
        var endTime = 0.toLong()
    }

    /**
     * This is parsed from JSON: enable must equal 1 for the feature to run, and cipherPattern is
     * the regex that is searched for in the clipboard text.
     */
    class ShareCipherSwitch {
        var enable: Int = 0
        var cipherPattern: String = ""
    }

    private var TAG = "ClipBroadOpenManager"
    private val DEFAULT_STATUS = 0
    private var JUMP_FROM_OUT_SIDE = 1
    private var NEED_JUMP_IN_MAIN = 3
    private var WAIT_WINDOW_HAS_FOCUS = 2
    /**
     * Holds one of the four status constants; it returns to DEFAULT_STATUS whenever a pending
     * status is used up.
     */
    private var mStatus = DEFAULT_STATUS
    private var cipherSwitch : ShareCipherSwitch? = null

    fun setSwitch(data : String) {
        try {
            cipherSwitch = JsonUtils.fromJson(data, ShareCipherSwitch::class.java)
        } catch (e: Exception) {
            b.d(TAG , e.message)
        }
    }

    /**
     * A value set through setSwitch wins. Otherwise the SHARE_CIPHER_CONFIG string is parsed again
     * on every call without being cached. With no config, a default switch with enable 0 is
     * returned, which turns the feature off.
     */
    private fun getCipherSwitch() : ShareCipherSwitch? {
        if (cipherSwitch != null) {
            return cipherSwitch
        }
        val configValue = ConfigManager.getInstance().getStringConfig("SHARE_CIPHER_CONFIG")
        return if (!TextUtils.isEmpty(configValue)) {
            JsonUtils.fromJson(configValue, ShareCipherSwitch::class.java)
        } else {
            ShareCipherSwitch()
        }
    }

    /** 获取剪切板文字内容  */
    fun getClipBroad(context: Context): String {
        var message = ""
        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clipData = cmb?.primaryClip
        if (clipData != null && clipData.itemCount > 0) {
            val item = clipData.getItemAt(0)
            // coerceToText turns non-text items such as URIs into text; only the first clip item
            // is read.
            message = item.coerceToText(context).toString()
        }
        return message
    }

    fun clearClipBroad(context : Context) {
        try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            clipboard?.apply{
                // clearPrimaryClip needs API 28 or later, so older versions replace the clip with
                // empty plain text instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    clearPrimaryClip()
                } else {
                    setPrimaryClip(ClipData.newPlainText(null, ""))
                }
            }
        } catch (e: java.lang.Exception) {
            b.a(TAG , e.message)
        }
    }

    fun getEnable() : Boolean {
        val cipherSwitch = this.getCipherSwitch()
        return cipherSwitch != null && cipherSwitch.enable == 1
    }

    fun setJumpFromOutSide() {
        b.a(TAG , "MainApplication.gForegroundActivity: " + ActivityUtil.gForegroundActivity)
        // The flag is only set when no foreground activity is recorded, meaning the app was not
        // already in front.
        if (!TextUtils.isEmpty(ActivityUtil.gForegroundActivity)) {
            return
        }
        mStatus = JUMP_FROM_OUT_SIDE
    }

    private fun requestPageInfo(activity: Activity) {
        val clipContent = ClipBroadOpenManager.getClipBroad(activity)
        b.a(TAG, "剪切板文案: $clipContent")

        // Without a pattern the method returns before the clipboard is changed.
        if (TextUtils.isEmpty(this.getCipherSwitch()?.cipherPattern)) {
            b.a(TAG, "剪切板pattern为空")
            return
        }
        val pattern = Pattern.compile(getCipherSwitch()?.cipherPattern)
        val matcher = pattern.matcher(clipContent)
        // find() matches anywhere in the text, and group() takes only the matched part as the
        // code. The clipboard is cleared only on a match, so unrelated clipboard content is left
        // alone.
        if (matcher.find()) {
            //清空口令
            if (!TextUtils.isEmpty(clipContent)) {
                ClipBroadOpenManager.clearClipBroad(activity)
            }
            val api = DataApiService.createApi(ClipBroadShareApi::class.java) as ClipBroadShareApi
            val request = Request()
            request.code = matcher.group()
            api.shareCipherCodeToUrl(request).enqueue(object : NetCallback<Response>(){

                override fun onSuccessful(response: Result<Response>) {
                    PGRouter.getInstance().openURL(response.data?.url)
                }

                override fun onFail(errorCode: Int) {
                    b.a(TAG , "errorCode: $errorCode")
                }

            })
        }
    }

    private fun resetStatus() {
        mStatus = DEFAULT_STATUS
    }

    fun foregroundToTargetPage(activity: Activity) {
        b.a(TAG , "foregroundToTargetPage activity: " + activity.javaClass.canonicalName + " status: " + mStatus)
        // A launch flagged by setJumpFromOutSide uses up this one foreground event, and the
        // clipboard is not read for it.
        if (mStatus == JUMP_FROM_OUT_SIDE) {
            resetStatus()
            return
        }
        // This check comes before the read check, so an activity that must wait for the main
        // screen never gets WAIT_WINDOW_HAS_FOCUS.
        if (PGProtocol.getClipboardProtocol().checkActivityWaitToMain(activity)) {
            mStatus = NEED_JUMP_IN_MAIN
            return
        }
        if (PGProtocol.getClipboardProtocol().checkActivityCanReadClipboard(activity)) {
            mStatus = WAIT_WINDOW_HAS_FOCUS
        }
    }

    fun focusChangedGetPage(activity: Activity) {
        b.a(TAG , "focusChangedGetPage activity: " + activity.javaClass.canonicalName + " status: " + mStatus)
        // When the feature is off, the status is left unchanged for later focus events.
        if (!getEnable()) {
            return
        }
        // NEED_JUMP_IN_MAIN keeps waiting through focus events until the main activity gains
        // focus. WAIT_WINDOW_HAS_FOCUS acts on the next focus of any activity. In both cases the
        // status is reset before the request, so a repeated focus event does not send it twice.
        if (mStatus == NEED_JUMP_IN_MAIN) {
            if (PGProtocol.getClipboardProtocol().isMainActivity(activity)) {
                resetStatus()
                requestPageInfo(activity)
            }
        } else if (mStatus == WAIT_WINDOW_HAS_FOCUS) {
            resetStatus()
            requestPageInfo(activity)
        }
    }

}
