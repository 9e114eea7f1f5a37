/*
 * Formats popularity counts in units of ten thousand from 10000 upward, with getHotDataText giving
 * the matching "万" suffix, and turns second-based timestamps into year-month-day dates.
 */
package com.tencent.gamehelper.ui.oasis.common.utils

import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.floor

/**
 * Oasis工具类
 */
object OasisUtil
{
    /**
     * 获取热度值
     */
    fun getHotData(hot: String?): String
    {
        val mHot = hot?.toLongOrNull() ?: 0
        return if (mHot >= 10000)
        {
            // A count that is not a whole multiple, such as 12345, gives 1.2345, which is floored
            // to one decimal as "1.2". An exact multiple such as 20000 gives "2".
            if (((mHot / 10000.0) % 1) != 0.0)
            {
                val hot = floor(mHot / 10000.0 * 10) / 10;
                return String.format("%.1f", hot);
            } else
            {
                return (mHot / 10000).toString()
            }
        } else
        {
            mHot.toString();
        }
    }

    /**
     * 获取热度值
     */
    fun getHotDataForDetails(hot: String?): String
    {
        val mHot = hot?.toLongOrNull() ?: 0
        return if (mHot >= 10000)
        {
            // Integer division drops the remainder, so 19999 gives "1".
            return (mHot / 10000).toString()
        } else
        {
            mHot.toString();
        }
    }

    /**
     * 获取热度值文本
     */
    fun getHotDataText(hot: String?): String
    {
        return if ((hot?.toLongOrNull() ?: 0) >= 10000) "万" else ""
    }

    /**
     * 秒转日期格式
     */
    fun stampToDate(timestamp: String?): String
    {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd");
        // Null means 0, the epoch. The seconds are multiplied by 1000 because Date takes
        // milliseconds.
        val mTimestamp = timestamp?.toLong() ?: 0
        val date = Date(mTimestamp * 1000)
        return simpleDateFormat.format(date);
    }
}
