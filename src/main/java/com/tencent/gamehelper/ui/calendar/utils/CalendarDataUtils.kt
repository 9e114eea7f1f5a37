/*
 * Builds the data behind a 14-day activity calendar from a server response, as a single shared
 * instance. The init overload that takes a response stores the data, turns its second-based now
 * and begin times into milliseconds and cuts 14 consecutive day windows from the begin time. It
 * then locates today's window and groups the activity cards into those days. Each day's cards get
 * a status and are sorted, then turned into flat lists of date headers, empty placeholders and
 * card groups. Weekday headers, day cells and tag entries are built for the date and tag views,
 * and results reach the view model through its LiveData fields. Normal and booking data keep
 * separate responses, maps and lists, and the book flag picks which one is built.
 */
package com.tencent.gamehelper.ui.calendar.utils

import android.util.Log
import com.tencent.gamehelper.ui.calendar.CalendarViewModel
import com.tencent.gamehelper.ui.calendar.net.CalendarResp
import com.tencent.gamehelper.ui.calendar.view.card.CalendarCardCardData
import com.tencent.gamehelper.ui.calendar.view.card.CalendarCardCardDataItem
import com.tencent.gamehelper.ui.calendar.view.card.CalendarCardCardDataItemCardInfo
import com.tencent.gamehelper.ui.calendar.view.card.CalendarCardData
import com.tencent.gamehelper.ui.calendar.view.card.CalendarCardDateData
import com.tencent.gamehelper.ui.calendar.view.card.CalendarCardEmptyData
import com.tencent.gamehelper.ui.calendar.view.date.CalendarItemData
import com.tencent.gamehelper.ui.calendar.view.date.CalendarItemUpData
import com.tencent.gamehelper.ui.calendar.view.tag.CalendarTagData
import com.tencent.gamehelper.ui.calendar.view.tag.CalendarTagUpData
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * The private constructor plus the holder object make instance the only object, so every caller
 * shares the same lists, maps and time state.
 */
class CalendarDataUtils private constructor() {
    // 固定14天的时间数据
    val timeList = arrayListOf<CalendarDataUtilsTime>()

    //标签数据
    var tabList = arrayListOf<CalendarTagData>()

    //时间数据
    var dateList = arrayListOf<CalendarItemData>()

    //日程卡片数据
    var typeMap = hashMapOf<Int,MutableList<CalendarResp.CardData>>()

    //日程预定卡片数据
    var typeBookMap = hashMapOf<Int,MutableList<CalendarResp.CardData>>()

    //当前天的索引
    var currentDayIndex = 0
        /**
         * Only parsTodayTime changes it; it keeps its old value when the current time falls in
         * none of the 14 windows.
         */
        private set

    //日程卡片数据
    var cardList = arrayListOf<CalendarCardData>()
    //日程预定卡片数据
    var cardBookList = arrayListOf<CalendarCardData>()

    //是否在日程预定页面
    var book = false

    //服务器当前时间
     var currentTime = 0L

    //服务器数据开始时间 数据第一个开始 日历第一天
    private  var startTime = 0L

    //日历数据
    private var resp : CalendarResp.Data? = null
    /**
     * Booking response, kept apart from resp so the two pages can be rebuilt independently.
     */
    private var bookesp : CalendarResp.Data? = null

    //日程时间数据
    var calendarItemUpData : CalendarItemUpData? = null

    //标签数据
    var calendarTagUpData :  CalendarTagUpData? =null

    /**
     * Set by the response init and used to publish results; with no view model the updates are
     * silently skipped.
     */
    var viewModel : CalendarViewModel? =null

    companion object {
        /**
         * The companion's value is taken from SingletonHolder, whose object is created once on
         * first use through normal JVM class initialisation.
         */
        val instance: CalendarDataUtils = SingletonHolder.holder
    }

    private object SingletonHolder {
        val holder = CalendarDataUtils()
    }


