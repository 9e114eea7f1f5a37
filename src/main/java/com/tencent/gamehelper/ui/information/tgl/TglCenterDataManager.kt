/*
 * Keeps creator-center data in process memory as a singleton: the home response, detail entries
 * keyed by docId, and two summary responses chosen by tag. Writers store data through the cache
 * methods and readers fetch it back. Nothing expires on its own; clear resets every field, and
 * TglCenterActivity calls it when destroyed.
 */
package com.tencent.gamehelper.ui.information.tgl

import com.tencent.netlib.model.GetAuthorCenterHome
import com.tencent.netlib.model.GetAuthorSummaryData
import com.tencent.tlog.b

import java.util.HashMap

/**
 * 创作中心数据缓存管理
 */
object  TglCenterDataManager {

    /**
     * Null until cacheCenterHomeData is called, and null again after clear.
     */
    var centerHomeData : GetAuthorCenterHome.Response? = null

    //通过docId缓存创作中心数据
    val cacheInfo = HashMap<String, GetAuthorCenterHome.Info>()

    //最近7日数据总览
    var summary7Data : GetAuthorSummaryData.Response? = null
    //最近30日数据总览
    var summary30Data : GetAuthorSummaryData.Response? = null


    /**
     * 创作中心首页数据
     */
    fun getCenterData(): GetAuthorCenterHome.Response? {
        return centerHomeData
    }

    /**
     * 缓存创作中心首页数据
     */
    fun cacheCenterHomeData(data : GetAuthorCenterHome.Response) {
        centerHomeData = data
    }

    /**
     * 缓存详情信息
     */
    fun cacheInfo(infos : Map<String, GetAuthorCenterHome.Info>?) {
        b.d("voken", "cacheInfo ${infos?.size}")
        infos?.let {
            // putAll overwrites entries for docIds already present, so the newest info wins. A
            // null map changes nothing.
            cacheInfo.putAll(it)
        }
        b.d("voken", "cacheInfo size ${cacheInfo.size}")
    }

    /**
     * 根据docId获取详情
     */
    fun getInfo(docId : String): GetAuthorCenterHome.Info? {
        b.d("voken", "getInfo $docId ${cacheInfo.get(docId)}")
        return cacheInfo.get(docId)
    }


    /**
     * 缓存统计数据
     */
    fun cacheSummaryData(tag: Int, data : GetAuthorSummaryData.Response?) {
        b.d("voken", "cacheSummaryData 1${this}")
        // A response is stored only when its data and detailist are both non-null; otherwise the
        // value already cached for that tag is kept.
        if(data?.data != null && data?.detailist != null) {
            b.d("voken", "cacheSummaryData 2${this}")

            // Tag 1 selects the 7-day slot. Any other value, such as 0 or 2, selects the 30-day
            // slot.
            if (tag == 1) {
                summary7Data = data
            } else {
                summary30Data = data
            }
        }
    }

    /**
     * 获取统计数据
     */
    fun getSummaryData(tag: Int): GetAuthorSummaryData.Response? {
        b.d("voken", "getSummaryData ${this}")
        // Uses the same tag rule as cacheSummaryData, so reading with tag 1 returns what was
        // stored with tag 1.
        if (tag == 1) {
            return summary7Data
        } else {
            return summary30Data
        }
    }

    /**
     * 清除缓存数据
     */
    fun clear() {
        centerHomeData = null
        cacheInfo.clear()
        summary7Data = null
        summary30Data = null
    }
}
