/*
 * Plain data holders for account binding: requests and responses for sending verification codes,
 * associating or unbinding accounts, fetching binding info, bind reminders and the binding
 * activity entry. UserBinding itself holds no state; it only namespaces the nested types. Most
 * fields have defaults, so objects can be built empty and filled field by field.
 */
package com.tencent.gamehelper.model

import java.io.Serializable
import java.util.ArrayList

class UserBinding {
    /**
     * Open so the unbind and associate code requests share userId; each constructor argument is
     * copied into a mutable property.
     */
    open class SendCodeBaseRequest(_userId: String) {
        var userId: String = _userId
    }
    class SendUnbindCodeRequest(_userId: String, _unbindUserId: String): SendCodeBaseRequest(_userId) {
        var unbindUserId: String = _unbindUserId
    }
    class SendAssociateCodeRequest(_userId: String, _associateUserId: String, _sessionId: String): SendCodeBaseRequest(_userId) {
        var associateUserId: String = _associateUserId
        var sessionId: String = _sessionId
    }
    class SendCodeResponse {
        /**
         * Defaults to true, so a response whose success is never set reports success.
         */
        var success: Boolean = true
        var message: String = ""
        var phoneMask: String = ""
    }
    /**
     * Being a data class, it gets value equality, toString and copy from its three fields.
     */
    data class AssociateAccountRequest(
        var userId: String,
        var associateUserId: String,
        var associateToken: String)
    class AccountInfo {
      var userId: String = ""
      var platform: String = ""
      var nickname: String = ""
      var avatar: String = ""
      var sex: Int = 1
      var hideSex: Int = 0 // 0 展示 1不展示
      var canUnbind: Int = 0
      var bindTime: Long = 0
    }
    // 绑定信息
    class BindingInfo{
      var maxAccounts: Int = 0
      var serverTime: Long = 0 // 服务器时间
      var unbindDays: Int = 0 // 可解绑天数
      var phoneId: String = ""
      var phoneMask: String = "" // 脱敏手机号
      var accounts: ArrayList<AccountInfo> = arrayListOf()
    }
    // 本地登陆态信息
    class PlatformData: Serializable {
        var userId: String = ""
        var avatar: String = ""
        var loginType: String = ""
        var uin: String = ""
        var nickname: String = ""
        var token: String = ""
        var openId: String = ""
        var access_token: String = ""
        var pf: String = ""
        var payToken: String = ""
        var wxCode: String = ""
    }
    class BindingInfoRequest {
        var userId: String = ""
    }
    class AssociateAccountRsp {
        var success: Boolean = true
        var message: String = ""
        var dialogType: String = ""
        var sessionId: String = ""
        /**
         * Stays null unless a PlatformData is assigned.
         */
        var localPlatform: PlatformData? = null
        var associateUserId: String = ""
        var otherPhoneId: String = ""
        var otherPhoneMask: String = ""
        var localLoginType: String = ""
    }
    data class HandleBindRemindRequest(var userId: String, var action: String)
    class HandleBindRemindResponse {
        /**
         * Unlike the other responses, success here is a String, so callers compare text rather
         * than test a flag.
         */
        var success: String = ""
        var message: String = ""
    }
    data class UpdateRoleDb(var needNotify: Boolean)
    class VerifyAccessTokenResponse {
        var success: Boolean = true
        var message: String = ""
    }

    /**
     * Each status carries an Int id; TAKE_DOWN uses -1.
     */
    enum class BindingActEntryStatus(val id: Int) {
        NONE(0), NOT_FINISH(1), FINISH(2), TAKE_DOWN(-1)
    }

    data class BindingActEntryRequest(var userId: String)
    class BindingActEntryResponse {
        var showEntry: Boolean = false
        var title: String = ""
        var icon: String = ""
        var url: String = ""
        /**
         * Holds the Int id, not the enum, so compare against BindingActEntryStatus entries' id;
         * defaults to TAKE_DOWN's -1.
         */
        var status = BindingActEntryStatus.TAKE_DOWN.id
    }
}
