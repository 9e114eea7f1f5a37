/*
 * Draws a topic link in feed text and, on click, sends a report built from the topic and article
 * beans, then opens the topic page. A listener set through setListener can take the click first
 * and stop both steps. The text draws in CgBlue_600 with no underline.
 */
package com.tencent.gamehelper.videolist.span

import android.content.Context
import android.text.TextPaint
import android.view.View

import com.tencent.gamehelper.R
import com.tencent.gamehelper.model.InfoTopicBean
import com.tencent.gamehelper.model.InformationBean
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.moment.TopicMomentActivity
import com.tencent.gamehelper.ui.moment.common.TouchSpan

import java.util.HashMap

class InfoTopicTouchSpan(
    val context: Context,
    val bean: InfoTopicBean,
    val informationBean: InformationBean,
) : TouchSpan() {

    interface OnInnerTouchListener {
        fun onInnerTouch(): Boolean
    }

    private var innerTouchListener: OnInnerTouchListener? = null

    override fun onClick(view: View) {
        // Only an explicit true stops the click; a missing listener or a false result falls
        // through to reporting and navigation.
        if (innerTouchListener?.onInnerTouch() == true) {
            return
        }
        //资讯流话题点击
        val map = HashMap<String, String>()
        map["ext2"] = "1"   //1：话题
        map["ext3"] = "video"   //信息流类型
        map["ext4"] = informationBean.f_infoId.toString()   //视频资讯id
        map["ext5"] = informationBean.f_docid   //文章资讯ID
        map["ext6"] = informationBean.userId.toString()   //发资讯的用户id
        map["ext10"] = bean.id   //话题id
        DataReportManager.reportModuleLogData(
            101005, 200171,
            2,
            1, 33, map
        )
        // Navigation runs after the report is sent. bean.id is a String parsed with toLong, and
        // the title is wrapped in # marks, so "abc" is passed as "#abc#".
        TopicMomentActivity.launch(
            context, bean.id.toLong(), "#" + bean.title + "#",
            bean.columnType, bean.columnId, bean.docId
        )
    }

    fun setListener(listener: OnInnerTouchListener) {
        innerTouchListener = listener
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = context.resources.getColor(R.color.CgBlue_600)
        ds.isUnderlineText = false
    }

}
