/*
 * Enforces the teenager-mode rules sent by the server and manages the mode, adult-type and session
 * state that go with them. Login and push payloads enter through loginKickUser and notifyKickUser.
 * Each payload is reported back when it carries a trace id, then run against MainActivity, or
 * queued until MainActivity exists. The chosen action runs after a short delay on the UI thread: a
 * web page whose callback logs out, a blocking dialog, or TeenagerActivity. The blocking dialog
 * and the password dialog are kept in shared fields, so at most one of each is open; the reset
 * methods clear them.
 */
package com.tencent.gamehelper.ui.teenager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushManager
import com.tencent.base.dialog.CommonDialog
import com.tencent.gamehelper.chatmedia.AppStateLifecycle
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.Callback
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.netscene.UserLogoutScene
import com.tencent.gamehelper.storage.LocalRoleStorage
import com.tencent.gamehelper.ui.login.LogoutHelper
import com.tencent.gamehelper.ui.main.MainActivity
import com.tencent.gamehelper.ui.main.WelcomeActivity
import com.tencent.gamehelper.ui.teenager.net.TeenagerReportRequest
import com.tencent.gamehelper.ui.teenager.net.VerifyPasswordRequest
import com.tencent.gamehelper.utils.ContextHolder
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.webview.WebViewActivity
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi
import org.json.JSONException
import org.json.JSONObject

/**
 * A singleton, so the dialog fields and flags below are process-wide and shared by every caller
 * and every activity.
 */
object TeenagerUtil {
    /**
     * Context the current commonDialog was built with; showTeenagerViewDialog compares it by
     * identity to skip a repeat request from the same screen.
     */
    var mContext: Context? = null
    /**
     * The single blocking dialog; it is non-null only while one is showing or until a button or
     * resetTennagerDialog clears it.
     */
    var commonDialog: CommonDialog? = null
    /**
     * The single password dialog; it stays non-null from creation until a successful verification
     * or resetTennagerPasswordDialog clears it.
     */
    var passwordDialog: CommonDialog? = null
    /**
     * When true, showTeenagerViewDialog refuses to show the blocking dialog over a
     * WebViewActivity.
     */
    var isPasswordRequest = false

    /**
     * Unwinds the activity list down to its first entry and brings the user to the MainActivity
     * home; with no active activities it does nothing.
     */
    fun backHome() {
        if (AppStateLifecycle.activeActivities.isNotEmpty()) {
            val lastActivitys =
                AppStateLifecycle.activeActivities
            // Index 0 is the activity kept alive; every later index is finished in the loop below.
            val lastActivity: Activity? = lastActivitys[0]
            // Keep the first activity in the stack and finish all others
            for (i in lastActivitys.indices) {
                if (i != 0) {
                    lastActivitys[i]?.finish()
                }
            }
            // If the kept activity is already MainActivity, no new activity is started; an event
            // asks it to switch tabs instead.
            if (lastActivity is MainActivity) {
                val map: HashMap<String, String> = HashMap<String, String>()
                map["buttonName"] = "zixun"
                map["subButtonName"] = ""
                EventCenter.getInstance().postEvent(EventId.ON_SWITCH_TABBAR_BY_INDEX, map)
            } else {
                // Otherwise MainActivity is launched from the kept activity, which is then
                // finished, so only MainActivity remains.
                lastActivity?.startActivity(Intent(lastActivity, MainActivity::class.java))
                lastActivity?.finish()
            }
        }
    }

    /**
     * Stores the switch value read by isTeenagerMode; only 1 counts as on, and any other value
     * reads as off.
     */
    fun changeTeenagerMode(mode: Int) {
        ConfigManager.getInstance().putIntConfig("TEENAGER_ADOSWITCH", mode)
    }

    fun isAdult(): Boolean {
        // A missing key defaults to 1, so the result is true only when 2 has been stored.
        return ConfigManager.getInstance().getIntConfig("TEENAGER_ADULT_TYPE", 1) == 2
    }

    fun isTeenagerMode(): Boolean {
        // Defaults to 0, so teenager mode is off until a 1 is stored.
        return ConfigManager.getInstance().getIntConfig("TEENAGER_ADOSWITCH", 0) == 1
    }

