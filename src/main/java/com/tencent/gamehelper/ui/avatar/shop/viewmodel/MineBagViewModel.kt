/*
 * Fetches the user's decoration categories and exposes them as LiveData. loadSubTypes posts the
 * loading status, then sends a request carrying the user id and app version code. The reply is
 * parsed into GetDecoCenterMainInfoRsp. A parse failure or nonzero return code posts the failure
 * status; otherwise the owned and shop subtype lists are each filtered to ids 1001, 1002 and 1004
 * and posted.
 */
package com.tencent.gamehelper.ui.avatar.shop.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.connect.PGSimpleAccess
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.request.TGTServer
import com.tencent.gamehelper.ui.avatar.shop.net.GetDecoCenterMainInfoReq
import com.tencent.gamehelper.ui.avatar.shop.net.GetDecoCenterMainInfoRsp
import com.tencent.gamehelper.ui.avatar.shop.net.SubTypeInfo
import org.json.JSONObject

class MineBagViewModel : ViewModel() {
    //    页面状态 正常 加载中 加载失败
    var status = MutableLiveData<Int>()
    val mySubTypesList = MutableLiveData<List<SubTypeInfo>>()
    val shopSubTypesList = MutableLiveData<List<SubTypeInfo>>()

    //    加载分类信息
    fun loadSubTypes() {
        // 加载中
        status.postValue(10000)
        object : PGSimpleAccess(5012) {
            override fun onRecvMsg(retCode: Int, retMsg: String, rsp: JSONObject) {
                val responseBean = try {
                    JsonUtils.fromJson(
                        rsp.toString(),
                        GetDecoCenterMainInfoRsp::class.java
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                // A parse exception yields null, so bad JSON and a server error code both end in
                // the same failure status.
                if (responseBean == null || retCode != 0) {
                    // 加载失败
                    status.postValue(40000)
                } else {
                    val mySubTypes = responseBean.mySubTypes as ArrayList<SubTypeInfo>
                    val shopSubTypes = responseBean.shopSubTypes as ArrayList<SubTypeInfo>
                    // Filtering keeps server order, e.g. ids [1003, 1001, 1004] become [1001,
                    // 1004]. These are the three ids ShareViewModel.postShowFragment handles.
                    val myBagList: List<SubTypeInfo> = mySubTypes.filter { it.id == 1001 || it.id == 1002 || it.id == 1004 }
                    val shopList: List<SubTypeInfo> = shopSubTypes.filter { it.id == 1001 || it.id == 1002 || it.id == 1004 }
                    // postValue may be called from any thread, so this works whichever thread
                    // delivers onRecvMsg.
                    mySubTypesList.postValue(myBagList)
                    shopSubTypesList.postValue(shopList)
                }
            }
        }.sendMessage(
            JsonUtils.toJson(
                GetDecoCenterMainInfoReq(
                    AccountMgr.getInstance().myselfUserId,
                    TGTServer.getInstance().versionCode.toLong()
                )
            )
        )
    }
}
