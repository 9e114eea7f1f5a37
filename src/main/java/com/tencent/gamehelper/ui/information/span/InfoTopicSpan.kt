/*
 * Clickable topic text inside information content. A tap first reports a click event carrying the
 * information, author and topic ids, then opens the topic moment page. The text is drawn in
 * CgBlue_600 with no underline.
 */
package com.tencent.gamehelper.ui.information.span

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

/**
 *
 * 带跳转的话题Span
 */
class InfoTopicSpan(val context: Context,val bean: InfoTopicBean,val informationBean: InformationBean,val pageId:Int) : TouchSpan() {

    override fun onClick(view: View) {
        // A pageId of 0 is replaced by 101001 before reporting, so the event is never sent with
        // page 0; any other value is kept.
        var pageId =pageId
        if(pageId ==0){
            pageId = 101001
        }
        val map = HashMap<String, String>()
        map["ext2"] ="1"
        map["ext3"] ="video"
        map["ext4"] = informationBean.f_infoId.toString()
        map["ext5"] = informationBean.f_docid
        map["ext6"] = informationBean.userId.toString()
        map["ext10"] = bean.id
        DataReportManager.reportModuleLogData(pageId, 200171,2, 1,33, map)
        // The title is wrapped in # marks, so title "abc" is passed as "#abc#". bean.id is parsed
        // with toLong, which throws on a non-numeric id.
        TopicMomentActivity.launch(context, bean.id.toLong(), "#${bean.title}#",bean.columnType,bean.columnId,bean.docId)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = context.resources.getColor(R.color.CgBlue_600)
        ds.isUnderlineText = false
    }

}
