/*
 * Drives account login for QQ and WeChat: it starts platform authorization, sends login and
 * switch-login scenes through SceneCenter, and keeps stored WeChat tokens current in
 * ConfigManager. For WeChat, refreshWX calls refreshWxToken, which calls refreshTargetWXToken,
 * which sends a token refresh scene and stores the returned tokens per uin. The refresh result
 * then decides the next step: log in again with the stored auth code, retry later through a
 * network listener or a 10 s timer, or end the session through handleExpired. The retry state is
 * one shared listener object plus the "REFRESH_WX" timer key, and removeLoginNetListener clears
 * both.
 */
package com.tencent.gamehelper.ui.login

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.appinint.AppInitManager
import com.tencent.gamehelper.base.foundationutil.ActivityUtil
import com.tencent.gamehelper.base.foundationutil.Callback
import com.tencent.gamehelper.base.utils.PGTimer
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.global.NetTools
import com.tencent.gamehelper.login.R
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.LocalTempRole
import com.tencent.gamehelper.netscene.GameRefreshweixintokenScene
import com.tencent.gamehelper.netscene.UserLoginScene
import com.tencent.gamehelper.netscene.UserSwitchLoginScene
import com.tencent.gamehelper.storage.LocalRoleStorage
import com.tencent.gamehelper.utils.AppDurationUtil
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.tencent.tlog.b

import org.json.JSONObject

object LoginHelper {

    private val TAG = LoginHelper::class.java.getSimpleName()

    /**
     * Single shared listener; it is registered only from refreshWX when the device is offline, and
     * it carries that call's scene callback until the network returns.
     */
    private val mLoginNetChangeListener = object : WXLoginNetChangeListener() {
        override fun onNetChange(type: NetTools.NetworkType) {
            b.a(TAG, "网络监听事件回调开始");
            val lastLoginAccountType = ConfigManager.getInstance().getIntConfig("g_last_login_account_type")
            // If the saved account type is no longer 2 there is nothing to refresh, so the
            // listener removes itself instead of waiting.
            if (lastLoginAccountType != 2) {
                b.a(TAG, "lastLoginAccountType: " + lastLoginAccountType)
                removeLoginNetListener()
                return
            }

            when (type) {
                // An INVALID network leaves the listener registered, so it keeps waiting for a
                // later change.
                NetTools.NetworkType.INVALID -> {
                }
                else -> {
                    b.a(TAG, "网络正常, 重新刷新wx token");
                    // mNetCallback is read before refreshWX runs removeLoginNetListener, which
                    // nulls it, so the callback still reaches the new attempt as an argument.
                    refreshWX(lastLoginAccountType, mNetCallback)
                }
            }
        }
    }

    /**
     * Ends the session after a failed refresh: the local role for the current user is deleted only
     * when its loginType is 2, then the user sees a toast and is logged out through LogoutHelper.
     */
    fun handleExpired() {
        if (AccountMgr.getInstance().platformAccountInfo != null && AccountMgr.getInstance().platformAccountInfo.loginType == 2) {
            LocalRoleStorage.getInstance().del(AccountMgr.getInstance().platformAccountInfo.userId)
        }
        TGTToast.showToast("微信登录态过期，请重新登录")
        LogoutHelper.loginState30003(true)
    }

    /**
     * Each precondition that fails returns without calling callback, so the caller gets no result
     * in those cases. The first step drops any pending timer or listener, so at most one retry is
     * outstanding.
     */
    fun refreshWX(lastLoginAccountType: Int, callback: INetSceneCallback?) {
        removeLoginNetListener()
        if (lastLoginAccountType != 2) {
            b.a(TAG, "lastLoginAccountType: " + lastLoginAccountType + " is wrong")
            return
        }
        val code = ConfigManager.getInstance().getStringConfig("WX_AUTH_CODE")
        if (TextUtils.isEmpty(code)) {
            b.a(TAG, "code: " + code + " is empty")
            return
        }

        if (!ActivityUtil.isForeground) {
            b.a(TAG, "isForeground: " + ActivityUtil.isForeground)
            return
        }

        // Stops when there is no platform account, the app reports a failed or logged-out login
        // state, or the userId is empty.
        if (AccountMgr.getInstance().platformAccountInfo == null || AppDurationUtil.isLoginStateFailureOrLogout() || TextUtils.isEmpty(AccountMgr.getInstance().platformAccountInfo.userId)) {
            b.a(TAG, "条件不符")
            return
        }

        refreshWxToken(object : Callback {
            override fun callback(vararg objs: Any?) {
                // refreshTargetWXToken calls back with no arguments on success. On success, the
                // stored auth code is used to log in again without the user-info editing step.
                if (objs.size == 0) {
                    val scene = UserLoginScene(code, false, true)
                    scene.isNeedEditUserInfo = false
                    scene.setCallback(callback)
                    SceneCenter.getInstance().doScene(scene)
                } else if (objs.size == 3 && (objs[1] == -1 && objs[2] == 1 || objs[1] == -99 && objs[2] == -99)) {
                    if (!NetTools.getInstance().isConnected()) {
                        b.a(TAG, "断网状态, 网络监听事件添加")
                        mLoginNetChangeListener.setCallback(callback)
                        NetTools.getInstance().registerNetworkChangeListener(mLoginNetChangeListener)
                    } else {
                        b.a(TAG, "弱网状态, 网络请求延时器添加")
                        //无法请求任何网路, 延时进行wx token刷新
                        PGTimer.getInstance().schedule("REFRESH_WX", object : Runnable {
                            override fun run() {
                                b.a(TAG, "弱网10s延时, wx token刷新")
                                refreshWX(lastLoginAccountType, callback)
                            }
                        }, 10 * 1000)
                    }
                } else {
                    handleExpired()
                }
            }
        })
    }