    /**
     * 时间片段日期数据按照开始结束分组,死数据
     */
    private fun parsTimeInterval(currentTime : Long){
        // Cleared first so repeated calls always leave exactly 14 windows.
        timeList.clear()
        for (i in 0..13) {
              var data = CalendarDataUtilsTime()
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = currentTime
            // Each window starts i days after the given time, keeping its time of day;
            // Calendar.add moves by calendar days, so a daylight-saving change shifts the length
            // rather than the wall-clock start.
            calendar.add(Calendar.DATE, i)
            data.startTime = calendar.timeInMillis

            // The window ends 1 ms before the same time on the next day, so neighbouring windows
            // never overlap: a start of 10:00 gives [day 10:00, next day 09:59:59.999].
            calendar.clear()
            calendar.timeInMillis = data.startTime
            calendar.add(Calendar.DATE, 1)
            //获取一天的结束时间戳
            data.endTime = calendar.timeInMillis - 1L
            data.day = getDay(data.startTime)
            data.month =  getMonth(data.startTime)

            timeList.add(data)
        }

        //日期格式
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        for (i in timeList) {
        }
    }
    /**
     * 当前时间在那天,获取当前天数
     */
    private fun parsTodayTime(currentTime : Long){
        // Takes the first window whose inclusive range holds the current time; windows are
        // disjoint, so at most one can match.
        val size = timeList.size
        for(i in 0 until size){
            if (currentTime >= timeList[i].startTime && currentTime <= timeList[i].endTime){
                currentDayIndex = i
                break
            }
        }
    }

    /**
     * 获取卡片状况
     * 0：进行中，1：未开始，2：之前已开始，3：已结束
     */
    private fun sortStateCard(cardData: CalendarResp.CardData,index:Int) {

        //日历活动卡片状况
        cardData.sortState = 3
        // Ranks one card for day index: 0 running, 1 not started, 2 running since before this day,
        // 3 finished. The card's times are seconds and are scaled by 1000 to compare with the
        // millisecond windows. The 3 assigned first is what remains if no branch changes it.
        val timeData = timeList[index]
        //当前天为今天
        if (currentDayIndex == index) {
            //在今天则是，进行中，已结束，未开始
            if (currentTime > cardData.endTime * 1000L) {
                // Today: a card that ended before now is finished; one that began before today's
                // window and is still running gets 2. For example, start 08:00 yesterday and end
                // tomorrow gives 2, while start 09:00 today (inside today's window) and now at
                // 10:00 gives 0.
                cardData.sortState = 3
            } else if (currentTime >= (cardData.startTime * 1000L)) {
                if ((cardData.startTime * 1000L) < timeList[index].startTime) {
                    cardData.sortState = 2
                } else {
                    cardData.sortState = 0
                }

            } else {
                cardData.sortState = 1
            }
            //当前时间大于天，昨天，之前
        }else if(index< currentDayIndex){
            //结束时间在当前时间之后，之前
            if(currentTime > cardData.endTime * 1000L){
                cardData.sortState = 3
            }else{
                if( cardData.startTime * 1000L >= timeData.startTime){
                    cardData.sortState = 0
                }
                if( cardData.startTime * 1000L < timeData.startTime){
                    cardData.sortState = 2
                }
            }
        }else{
            // Later day: a card not yet finished is 2 if it began before this day's window,
            // otherwise 1.
            if(currentTime > cardData.endTime * 1000L){
                cardData.sortState = 3
            }else{
                if( cardData.startTime * 1000L < timeData.startTime){
                    cardData.sortState = 2
                }else{
                    cardData.sortState = 1
                }
            }
        }
    }
    /**
     * 解析卡片数据
     */
    fun parsCardData(type:Int){
        // Rebuilds typeMap from the stored normal response for a filter type, where 0 keeps every
        // card and any other value keeps only cards whose type equals it.
        var list = resp?.list
        typeMap.clear()
        // 先进行初始化空
        initTypeMap()
        //将数据按照时间片段进行组装
        list?.forEachIndexed{ index,i->
            timeList.forEachIndexed{ index2,j->
                if(isBelongTime(i.startTime*1000L,i.endTime*1000L,j.startTime,j.endTime)){
                    var data = CalendarResp().CardData()
                    data.startTime = i.startTime
                    data.id = i.id
                    data.type = i.type
                    data.name = i.name
                    data.endTime = i.endTime
                    data.icon = i.icon
                    data.button = i.button
                    data.notify = i.notify
                    data.sort = i.sort
                    data.status = i.status
                    data.sortState = i.sortState
                    data.showTime = i.showTime
                    if(type == 0){
                        typeMap[index2]?.add(data)
                    }else{
                        if(type == i.type){
                            typeMap[index2]?.add(data)
                        }
                    }
                }
            }
        }
        //然后进行卡片排序处理，
        timeList.forEachIndexed{t,_->
            typeMap[t]?.forEach{
                // Status must be set before the sort below, because the sort key reads sortState.
                sortStateCard(it,t)
            }
        }
        //然后进行排序，按照排序状态进行排序（0，1，2） 次级按照活动开始时间
        timeList.forEachIndexed{t,_->
            typeMap[t]?.sortWith(compareBy( {it.sortState}, {it.startTime }))
        }
        buildCardList()

    }