    /**
     * Handles the teenager payload delivered at login. It pulls the fields with opt getters, which
     * give 0 or an empty string for absent keys, reports the payload and then runs loginCheck.
     */
    fun loginKickUser(jsonData: JSONObject) {
        try {
            val adultType = jsonData.optInt("adultType")
            val instructionType = jsonData.optInt("instructionType")
            val adoSwitch = jsonData.optInt("adoSwitch")
            val title = jsonData.optString("title")
            val msg = jsonData.optString("msg")
            val url = jsonData.optString("url")
            jsonData.optString("modal")
            val traceId = jsonData.optString("traceId")
            val ruleName = jsonData.optString("ruleName")
            // Reports only payloads that carry a trace id and a non-zero instruction; a payload
            // with instructionType 0 is never reported.
            if (traceId.isNotEmpty() && instructionType != 0) {
                report(traceId, ruleName)
            }
            // With no active activities, nothing beyond the report happens and the payload is
            // dropped.
            if (AppStateLifecycle.activeActivities.isNotEmpty()) {
                var lastActivity: Activity? = null
                val lastActivitys = AppStateLifecycle.activeActivities
                for (activity in lastActivitys) {
                    if (activity is MainActivity) {
                        lastActivity = activity
                    }
                }
                // MainActivity is present, so the instruction is handled now; loginCheck itself
                // picks the topmost activity when its delay ends.
                if (lastActivity != null) {
                    loginCheck(instructionType, url, adultType, title, msg, jsonData, adoSwitch)
                } else {
                    // No MainActivity yet: run the check once it is available
                    AppStateLifecycle.mainActivityCallback = object : Callback {
                        override fun callback(vararg objects: Any?) {
                            loginCheck(
                                instructionType,
                                url,
                                adultType,
                                title,
                                msg,
                                jsonData,
                                adoSwitch
                            )
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Turns an instruction into a UI action 1500 ms later; instructionType 3 and 2 win over the
     * adoSwitch branch. For example, {"instructionType":0,"adultType":1,"adoSwitch":0} opens
     * TeenagerActivity, while the same payload without an "adoSwitch" key does nothing, even
     * though optInt reads it as 0.
     */
    private fun loginCheck(
        instructionType: Int,
        url: String?,
        adultType: Int,
        title: String,
        msg: String,
        jsonData: JSONObject,
        adoSwitch: Int
    ) {
        if (instructionType == 3) {
            // Handler() binds to the calling thread's Looper, so the caller needs one; the body is
            // then pushed to the UI thread.
            Handler().postDelayed({
                MainLooper.runOnUiThread {
                    // The activity list is checked again when the delay ends, because activities
                    // may have closed in the meantime.
                    if (AppStateLifecycle.activeActivities.isNotEmpty()) {
                        val lastActivitys =
                            AppStateLifecycle.activeActivities
                        // The page opens on the last, topmost activity, and the callback handed to
                        // WebViewActivity logs the user out.
                        WebViewActivity.launch(
                            lastActivitys[lastActivitys.size - 1],
                            url,
                            Callback { obj: Array<out Any> -> logout() })
                    }
                }
            }, 1500)
        } else if (instructionType == 2) {
            Handler().postDelayed({
                MainLooper.runOnUiThread {
                    if (AppStateLifecycle.activeActivities.isNotEmpty()) {
                        val lastActivitys =
                            AppStateLifecycle.activeActivities
                        // Shows the blocking dialog on the topmost activity; adultType chooses
                        // which buttons it offers.
                        showTeenagerViewDialog(
                            lastActivitys[lastActivitys.size - 1],
                            adultType,
                            title,
                            msg
                        )
                    }
                }
            }, 1500)
        } else if (jsonData.has("adoSwitch") && adultType == 1 && adoSwitch == 0) {
            Handler().postDelayed({
                MainLooper.runOnUiThread {
                    if (AppStateLifecycle.activeActivities.isNotEmpty()) {
                        val lastActivitys =
                            AppStateLifecycle.activeActivities
                        lastActivitys[lastActivitys.size - 1].startActivity(
                            Intent(
                                lastActivitys[lastActivitys.size - 1],
                                TeenagerActivity::class.java
                            )
                        )
                    }
                }
            }, 1500)
        }
    }

    /**
     * Ends the session. It flags the next start as a first login, sends the logout scene, clears
     * stored data, the local role entry and the last login account type, unregisters push, and
     * restarts at WelcomeActivity.
     */
    fun logout() {
        ConfigManager.getInstance().putBooleanConfig("firstLogin", true)
        val scene = UserLogoutScene()
        SceneCenter.getInstance().doScene(scene)
        LogoutHelper.logoutClearData()
        val account = AccountMgr.getInstance().platformAccountInfo
        // The account info is read after logoutClearData, and its userId is used to delete that
        // user's stored role data.
        LocalRoleStorage.getInstance().del(account.userId)
        ConfigManager.getInstance().removeConfig("g_last_login_account_type")
        // Unregistration results are ignored; both callbacks are empty.
        XGPushManager.unregisterPush(
            ContextHolder.getApplicationContext(),
            object : XGIOperateCallback {
                override fun onSuccess(
                    data: Any,
                    flag: Int
                ) {
                }

                override fun onFail(
                    data: Any,
                    errCode: Int,
                    msg: String
                ) {
                }
            })
        // Same unwinding as backHome: the first activity is kept, the others are finished, and the
        // kept one launches WelcomeActivity before finishing itself.
        if (AppStateLifecycle.activeActivities.isNotEmpty()) {
            val lastActivitys =
                AppStateLifecycle.activeActivities
            val lastActivity: Activity? = lastActivitys[0]
            for (i in lastActivitys.indices) {
                if (i != 0) {
                    lastActivitys[i]?.finish()
                }
            }
            lastActivity?.startActivity(Intent(lastActivity, WelcomeActivity::class.java))
            lastActivity?.finish()
        }
    }

    /**
     * Push-notification version of loginKickUser, with the same parsing, reporting and deferral to
     * MainActivity, but it hands the payload to notifyCheck.
     */
    fun notifyKickUser(jsonData: JSONObject) {
        try {
            val adultType = jsonData.optInt("adultType")
            val instructionType = jsonData.optInt("instructionType")
            val adoSwitch = jsonData.optInt("adoSwitch")
            val title = jsonData.optString("title")
            val msg = jsonData.optString("msg")
            val url = jsonData.optString("url")
            jsonData.optString("modal")
            val traceId = jsonData.optString("traceId")
            val ruleName = jsonData.optString("ruleName")
            if (traceId.isNotEmpty() && instructionType != 0) {
                report(traceId, ruleName)
            }
            if (AppStateLifecycle.activeActivities.isNotEmpty()) {
                var lastActivity: Activity? = null
                val lastActivitys = AppStateLifecycle.activeActivities
                for (activity in lastActivitys) {
                    if (activity is MainActivity) {
                        lastActivity = activity
                    }
                }
                if (lastActivity != null) {
                    notifyCheck(instructionType, url, adultType, title, msg, jsonData, adoSwitch)
                } else {
                    // No MainActivity yet: run the check once it is available
                    AppStateLifecycle.mainActivityCallback = object : Callback {
                        override fun callback(vararg objects: Any?) {
                            notifyCheck(instructionType, url, adultType, title, msg, jsonData, adoSwitch)
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Same branching as loginCheck, but each action fires after 1000 ms instead of 1500 ms.
     */
    private fun notifyCheck(
        instructionType: Int,
        url: String?,
        adultType: Int,
        title: String,
        msg: String,
        jsonData: JSONObject,
        adoSwitch: Int
    ) {
        // Instruction 3 opens the URL on the topmost activity, and logging out is left to
        // WebViewActivity's callback.
        if (instructionType == 3) {
            Handler().postDelayed({
                MainLooper.runOnUiThread {
                    if (AppStateLifecycle.activeActivities.isNotEmpty()) {
                        val lastActivitys =
                            AppStateLifecycle.activeActivities
                        WebViewActivity.launch(
                            lastActivitys[lastActivitys.size - 1],
                            url,
                            Callback { obj: Array<out Any> ->
                                logout()
                            })
                    }
                }
            }, 1000)
        } else if (instructionType == 2) {
            Handler().postDelayed({
                MainLooper.runOnUiThread {
                    if (AppStateLifecycle.activeActivities.isNotEmpty()) {
                        val lastActivitys =
                            AppStateLifecycle.activeActivities
                        showTeenagerViewDialog(
                            lastActivitys[lastActivitys.size - 1],
                            adultType,
                            title,
                            msg
                        )
                    }
                }
            }, 1000)
        } else if (jsonData.has("adoSwitch") && adultType == 1 && adoSwitch == 0) {
            Handler().postDelayed({
                MainLooper.runOnUiThread {
                    if (AppStateLifecycle.activeActivities.isNotEmpty()) {
                        val lastActivitys =
                            AppStateLifecycle.activeActivities
                        lastActivitys[lastActivitys.size - 1].startActivity(
                            Intent(
                                lastActivitys[lastActivitys.size - 1],
                                TeenagerActivity::class.java
                            )
                        )
                    }
                }
            }, 1000)
        }
    }

    /**
     * Reports a rule using the trace id and rule name kept in config, not passed in; results are
     * ignored in both callbacks.
     */
    fun report() {
        val userId = ConfigManager.getInstance().getStringConfig("user_id")
        val openId = ConfigManager.getInstance().getStringConfig("openid")
        val ruleName =
            ConfigManager.getInstance().getStringConfig("TEENAGER_BODY_RULENAME")
        val traceId =
            ConfigManager.getInstance().getStringConfig("TEENAGER_BODY_TRACEID")
        // A non-numeric or empty user id becomes 0, so "abc" is sent as uid 0.
        val uId = userId.toIntOrNull() ?: 0
        val request = TeenagerReportRequest(uId, openId, ruleName, traceId)
        val api = DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi
        api.adomodeinstrexec(request).enqueue(object : NetCallback<Boolean>() {
            override fun onFail(code: Int) {}
            override fun onSuccessful(result: Result<Boolean>) {}
        })
    }

    /**
     * Same report as above, but with the trace id and rule name taken from the incoming payload;
     * the kick handlers call this one.
     */
    fun report(traceId: String, ruleName: String) {
        val userId = ConfigManager.getInstance().getStringConfig("user_id")
        val openId = ConfigManager.getInstance().getStringConfig("openid")
        val uId = userId.toIntOrNull() ?: 0
        val request = TeenagerReportRequest(uId, openId, ruleName, traceId)
        val api = DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi
        api.adomodeinstrexec(request).enqueue(object : NetCallback<Boolean>() {
            override fun onFail(code: Int) {}
            override fun onSuccessful(result: Result<Boolean>) {}
        })
    }

    /**
     * Closes the blocking dialog and nulls the field, so the next showTeenagerViewDialog builds a
     * fresh one.
     */
    public fun resetTennagerDialog() {
        if (commonDialog != null) {
            commonDialog?.dismiss()
            commonDialog?.cancel()
            commonDialog = null
        }
    }

    /**
     * Nulling passwordDialog is what allows showTeenagerPasswordViewDialog to create another one;
     * without it, later calls return early.
     */
    public fun resetTennagerPasswordDialog() {
        if (passwordDialog != null) {
            passwordDialog?.dismiss()
            passwordDialog?.cancel()
            passwordDialog = null
        }
    }

    /**
     * Shows a password prompt that cannot be dismissed by back or by an outside touch. The confirm
     * button unlocks only with a full four-character entry, and the dialog closes only after the
     * server accepts the password.
     */
    public fun showTeenagerPasswordViewDialog(context: Context) {
        // Only one password dialog at a time; while one exists, further calls are ignored.
        if (passwordDialog != null) {
            return
        }
        // pwd is shared by the listeners below: the input listeners write it and the confirm click
        // sends it.
        var pwd = ""
        passwordDialog = CommonDialog(context, R.style.smoba_dialog)
        passwordDialog?.setCanceledOnTouchOutside(false)
        passwordDialog?.setCancelable(false)
        passwordDialog?.setContentView(R.layout.dialog_teenager_password_layout)
        passwordDialog?.findViewById<View>(R.id.button)?.setOnClickListener {
            val request = VerifyPasswordRequest(pwd, 1)
            val api = DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi
            // On success the dialog is closed and the field is cleared; on failure a toast is
            // shown and the dialog stays open for another try.
            api.verifyPassword(request).enqueue(object : NetCallback<Boolean>() {
                override fun onSuccessful(result: Result<Boolean>) {
                    try {
                        passwordDialog?.dismiss()
                        passwordDialog?.cancel()
                    } catch (e: java.lang.Exception) {
                    } finally {
                        // Clearing in finally means the field resets even if dismissing throws, so
                        // a later call can open the dialog again.
                        passwordDialog = null
                    }
                }

                override fun onFail(code: Int) {
                    TGTToast.showToast("密码错误，请重试")
                }
            })
        }
        // The confirm button starts disabled until the input listener sees four characters.
        passwordDialog?.findViewById<View>(R.id.button)?.setEnabled(false)
        passwordDialog?.findViewById<PasswordView>(R.id.dialog_password)?.mListener =
            PasswordView.FinishInputListener { str ->
                if (str.length == 4) {
                    pwd = str
                    passwordDialog?.findViewById<View>(R.id.button)?.setEnabled(true)
                    passwordDialog?.findViewById<Button>(R.id.button)?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.CgLink_600
                        )
                    )
                }
            }
        val handler = Handler()
        passwordDialog?.findViewById<PasswordView>(R.id.dialog_password)?.mListener2 =
            object : PasswordView.FinishInputListener2 {
                // Runs when the input changes; the 200 ms delay lets the view update its text
                // before it is read back.
                override fun onFinish(btnId: String?) {
                    // Re-read the input shortly after a change and disable the button if it is incomplete
                    handler.postDelayed({
                        pwd = passwordDialog?.findViewById<PasswordView>(R.id.dialog_password)?.str ?: ""
                        // Only a shorter entry disables and greys the button here; re-enabling is
                        // left to the four-character listener above.
                        if (pwd.length < 4) {
                            passwordDialog?.findViewById<View>(R.id.button)?.setEnabled(false)
                            passwordDialog?.findViewById<Button>(R.id.button)?.setTextColor(
                                ContextCompat.getColor(context, R.color.Black_A25)
                            )
                        }
                    }, 200)
                }
            }
        // The left button opens TeenagerForgetActivity on the topmost activity and leaves the
        // password dialog open beneath it.
        passwordDialog?.findViewById<View>(R.id.leftButton_1)?.setOnClickListener(View.OnClickListener {
            val activitys =
                AppStateLifecycle.activeActivities
            if (!activitys.isEmpty()) {
                val lastActivitys =
                    AppStateLifecycle.activeActivities
                lastActivitys[lastActivitys.size - 1].startActivity(
                    Intent(
                        lastActivitys[lastActivitys.size - 1],
                        TeenagerForgetActivity::class.java
                    )
                )
            }
        })
        passwordDialog?.show()
    }

    /**
     * Shows the non-cancelable blocking dialog; isAdult 1 offers only an exit button, and any
     * other value offers switch account and password entry. A request from the same context as an
     * existing dialog is ignored, and a different context replaces it.
     */
    public fun showTeenagerViewDialog(context: Context, isAdult: Int, titile: String, info: String) {
        // If a dialog exists and was built with this same context instance, nothing changes.
        if (commonDialog != null) {
            if (mContext != null) {
                if (context === mContext) {
                    return
                }
            } else {
                // This branch only fills in a missing context; the code below still replaces the
                // dialog and sets mContext again.
                mContext = context
            }
        }
        // Suppresses the dialog on a WebViewActivity while isPasswordRequest is set.
        if (isPasswordRequest && context is WebViewActivity) {
            return
        }
        // Any earlier dialog is closed before the new one is built, keeping a single instance.
        resetTennagerDialog()
        mContext = context
        commonDialog = CommonDialog(context, R.style.smoba_dialog)
        commonDialog?.setCanceledOnTouchOutside(false)
        commonDialog?.setCancelable(false)
        commonDialog?.setContentView(R.layout.dialog_teenager_layout)
        commonDialog?.findViewById<TextView>(R.id.dialog_title)?.setText(titile)
        commonDialog?.findViewById<TextView>(R.id.dialog_info)?.setText(info)
        // With value 1, the left button is hidden and the right button closes the whole app.
        if (isAdult == 1) {
            commonDialog?.findViewById<View>(R.id.leftButton)?.setVisibility(View.GONE)
            commonDialog?.findViewById<Button>(R.id.rightButton_1)?.setText("退出应用")
            commonDialog?.findViewById<View>(R.id.rightButton_1)
                ?.setOnClickListener(View.OnClickListener {
                    val activitys =
                        AppStateLifecycle.activeActivities
                    // Every active activity is finished first; the process exit follows 500 ms
                    // later.
                    val iterator: Iterator<*> = activitys.iterator()
                    while (iterator.hasNext()) {
                        val activity = iterator.next() as Activity
                        activity.finish()
                    }
                    Handler().postDelayed(
                        { System.exit(0) }, 500
                    )
                    commonDialog?.dismiss()
                    commonDialog?.cancel()
                    commonDialog = null
                })
        } else {
            // Any other value shows both buttons: the left one logs out and the right one moves on
            // to the password dialog.
            commonDialog?.findViewById<View>(R.id.leftButton)?.setVisibility(View.VISIBLE)
            commonDialog?.findViewById<Button>(R.id.leftButton_1)?.setText("切换账号")
            commonDialog?.findViewById<Button>(R.id.rightButton_1)?.setText("输入密码")
            commonDialog?.findViewById<View>(R.id.leftButton_1)
                ?.setOnClickListener(View.OnClickListener {
                    // logout sends the user back to WelcomeActivity; the dialog is closed and
                    // cleared afterwards.
                    logout()
                    commonDialog?.dismiss()
                    commonDialog?.cancel()
                    commonDialog = null
                })

            commonDialog?.findViewById<View>(R.id.rightButton_1)
                ?.setOnClickListener(View.OnClickListener {
                    // The password dialog opens before this dialog is closed, so the screen is
                    // never left unguarded between the two.
                    showTeenagerPasswordViewDialog(context)
                    commonDialog?.dismiss()
                    commonDialog?.cancel()
                    commonDialog = null
                })
        }
        commonDialog?.show()
    }
}
