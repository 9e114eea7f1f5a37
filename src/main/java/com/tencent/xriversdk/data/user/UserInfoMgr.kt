/*
 * Keeps the current user's login record and membership info in memory, mirrored into AccPrefs.
 * Construction registers a listener on MemberInfoSourceMgr and then restores both records from
 * preferences. Assigning userInfo persists it, broadcasts a login-state change and requests member
 * info. Each result reaching the listener may replace _memberInfo, is announced as a
 * MemberInfoChangedEvent on EventBus, and the kept member info is written back to preferences.
 * initUserInfo resets both records to logged-out defaults.
 */
package com.tencent.xriversdk.data.user

import com.tencent.xriversdk.broadcast.StateBroadcaster
import com.tencent.xriversdk.datasource.member.MemberInfoListener
import com.tencent.xriversdk.datasource.member.MemberInfoSourceMgr
import com.tencent.xriversdk.results.ResultCode
import com.tencent.xriversdk.accinterface.model.MemberType
import com.tencent.xriversdk.events.MemberInfoChangedEvent
import com.tencent.xriversdk.events.MemberInfo
import com.tencent.xriversdk.utils.AccLogger
import com.tencent.xriversdk.utils.AccPrefs
import com.tencent.xriversdk.utils.KeyValueStore

import java.util.UUID

import org.greenrobot.eventbus.EventBus

class UserInfoMgr {

    /**
     * The setter stores the value first so that reqMemberInfo runs against the new user, and only
     * after the record is saved and broadcast.
     */
    var userInfo: UserInfo
        set(value) {
            _userInfo = value
            writeUserIdToSp(value)

            AccLogger.info(TAG, "setUserInfo")
            reqMemberInfo()
        }
        get() {
            // Turns a null open id into "", so readers never see null there; the stored object
            // itself is returned, so changes made by a caller alter the manager's state.
            _userInfo.strOpenId = getUserId()
            return _userInfo
        }

    fun getUserId(): String {
        return _userInfo.strOpenId ?: ""
    }

    fun getMemberType(): MemberType {
        return _memberInfo.memberType
    }

    fun getMemberFinishTime(): Long {
        return _memberInfo.memberFinishTime
    }

    fun getMemberReqResult() : Int
    {
        return _memberInfo.memberReqResult
    }

    fun getMemberInfo(): MemberInfo {
        return _memberInfo
    }

    companion object {

        /**
         * Integer codes used to persist loginType; writeUserIdToSp and getUserInfoFromSp must map
         * them identically, and any unknown code reads back as NONE.
         */
        const val PLATFORM_ID_NONE = 0
        const val PLATFORM_ID_QQ = 1
        const val PLATFORM_ID_WX = 2
        const val PLATFORM_ID_CUSTOMIZE = 3

        /**
         * Preference keys for the login record, written by writeUserIdToSp and read by
         * getUserInfoFromSp.
         */
        const val KEY_USER_NAME = "KEY_USER_NAME"
        const val KEY_USER_TOKEN = "KEY_USER_TOKEN"

        const val KEY_PAY_TOKEN = "KEY_PAY_TOKEN"

        const val KEY_USER_ID = "KEY_USER_ID"

        const val KEY_USER_LOGIN_PLATFORM = "KEY_USER_LOGIN_PLATFORM"


        /**
         * Preference keys for member info; types are stored as MemberType ordinals.
         */
        const val KEY_MEMBER_TYPE = "KEY_MEMBER_TYPE"
        const val KEY_MEMBER_FINISH_TIME = "KEY_MEMBER_FINISH_TIME"
        const val KEY_MEMBER_PAY_WAY = "KEY_MEMBER_PAY_WAY"
        const val KEY_MEMBER_REQ_RESULT = "KEY_MEMBER_REQ_RESULT"
        const val KEY_SVIP_MEMBER_TYPE = "KEY_SVIP_MEMBER_TYPE"
        const val KEY_SVIP_MEMBER_FINISH_TIME = "KEY_SVIP_MEMBER_FINISH_TIME"

        const val KEY_HEAD_URL = "KEY_HEAD_URL"
        const val KEY_IS_LOGIN = "KEY_IS_LOGIN"
        const val KEY_EXPIRES_IN = "KEY_EXPIRES_IN"
        const val KEY_REFRESH_TOKEN = "KEY_REFRESH_TOKEN"
        const val KEY_TOKEN_CREATE_TIME = "KEY_TOKEN_CREATE_TIME"

        const val TAG = "UserInfoMgr"
    }