    /**
     * 预定数据解析
     */
    fun parsBookCardData(type:Int){
        // Same grouping as parsCardData but for the booking response, with no type filter; the
        // type argument is not read here.
        var list = bookesp?.list
        typeBookMap.clear()
        // 先进行初始化空
        initTypeMap()
        //将数据按照时间片段进行组装
        list?.forEachIndexed{ index,i->
            timeList.forEachIndexed{ index2,j->
                if(isBelongTime(i.startTime*1000L,i.endTime*1000L,j.startTime,j.endTime)){
                    var data = CalendarResp().CardData()
                    data.startTime = i.startTime
                    data.id = i.id
                    data.type = i.type
                    data.name = i.name
                    data.endTime = i.endTime
                    data.icon = i.icon
                    data.button = i.button
                    data.notify = i.notify
                    data.sort = i.sort
                    data.status = i.status
                    data.sortState = i.sortState
                    data.showTime = i.showTime

                    typeBookMap[index2]?.add(data)

                }
            }
        }
        //然后进行卡片排序处理，
        timeList.forEachIndexed{t,_->
            typeBookMap[t]?.forEach{
                sortStateCard(it,t)
            }
        }
        //然后进行排序，按照排序状态进行排序（0，1，2） 次级按照活动开始时间
        timeList.forEachIndexed{t,_->
            typeBookMap[t]?.sortWith(compareBy( {it.sortState}, {it.startTime }))
        }
        buildBookCardList()
    }
    /**
     * 构造日历卡片用来直接显示，
     */
    private fun buildCardList(){
        // Each day without cards adds one type 1 placeholder, and each day with cards adds a type
        // 0 date header then a type 2 group. So the list holds 14 to 28 entries in day order.
        cardList.clear()

        timeList.forEachIndexed{t,time->
            if(typeMap[t].isNullOrEmpty()){
                //空白（类型1）
                var cardData = CalendarCardData(1,t)
                var cardDataInfo = CalendarCardEmptyData(t,time.startTime)
                cardData.emptyData = cardDataInfo
                cardList.add(cardData)
            }else{
                //日期（类型0）
                var cardData = CalendarCardData(0,t)
                var cardDataInfo = CalendarCardDateData(t,time.startTime)
                cardData.dateData = cardDataInfo
                cardList.add(cardData)
                //卡片（类型2）
                cardData = CalendarCardData(2,t)
                val items = arrayListOf<CalendarCardCardDataItem>()
                typeMap[t]?.forEach{
                    //单个卡片
                    var dataCardInfo = CalendarCardCardDataItem(t)
                    var dataCardInfoInfo = CalendarCardCardDataItemCardInfo(t)
                    dataCardInfoInfo.name = it.name
                    dataCardInfoInfo.id = it.id
                    dataCardInfoInfo.type = it.type
                    // Card times are turned from seconds into milliseconds here, so display data
                    // uses milliseconds while the CardData copies keep seconds.
                    dataCardInfoInfo.startTime = it.startTime * 1000L
                    dataCardInfoInfo.endTime = it.endTime * 1000L
                    dataCardInfoInfo.icon = it.icon
                    dataCardInfoInfo.sort = it.sort
                    dataCardInfoInfo.status = it.status
                    // Missing button or notify objects turn into 0 or an empty string, so display
                    // fields are never null.
                    dataCardInfoInfo.buttonType = it.button?.type?:0
                    dataCardInfoInfo.buttonUri = it.button?.uri?:""
                    dataCardInfoInfo.param = it.button?.param?:""
                    dataCardInfoInfo.sortState = it.sortState
                    dataCardInfoInfo.notifyType = it.notify?.type?:0
                    dataCardInfoInfo.rateType = it.notify?.rate?:0
                    dataCardInfoInfo.notifyTime = it.notify?.time?:""
                    dataCardInfoInfo.showTime = it.showTime
                    dataCardInfoInfo.book = false
                    dataCardInfo.cardInfo = dataCardInfoInfo
                    items.add(dataCardInfo)
                }
                cardData.cardData = CalendarCardCardData(t,items,book)
                cardList.add(cardData)
            }
        }
    }

