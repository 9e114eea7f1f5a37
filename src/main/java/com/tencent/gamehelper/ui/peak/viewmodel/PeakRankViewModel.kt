/*
 * Holds the current role's name and ids, plus the state of the peak-rank war zone lookup, as
 * LiveData for a screen to observe. getRoleInfo fills the role fields from the account's current
 * role, and onRoleChange replaces them with another role found by id. getpeakrankcity requests the
 * war zone for a role id, posts the response to cityData and reports progress through loading.
 * Every write uses postValue, so the network callbacks can set values from any thread and
 * observers receive them on the main thread.
 */
package com.tencent.gamehelper.ui.peak.viewmodel

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.manager.RoleManager
import com.tencent.gamehelper.model.Role
import com.tencent.gamehelper.ui.peak.net.PeakCityRequest
import com.tencent.gamehelper.ui.peak.net.PeakCityResponse
import com.tencent.gamehelper.view.TGTToast
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi

class PeakRankViewModel : ViewModel() {

    /**
     * Carries one of the companion codes: LOADING when a request starts, then LOAD_ERROR, NO_CITY
     * or LOAD_SUCCESS from getpeakrankcity.
     */
    var loading: MutableLiveData<Int> = MutableLiveData()
    var roleName: MutableLiveData<String> = MutableLiveData()
    var roleId: MutableLiveData<Long> = MutableLiveData()
    /**
     * Set together with roleId, but onRoleChange stores the id that was asked for rather than the
     * id read from the found role.
     */
    var initRoleId: MutableLiveData<Long> = MutableLiveData()
    var cityData: MutableLiveData<PeakCityResponse> = MutableLiveData()

    companion object {
        //加载中
        const val LOADING = 0
        //接口返回成功
        const val LOAD_SUCCESS = 1
        //接口返回失败
        const val LOAD_ERROR = 2
        //城市不对口，，没有开启
        const val NO_OPEN = 3
        //接口没有返回城市
        const val NO_CITY = 4

    }

    /**
     * 获取角色信息
     */
    fun getRoleInfo() {
        val role = AccountMgr.getInstance().currentRole
        // A missing role or empty name posts only a placeholder name, so roleId and initRoleId
        // keep their earlier values.
        if (role == null || TextUtils.isEmpty(role.f_roleName)) {
            this.roleName?.postValue("未获得角色信息")
            return
        }
        this.roleName?.postValue(role.f_roleName)
        this.roleId?.postValue(role.f_roleId)
        this.initRoleId?.postValue(role.f_roleId)
    }


    /**
     * settingCityId is used only when the server returns war zone 0. For example, server 0 and
     * setting 5 give warzoneId 5 and LOAD_SUCCESS, while 0 and 0 give NO_CITY.
     */
    fun getpeakrankcity(roleId: Long, settingCityId: Int) {
        loading.postValue(LOADING)

        val retrofitService = DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi
        retrofitService.getpeakrankcity(PeakCityRequest(roleId))
            .enqueue(object : NetCallback<PeakCityResponse>() {
                override fun onFail(errType: Int) {

                }

                override fun onFail(errType: Int, errMsg: String?) {
                    super.onFail(errType, errMsg)
                    TGTToast.showToast(errMsg)
                    loading.postValue(LOAD_ERROR)
                }

                override fun onSuccessful(t: Result<PeakCityResponse>) {
                    val peakCityResponse = t.data
                    loading.postValue(LOAD_ERROR)
                    if (peakCityResponse == null) {
                        loading.postValue(LOAD_ERROR)
                        return
                    }

                    //没角色绑定一个战区，用户又选择了自己的战区，需要那一个战区，选择的优先
                    if (peakCityResponse.warzoneId == 0 && settingCityId != 0) {
                        peakCityResponse.warzoneId = settingCityId
                    }
                    // Posted before the NO_CITY check, so observers get the response even when no
                    // war zone was found.
                    cityData.postValue(peakCityResponse)

                    //仍然没有战区
                    if (peakCityResponse.warzoneId == 0) {
                        loading.postValue(NO_CITY)
                        return
                    }

                    loading.postValue(LOAD_SUCCESS)
                }
            })

    }

    fun onRoleChange(id: Long) {
        val role: Role? = RoleManager.getInstance().getRoleByRoleId(id)
        if (role == null) {
            // An unknown id only shows a toast, and the role LiveData keep the previous role.
            TGTToast.showToast("没有找到角色")
        } else {
            //更新的roleid
            this.roleId?.postValue(role.f_roleId)
            this.roleName?.postValue(role.f_roleName)
            this.initRoleId?.postValue(id)
        }


    }
}
