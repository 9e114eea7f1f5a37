/*
 * Keeps a per-tab list of hotspot records in storage as a JSON array string, read through
 * LiveShareUitl.getTabHotid and written through saveTabHotid. getHotpotBeanList parses the stored
 * string with Gson. saveHotpot loads that list, checks whether the incoming HotpotBean is already
 * present and unexpired, and appends it if not, writing the list's toString back.
 */
package com.tencent.tga.liveplugin.live.common.messagebox

import android.content.Context
import android.text.TextUtils
import com.tencent.tga.liveplugin.base.util.AppLogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.tga.liveplugin.live.common.util.LiveShareUitl

/**
 * 实际写入sp的格式
 */
class HotpotBeanInSp(dot_type: String, dot_id: String, valid_time: Long) {
    var dot_type: String = ""
    var dot_id: String = ""
    var valid_time: Long = 0

    /**
     * Emits one JSON object with valid_time quoted; ArrayList.toString joins these as "[{...},
     * {...}]", the form getHotpotBeanList parses back.
     */
    override fun toString(): String {
        return "{\"dot_type\":\"$dot_type\",\"dot_id\":\"$dot_id\",\"valid_time\":\"$valid_time\"}"
    }

    /**
     * Placed after the property declarations because Kotlin runs initializers in declaration
     * order; above them, the "" and 0 defaults would overwrite these values.
     */
    init {
        this.dot_type = dot_type
        this.dot_id = dot_id
        this.valid_time = valid_time
    }

    companion object {
        /**
         * Returns an empty list when nothing is stored for the tab; a malformed stored string
         * makes Gson throw, which saveHotpot catches.
         */
        fun getHotpotBeanList(context: Context, tabid: Int): ArrayList<HotpotBeanInSp> {
            val hotid = LiveShareUitl.getTabHotid(context, tabid)
            if (hotid == null || hotid.isEmpty()) {
                return arrayListOf()
            }
            val type = object : TypeToken<ArrayList<HotpotBeanInSp>>() {}.type
            return Gson().fromJson(hotid, type)
        }

        fun saveHotpot(context: Context?, hotpotBean: HotpotBean) {
            context ?: return
            try {
                val beanList = getHotpotBeanList(context, hotpotBean.tabid)
                val temp = arrayListOf<HotpotBeanInSp>()
                // temp keeps only unexpired entries of the same dot_type; valid_time is in
                // seconds, so 100 is compared as 100000 ms.
                beanList.forEach {
                    if (it.dot_type == hotpotBean.dot_type) {
                        if (it.valid_time * 1000 >= System.currentTimeMillis())
                            temp.add(it)//未过期则保留
                    }
                }
                // An already expired incoming record is never written.
                if (hotpotBean.valid_time * 1000 < System.currentTimeMillis()) {//当前时间晚于过期时间则不需要保存
                    return
                }
                var isExists = false
                // For types other than backpack, an unexpired entry with the same dot_id makes
                // this rewrite the stored list without adding anything.
                if (!TextUtils.equals(hotpotBean.dot_type, "backpack")) {
                    val first = temp.firstOrNull { it.dot_id == hotpotBean.dot_id }
                    if (first != null) {//已存在则直接保存
                        isExists = true
                        LiveShareUitl.saveTabHotid(context, hotpotBean.tabid, beanList.toString())
                    }
                } else {//新增或者更新
                    // For backpack, a match gets the new valid_time; temp holds the same objects
                    // as beanList, so beanList.toString() carries the change.
                    if (temp.isNotEmpty()) {
                        val size = temp.size
                        for (i in 0 until size) {
                            if (temp[i].dot_id == hotpotBean.dot_id) {//存在则更新
                                isExists = true
                                temp[i].valid_time = hotpotBean.valid_time
                                LiveShareUitl.saveTabHotid(context, hotpotBean.tabid, beanList.toString())
                                break
                            }
                        }
                    }
                }
                // No match was found, so the record is appended and saved; backpack additions also
                // post a null "red_pot_flesh" event.
                if (!isExists) {
                    val sp = HotpotBeanInSp(hotpotBean.dot_type, hotpotBean.dot_id, hotpotBean.valid_time)
                    beanList.add(sp)
                    LiveShareUitl.saveTabHotid(context, hotpotBean.tabid, beanList.toString())
                    //更新背包热点
                    if (TextUtils.equals(sp.dot_type, "backpack")) {
                        LiveEventBus.get<Any>("red_pot_flesh").post(null)
                    }
                    AppLogUtil.log("HotpotBeanInSp", "add hotid bean is $hotpotBean result is${beanList}")
                }
            } catch (e: Throwable) {
                LiveShareUitl.saveTabHotid(context, hotpotBean.tabid, "")
                AppLogUtil.log("HotpotBeanInSp", e.message)
            }
        }
    }
}
