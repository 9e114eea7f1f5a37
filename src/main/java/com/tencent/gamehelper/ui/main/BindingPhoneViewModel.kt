/*
 * Fetches phone-binding data for the logged-in user and publishes each result through one of three
 * LiveData fields, wrapped in DataResource as success, nothing or error. Each request carries
 * AccountMgr's user id and is enqueued on GameHelperApi, and its callbacks use postValue, which
 * may be called off the main thread. startBindingLogin runs a separate login scene and, on
 * success, fills the caller's PlatformData in place. It then either opens the profile editor or
 * calls the associate callback, and associateAccount later reads that filled userId and token.
 */
package com.tencent.gamehelper.ui.main

import android.app.Activity
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.tencent.gamehelper.account.EditUserInfoActivity
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.model.UserBinding
import com.tencent.gamehelper.netscene.BindingPhoneLoginScene
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi

import org.json.JSONObject

class BindingPhoneViewModel : ViewModel() {

    /**
     * Gets success only when the binding info has at least one account; an empty or missing list
     * gets nothing.
     */
    val userBinding = MutableLiveData<DataResource<UserBinding.BindingInfo>>()

    /**
     * Holds the associate response after the local platform details have been copied into it.
     */
    val associateAccountModel = MutableLiveData<DataResource<UserBinding.AssociateAccountRsp>>()

    val bindingActEntryData = MutableLiveData<DataResource<UserBinding.BindingActEntryResponse>>()

    fun getBindingActEntry() {
        DataApiService.createApi(GameHelperApi::class.java)
                .getBindingActEntry(UserBinding.BindingActEntryRequest(AccountMgr.getUserId()))
                .enqueue(object : NetCallback<UserBinding.BindingActEntryResponse>() {
                    override fun onSuccessful(result: Result<UserBinding.BindingActEntryResponse>) {
                        // Both the transport code and the business result must be 0; otherwise the
                        // server message becomes the error.
                        if (result.returnCode == 0 && result.result == 0) {
                            if (result.data == null) {
                                // A successful response with no body is reported as nothing rather
                                // than error, so observers can tell an empty entry from a failure.
                                bindingActEntryData.postValue(DataResource.nothing(null))
                            } else {
                                bindingActEntryData.postValue(DataResource.success(result.data!!))
                            }
                        } else {
                            bindingActEntryData.postValue(DataResource.error(result.returnMsg, null))
                        }
                    }

                    override fun onFail(result: Int) {
                    }

                    override fun onFail(result: Int, msg: String?) {
                        // A null message becomes an empty string in the error resource.
                        bindingActEntryData.postValue(DataResource.error(msg ?: "", null))
                    }
                })
    }

    fun getBindingInfo() {
        val request = UserBinding.BindingInfoRequest()
        request.userId = AccountMgr.getUserId()
        DataApiService.createApi(GameHelperApi::class.java)
                .getBindingInfo(request)
                .enqueue(object : NetCallback<UserBinding.BindingInfo>() {
                    override fun onSuccessful(result: Result<UserBinding.BindingInfo>) {
                        if (result.returnCode == 0 && result.result == 0) {
                            // An empty accounts list is treated the same as no data.
                            if (result.data != null && result.data!!.accounts.isNotEmpty()) {
                                userBinding.postValue(DataResource.success(result.data!!))
                                // The local role storage is updated with the same BindingInfo that
                                // was just posted.
                                BindingAccountHelper.updateLocalRoleStorage(result.data!!)
                            } else {
                                userBinding.postValue(DataResource.nothing(null))

                                // Along with posting nothing, the current account's phone id is
                                // cleared through BindingAccountHelper.
                                BindingAccountHelper.clearCurAccountPhoneId()
                            }
                        } else {
                            // Business errors here show a toast as well as being posted, while
                            // getBindingActEntry only posts them.
                            TGTToast.showToast(result.returnMsg)
                            userBinding.postValue(DataResource.error(result.returnMsg, null))
                        }
                    }

                    override fun onFail(result: Int) {
                    }

                    override fun onFail(result: Int, msg: String?) {
                        userBinding.postValue(DataResource.error(msg ?: "", null))
                        TGTToast.showToast(msg)
                    }
                })
    }

