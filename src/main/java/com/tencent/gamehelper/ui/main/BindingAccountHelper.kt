package com.tencent.gamehelper.ui.main

import android.app.AlertDialog
import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.model.UserBinding
import com.tencent.gamehelper.storage.LocalRoleStorage
import com.tencent.gamehelper.utils.TGTUtils
import com.tencent.gamehelper.view.TGTToast
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi

/**
 * Phone binding of camp accounts: the bind reminder sent by the server at login, the H5 pages
 * that bind, change or associate a phone, the unbind and conflict dialogs, and keeping the phone
 * id of the local roles (LocalRoleStorage) in step with the server's binding info.
 */
object BindingAccountHelper {

    private const val KEY_BIND_REMIND_OPEN = "binding_phone_remind_open"
    private const val KEY_BIND_REMIND_TIPS = "binding_phone_remind_tips"

    private const val URL_BIND_PHONE = "https://help.example/account/bindphone"
    private const val URL_CHANGE_BINDING = "https://help.example/account/changephone"
    private const val URL_ASSOCIATE = "https://help.example/account/associate"

    private const val SECONDS_PER_DAY = 24 * 60 * 60L

    /**
     * Stores the reminder flag and its text from the login response; BindingPhoneTask clears it
     * with (false, "") once the reminder has been shown.
     */
    fun updateBoundMsg(isOpen: Boolean, titleText: String?) {
        ConfigManager.getInstance().putBooleanConfig(KEY_BIND_REMIND_OPEN, isOpen)
        ConfigManager.getInstance().putStringConfig(KEY_BIND_REMIND_TIPS, titleText ?: "")
    }

    fun isBindRemind(): Boolean {
        return ConfigManager.getInstance().getBooleanConfig(KEY_BIND_REMIND_OPEN, false)
    }

    fun getBindTips(): String {
        return ConfigManager.getInstance().getStringConfig(KEY_BIND_REMIND_TIPS) ?: ""
    }

    /**
     * The first line of tips is the title, the rest the body. Without a line break the whole
     * text is the body and the title is empty.
     */
    fun extractTitleAndContent(tips: String?): Pair<String, String> {
        val text = tips ?: ""
        val index = text.indexOf('\n')
        if (index < 0) {
            return Pair("", text)
        }
        return Pair(text.substring(0, index).trim(), text.substring(index + 1).trim())
    }

    fun goToBindingPhoneH5(context: Context) {
        TGTUtils.openWebViewWithTitle(context, "绑定手机号", appendUserId(URL_BIND_PHONE))
    }

    fun goToChangeBindingH5(context: Context) {
        TGTUtils.openWebViewWithTitle(context, "更换手机号", appendUserId(URL_CHANGE_BINDING))
    }

    fun goToAssociateH5(context: Context, phone: String, associateUserId: String, sessionId: String) {
        val url = appendUserId(URL_ASSOCIATE) +
                "&phone=" + android.net.Uri.encode(phone) +
                "&associateUserId=" + android.net.Uri.encode(associateUserId) +
                "&sessionId=" + android.net.Uri.encode(sessionId)
        TGTUtils.openWebViewWithTitle(context, "关联账号", url)
    }

    private fun appendUserId(url: String): String {
        return url + "?userId=" + android.net.Uri.encode(com.tencent.gamehelper.manager.AccountMgr.getUserId())
    }

    /**
     * Copies the login state the server returned for the bound platform into the local role of
     * that user, then tells listeners the local role table changed.
     */
    fun bindSuccessUpdateLocalRole(platform: UserBinding.PlatformData?, needNotify: Boolean) {
        if (platform != null && !TextUtils.isEmpty(platform.userId)) {
            val storage = LocalRoleStorage.getInstance()
            val role = storage.getLocalRoleByUserID(platform.userId) ?: storage.newItem
            role.f_userID = platform.userId
            if (!TextUtils.isEmpty(platform.nickname)) role.f_nickName = platform.nickname
            if (!TextUtils.isEmpty(platform.avatar)) role.f_roleIcon = platform.avatar
            if (!TextUtils.isEmpty(platform.uin)) role.f_uin = platform.uin
            if (!TextUtils.isEmpty(platform.openId)) role.f_openId = platform.openId
            if (!TextUtils.isEmpty(platform.token)) role.f_token = platform.token
            if (!TextUtils.isEmpty(platform.access_token)) role.f_accessToken = platform.access_token
            if (!TextUtils.isEmpty(platform.pf)) role.f_pf = platform.pf
            if (!TextUtils.isEmpty(platform.wxCode)) role.f_wxAuthCode = platform.wxCode
            if (!TextUtils.isEmpty(platform.loginType)) {
                role.f_loginType = platform.loginType.toIntOrNull() ?: role.f_loginType
            }
            storage.addOrUpdate(role)
        }
        EventCenter.getInstance().postEvent(EventId.UPDATE_LOCAL_ROLE_DB, UserBinding.UpdateRoleDb(needNotify))
    }