    /**
     * 构造日历预定卡片用来直接显示，只包含今天及之后有数据的日期
     */
    private fun buildBookCardList(){
        // Days before today and days with no booking cards are skipped, so this list can be empty
        // and has no placeholders.
        cardBookList.clear()
        timeList.forEachIndexed{t,time->
            if(!typeBookMap[t].isNullOrEmpty() && t >= currentDayIndex){
                //日期（类型0）
                var cardData = CalendarCardData(0,t)
                var cardDataInfo = CalendarCardDateData(t,time.startTime)
                cardData.dateData = cardDataInfo
                cardBookList.add(cardData)
                //卡片（类型2）
                cardData = CalendarCardData(2,t)
                val items = arrayListOf<CalendarCardCardDataItem>()
                typeBookMap[t]?.forEach{
                    //单个卡片
                    var dataCardInfo = CalendarCardCardDataItem(t)
                    var dataCardInfoInfo = CalendarCardCardDataItemCardInfo(t)
                    dataCardInfoInfo.name = it.name
                    dataCardInfoInfo.id = it.id
                    dataCardInfoInfo.type = it.type
                    dataCardInfoInfo.startTime = it.startTime * 1000L
                    dataCardInfoInfo.endTime = it.endTime * 1000L
                    dataCardInfoInfo.icon = it.icon
                    dataCardInfoInfo.sort = it.sort
                    dataCardInfoInfo.status = it.status
                    dataCardInfoInfo.buttonType = it.button?.type?:0
                    dataCardInfoInfo.buttonUri = it.button?.uri?:""
                    dataCardInfoInfo.param = it.button?.param?:""
                    dataCardInfoInfo.sortState = it.sortState
                    dataCardInfoInfo.notifyType =it.notify?.type?:0
                    dataCardInfoInfo.rateType = it.notify?.rate?:0
                    dataCardInfoInfo.notifyTime = it.notify?.time?:""
                    dataCardInfoInfo.showTime = it.showTime
                    // Marks each item as coming from booking data, while the group's book flag
                    // copies the page flag.
                    dataCardInfoInfo.book = true
                    dataCardInfo.cardInfo = dataCardInfoInfo
                    items.add(dataCardInfo)
                }
                cardData.cardData = CalendarCardCardData(t,items,book)
                cardBookList.add(cardData)
            }
        }
    }

