/*
 * Subscribes to the model's Observables and exposes the results as LiveData for the function
 * center dialogs. The configuration request always ends with a list whose last element is a
 * locally built placeholder entry. On success that list is also stored in LiveInfoManager and a
 * "red_pot_flesh" event is posted. Because the model delivers on the main thread, getCfg can
 * assign LiveData values directly, while the other two methods use postValue.
 */
package com.tencent.tga.liveplugin.live.functioncenter.modle

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.tencent.tga.liveplugin.base.util.AppLogUtil

import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.tga.liveplugin.base.aac.CommViewModel
import com.tencent.tga.liveplugin.base.aac.SingleLiveEvent
import com.tencent.tga.liveplugin.base.aac.data.TGARepository
import com.tencent.tga.liveplugin.live.LiveInfoManager
import com.tencent.tga.liveplugin.live.functioncenter.bean.BackPackBean
import com.tencent.tga.liveplugin.live.functioncenter.bean.BackTreasureBoxBean
import com.tencent.tga.liveplugin.live.functioncenter.bean.FunctionCenterBean
import com.tencent.tga.liveplugin.networkutil.retrofit.observer.CommonObserver
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp

class FunctionCenterViewModel(application: Application, repository: TGARepository) :
    CommViewModel<FunctionCenterModel>(application, repository) {

    private val TAG = FunctionCenterViewModel::class.java.simpleName

    /**
     * Observers must handle null: it is posted when the backpack request fails.
     */
    var mBackPackBeanList = SingleLiveEvent<List<BackPackBean>>()

    var mFunctionCenterCfg = MutableLiveData<ArrayList<FunctionCenterBean.CenterConf>>()
    var mBackTreasureBoxBeanList = MutableLiveData<List<BackTreasureBoxBean>>()

    /**
     * 背包接口数据
     */
    fun getBackPack() {
        mModel.getBackPack().subscribe(object : CommonObserver<BaseResp<ArrayList<BackPackBean>>>(){
            override fun onError(errorCode: Int, errorMsg: String?) {
                mBackPackBeanList.postValue(null)
            }

            override fun onSuccess(t: BaseResp<ArrayList<BackPackBean>>?) {
                // A null response posts nothing; a response whose data is null posts null, the
                // same as a failure.
                t?.let { mBackPackBeanList.postValue(it.data) }
            }

        })
    }

    /**
     * 获取功能中心配置
     */
    fun getCfg() {
        // A new placeholder is built on each call and appended once per response, so repeated
        // calls never stack placeholders. FunctionCenterDialog relies on it being last and ignores
        // clicks on the final grid position.
        var lastData = FunctionCenterBean.CenterConf("","敬请期待",Int.MIN_VALUE,-1,
            "","更多互动","",0,-1,"","","")
        mModel.getFunCenterCfg().subscribe(object : CommonObserver<FunctionCenterBean>() {
            override fun onSuccess(data: FunctionCenterBean?) {
                AppLogUtil.log(TAG,"getCfg data:$data")
                data?.let {
                    // Appended at the end of the server list, so a server list of 5 entries is
                    // shown as 6, with the placeholder at index 5.
                    it.center_conf?.let { it.add(lastData)}
                }
                mFunctionCenterCfg.value =data?.center_conf
                LiveInfoManager.setCenterConf(data?.center_conf)
                // A null body first publishes null through the two lines above, then replaces it
                // with a list that holds only the placeholder.
                if (data == null) {
                    val confList = arrayListOf(lastData)
                    mFunctionCenterCfg.value = confList
                    LiveInfoManager.setCenterConf(confList)
                }
                // Posted after every successful response, whether or not the body was null.
                LiveEventBus.get<Any>("red_pot_flesh").post(null)
            }
            override fun onError(errorCode: Int, errorMsg: String?) {
                AppLogUtil.log(TAG,"getCfg errorCode,:$errorCode,errorMsg:$errorMsg")
                // On failure only the LiveData gets the placeholder-only list; LiveInfoManager
                // keeps its previous value and no "red_pot_flesh" event is posted.
                val confList = arrayListOf(lastData)
                mFunctionCenterCfg.value = confList
            }

        })
    }

    /**
     * 开启宝箱宝物
     */
    fun openBackPack(jsonObject: JsonObject) {
        mModel.openBackPack(jsonObject).subscribe(object : CommonObserver<BaseResp<ArrayList<BackTreasureBoxBean>>>() {
            override fun onSuccess(t: BaseResp<ArrayList<BackTreasureBoxBean>>?) {
                t?.let {
                    // Only non-null data is posted, so a failed or empty response leaves the
                    // previous treasure box result in place.
                    t.data?.let {
                        mBackTreasureBoxBeanList.postValue(t.data)
                    }
                }
            }

            override fun onError(errorCode: Int, errorMsg: String?) {

            }

        })
    }
}
