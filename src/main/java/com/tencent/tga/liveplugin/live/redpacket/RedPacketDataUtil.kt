/*
 * Helpers for red packet lists and countdown text. getSortData sorts the given list in place with
 * MyComparator and returns that same list. getTimeText formats a count of seconds as minutes and
 * seconds, each padded to two digits.
 */
package com.tencent.tga.liveplugin.live.redpacket

import com.tencent.tga.liveplugin.live.redpacket.bean.RedPacketResp

class RedPacketDataUtil {
    companion object{
        fun getSortData(list:ArrayList<RedPacketResp.RedPacketBean>):ArrayList<RedPacketResp.RedPacketBean>{
            // The caller's list itself is reordered; no copy is made.
            list.sortWith(MyComparator())
            return list
        }

        /**
         * For example, 125 gives minute 2 and second 5, so "02:05". 45 takes the else branch and
         * gives "00:45". Minutes above 99 print all their digits, so 6000 gives "100:00".
         */
        fun getTimeText(timeInt:Int):String{
            var timeText = ""
            if(timeInt>=60){
                val minute = timeInt /60
                val second  = timeInt % 60
                if(minute < 10){
                    if(second <10){
                        timeText= "0$minute:0$second"
                    }else{
                        timeText= "0$minute:$second"
                    }
                }else{
                    if(second <10){
                        timeText= "$minute:0$second"
                    }else{
                        timeText= "$minute:$second"
                    }
                }
            }else{
                timeText = if(timeInt<10){
                    "00:0$timeInt"
                }else{
                    "00:$timeInt"
                }
            }

            return timeText
        }
    }

}