    private val _memberInfoDataSourceMgr = MemberInfoSourceMgr()
    private var _memberInfo: MemberInfo = MemberInfo(MemberType.NONE, 0, 0,0, MemberType.NONE, 0)
    /**
     * Lets the very first member result be kept even if it failed, so _memberInfo is filled once
     * before only successful results are accepted.
     */
    private var _firstTime = true
    private var _userInfo = UserInfo(false, LoginType.NONE, null, null, null, null, null, null, null, null)


    /**
     * Only the user record is written to preferences here; the member keys keep their previous
     * values, and no member request is made.
     */
    fun initUserInfo() {
        AccLogger.info(TAG, "initUserInfo ")
        _userInfo = UserInfo(false, LoginType.NONE, null, null, null, null, null, null, null, null)
        _memberInfo = MemberInfo(MemberType.NONE, 0, 0,0, MemberType.NONE, 0)
        writeUserIdToSp(_userInfo)
    }

    init {
        // The callback runs before writeVipInfoToSp so the persisted values are the ones
        // onMemberInfoCallback kept, not a rejected result.
        _memberInfoDataSourceMgr.addListener(object : MemberInfoListener {
            override fun onResult(info: MemberInfo) {
                AccLogger.info(TAG, "onResult " + info)
                onMemberInfoCallback(info)
                writeVipInfoToSp()
            }
        })
        // Runs after the listener is registered, so in-memory state reflects preferences before
        // any caller uses the manager.
        resetUserInfoFromSp()
    }

    fun onMemberInfoCallback(info: MemberInfo) {
        //不能接受不成功的结果刷新vip，会员数据
        if (info.memberReqResult == ResultCode.E_SUCCESS.ordinal || _firstTime) {
            _firstTime = false
            _memberInfo = info
        }

        // The event is posted for every result; type, finish times and pay way come from the kept
        // _memberInfo, while memberStatus and memberReqResult come from the incoming result.
        EventBus.getDefault().post(MemberInfoChangedEvent(_memberInfo.memberType, _memberInfo.memberFinishTime, info.memberStatus, info.memberReqResult,
        _memberInfo.svipMemberType, _memberInfo.svipFinishTime, _memberInfo.payWay))

        AccLogger.info(TAG, "onMemberInfoCallback ${info} ${_firstTime} ${_memberInfo}")
    }

    fun reqMemberInfo() {
        _memberInfoDataSourceMgr.request()
    }

    /**
     * A null argument or null fields are saved as false, NONE, "" or 0, so a null field reads back
     * from preferences as "" or 0 rather than null.
     */
    private fun writeUserIdToSp(value: UserInfo?) {
        val loginType = value?.loginType

        AccPrefs.putBoolean(KEY_IS_LOGIN, value?.bIsLogin ?: false)
        AccPrefs.putInt(KEY_USER_LOGIN_PLATFORM, when (loginType) {
            LoginType.QQ -> PLATFORM_ID_QQ
            LoginType.WECHAT -> PLATFORM_ID_WX
            LoginType.CUSTOMIZE -> PLATFORM_ID_CUSTOMIZE
            else  -> PLATFORM_ID_NONE
        })

        AccPrefs.putString(KEY_USER_NAME, value?.strNickName ?: "")
        AccPrefs.putString(KEY_USER_ID, value?.strOpenId ?: "")
        AccPrefs.putString(KEY_USER_TOKEN, value?.strToken ?: "")
        AccPrefs.putString(KEY_HEAD_URL, value?.strHeadImgUrl ?: "")
        AccPrefs.putInt(KEY_EXPIRES_IN, value?.expiresIn ?: 0)
        AccPrefs.putString(KEY_REFRESH_TOKEN, value?.refreshToken ?: "")
        AccPrefs.putLong(KEY_TOKEN_CREATE_TIME, value?.tokenCreateTime ?: 0)
        AccPrefs.putString(KEY_PAY_TOKEN,value?.payToken?: "")

        // Sent on every save, including the reset done by initUserInfo.
        StateBroadcaster.broadcast("com.tencent.xriversdk.acc.LOGIN_STATE_CHANGE", "update_user_info_sp")
        AccLogger.info(TAG, "writeUserIdToSp ")
    }

