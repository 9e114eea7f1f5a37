/*
 * Keeps a database-backed history of viewed info and moment items and limits its size. Each add
 * method turns an item into a bean, stamps it with the current time, converts it to a storage row
 * and upserts it. Reads page backwards in time and return at most SINGLE_COUNT rows per call.
 * checkRViewdDB trims the table in three places: on first instance creation and on each read with
 * MAX_COUNT, and before each add with twice that, so adds only trim once the table holds more than
 * 1000 rows.
 */
package com.tencent.gamehelper.ui.recentlyviewd.manager

import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.RViewedBean
import com.tencent.gamehelper.storage.RViewdStorage
import com.tencent.gamehelper.ui.recentlyviewd.bean.RecentlyViewedBean
import com.tencent.tlog.b

class RecentlyViewedManager private constructor(){

    companion object{
        /**
         * Created lazily on first read through get(), which also runs the first trim.
         */
        private var instance : RecentlyViewedManager? =null
            get() {
                if (field==null){
                    field = RecentlyViewedManager()
                    checkRViewdDB(MAX_COUNT)
                }
                return field
            }
            set(value) {
                field=value
            }

        const val MAX_COUNT = 500

        const val SINGLE_COUNT = 20


        @Synchronized
        fun addInformationItem(info : RecentlyViewedBean.InfoItem){
            // Items posted by the current user are never recorded.
            if (info.userId == AccountMgr.getInstance().myselfUserId) return
            checkRViewdDB(MAX_COUNT*2)

            val bean = RecentlyViewedBean.buildByInfo(info)
            // viewTime drives both the newest-first ordering and the trimming threshold.
            bean.viewTime = System.currentTimeMillis()
            val rBean = buildDBBean(bean)
            val ret = RViewdStorage.getInstance().addOrUpdate(rBean)
            b.d("voken","db store info"+ret.toString())
        }

        fun addMomentItem(info : RecentlyViewedBean.MomentItem){
            if (info.userId == AccountMgr.getInstance().myselfUserId) return
            checkRViewdDB(MAX_COUNT*2)

            val bean = RecentlyViewedBean.buildByMoment(info)
            bean.viewTime = System.currentTimeMillis()
            val rBean = buildDBBean(bean)
            val ret = RViewdStorage.getInstance().addOrUpdate(rBean)
            b.d("voken","db store moment"+ret.toString())
        }


        fun buildDBBean(item : RecentlyViewedBean):RViewedBean{
            val rBean = RViewedBean()
            rBean.f_info = RecentlyViewedBean.getDBInfo(item)
            rBean.f_viewTime = item.viewTime
            rBean.f_identifyId = item.identifyId
            return rBean
        }

        /**
         * Loads every row with viewTime at or before now, newest first. If there are more than
         * count rows, the viewTime of the row at index count-1 is passed to removeItem. For
         * example, with count 500 and 620 rows, that is the time of the 500th newest row.
         */
        private fun checkRViewdDB(count : Int){
            val where = "f_viewTime <= ?"
            val mWhereArgs: Array<String?> = arrayOfNulls<String>(1)
            mWhereArgs[0] = System.currentTimeMillis().toString()
            var  list = RViewdStorage.getInstance().getSelectItemList(where,mWhereArgs,"f_viewTime DESC","")
            if (list.size>count){
                val delTime = list[count-1].f_viewTime
                RViewdStorage.getInstance().removeItem(delTime)
            }
        }


        @Synchronized fun get() : RecentlyViewedManager{
            return instance!!
        }
    }


    /**
     * The time acts as a cursor. Only rows strictly older than it are returned, newest first, so
     * passing the last returned item's viewTime starts the next page after it.
     */
    fun getRecentlyViewdItems(time: Long): MutableList<RecentlyViewedBean>? {
        b.d("voken","getRecentlyViewdItems time $time")
        checkRViewdDB(MAX_COUNT)

        val ret = arrayListOf<RecentlyViewedBean>()
        val where = "f_viewTime < ?"
        val whereArgs: Array<String?> = arrayOfNulls<String>(1)
        whereArgs[0] = time.toString()

        // The query is capped at MAX_COUNT rows and then cut down to SINGLE_COUNT below.
        val list = RViewdStorage.getInstance().getSelectItemList(where,whereArgs,"f_viewTime DESC",MAX_COUNT.toString())
        var i=0
        // Both branches return the first min(size, 20) rows. For example, 35 matching rows give
        // the 20 newest.
        if (list.size<=SINGLE_COUNT){
            for(viewd in list){
                ret.add(RecentlyViewedBean.buildBeanFromDB(viewd))
            }
        }else{
            for(viewd in list){
                if (i>=SINGLE_COUNT){
                    break
                }
                ret.add(RecentlyViewedBean.buildBeanFromDB(viewd))
                i++
            }
        }
        b.d("voken","getRecentlyViewdItems ret ${ret.size}")
        return ret
    }


    /**
     * Asks storage for the count on every read. Nothing is cached.
     */
    val itemsCount: Int
        get() = RViewdStorage.getInstance().getCount()

    fun deleteAllItems(items : ArrayList<RecentlyViewedBean>):Int{
        return RViewdStorage.getInstance().removeAllItems(items)
    }


    fun deleteItems(items : ArrayList<RecentlyViewedBean>):ArrayList<RecentlyViewedBean>{
        return RViewdStorage.getInstance().removeItems(items)
    }

    /**
     * Converts and returns the first row with a matching identifyId, or null if there is none.
     */
    fun getRecentlyItem(identifyId : String):RecentlyViewedBean?{
        val where = "f_identifyId = ?"
        val whereArgs: Array<String?> = arrayOfNulls<String>(1)
        whereArgs[0] = identifyId
        val list = RViewdStorage.getInstance().getSelectItemList(where,whereArgs,null,null)
        if (list.size>0){
            for(item in list){
                return RecentlyViewedBean.buildBeanFromDB(item)
            }
        }
        return null
    }

    fun isExist(item : RecentlyViewedBean):Boolean{
        return RViewdStorage.getInstance().isExist(item)
    }

}
