/*
 * Keeps the player's showcase selection, capped at four items, and publishes it through LiveData.
 * Items are held twice: windowItemList keeps display order and windowItemMap is keyed by mapKey
 * for quick selection checks. Every change updates both collections and then sets
 * listAlterationData. Add and delete also post the list to their own LiveData, so observers can
 * tell the two kinds of change apart. Only setShowWindowList replaces the whole selection.
 */
package com.tencent.gamehelper.subwayassets.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.tencent.gamehelper.subwayassets.data.EscapeLootItemShowData
import com.tencent.tlog.TLog

class SubWayAssetsViewModel(application: Application) : AndroidViewModel(application) {
    private val TAG = "SubWayAssetsViewModel"

    /**
     * Selection cap checked by isReachSelectedLimit and onShowWindowItemAdd.
     */
    private val MAX_SELECT_COUNT: Int = 4

    // 全列表数据管理
    val listAlterationData = MutableLiveData<List<EscapeLootItemShowData>>()
    val listAlterationDataAdd = MutableLiveData<List<EscapeLootItemShowData>>()

    val listAlterationDataDelete = MutableLiveData<List<EscapeLootItemShowData>>()

    // 编辑状态: true, 编辑状态; false, 非编辑状态
    val editStatusAlterationData = MutableLiveData<Boolean>()
    /**
     * Has no backing field: it reads and writes editStatusAlterationData. It reads false until a
     * value is set, and the setter uses value, so it must run on the main thread.
     */
    var edit: Boolean
        set(isEdit) {
            editStatusAlterationData.value = isEdit
        }
        get() = editStatusAlterationData.value ?: false

    // 玩家选择的列表
    val windowItemMap: MutableMap<String, EscapeLootItemShowData> = mutableMapOf()

    // 橱窗列表
    val windowItemList: MutableList<EscapeLootItemShowData> = mutableListOf()


    fun isItemSelected(bean: EscapeLootItemShowData): Boolean {
        return windowItemMap.containsKey(bean.mapKey)
    }

    // 判断是否已经选择满了
    fun isReachSelectedLimit(): Boolean {
        return windowItemMap.size >= MAX_SELECT_COUNT
    }

    // 玩家橱窗增加item
    fun onShowWindowItemAdd(item: EscapeLootItemShowData) {
        // With four items already held, the new item is only logged and dropped, and no LiveData
        // fires.
        if (windowItemMap.size >= MAX_SELECT_COUNT) {
            TLog.log(TAG, "onShowWindowItemAdd, map.size() >= MAX_SELECT_COUNT")
            return
        }

        windowItemList.add(item)
        windowItemMap[item.mapKey] = item
        // value notifies synchronously while postValue defers to the main thread. Both carry the
        // same mutable list instance, so observers see later edits through the reference they
        // hold.
        listAlterationData.value = windowItemList
        listAlterationDataAdd.postValue(windowItemList)
    }

    // 删除橱窗item
    fun onShowWindowItemDelete(deleteItem: EscapeLootItemShowData) {
        if (windowItemMap.isEmpty()) {
            TLog.log(TAG, "onShowWindowItemAdd, map.size().size() <= 0")
            return
        }
        // The list entry removed is the instance stored under the key. An unknown key leaves both
        // collections unchanged, but the list is still republished.
        windowItemMap.remove(deleteItem.mapKey)?.let { windowItemList.remove(it) }
        listAlterationData.value = windowItemList
        listAlterationDataDelete.postValue(windowItemList)
    }

    // 玩家橱窗数据
    fun setShowWindowList(showWindowList: List<EscapeLootItemShowData>?) {
        // Clearing first means a null or empty argument leaves an empty selection, which is still
        // published; neither the add nor the delete LiveData fires here.
        windowItemList.clear()
        windowItemMap.clear()
        if (!showWindowList.isNullOrEmpty()) {
            windowItemList.addAll(showWindowList)
            windowItemList.forEach { bean -> windowItemMap[bean.mapKey] = bean }
        }

        listAlterationData.value = windowItemList
    }
}
