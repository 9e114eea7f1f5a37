/*
 * Holds the chosen topics as flow-layout tags, where an entry whose docId is "-1" stands for the
 * add-topic button. New topics go to the front, which keeps the add entry at the end. When the
 * list reaches four entries, the add entry is dropped. Deleting a tag appends
 * InfoTopicBean.addItem again. getView inflates a separate layout for the add entry and a tinted,
 * removable tag for the others. Every change ends with notifyDataChanged so the layout redraws.
 */
package com.tencent.gamehelper.ui.information.tgl.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.model.InfoTopicBean
import com.tencent.gamehelper.widget.flowlayout.FlowLayout
import com.tencent.gamehelper.widget.flowlayout.TagAdapter

/**
 * 功能: 选择分类信息适配器
 */
class TglInfoTopicAdapter(val context: Activity) : TagAdapter<InfoTopicBean>() {

    /**
     * Joins docIds with commas, skipping empty ones and the "-1" add entry. For example, docIds
     * "a", "b", "-1" give "a,b": index 1 adds the comma, and index 2 is skipped.
     */
    val topicIds: String
        get() {
            var ids = ""
            for (i in 0 until mTagDatas.size) {
                val bean = mTagDatas[i]
                if (!TextUtils.isEmpty(bean.docId) && !TextUtils.equals(bean.docId, "-1")) {
                    if (i != 0) {
                        ids += ","
                    }
                    ids += bean.docId
                }
            }
            return ids
        }

    /**
     * Caps the list at three topics. With two topics plus the add entry, a third topic makes four
     * entries, so the first "-1" entry found is removed and three topics remain. The loop breaks
     * right after the removal, so only one entry is removed.
     */
    override fun addTagData(data: InfoTopicBean) {
        mTagDatas.add(0, data)
        if (mTagDatas.size == 4) {
            for (topicBean in mTagDatas) {
                if (topicBean.docId == "-1") {
                    mTagDatas.remove(topicBean)
                    break
                }
            }
        }
        notifyDataChanged()
    }


    override fun getView(parent: FlowLayout, position: Int, t: InfoTopicBean): View {
        val view: View
        // The add entry gets its own layout and carries the bean as its view tag.
        if (t.docId == "-1") {
            view = LayoutInflater.from(context).inflate(
                    R.layout.info_item_add_topic_tag, parent, false)
            view.tag = t
        } else {
            view = LayoutInflater.from(context).inflate(
                    R.layout.info_tag_item, parent, false)
            val tagContainer = view.findViewById<LinearLayout>(R.id.tag_container)
            var lp = tagContainer
                    .layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = DeviceUtils.dp2px(context, 8f)
            lp.bottomMargin = DeviceUtils.dp2px(context, 8f)
            lp.leftMargin = 0
            lp.rightMargin = DeviceUtils.dp2px(context, 8f)
            // 设置背景色
            if (tagContainer.background is GradientDrawable) {
                val background = tagContainer.background
                (background as GradientDrawable).setColor(Color.parseColor("#0F395FAB"))
            }
            val container = view.findViewById<LinearLayout>(R.id.tag_container)
            lp = container.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = DeviceUtils.dp2px(context, 8f)
            lp.bottomMargin = DeviceUtils.dp2px(context, 8f)
            lp.leftMargin = 0
            lp.rightMargin = DeviceUtils.dp2px(context, 8f)
            val titleView = view.findViewById<TextView>(R.id.info_tag)
            val context = titleView.context
            titleView.setTextColor(context.resources.getColor(R.color.CgLink_600))
            // Only the text before the first '#' is shown. "Topic#12" shows "Topic", and a title
            // starting with '#' shows as empty.
            val index = t.title.indexOf('#')
            if (index == -1) {
                titleView.text = t.title
            } else {
                val title = t.title.substring(0, index)
                titleView.text = title
            }
            val deleteBtn = view.findViewById<ImageView>(R.id.delete_btn)
            deleteBtn.alpha = 0.5f
            val layoutParams = deleteBtn.layoutParams
            layoutParams.height = DeviceUtils.dp2px(deleteBtn.context, 16f)
            deleteBtn.setBackgroundResource(R.drawable.cg_icon_close)
            // The bean is stored on the button so that a click removes exactly the bean this tag
            // was built for.
            deleteBtn.tag = t
            deleteBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val bean = v.tag as InfoTopicBean
                    mTagDatas.remove(bean)
                    // Undoes the cap from addTagData. Once a removal leaves fewer than four
                    // entries, addItem is appended unless the last entry's id is already "-1", so
                    // the add button comes back only once.
                    if (mTagDatas.size < 4) {
                        if (mTagDatas[mTagDatas.size - 1].id != "-1") {
                            mTagDatas.add(InfoTopicBean.addItem)
                        }
                    }
                    notifyDataChanged()
                }
            })
        }
        return view
    }
}