    /**
     * The login protocol is notified of success before app initialization starts.
     */
    fun afterLogin() {
        PGProtocol.getLoginProtocol().onLoginSceneSuccess()
        AppInitManager.start()
    }

    // 日志中不输出token明文
    private fun maskToken(token: String?): String {
        // Any non-empty token, whatever its length, prints as "***", so logs show only whether a
        // token was present.
        return if (TextUtils.isEmpty(token)) "" else "***"
    }

    /**
     * Does nothing if "data" is missing. Empty fields leave the values already stored under uin
     * unchanged.
     */
    fun handleWXResult(jsonObject: JSONObject) {
        val data = jsonObject.optJSONObject("data")
        data?.let {
            val uin = it.optString("uin")
            val accessToken = it.optString("accessToken")
            val refreshToken = it.optString("refreshToken")
            val appOpenid = it.optString("appOpenid")
            //如果新返回了access_token则存入
            if (!TextUtils.isEmpty(accessToken)) {
                ConfigManager.getInstance().saveWXAccountAccessToken(uin, accessToken)
            }
            if (!TextUtils.isEmpty(refreshToken)) {
                ConfigManager.getInstance().saveWXAccountRefreshToken(uin, refreshToken)
            }
            // The global "openid" config is always overwritten, using the response value when
            // present and otherwise the value stored for this uin.
            if (!TextUtils.isEmpty(appOpenid)) {
                ConfigManager.getInstance().saveWXAccountAppOpenid(uin, appOpenid)
                ConfigManager.getInstance().putStringConfig("openid", appOpenid)
            } else {
                val openId = ConfigManager.getInstance().getWXAccountAppOpenid(uin)
                ConfigManager.getInstance().putStringConfig("openid", openId)
            }
            b.a("AppInitManager", "LoginHelper.handleWXResult NET DATA: userId: " + ConfigManager.getInstance().getStringConfig("user_id")
                    + "  uin: " + uin + " accessToken: " + maskToken(accessToken) + " refreshToken: " + maskToken(refreshToken)
                    + " appOpenid: " + appOpenid)
            b.a("AppInitManager", "LoginHelper.handleWXResult LOCAL DATA: userId: " + ConfigManager.getInstance().getStringConfig("user_id")
                    + "  uin: " + uin + " accessToken: " + maskToken(ConfigManager.getInstance().getWXAccountAccessToken(uin))
                    + " refreshToken: " + maskToken(ConfigManager.getInstance().getWXAccountRefreshToken(uin))
                    + " appOpenid: " + ConfigManager.getInstance().getWXAccountAppOpenid(uin))
        }
    }

    /**
     * Sends through doQuickTimeoutScene, unlike the refresh and re-login paths, which use doScene.
     * The overload below takes no uin.
     */
    fun qqConnectLogin(uin: String, accessToken: String, openId: String, ignoreLoginstateCheck: Boolean, autologin: Boolean, callback: INetSceneCallback) {
        val scene = UserLoginScene(uin, accessToken, openId, ignoreLoginstateCheck, autologin)
        scene.setCallback(callback)
        SceneCenter.getInstance().doQuickTimeoutScene(scene)
    }

    fun quickLogin(localTempRole: LocalTempRole, callback: INetSceneCallback) {
        b.a(TAG, "切换账号登录")
        val scene: UserSwitchLoginScene
        // For loginType 2 the role's saved auth code is passed to the switch-login scene; other
        // types use the constructor without a code.
        if (localTempRole.f_loginType == 2) {
            scene = UserSwitchLoginScene(localTempRole, localTempRole.f_wxAuthCode, false)
        } else {
            scene = UserSwitchLoginScene(localTempRole, false)
        }
        scene.setCallback(callback)
        SceneCenter.getInstance().doScene(scene)
    }

