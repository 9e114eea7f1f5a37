/*
 * Ends the user's session, either on an explicit logout or when the server reports one of several
 * login-state codes, and sends the user back to the welcome screen. Each public entry point first
 * checks isMultiCall under the class lock, and resetState sets that flag and schedules it to clear
 * after DELAY_TIME, so repeated calls within about a second return early. Most paths then run
 * commonClearAction to tear down connections, events, push and the net listener, and
 * logoutClearData to blank the stored account config. A "LOGIN_STATE_FAILURE_" flag per account
 * makes the 30003 and 30490 paths clear only once. A kickout dialog raised while the app is in the
 * background is held in fields until tryShowKickout runs.
 */
package com.tencent.gamehelper.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushManager
import com.tencent.bible.utils.SharedPrefsUtil
import com.tencent.connect.PGLongConnectionHelper
import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.appinint.AppInitManager
import com.tencent.gamehelper.base.foundationutil.ActivityUtil
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.global.GameTools
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.netscene.UserLogoutScene
import com.tencent.gamehelper.storage.LocalRoleStorage
import com.tencent.gamehelper.ui.main.WelcomeActivity
import com.tencent.gamehelper.utils.AppDurationUtil
import com.tencent.gamehelper.utils.ContextHolder
import com.tencent.gamehelper.view.CustomDialogFragment
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import com.tencent.tlog.TLog

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

object LogoutHelper {

    private var TAG = "LogoutHelper"

    /**
     * Length in milliseconds of the window in which repeated entry calls are dropped.
     */
    private var DELAY_TIME = 1000L

    /**
     * Set under the class lock but cleared by the delayed runnable posted in resetState, so it is
     * volatile to make that clearing visible to the next caller.
     */
    @Volatile
    private var isMultiCall = false

    /**
     * Set by loginState30490(loginTime, platId) when the app is not in the foreground;
     * showKickoutDialog clears it before building the dialog.
     */
    private var needShowKickout = false

    /**
     * Login time in seconds, which showKickoutDialog multiplies by 1000 to build a Date.
     */
    private var kickLoginTime = 0

    private var kickPlatId = 0

    /**
     * Teardown shared by every entry point except loginState30490(), where it runs only when the
     * account's failure flag was not yet set.
     */
    private fun commonClearAction() {
        PGProtocol.getLoginProtocol().onLogout()
        PGLongConnectionHelper.getInstance().close()
        EventCenter.getInstance().postEvent(EventId.ON_GANGUP_GAME_TEAM_CLEAR,null)
        EventCenter.getInstance().postEvent(EventId.ON_CAMP_LOGOUT, null)
        AppInitManager.sIsCoreTasksFinish = false

        // 取消推送注册
        TLog.info(TAG, "unregisterPush")
        // The callback only logs the result, and the method does not wait for it, so the steps
        // after this run whether or not unregistering succeeds.
        XGPushManager.unregisterPush(
            GameTools.getInstance().context,
            object : XGIOperateCallback {
                override fun onFail(arg0: Any, arg1: Int, arg2: String) {
                    TLog.debug(
                        TAG,
                        "unregisterPush onFail  arg0 = " + arg0 + "  arg1 = " + arg1 + "  arg2 = " + arg2
                    )
                }

                override fun onSuccess(arg0: Any, arg1: Int) {
                    TLog.debug(TAG, "unregisterPush onSuccess  arg0 = " + arg0 + "  arg1 = " + arg1)
                }
            })

        LoginHelper.removeLoginNetListener()
    }


    /**
     * 该方法用于防止1s内出现多次相同的登录失效业务
     */
    private fun resetState() {
        // Callers invoke this inside the synchronized block, so the check of isMultiCall and the
        // setting of it happen as one step.
        isMultiCall = true
        // The reset runs on the GameTools handler DELAY_TIME later; until then every guarded entry
        // point returns at its check.
        GameTools.getInstance().handler.postDelayed({ isMultiCall = false }, DELAY_TIME)
    }

