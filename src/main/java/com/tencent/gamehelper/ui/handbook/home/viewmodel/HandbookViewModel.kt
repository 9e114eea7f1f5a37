/*
 * Holds the current role's name and id as LiveData, plus a loading state. getRoleInfo reads the
 * account's current role and posts LOADING, then either LOAD_SUCCESS with the name and ids, or
 * LOAD_ERROR with a placeholder name when there is no role or its name is empty. onRoleChange
 * later switches roleId and roleName to another role looked up by id. initRoleId keeps the value
 * set by getRoleInfo.
 */
package com.tencent.gamehelper.ui.handbook.home.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.manager.RoleManager
import com.tencent.gamehelper.view.TGTToast

class HandbookViewModel : ViewModel() {
    var loading: MutableLiveData<Int> = MutableLiveData()
    var roleName: MutableLiveData<String> = MutableLiveData()
    var roleId: MutableLiveData<Long> = MutableLiveData()
    var initRoleId:MutableLiveData<Long> = MutableLiveData()

    companion object {
        const val LOADING = 0
        const val LOAD_SUCCESS = 1
        const val LOAD_ERROR = 2
    }



    fun getRoleInfo(){
        loading.postValue(LOADING)
        val role = AccountMgr.getInstance().getCurrentRole()
        if (role == null || TextUtils.isEmpty(role.f_roleName)){
            roleName.postValue("未获得角色信息")
            loading.postValue(LOAD_ERROR)
        }else{
            roleName.postValue(role.f_roleName)
            roleId.postValue(role.f_roleId)
            initRoleId.postValue(role.f_roleId)
            loading.postValue(LOAD_SUCCESS)
        }
    }

    fun onRoleChange(roleId: Long){
        val role = RoleManager.getInstance().getRoleByRoleId(roleId)
        if (role==null) {
            TGTToast.showToast("没有找到角色")
            return
        }
        // loading is not changed here. An unknown id only shows a toast and keeps the previous
        // role.
        this.roleId.postValue(role.f_roleId)
        this.roleName.postValue(role.f_roleName)
    }
}