    fun associateAccount(platformData: UserBinding.PlatformData) {
        // Pairs the logged-in user id with the platform account's userId and token, which
        // startBindingLogin writes into platformData.
        val request = UserBinding.AssociateAccountRequest(AccountMgr.getUserId(), platformData.userId, platformData.token)
        DataApiService.createApi(GameHelperApi::class.java)
                .associateAccount(request)
                .enqueue(object : NetCallback<UserBinding.AssociateAccountRsp>() {
                    override fun onSuccessful(result: Result<UserBinding.AssociateAccountRsp>) {
                        if (result.returnCode == 0 && result.result == 0) {
                            // The response body is given the login type, user id and platform that
                            // produced it, so observers of associateAccountModel have them without
                            // keeping their own copy.
                            result.data!!.localLoginType = platformData.loginType
                            result.data!!.associateUserId = platformData.userId
                            result.data!!.localPlatform = platformData
                            associateAccountModel.postValue(DataResource.success(result.data!!))
                        } else {
                            TGTToast.showToast(result.returnMsg)
                            associateAccountModel.postValue(DataResource.error(result.returnMsg, null))
                        }
                    }

                    override fun onFail(result: Int) {
                    }

                    override fun onFail(result: Int, msg: String?) {
                        TGTToast.showToast(msg)
                        associateAccountModel.postValue(DataResource.error(msg ?: "", null))
                    }
                })
    }

    /**
     * loginFinish runs first on every response, success or failure; associate runs only when the
     * server does not ask for role creation.
     */
    fun startBindingLogin(activity: Activity, scene: BindingPhoneLoginScene, requestCode: Int, platformData: UserBinding.PlatformData, loginFinish: () -> Unit, associate: () -> Unit) {
        SceneCenter.getInstance().doScene(scene, object : INetSceneCallback {
            override fun onNetEnd(result: Int, returnCode: Int, errMsg: String?, jsonObject: JSONObject?, responseMsg: Any?) {
                loginFinish()
                if (result == 0 && returnCode == 0 && jsonObject != null) {
                    jsonObject.let {
                        // A missing data object returns quietly, after loginFinish has already run
                        // and without a toast.
                        val jsonObject = it.optJSONObject("data") ?: return
                        val userId = jsonObject.optString("userId")
                        val uin = jsonObject.optString("uin")
                        platformData.avatar = jsonObject.optString("avatar")
                        platformData.uin = uin
                        platformData.nickname = jsonObject.optString("userName")
                        platformData.token = jsonObject.optString("token")
                        platformData.userId = userId
                        // Only wx logins keep the WeChat tokens, each saved under the uin and only
                        // when non-empty, since optString gives an empty string for absent keys.
                        if (platformData.loginType == "wx") {
                            val accessToken = jsonObject.optString("accessToken")
                            if (!TextUtils.isEmpty(accessToken)) {
                                platformData.access_token = accessToken
                                ConfigManager.getInstance().saveWXAccountAccessToken(uin, accessToken)
                            }
                            val appOpenId = jsonObject.optString("appOpenid")
                            if (!TextUtils.isEmpty(appOpenId)) {
                                platformData.openId = appOpenId
                                ConfigManager.getInstance().saveWXAccountAppOpenid(uin, appOpenId)
                            }
                            val refreshToken = jsonObject.optString("refreshToken")
                            if (!TextUtils.isEmpty(refreshToken)) {
                                ConfigManager.getInstance().saveWXAccountRefreshToken(uin, refreshToken)
                            }
                        }
                        // A value of 1 launches EditUserInfoActivity with the filled platformData
                        // and requestCode; 0, absent or any other value goes straight to
                        // associate.
                        val needCreateRoleInfo = jsonObject.optInt("needCreateRoleInfo", 0) == 1
                        if (needCreateRoleInfo) {
                            EditUserInfoActivity.launch(activity, platformData, requestCode)
                        } else {
                            associate()
                        }
                    }
                } else {
                    // Failures show only errMsg; loginFinish has already been called above.
                    TGTToast.showToast(errMsg)
                }
            }
        })
    }


}