    /**
     * 30002显示的页面
     */
    fun loginState30002() {
        TLog.info(TAG, "start loginState30002")
        // Only the guard is locked; the clearing work below runs outside the lock once this call
        // has claimed the one-second window.
        synchronized(LogoutHelper::class.java) {
            if (isMultiCall) {
                return
            }
            resetState()
        }
        val context = GameTools.getInstance().context
        commonClearAction()

        // Navigation happens only in the foreground, but the logout broadcast below is always
        // sent, restricted to this app's package.
        if (ActivityUtil.isForeground) {
            PGProtocol.getRouterProtocol().launchWelcomeActivity(context, Bundle())
        }
        val intent = Intent("action_tencent_game_tool_logout")
        context.sendBroadcast(intent.setPackage(context.packageName))
        // The uin is left empty here, so logoutClearData uses the clearWXAccountTokenAndappOpenid
        // overload that takes no argument.
        logoutClearData()

        AppDurationUtil.appEnd("loginState30002")
    }

    /**
     * 30003显示的页面
     */
    fun loginState30003(autoLogin: Boolean) {
        TLog.info(TAG, "start loginState30003")
        synchronized(LogoutHelper::class.java) {
            if (isMultiCall) {
                return
            }
            resetState()
        }
        val context = GameTools.getInstance().context
        // The flag key is built from the stored account name, for example "abc" gives
        // "LOGIN_STATE_FAILURE_abc"; this path does not call logoutClearData, so the name stays
        // stored.
        val acctName = ConfigManager.getInstance().getStringConfig("account_name")
        if (!ConfigManager.getInstance().getBooleanConfig("LOGIN_STATE_FAILURE_" + acctName, false)) {
            commonClearAction()
            ConfigManager.getInstance().putBooleanConfig("LOGIN_STATE_FAILURE_" + acctName, true)
            // When autoLogin is false, the remembered last login account type is also removed.
            if (!autoLogin) {
                ConfigManager.getInstance().removeConfig("g_last_login_account_type")
            }
            // 跳转到登录界面
            if (ActivityUtil.isForeground) {
                val bundle = Bundle()
                bundle.putBoolean("a_utoLogin", false)
                PGProtocol.getRouterProtocol().launchWelcomeActivity(context, bundle)
            }
            val intent = Intent("ACTION_30003")
            context.sendBroadcast(intent.setPackage(context.packageName))
            AppDurationUtil.appEnd("loginState30003")
        } else {
            // The account was already flagged, so nothing is cleared again; the agreement state is
            // reset and the welcome screen is relaunched unless the login or welcome activity is
            // already current.
            val activity = ActivityUtil.gCurrentActivity
            if (activity !is LoginActivity && activity !is WelcomeActivity) {
                val sharedPrefs = SharedPrefsUtil.getSharedPrefs(context)
                sharedPrefs.edit().putBoolean("KEY_AGREEMENT_CHECK_STATE", false).commit()
                val bundle = Bundle()
                bundle.putBoolean("a_utoLogin", false)
                PGProtocol.getRouterProtocol().launchWelcomeActivity(context, bundle)
            }
        }
    }

    /**
     * Does only the clearing part, once per flagged account, with no navigation or broadcast.
     */
    fun loginState30490() {
        TLog.info(TAG, "start loginState30490")
        synchronized(LogoutHelper::class.java) {
            if (isMultiCall) {
                return
            }
            resetState()
        }
        val acctName = ConfigManager.getInstance().getStringConfig("account_name")
        if (!ConfigManager.getInstance().getBooleanConfig("LOGIN_STATE_FAILURE_" + acctName, false)) {
            ConfigManager.getInstance()
                .putBooleanConfig("LOGIN_STATE_FAILURE_" + acctName, true)
            commonClearAction()
        }
    }