    private fun writeVipInfoToSp() {
        AccPrefs.putInt(KEY_MEMBER_TYPE, _memberInfo.memberType.ordinal)
        AccPrefs.putLong(KEY_MEMBER_FINISH_TIME, _memberInfo.memberFinishTime)
        AccPrefs.putInt(KEY_MEMBER_REQ_RESULT,_memberInfo.memberReqResult)
        AccPrefs.putInt(KEY_SVIP_MEMBER_TYPE, _memberInfo.svipMemberType.ordinal)
        AccPrefs.putLong(KEY_SVIP_MEMBER_FINISH_TIME, _memberInfo.svipFinishTime)
        AccPrefs.putInt(KEY_MEMBER_PAY_WAY, _memberInfo.payWay)
    }

    private fun getDefaultUserId(): String{
        var id = KeyValueStore.getString("UserId", "")
        if (id?.length == 0) {
            id = UUID.randomUUID().toString()
            KeyValueStore.putString("UserId", id)
        }
        return id ?: ""
    }

    /**
     * Replaces _userInfo wholesale but updates the existing _memberInfo object field by field.
     */
    fun resetUserInfoFromSp(){
        _userInfo = getUserInfoFromSp()
        getVipInfoFromSp()
    }

    private fun getUserInfoFromSp(): UserInfo {
        return try {
            val isLogin = AccPrefs.getBoolean(KEY_IS_LOGIN, false)
            val loginPlatform = AccPrefs.getInt(KEY_USER_LOGIN_PLATFORM, PLATFORM_ID_NONE)
            val loginType = when (loginPlatform) {
                PLATFORM_ID_QQ -> LoginType.QQ
                PLATFORM_ID_WX -> LoginType.WECHAT
                PLATFORM_ID_CUSTOMIZE -> LoginType.CUSTOMIZE
                else -> LoginType.NONE
            }
            val strNickName = AccPrefs.getString(KEY_USER_NAME, "")
            val strOpenId = AccPrefs.getString(KEY_USER_ID, "")
            val strToken = AccPrefs.getString(KEY_USER_TOKEN, "")
            val headImgUrl = AccPrefs.getString(KEY_HEAD_URL, "")
            val expiresIn = AccPrefs.getInt(KEY_EXPIRES_IN, 0)
            val refreshToken = AccPrefs.getString(KEY_REFRESH_TOKEN, "")
            val tokenCreateTime = AccPrefs.getLong(KEY_TOKEN_CREATE_TIME, 0)
            val payToken = AccPrefs.getString(KEY_PAY_TOKEN,"")
            // Arguments follow UserInfo's constructor order, with refreshToken before expiresIn.
            UserInfo(isLogin, loginType, strNickName, strOpenId, strToken, headImgUrl, refreshToken, expiresIn, tokenCreateTime,payToken)
        } catch (t: Throwable) {
            AccLogger.error(TAG, "getUserInfoFromSp exception " + t.message, t)
            // If reading fails the fallback uses empty strings and zeros, unlike the null-filled
            // default used elsewhere.
            UserInfo(false, LoginType.NONE, "", "", "", "", "", 0, 0,"")
        }
    }

    private fun getVipInfoFromSp() {
        try {
            // The stored ordinal indexes MemberType.values(); an out-of-range value throws and is
            // handled by the catch below.
            _memberInfo.memberType = MemberType.values()[AccPrefs.getInt(KEY_MEMBER_TYPE, 0)]
            _memberInfo.memberFinishTime = AccPrefs.getLong(KEY_MEMBER_FINISH_TIME, 0)
            _memberInfo.memberReqResult = AccPrefs.getInt(KEY_MEMBER_REQ_RESULT, 0)
            _memberInfo.svipFinishTime = AccPrefs.getLong(KEY_SVIP_MEMBER_FINISH_TIME, 0)
            _memberInfo.svipMemberType = MemberType.values()[AccPrefs.getInt(KEY_SVIP_MEMBER_TYPE, 0)]
            _memberInfo.payWay =  AccPrefs.getInt(KEY_MEMBER_PAY_WAY, 0)
        } catch (t: Throwable) {
            AccLogger.error(TAG, "getVipInfoFromSp exception " + t.message, t)
            // A failure part-way may leave some fields already updated, so the whole object is
            // replaced with defaults.
            _memberInfo = MemberInfo(MemberType.NONE, 0, 0,0, MemberType.NONE,0)
        }
    }
}
