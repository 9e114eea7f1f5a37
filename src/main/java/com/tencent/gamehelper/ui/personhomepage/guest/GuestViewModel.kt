/*
 * Fetches two paged contact lists over the network and parses each reply into AppContact records.
 * getGuestData runs GetVisitHistoryScene for a given friend, page attribute and sort type.
 * getGuestedData runs GetVisitsScene for the signed-in user alone, and it also reads the traceless
 * flag. Both follow one flow: build the scene with the caller's lastIndex, parse the list, then
 * post success with the page and the reply's lastIndex. They post an error whenever errType or
 * errCode is non-zero. postValue is used so the callback can deliver from any thread.
 */
package com.tencent.gamehelper.ui.personhomepage.guest

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.tencent.gamehelper.base.foundationutil.DataUtil
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.AppContact
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.netscene.GetVisitHistoryScene
import com.tencent.gamehelper.netscene.GetVisitsScene
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter

import org.json.JSONArray
import org.json.JSONObject

/**
 * Each call starts a request and gives it a LiveData of its own, so a stale answer can be dropped.
 */
class GuestViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * lastIndex is the paging cursor sent with the request. The reply's own lastIndex comes back
     * inside GuestData for the next call.
     */
    fun getGuestData(lastIndex:Int, friendUserId:Long, pageAttr:Int, sortType:Int): MutableLiveData<DataResource<GuestData>> {
        val guestData: MutableLiveData<DataResource<GuestData>> = MutableLiveData()
        val getVisitHistoryScene= GetVisitHistoryScene(lastIndex, AccountMgr.getInstance().myselfUserId, friendUserId,pageAttr,sortType,"")
        SceneCenter.getInstance().doScene(getVisitHistoryScene, object : INetSceneCallback {
            override fun onNetEnd(errType: Int, errCode: Int, errMsg: String?, responseJson: JSONObject?, bestObject: Any?) {
                if(errType == 0 && errCode == 0) {
                    var jsonObject: JSONObject? = responseJson?.optJSONObject("data")
                    // A successful reply without a data object still counts as success, posted as
                    // an empty page with lastIndex 0.
                    if (jsonObject == null) {
                        guestData.postValue(DataResource.success(GuestData(0)))
                        return
                    }
                    var contactArray: JSONArray? = jsonObject?.optJSONArray("list")
                    // jsonObject is non-null here, and optInt returns 0 for a missing key, so
                    // lastIndex is never null and itemListData below is always built.
                    var lastIndex: Int? = jsonObject?.optInt("lastIndex")
                    var contacts:ArrayList<AppContact> = ArrayList<AppContact>()
                    contactArray?.length()?.let {
                        if (it > 0) {
                            for (index in 0 until it) {
                                // Failures are caught per element, so a malformed entry is logged
                                // and skipped while the rest of the page still parses.
                                try {
                                    var contactJsonObject:JSONObject = contactArray!!.getJSONObject(index)
                                    var userId: Long = DataUtil.accurateOptLong(contactJsonObject, "userId");
                                    // Entries whose userId is missing or 0 are dropped before any
                                    // contact is built.
                                    if (userId == 0L) {
                                        continue
                                    }

                                    // A null result from initAppContactFromJson falls back to an
                                    // empty AppContact. Either way, the fields below are then
                                    // overwritten from the same JSON object.
                                    var appContact:AppContact? = AppContact.initAppContactFromJson(contactJsonObject)
                                    appContact = appContact ?: AppContact()
                                    appContact.f_userId = DataUtil.accurateOptLong(contactJsonObject, "userId")
                                    appContact.f_nickname = contactJsonObject.optString("nickname")
                                    appContact.f_sex = contactJsonObject.optInt("sex")
                                    appContact.f_avatar = contactJsonObject.optString("avatar")
                                    appContact.f_dist = contactJsonObject.optString("dist")
                                    appContact.f_roleText = contactJsonObject.optString("roleText")
                                    appContact.f_onlineStatus = contactJsonObject.optInt("online")
                                    appContact.f_isPcOnline = contactJsonObject.optInt("isPcOnline")
                                    appContact.f_offlineTimeStr = contactJsonObject.optString("offlineTime")
                                    // watch and battle arrive as booleans but are stored as 1 or
                                    // 0; an absent key gives 0.
                                    appContact.f_canWatch = if (contactJsonObject.optBoolean("watch", false)) 1 else 0
                                    appContact.f_canBattle = if (contactJsonObject.optBoolean("battle", false)) 1 else 0
                                    appContact.f_relation = contactJsonObject.optInt("relation")
                                    // This replaces the offlineTime value assigned above, so
                                    // f_offlineTimeStr ends up holding timeDesc.
                                    appContact.f_offlineTimeStr = contactJsonObject.optString("timeDesc")
                                    appContact.timeDesc = contactJsonObject.optString("timeDesc")
                                    contacts.add(appContact)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }

                    var itemListData:GuestData? = lastIndex?.let {
                        GuestData(
                            it
                        )
                    }
                    itemListData?.guestList?.addAll(contacts)
                    // The flag passed with the page is true only when at least one contact
                    // survived parsing. For example, a list of three entries that all have userId
                    // 0 posts success with false.
                    guestData.postValue(itemListData?.let { DataResource.success(it,contacts.size > 0) })
                } else {
                    // The error carries an empty message and no data, so the errMsg from the
                    // network is not passed on.
                    guestData.postValue(DataResource.error("",null))
                }
            }
        })
        // The LiveData is returned at once, before the request finishes, and observers receive a
        // value only when the callback posts one.
        return guestData
    }

    /**
     * Follows the same flow as getGuestData but sends only the cursor and the signed-in user id,
     * and builds GuestedData instead.
     */
    fun getGuestedData(lastIndex:Int): MutableLiveData<DataResource<GuestedData>> {
        val guestedData: MutableLiveData<DataResource<GuestedData>> = MutableLiveData()
        val getVisitsScene= GetVisitsScene(lastIndex, AccountMgr.getInstance().myselfUserId)
        SceneCenter.getInstance().doScene(getVisitsScene, object : INetSceneCallback {
            override fun onNetEnd(errType: Int, errCode: Int, errMsg: String?, responseJson: JSONObject?, bestObject: Any?) {
                if(errType == 0 && errCode == 0) {
                    var jsonObject: JSONObject? = responseJson?.optJSONObject("data")
                    if (jsonObject == null) {
                        // An empty success again reports lastIndex 0, as in getGuestData.
                        guestedData.postValue(DataResource.success(GuestedData(0)))
                        return
                    }
                    var contactArray: JSONArray? = jsonObject?.optJSONArray("list")
                    var lastIndex: Int? = jsonObject?.optInt("lastIndex")
                    var contacts:ArrayList<AppContact> = ArrayList<AppContact>()
                    contactArray?.length()?.let {
                        if (it > 0) {
                            for (index in 0 until it) {
                                try {
                                    var contactJsonObject:JSONObject = contactArray!!.getJSONObject(index)
                                    var userId: Long = DataUtil.accurateOptLong(contactJsonObject, "userId");
                                    if (userId == 0L) {
                                        continue
                                    }

                                    var appContact:AppContact? = AppContact.initAppContactFromJson(contactJsonObject)
                                    appContact = appContact ?: AppContact()
                                    appContact.f_userId = DataUtil.accurateOptLong(contactJsonObject, "userId")
                                    appContact.f_nickname = contactJsonObject.optString("nickname")
                                    appContact.f_sex = contactJsonObject.optInt("sex")
                                    appContact.f_avatar = contactJsonObject.optString("avatar")
                                    appContact.f_dist = contactJsonObject.optString("dist")
                                    appContact.f_roleText = contactJsonObject.optString("roleText")
                                    appContact.f_onlineStatus = contactJsonObject.optInt("online")
                                    appContact.f_isPcOnline = contactJsonObject.optInt("isPcOnline")
                                    appContact.f_offlineTimeStr = contactJsonObject.optString("offlineTime")
                                    appContact.f_canWatch = if (contactJsonObject.optBoolean("watch", false)) 1 else 0
                                    appContact.f_canBattle = if (contactJsonObject.optBoolean("battle", false)) 1 else 0
                                    appContact.f_relation = contactJsonObject.optInt("relation")
                                    appContact.f_offlineTimeStr = contactJsonObject.optString("timeDesc")
                                    appContact.timeDesc = contactJsonObject.optString("timeDesc")
                                    // Only the value 1 marks a visit as traceless; any other
                                    // value, including a missing key, reads as false.
                                    appContact.traceless = contactJsonObject.optInt("traceless") == 1
                                    contacts.add(appContact)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }

                    var itemListData:GuestedData? = lastIndex?.let {
                        GuestedData(
                            it
                        )
                    }
                    itemListData?.guestList?.addAll(contacts)
                    // As above, the flag is true only when the parsed page holds at least one
                    // contact.
                    guestedData.postValue(itemListData?.let { DataResource.success(it,contacts.size > 0) })
                } else {
                    guestedData.postValue(DataResource.error("",null))
                }
            }
        })
        return guestedData
    }
}
