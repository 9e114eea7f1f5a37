/*
 * Keeps a cache of recharge counts for each info id and wraps two network scenes that read and
 * change those counts. setupChargeCnt fills the cache from an InformationBean. getUserRechargeCnt
 * fetches a fresh bean from the server and replaces the cached entry. recharge sends a recharge
 * and copies the returned counts into an entry that is already cached. Both network methods create
 * a new MutableLiveData on each call, hand the scene to SceneCenter and return at once; the scene
 * callback later posts a success or an error on it, while getTargetInfoChargeCnt reads the cache
 * synchronously.
 */
package com.tencent.gamehelper.videolist.recharge

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.model.InformationBean
import com.tencent.gamehelper.netscene.GetUserRechargeCntScene
import com.tencent.gamehelper.netscene.RechargeScene
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import org.json.JSONObject
import java.util.HashMap

class RVideoRechargeMode(application: Application) : AndroidViewModel(application) {
    /**
     * Keyed by info id. setupChargeCnt and getUserRechargeCnt replace whole entries, while
     * recharge only changes the fields of an existing entry.
     */
    private val chargeMap: HashMap<Long, GetUserRechargeCntScene.UserInfoRechargeCntBean> = HashMap()

    /**
     * Returns null until the id has been filled by setupChargeCnt or fetched successfully by
     * getUserRechargeCnt.
     */
    fun getTargetInfoChargeCnt(infoId: Long): GetUserRechargeCntScene.UserInfoRechargeCntBean? {
        return chargeMap[infoId]
    }

    fun getUserRechargeCnt(infoId: Long): MutableLiveData<DataResource<GetUserRechargeCntScene.UserInfoRechargeCntBean>> {
        val userRechargeCntData = MutableLiveData<DataResource<GetUserRechargeCntScene.UserInfoRechargeCntBean>>()

        val dispatcher = SceneCenter.getInstance()
        val getUserRechargeCntScene = GetUserRechargeCntScene(infoId.toString())
        getUserRechargeCntScene.setCallback(object : INetSceneCallback {
            override fun onNetEnd(code: Int, subCode: Int, msg: String?, json: JSONObject, extra: Any?) {
                if (code == 0 && subCode == 0) { //成功
                    val dataObj = json.optJSONObject("data")
                    if (dataObj != null) {
                        val userInfoRechargeCntBean: GetUserRechargeCntScene.UserInfoRechargeCntBean =
                            JsonUtils.fromJson(dataObj.toString(), GetUserRechargeCntScene.UserInfoRechargeCntBean::class.java)
                        // Overwrites infoId with the requested id so the cached bean always
                        // matches its map key.
                        userInfoRechargeCntBean.infoId = infoId
                        chargeMap[infoId] = userInfoRechargeCntBean
                        userRechargeCntData.postValue(DataResource.success(userInfoRechargeCntBean))
                    } else {    //没data
                        userRechargeCntData.postValue(DataResource.error(msg, null))
                    }
                } else {    //场景接口错误
                    userRechargeCntData.postValue(DataResource.error(msg, null))
                }
            }
        })
        // The scene runs asynchronously, so the returned LiveData holds no value until the
        // callback posts; postValue can be called off the main thread.
        dispatcher.doScene(getUserRechargeCntScene)
        return userRechargeCntData
    }

    fun recharge(infoId: String, cnt: Int): MutableLiveData<DataResource<RechargeScene.RechargeResultBean>> {
        val  rechargeResultData = MutableLiveData<DataResource<RechargeScene.RechargeResultBean>>()

        val dispatcher = SceneCenter.getInstance()
        val rechargeScene = RechargeScene(infoId, cnt)
        rechargeScene.setCallback(object : INetSceneCallback {
            override fun onNetEnd(code: Int, subCode: Int, msg: String?, json: JSONObject, extra: Any?) {
                if (code == 0 && subCode == 0) { //成功
                    val dataObj = json.optJSONObject("data")
                    if (dataObj != null) {
                        val rechargeResultBean: RechargeScene.RechargeResultBean =
                            JsonUtils.fromJson(dataObj.toString(), RechargeScene.RechargeResultBean::class.java)
                        rechargeResultBean.infoId = infoId
                        // Only an entry that is already cached is updated, in place, so any holder
                        // of that bean sees the new cnt, max and total; an id that was never
                        // filled or fetched stays uncached. infoId must be a numeric string,
                        // because toLong() throws NumberFormatException otherwise.
                        chargeMap[infoId.toLong()]?.also {
                            it.cnt = rechargeResultBean.cnt
                            it.max = rechargeResultBean.max
                            it.total = rechargeResultBean.total
                        }

                        rechargeResultData.postValue(DataResource.success(rechargeResultBean))
                    } else {    //没data
                        // Unlike getUserRechargeCnt, failures here carry a bean built from subCode
                        // by getErrorBean instead of null data.
                        rechargeResultData.postValue(DataResource.error(msg, RechargeScene.RechargeResultBean.getErrorBean(subCode)))
                    }
                } else {    //场景接口错误
                    rechargeResultData.postValue(DataResource.error(msg, RechargeScene.RechargeResultBean.getErrorBean(subCode)))
                }
            }

        })
        dispatcher.doScene(rechargeScene)
        return rechargeResultData
    }

    /**
     * Builds the cache entry from counts already present on a list item, with no network call:
     * rechargeCnt becomes total, maxRechargeCnt becomes max and userRechargeCnt becomes cnt. A
     * later call with the same f_infoId replaces the entry.
     */
    fun setupChargeCnt(info: InformationBean) {
        val userInfoRechargeCntBean = GetUserRechargeCntScene.UserInfoRechargeCntBean()
        userInfoRechargeCntBean.total = info.rechargeCnt
        userInfoRechargeCntBean.max = info.maxRechargeCnt
        userInfoRechargeCntBean.cnt = info.userRechargeCnt
        userInfoRechargeCntBean.infoId = info.f_infoId
        chargeMap[info.f_infoId] = userInfoRechargeCntBean
    }

}