    fun loginState30490(loginTime: Int, platId: Int) {
        // Posted to the main looper for the dialog work; an early return inside loginState30490()
        // leaves only that function, so the teenager resets and kickout handling below still run.
        MainLooper.getInstance().post({
            val context: Context = GameTools.getInstance().context
            loginState30490()
            PGProtocol.getTeenagerProtocol().resetTennagerDialog()
            PGProtocol.getTeenagerProtocol().resetTennagerPasswordDialog()
            // 前台时直接弹出被踢提示，否则记下待之后显示
            if (ActivityUtil.isForeground) {
                showKickoutDialog(context, loginTime, platId)
            } else {
                kickLoginTime = loginTime
                kickPlatId = platId
                needShowKickout = true
            }
        })
    }

    /**
     * Shows a kickout stored while in the background; because showKickoutDialog clears
     * needShowKickout, each stored kickout is shown at most once.
     */
    fun tryShowKickout() {
        if (needShowKickout) {
            val context: Context = GameTools.getInstance().context
            showKickoutDialog(context, kickLoginTime, kickPlatId)
        }
    }

    private fun showKickoutDialog(context: Context, loginTime: Int, platId: Int) {
        // Cleared before the activity check below, so if no FragmentActivity is current the
        // pending kickout is dropped rather than kept.
        needShowKickout = false
        val dialogFragment = CustomDialogFragment()
        dialogFragment.setLeftButtonText("重新登录")
        dialogFragment.setSingleBtn(true)
        dialogFragment.setTitle("账号退出登录通知")
        val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        // The multiplier is a Long, so the product is computed in Long; for example, 3,000,000
        // seconds times 1000 is 3,000,000,000, which exceeds Int's maximum of 2,147,483,647.
        val dateString = sdf.format(Date(loginTime * 1000.toLong()))
        dialogFragment.setContent(
            String.format(
                "您的账号于%s在另一台%s设备登录了和平营地，如非本人操作，可能密码泄露，建议修改密码。",
                dateString,
                if (platId == 0) "iOS" else "Android"
            )
        )
        // Tapping the single button resets the agreement state, sends the ACTION_30003 broadcast,
        // relaunches the welcome screen without auto login, and dismisses the dialog.
        dialogFragment.setLeftBtnOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val sharedPrefs = SharedPrefsUtil.getSharedPrefs(context)
                sharedPrefs.edit().putBoolean("KEY_AGREEMENT_CHECK_STATE", false).commit()
                context.sendBroadcast(Intent("ACTION_30003").setPackage(context.packageName))
                val bundle = Bundle()
                bundle.putBoolean("a_utoLogin", false)
                PGProtocol.getRouterProtocol().launchWelcomeActivity(context, bundle)
                dialogFragment.dismiss()
            }
        })

        // The local role is deleted when the dialog is built, not when the user taps the button.
        val localRole = LocalRoleStorage.getInstance().currentUserRoleData
        if (localRole != null) {
            LocalRoleStorage.getInstance().del(localRole)
        }

        val activity = ActivityUtil.gCurrentActivity
        // The dialog needs a FragmentActivity's fragment manager, so no other kind of current
        // activity shows it.
        if (activity is FragmentActivity) {
            dialogFragment.show(activity.supportFragmentManager, "KickoutDialog")
        }
    }

    /**
     * 30492显示的页面
     */
    fun loginState30492(data: String) {
        TLog.info(TAG, "start loginState30492")
        synchronized(LogoutHelper::class.java) {
            if (isMultiCall) {
                return
            }
            resetState()
        }
        val context = GameTools.getInstance().context
        // This path clears stored data before commonClearAction and hands data to the welcome
        // screen under the "forceUpdate" key.
        logoutClearData()
        commonClearAction()
        // 跳转到登录界面
        if (ActivityUtil.isForeground) {
            val bundle = Bundle()
            bundle.putString("forceUpdate", data)
            PGProtocol.getRouterProtocol().launchWelcomeActivity(context, bundle)
        }
        AppDurationUtil.appEnd("loginState30492")
    }

    /**
     * 登出
     */
    fun logout(context: Activity) {
        TLog.info(TAG, "start logout")
        synchronized(LogoutHelper::class.java) {
            if (isMultiCall) {
                return
            }
            resetState()
        }

        // Without platform account info nothing is cleared and only a toast appears, yet the guard
        // above still blocks further calls for DELAY_TIME.
        val accountInfo: AccountMgr.PlatformAccountInfo? = AccountMgr.getInstance().platformAccountInfo
        if (accountInfo != null) {
            commonClearAction()
            ConfigManager.getInstance().putBooleanConfig("firstLogin", true)
            ConfigManager.getInstance().removeConfig("g_last_login_account_type")
            // The logout request is handed to SceneCenter and its result is not awaited before
            // local state is cleared.
            SceneCenter.getInstance().doScene(UserLogoutScene())
            // Here the failure flag is keyed by accountInfo.uin, while the 30003 and 30490 paths
            // build the key from the stored account_name.
            ConfigManager.getInstance()
                .putBooleanConfig("LOGIN_STATE_FAILURE_" + accountInfo.uin, true)

            val localRole = LocalRoleStorage.getInstance().currentUserRoleData
            if (localRole != null) {
                LocalRoleStorage.getInstance().del(localRole)
            } else {
                val localId =
                    ConfigManager.getInstance().getStringConfig("user_id")
                TLog.warn(TAG, "local role is null, userid: %s", localId)
            }

            logoutClearData(accountInfo.uin)
            // Unlike the server-code paths, this launches the welcome screen from the given
            // Activity whether or not the app is in the foreground.
            PGProtocol.getRouterProtocol().launchWelcomeActivity(context, null)
            AppDurationUtil.appEnd("logout")
        } else {
            val context2 = GameTools.getInstance().context
            TGTToast.showToast(context2, "登出失败", Toast.LENGTH_SHORT)
        }
    }

    /**
     * 清理信息
     */
    fun logoutClearData(uin: String = "") {
        // The profile and token strings are overwritten with empty values, while the version,
        // login-time and update keys below are removed outright.
        ConfigManager.getInstance().putStringConfig("account_name", "")
        ConfigManager.getInstance().putStringConfig("avatar", "")
        ConfigManager.getInstance().putStringConfig("nickname", "")
        ConfigManager.getInstance().putStringConfig("token", "")
        ConfigManager.getInstance().putStringConfig("user_id", "")
        ConfigManager.getInstance().putStringConfig("openid", "")
        ConfigManager.getInstance().putStringConfig("pf", "")
        ConfigManager.getInstance().putStringConfig("access_token", "")
        ConfigManager.getInstance().putStringConfig("WX_AUTH_CODE", "")
        ConfigManager.getInstance().putStringConfig("g_last_login_account_type", "")
        ConfigManager.getInstance().removeConfig("CURRENT_VERSION")
        ConfigManager.getInstance().removeConfig("KEY_LAST_LOGIN_TIME")
        ConfigManager.getInstance().removeConfig("KEY_OLD_LAST_LOGIN_TIME")
        ConfigManager.getInstance().removeConfig("KEY_ALL_UIN")
        ConfigManager.getInstance().removeConfig("KEY_NEEDCATEGORY6")
        ConfigManager.getInstance().removeConfig("KEY_NEEDUPDATE")

        // An empty uin, which is the default, selects the clearWXAccountTokenAndappOpenid overload
        // with no argument; otherwise the overload that takes the uin is used.
        if (TextUtils.isEmpty(uin)) {
            ConfigManager.getInstance().clearWXAccountTokenAndappOpenid()
        } else {
            ConfigManager.getInstance().clearWXAccountTokenAndappOpenid(uin)
        }
        val sharedPrefs = SharedPrefsUtil.getSharedPrefs(ContextHolder.getApplicationContext())
        // commit writes synchronously, so the agreement state is already false when the welcome
        // screen that follows reads it.
        sharedPrefs.edit().putBoolean("KEY_AGREEMENT_CHECK_STATE", false).commit()
    }
}