    /**
     * 日期上的时间点标注，选择全部标注，选择其他标注对应的日期
     */
     fun dateAddPoint(type:Int){
         // Marks day cells that have cards, either any card for type 0 or cards of the given type,
         // then publishes the selection index with the list.
         Log.w("CalendarDebug","dateAddPoint "+type)
        var index = -1
        dateList.forEachIndexed{ index2,i->
            i.valid = false
            // Every cell is reset first; if several are clicked the last one wins as the selected
            // index.
            if(i.isClick){
                index = index2
            }
        }
        if(type == 0){
           timeList.forEachIndexed{index,i->
               if(typeMap[index]?.isNotEmpty() == true){
                   // Offset by 7 to skip the weekday header cells at the start of dateList.
                   dateList[index+7].valid = true
               }
           }
        }else{
            timeList.forEachIndexed{index,i->
                if(typeMap[index]?.isNotEmpty() == true){
                    typeMap[index]?.forEach {
                        if(it.type == type){
                            dateList[index+7].valid = true
                        }
                    }

                }
            }
        }
        if(index == -1){
            // With no clicked cell the selection falls back to today's cell, for example
            // currentDayIndex 3 selects dateList[10].
            index = currentDayIndex +7
        }
         calendarItemUpData = CalendarItemUpData(index,dateList)
        viewModel?.dateUpdate?.value = calendarItemUpData
    }

    /**
     * 构造标签数据
     */
    private fun parsTagData(){
        val tab = resp?.tab
        tabList.clear()
        // The fixed first tag has id 0 and starts selected; server tabs follow with ids 1, 2 and
        // so on, in their list order.
        tabList.add(CalendarTagData(0,"全部",true))
        tab?.forEachIndexed{ index,i->
            tabList.add(CalendarTagData(index +1,i.name,false))
        }
        calendarTagUpData = CalendarTagUpData(0,tabList)
    }


    /**
     * 构造日期时间数据
     */
    private fun parsDateData(){
        // The seven weekday headers run from Sunday to Saturday, matching the order of
        // Calendar.DAY_OF_WEEK.
        dateList.clear()
        dateList.add(CalendarItemData("日",false,false,false,false,true))
        dateList.add(CalendarItemData("一",false,false,false,false,true))
        dateList.add(CalendarItemData("二",false,false,false,false,true))
        dateList.add(CalendarItemData("三",false,false,false,false,true))
        dateList.add(CalendarItemData("四",false,false,false,false,true))
        dateList.add(CalendarItemData("五",false,false,false,false,true))
        dateList.add(CalendarItemData("六",false,false,false,false,true))

        timeList.forEachIndexed{ i,j->
            val t = CalendarDataUtils.instance.currentDayIndex
            val day =   CalendarDataUtils.instance.getDay(j.startTime).toString()
            // Days before today, today and later days each get their own fixed flag pattern; only
            // today's cell gets the two leading true flags.
            if(i<t){
                dateList.add(CalendarItemData(day,false,false,false,true,false))
            }else if(t == i){
                dateList.add(CalendarItemData(day,true,true,false,false,false))
            }else{
                dateList.add(CalendarItemData(day,false,false,false,false,false))
            }
        }

        // Initial selection is today's cell, offset past the seven headers.
        calendarItemUpData = CalendarItemUpData(currentDayIndex+7,dateList)
    }


    /**
     * 两个时间戳之间相隔的时间
     */
    fun daysBetween(a: Long, b: Long): Int {
        val c: Calendar = Calendar.getInstance()

        // The division is on Long values and truncates before ceil, so 36 hours gives 1 + 1 = 2
        // and 24 hours also gives 2; equal times give 1.
        return Math.ceil(((b - a) / (1000 * 60 * 60 * 24)).toDouble()).toInt() + 1
    }


    /**
     * 判断两个指定时间属于是不是连续的
     */
    public fun isBelongTime(aStart: Long, aEnd: Long,bStart:Long,bEnd:Long): Boolean {
        // Checks whether range a overlaps range b, all in milliseconds and inclusive. If a starts
        // inside or after b it must start no later than bEnd. Otherwise it must end at or after
        // bStart. For example, a = [5,20] and b = [10,15] is true through the second branch, and a
        // = [16,30] is false through the first.
        var start = aStart
        var end = aEnd
        if(start>=bStart){
            if(start<=bEnd){
                return true
            }
            return false
        }else{
            if(end>=bStart){
                return true
            }
            return false
        }

    }