    /**
     * Gives every local role of the bound accounts the phone id and mask of the binding.
     */
    fun updateLocalRoleStorage(info: UserBinding.BindingInfo) {
        val storage = LocalRoleStorage.getInstance()
        for (account in info.accounts) {
            val role = storage.getLocalRoleByUserID(account.userId) ?: continue
            role.f_phoneId = info.phoneId
            role.f_phoneMask = info.phoneMask
            role.f_hideSex = account.hideSex
            storage.update(role)
        }
        EventCenter.getInstance().postEvent(EventId.UPDATE_LOCAL_ROLE_DB, UserBinding.UpdateRoleDb(true))
    }

    fun clearCurAccountPhoneId() {
        val storage = LocalRoleStorage.getInstance()
        val role = storage.currentUserRoleData ?: return
        role.f_phoneId = ""
        role.f_phoneMask = ""
        storage.update(role)
    }

    /**
     * True when unbindDays have passed since bindTime (seconds). The server time is moved on by
     * the time elapsed since it was received; without a server time the device clock is used.
     */
    fun canUnbind(serverTime: Long, serverElapsedTime: Long, bindTime: Long, unbindDays: Int): Boolean {
        val now = if (serverTime > 0) {
            serverTime + (SystemClock.elapsedRealtime() - serverElapsedTime) / 1000
        } else {
            System.currentTimeMillis() / 1000
        }
        return now - bindTime >= unbindDays * SECONDS_PER_DAY
    }

    /**
     * Unbinding that is not yet allowed only explains why; otherwise, after confirmation, the
     * unbind code is sent to the bound phone.
     */
    fun showUnBindProcess(context: Context, request: UserBinding.SendUnbindCodeRequest, phoneMask: String, isUnbind: Boolean) {
        if (!isUnbind) {
            AlertDialog.Builder(context)
                .setMessage("账号绑定未满足解绑时间，暂时无法解绑")
                .setPositiveButton("我知道了", null)
                .show()
            return
        }
        AlertDialog.Builder(context)
            .setTitle("解除绑定")
            .setMessage("将向手机号$phoneMask 发送验证码以解除该账号的绑定")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                DataApiService.createApi(GameHelperApi::class.java).sendUnbindCode(request)
                    .enqueue(sendCodeCallback())
            }
            .show()
    }

    /**
     * The account being bound already belongs to another phone: after confirmation the associate
     * code is sent and, on success, callback opens the associate page.
     */
    fun showBindingConflictDialog(
        context: Context,
        request: UserBinding.SendAssociateCodeRequest,
        dialogType: String,
        message: String,
        localLoginType: String,
        callback: () -> Unit
    ) {
        val platformName = if (TextUtils.equals(localLoginType, "wx") || TextUtils.equals(localLoginType, "2")) "微信" else "QQ"
        val title = if (TextUtils.equals(dialogType, "associate_rebind")) "${platformName}账号已绑定其他手机号" else "${platformName}账号绑定冲突"
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                DataApiService.createApi(GameHelperApi::class.java).sendAssociateCode(request)
                    .enqueue(sendCodeCallback(callback))
            }
            .show()
    }

    private fun sendCodeCallback(onSent: (() -> Unit)? = null): NetCallback<UserBinding.SendCodeResponse> {
        return object : NetCallback<UserBinding.SendCodeResponse>() {
            override fun onFail(errorCode: Int) {
                TGTToast.showToast("网络异常，请稍后重试")
            }

            override fun onSuccessful(result: Result<UserBinding.SendCodeResponse>) {
                val data = result.data
                if (data == null || !data.success) {
                    TGTToast.showToast(data?.message ?: result.returnMsg)
                    return
                }
                if (!TextUtils.isEmpty(data.message)) {
                    TGTToast.showToast(data.message)
                }
                onSent?.invoke()
            }
        }
    }

    fun showBindPhoneSuccessTips(context: Context, tips: String) {
        val (title, content) = extractTitleAndContent(tips)
        val builder = AlertDialog.Builder(context)
            .setMessage(content)
            .setPositiveButton("我知道了", null)
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title)
        }
        builder.show()
    }

    fun showConfirmExitDialog(context: Context, onConfirm: Runnable) {
        AlertDialog.Builder(context)
            .setMessage("退出后需重新登录该账号，确定退出吗？")
            .setNegativeButton("取消", null)
            .setPositiveButton("退出") { _, _ -> onConfirm.run() }
            .show()
    }

    /**
     * The saved login state of the chosen account has expired; on confirmation nextStep runs
     * (the caller opens the login page).
     */
    fun showNoLoginStateDialog(context: Context, nextStep: () -> Unit) {
        AlertDialog.Builder(context)
            .setMessage("该账号登录态已失效，请重新登录")
            .setNegativeButton("取消", null)
            .setPositiveButton("去登录") { _, _ -> nextStep() }
            .show()
    }
}