    /**
     * Rebuilds a login from stored config without user interaction. Type 1 needs all five values
     * to be non-empty, or it returns without calling callback. "token" is checked but not sent.
     * Type 2 goes to refreshWX, and any other type does nothing.
     */
    fun reLogin(callback: INetSceneCallback) {
        removeLoginNetListener()
        val lastLoginAccountType = ConfigManager.getInstance().getIntConfig("g_last_login_account_type")
        if (lastLoginAccountType == 1) {
            val accessToken = ConfigManager.getInstance().getStringConfig("access_token")
            val openid = ConfigManager.getInstance().getStringConfig("openid")
            val useriId = ConfigManager.getInstance().getStringConfig("user_id")
            val accountName = ConfigManager.getInstance().getStringConfig("account_name")
            val token = ConfigManager.getInstance().getStringConfig("token")
            if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openid) || TextUtils.isEmpty(useriId)
                    || TextUtils.isEmpty(accountName) || TextUtils.isEmpty(token)) {
                return
            }

            val scene = UserLoginScene(accountName, accessToken, openid, false, true)

            scene.isNeedEditUserInfo = false
            scene.setCallback(callback)
            SceneCenter.getInstance().doScene(scene)
        } else if (lastLoginAccountType == 2) {
            refreshWX(lastLoginAccountType, callback)
        }
    }

    /**
     * An empty uin gets callback(false) at once. A null stored refresh token throws at the !!
     * below.
     */
    fun refreshTargetWXToken(uin: String?, callback: Callback?) {
        if (TextUtils.isEmpty(uin)) {
            callback?.callback(false)
            return
        }
        val map = HashMap<String, String>()
        val refreshToken = ConfigManager.getInstance().getWXAccountRefreshToken(uin)
        // The map is keyed by refresh token because the response's "data" object is keyed the same
        // way, and its value gives the uin to save under.
        map.put(refreshToken!!, uin!!)
        val keySet = map.keys
        val stringBuilder = StringBuilder("")
        // Tokens are joined with "|". With the single entry here, "abc" becomes "abc|" and is
        // trimmed back to "abc" below.
        for (refreshToken in keySet) {
            stringBuilder.append(refreshToken)
            stringBuilder.append("|")
        }
        var param = stringBuilder.toString()

        if (!TextUtils.isEmpty(param) && param.isNotEmpty()) {
            param = param.substring(0, param.length - 1)
        }
        val scene = GameRefreshweixintokenScene(param, true)
        scene.setCallback(object : INetSceneCallback {
            override fun onNetEnd(errCode: Int, errSubCode: Int, errMsg: String?, jsonObject: JSONObject?, userData: Any?) {
                // Either error code being non-zero reports (false, errCode, errSubCode), the
                // three-argument form that refreshWX inspects.
                if (errCode != 0 || errSubCode != 0) {
                    callback?.callback(false, errCode, errSubCode)
                    return
                }
                if (jsonObject != null) {
                    val data = jsonObject.optJSONObject("data")
                    if (data == null) {
                        callback?.callback(false)
                        return
                    }
                    for ((key, value) in map) {
                        val jsonObject = data.optJSONObject(key)
                        // Entries that carry "errorcode" are skipped, but callback() still reports
                        // success once the loop ends.
                        if (jsonObject != null && !jsonObject.has("errorcode")) {
                            ConfigManager.getInstance().saveWXAccountAccessToken(value, jsonObject.optString("accessToken"))
                            ConfigManager.getInstance().saveWXAccountRefreshToken(value, jsonObject.optString("refreshToken"))
                        }
                    }
                    callback?.callback()
                }
            }
        })
        SceneCenter.getInstance().doScene(scene)

    }

    /**
     * 刷新当前微信账号的wx token
     */
    fun refreshWxToken() {
        // Refreshes with no one to notify of the result.
        refreshWxToken(null)
    }

    /**
     * Cancels the delayed retry, drops the held callback and unregisters the listener. refreshWX
     * and reLogin call it before starting, so old retries do not run alongside new ones.
     */
    fun removeLoginNetListener() {
        PGTimer.getInstance().cancel("REFRESH_WX")
        mLoginNetChangeListener.setCallback(null)
        NetTools.getInstance().unRegNetworkChangeListener(mLoginNetChangeListener)
    }

    fun startQQPlatformLogin(activity: Activity, qrcode: Boolean, isAgreementSelected: Boolean, loginCallback: IUiListener) {
        // The SDK's permission flag follows the agreement checkbox and is set before login starts.
        // The scope is "all", and qrcode is passed through to the SDK.
        Tencent.setIsPermissionGranted(isAgreementSelected)
        PGProtocol.getSocialProtocol().tencent.login(activity, "all", loginCallback, qrcode)
    }


    fun startRefreshWxTokenTask() {
        // The check prevents starting a second timer task while one is already refreshing.
        if (RefreshWxTokenTimerTask.isRefreshing()) {
            return
        }
        // The arguments are 0 and 1000*60*30 = 1,800,000 ms, which is 30 minutes. The product is a
        // Long because 30 is converted first.
        RefreshWxTokenTimerTask().execute(0, 1000 * 60 * 30.toLong())
    }

    fun startWXPlatformLogin(callback: IWxAuthCallback) {
        // The callback must be registered before sendReq so the auth response can reach it.
        PGProtocol.getLoginProtocol().regWxAuthCallback(callback)

        val wxAPI = PGProtocol.getSocialProtocol().weiXin
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "tencent_game_helper"
        if (!wxAPI.sendReq(req)) {
            b.o(TAG, "IWXAPI.sendReq() return false")
            // A failed send reports a null response, which WXLoginCallback turns into the generic
            // unknown-error toast.
            callback.onWxAuthFailed(null)
        }
    }


    fun wxConnectLogin(ignoreLoginstateCheck: Boolean, autologin: Boolean, callback: INetSceneCallback) {
        // Uses whatever auth code is stored, without checking that it is empty.
        val code = ConfigManager.getInstance().getStringConfig("WX_AUTH_CODE")
        val scene = UserLoginScene(code, ignoreLoginstateCheck, autologin)
        scene.setCallback(callback)
        SceneCenter.getInstance().doQuickTimeoutScene(scene)
    }

    fun refreshWxToken(callback: Callback?) {
        val info = AccountMgr.getInstance().getPlatformAccountInfo()
        // A missing account or a loginType other than 2 yields callback(false). refreshWX treats
        // that as expired, not retryable.
        if (info == null || info.loginType != 2) {
            callback?.callback(false)
            return
        }
        refreshTargetWXToken(info.uin, callback)
    }

    fun qqConnectLogin(accessToken: String, openId: String, ignoreLoginstateCheck: Boolean, autologin: Boolean, callback: INetSceneCallback) {
        val scene = UserLoginScene(accessToken, openId, ignoreLoginstateCheck, autologin)
        scene.setCallback(callback)
        SceneCenter.getInstance().doQuickTimeoutScene(scene)
    }

    /**
     * Lets the shared listener hold the scene callback between registration and the network event;
     * subclasses read it through mNetCallback.
     */
    abstract class WXLoginNetChangeListener : NetTools.OnNetworkChangedListener {
        protected var mNetCallback: INetSceneCallback? = null

        fun setCallback(callback: INetSceneCallback?) {
            mNetCallback = callback
        }
    }

    /**
     * Gives default cancel, error and warning handling for QQ login, logging each one and toasting
     * errors and warnings with their codes; subclasses supply the rest.
     */
    abstract class QQLoginCallback : IUiListener {
        override fun onCancel() {
            b.a(TAG, "user cancel")
        }

        override fun onError(error: UiError) {
            b.b(TAG, "errorCode %d errorMessage %s detail %s",
                    error.errorCode, error.errorMessage, error.errorDetail)
            TGTToast.showToastWithCode(error.errorMessage, error.errorCode)
        }

        override fun onWarning(code: Int) {
            b.a(TAG, "onWarning code: " + code)
            TGTToast.showToastWithCode("请授权手Q访问分享的文件的读取权限!", code)
        }
    }

    /**
     * context is used only to load the toast strings. Denied and cancelled auth each get their own
     * message; any other code, or a null response, gets an unknown-error message.
     */
    abstract class WXLoginCallback(val context: Context): IWxAuthCallback {
        override fun onWxAuthFailed(resp: SendAuth.Resp?) {
            if (resp != null) {
                b.o(TAG, "onWxAuthFailed resp is not null, errCode is " + resp.errCode)
                when (resp.errCode) {
                    BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                        TGTToast.showToastWithCode(context.getString(R.string.login_auth_failed), resp.errCode)
                    }
                    BaseResp.ErrCode.ERR_USER_CANCEL -> {
                        TGTToast.showToastWithCode(context.getString(R.string.login_auth_cancel), resp.errCode)
                    }
                    else -> {
                        b.o(TAG, "onWxAuthFailed resp.errorCode in default branch,resp.errCode is:" + resp.errCode)
                        TGTToast.showToastWithCode(context.getString(R.string.login_unknown_with_code), resp.errCode)
                    }
                }
            } else {
                b.o(TAG, "onWxAuthFailed resp is null")
                TGTToast.showToast(context.getString(R.string.login_unknown))
            }
        }
    }
}