    /**
     * 时间戳是以毫秒为单位（ms）。
     */
    public fun getDay(timestamp: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp

        // Day of the month, from 1 to 31, in the device's default time zone like the other
        // getters.
        return calendar.get(Calendar.DATE)
    }

    public fun getYear(timestamp: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp

        return calendar.get(Calendar.YEAR)
    }

    public fun getMonth(timestamp: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp

        // Returns 1..12 for January to December.
        return calendar.get(Calendar.MONTH) + 1 //因为月从0开始
    }

    public fun getWek(timestamp: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so each value maps onto the same
        // labels as the dateList headers.
        var wek = calendar.get(Calendar.DAY_OF_WEEK).toString()
        if ("1" == wek) {
            wek = "日"
        } else if ("2" == wek) {
            wek = "一"
        } else if ("3" == wek) {
            wek = "二"
        } else if ("4" == wek) {
            wek = "三"
        } else if ("5" == wek) {
            wek = "四"
        } else if ("6" == wek) {
            wek = "五"
        } else if ("7" == wek) {
            wek = "六"
        }

        return wek
    }

    public fun getMinute(timestamp: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp

        return calendar.get(Calendar.MINUTE)
    }

    public fun getHour(timestamp: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp

        // 24-hour clock, from 0 to 23.
        return calendar.get(Calendar.HOUR_OF_DAY)
    }

    //初始化
    public fun init(book: Boolean) {
        // Rebuilds only the day windows and today's index from the stored response for the chosen
        // page, leaving cards, tags and date cells as they were; if that response is null nothing
        // changes except the book flag.
        this.book = book
        if(book){
            if(bookesp != null){
                // Server times are seconds; a missing value becomes 0, so the windows would begin
                // at the epoch.
                currentTime = bookesp?.nowTime?.toLong()?:0
                currentTime = currentTime * 1000
                startTime = bookesp?.beginTime?.toLong()?:0
                startTime = startTime *1000
                parsTimeInterval(startTime)
                parsTodayTime(currentTime)
            }
        }else{
            if(resp != null){
                currentTime = resp?.nowTime?.toLong()?:0
                currentTime = currentTime * 1000
                startTime = resp?.beginTime?.toLong()?:0
                startTime = startTime *1000
                parsTimeInterval(startTime)
                parsTodayTime(currentTime)
            }
        }

    }

    /**
     * 获取日历或预定数据并且解析
     */
    public fun init(response: CalendarResp,viewModel: CalendarViewModel,book:Boolean){

        this.book = book
        this.viewModel = viewModel
        // A response with null data leaves all state as it was and never signals dataReady.
        if(response.data != null){
            if(book){
                this.bookesp = response.data
                currentTime = bookesp?.nowTime?.toLong()?:0
                currentTime = currentTime * 1000
                startTime = bookesp?.beginTime?.toLong()?:0
                startTime = startTime *1000
                parsTimeInterval(startTime)
                parsTodayTime(currentTime)
                // The booking path builds only the booking cards; date cells, tags and day marks
                // come from the normal path alone.
                parsBookCardData(0)
            }else{
                this.resp = response.data
                currentTime = resp?.nowTime?.toLong()?:0
                currentTime = currentTime * 1000
                startTime = resp?.beginTime?.toLong()?:0
                startTime = startTime *1000
                parsTimeInterval(startTime)
                parsTodayTime(currentTime)
                // Order matters: windows and today's index must exist before the date cells, and
                // typeMap must be filled by parsCardData before dateAddPoint reads it.
                parsDateData()
                parsTagData()
                parsCardData(0)
                dateAddPoint(0)
            }
            // postValue hands the flag to the main thread, so this method can run from a
            // background callback.
            this.viewModel?.dataReady?.postValue(true)
        }
    }




    private fun initTypeMap(){
        // Creates empty lists for all 14 day indexes in only one of the two maps, chosen by the
        // current book flag.
        for (i in 0..13){
            if(book){
                typeBookMap[i] = mutableListOf()
            }else{
                typeMap[i] = mutableListOf()
            }
        }
    }


}
