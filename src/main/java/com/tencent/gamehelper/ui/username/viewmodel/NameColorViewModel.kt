/*
 * Supplies name-colour styles and wear/unwear actions to observers through LiveData fields.
 * getHomeData builds a list with a fixed default style first, followed by name-colour items read
 * from the camp bag. It flags the item matching the currently worn decoration instance and
 * publishes that instance ID on useStyle. wear and unWear each send one equip request and post
 * success or failure to their own LiveData, logging a report event only on success. All results
 * are delivered with postValue, so these methods can be called off the main thread.
 */
package com.tencent.gamehelper.ui.username.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.Role
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.campbag.model.ValidDate
import com.tencent.gamehelper.ui.username.model.NameColorItemBean
import com.tencent.gamehelper.utils.interfaces.RetCallback

class NameColorViewModel : ViewModel() {

    var chooseStyle = MutableLiveData<NameColorItemBean>()
    /**
     * Holds the list built by getHomeData, in which the default style is always at index 0.
     */
    var getNameListData = MutableLiveData<ArrayList<NameColorItemBean>>()
    var getUserInfoData = MutableLiveData<Role>()
    var unWear = MutableLiveData<Boolean>()
    var wear = MutableLiveData<Boolean>()
    /**
     * Receives the worn decoration instance ID from getUserDecorationsInstance, or an empty string
     * when that call returns a non-zero code.
     */
    var useStyle = MutableLiveData<String>()
    var usingStyle = MutableLiveData<String>()


    //获取名字颜色样式数据
    fun getHomeData() {
        val data = ArrayList<NameColorItemBean>()
        // The default entry has an empty itemID and type 1, while every bag-derived entry gets
        // type 0.
        val defaultItem = NameColorItemBean()
        defaultItem.itemID = ""
        defaultItem.name = "默认样式"
        defaultItem.doc = ""
        defaultItem.timeDoc = "不限时"
        defaultItem.type = 1
        defaultItem.userInfoUI.userId = "" + AccountMgr.getInstance()?.myselfUserId
        defaultItem.userInfoUI.nameColorJson =
            "{\"direction\":\"0\",\"colors\":[{\"color\":\"#D900050A\",\"position\":\"0\"},{\"color\":\"#D900050A\",\"position\":\"0\"}]}"
        val validDate = ValidDate()
        validDate.type = 0
        validDate.obtainTime = 0
        defaultItem.bagItem.validDate = validDate
        // Stays empty unless the callback below reports code 0, in which case it takes the
        // returned instance ID.
        var defaultInstanceID: String? = ""
        PGProtocol.getCampBagProtocol()
            .getUserDecorationsInstance(2, object : RetCallback<String> {
                override fun onCallback(p0: Int, p1: String?, p2: String?) {
                   if (p0 == 0){
                       defaultInstanceID = p2
                   }
                    useStyle.postValue(defaultInstanceID)
                }
            })
        // Reads defaultInstanceID as it stands once getUserDecorationsInstance returns; the
        // default item is marked in use and selected when that value is null or empty.
        if (defaultInstanceID.isNullOrEmpty()) {
            defaultItem.inUse = true
            defaultItem.click = true
        }
        data.add(defaultItem)
        val list =
            PGProtocol.getCampBagProtocol()
                .getBagItems(1, 1002)
        val customList = ArrayList<NameColorItemBean>()
        if (list.isNotEmpty()) {
            for (item in list) {
                val customItem = NameColorItemBean()
                customItem.type = 0
                customItem.name = item.name
                customItem.itemID = item.itemID
                customItem.instanceID = item.instanceID
                customItem.icon = item.icon
                customItem.doc = item.desc
                customItem.userInfoUI.userId = "" + AccountMgr.getInstance()?.myselfUserId
                customItem.userInfoUI.nameColorJson = item.extParam
                customItem.timeDoc = "不限时"
                // TextUtils.equals also matches two nulls. Non-matching items are set to false
                // explicitly, so only the worn instance ends up selected.
                if (TextUtils.equals(defaultInstanceID, customItem.instanceID)) {
                    customItem.inUse = true
                    customItem.click = true
                } else {
                    customItem.inUse = false
                    customItem.click = false
                }
                customItem.bagItem = item
                customList.add(customItem)
            }
        }
        // Sorts newest first by obtainTime, so values 100, 300, 200 become 300, 200, 100. Lists of
        // zero or one item are left as they are.
        if (customList.size > 1) {
            customList.sortByDescending {
                it.bagItem.validDate.obtainTime
            }
        }
        // Only customList is sorted, so the default item stays ahead of every bag item.
        data.addAll(customList)
        getNameListData.postValue(data)
    }

    fun getUserInfo() {
        getUserInfoData.postValue( AccountMgr.getInstance().currentRole)
    }


    //脱戴样式
    fun unWear(ItemId: String, instanceID: String) {
        PGProtocol.getCampBagProtocol()
            .equipDecorationItem(
                ItemId, instanceID, false, object : RetCallback<Any> {
                    override fun onCallback(code: Int, msg: String?, data: Any?) {
                        // On failure only false is posted and no report is sent.
                        if (code != 0) {
                            unWear.postValue(false)
                        } else {
                            unWear.postValue(true)
                            val map = HashMap<String, String>()
                            map["ext1"] = "0" //装备传非0 卸下传0
                            DataReportManager.reportModuleLogData(
                                105034,
                                200195,
                                2,
                                5,
                                33,
                                map
                            )
                        }
                    }
                })
    }

    //穿戴样式
    fun wear(ItemId: String, instanceID: String) {
        PGProtocol.getCampBagProtocol()
            .equipDecorationItem(
                ItemId, instanceID, true, object : RetCallback<Any> {
                    override fun onCallback(code: Int, msg: String?, data: Any?) {
                        if (code != 0) {
                            wear.postValue(false)
                        } else {
                            wear.postValue(true)
                            val map = HashMap<String, String>()
                            // Uses the same report IDs as unWear, but here ext1 carries the worn
                            // ItemId instead of "0".
                            map["ext1"] = ItemId //装备传非0 卸下传0
                            DataReportManager.reportModuleLogData(
                                105034,
                                200195,
                                2,
                                5,
                                33,
                                map
                            )
                        }
                    }
                })
    }

    companion object {
        private const val TAG = "NameColorViewModel"
    }
}
