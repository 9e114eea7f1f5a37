/*
 * Plain response model for calendar data, with mutable fields and defaults that a deserializer can
 * fill. Data holds the times, the tab list and the card list, and each card can carry a Button and
 * a Notify.
 */
package com.tencent.gamehelper.ui.calendar.net

class CalendarResp {
    var returnCode:Int = 0
    var returnMsg:String = ""
    var data:Data ?= null
    var result:Int = 0

    /**
     * Declared inner, so a Data can only be built through an enclosing CalendarResp instance, and
     * the same holds for the other nested types.
     */
    inner class Data{
        var beginTime:Int = 0
        var nowTime:Int = 0
        var tab:List<Tab> ?= null
        var list:List<CardData> ?= null
    }

    inner class Tab{
        var name:String = ""
        var type:Int = 0
    }

    inner class CardData{
        var id:Int = 0
        var startTime:Int = 0
        var endTime:Int = 0
        var status:Int = 0
        var type:Int = 0
        var sort:Int = 0
        var name:String = ""
        /**
         * Defaults to 1, while every other Int field here defaults to 0.
         */
        var showTime:Int = 1
        var button:Button ?= null
        var sortState:Int = 0
        var notify:Notify ?= null
        var icon:String = ""
    }

    inner class Button{
        var type:Int = 0
        var uri:String = ""
        var param:String = ""
    }

    inner class Notify{
        var type:Int = 0
        var time:String = ""
        var rate:Int = 0
    }
}
