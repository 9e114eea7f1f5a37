/*
 * Shows a row of topic tags, highlighting each tag whose name is in the selection list, and
 * reports taps to a listener with whether the tap would add or remove the topic. Clicks, and the
 * first binding of each data item, are logged through DataReportManager. Callers replace the data
 * with updateList or updateSelect, and can first compare a new list with isDiff and
 * isScrollToFirst. The companion strips emoji and @ text, #topic# spans, punctuation and
 * whitespace from a MomentInputComponent to measure its length and extract topics, and it sends
 * the related-topic request.
 */
package com.tencent.gamehelper.ui.moment.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.netscene.BaseNetScene
import com.tencent.gamehelper.netscene.GetRelatedTopicsScene
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil
import com.tencent.gamehelper.ui.moment.MomentInputComponent
import com.tencent.gamehelper.ui.moment.model.MomentTopicData
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import java.util.regex.Pattern

/**
 * 相关话题推荐标签
 */
class MomentRecommendTopicAdapter(val context: Context) : RecyclerView.Adapter<MomentRecommendTopicAdapter.TopicViewHolder>(), RecyclerItemExposeHelper.OnItemExposeListener {
    private val mList: MutableList<MomentTopicData> = ArrayList()
    /**
     * Holds topic names, which are compared with MomentTopicData.name, not ids. It is a list, so
     * duplicates are kept.
     */
    private var mSelectSet: MutableList<String> = ArrayList()
    private var mItemClickListener: OnItemSelectListener? = null

    fun setOnTopicItemClickListener(listener: OnItemSelectListener) {
        mItemClickListener = listener
    }

    /**
     *  更新List和选中状态，然后刷新
     *
     */
    fun updateList(list: MutableList<MomentTopicData>, links: MutableList<String>) {
        mList.clear()
        mList.addAll(list)
        mSelectSet.clear()
        mSelectSet.addAll(links)
        notifyDataSetChanged()
    }

    fun updateSelect(list: MutableList<String>) {
        mSelectSet.clear()
        mSelectSet.addAll(list)
        notifyDataSetChanged()
    }

    fun clearData() {
        mList.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns true when either list is empty, when the sizes differ, or when any name differs at
     * the same index. Order matters, so [A, B] against [B, A] counts as different.
     */
    fun isDiff(list: List<MomentTopicData>): Boolean {
        if (list.isEmpty()) {
            return true
        }
        if (mList.isEmpty()) {
            return true
        }
        if (list.size != mList.size) {
            return true
        }
        for (i in 0 until list.size) {
            val data = list[i]
            val current = mList[i]
            if (!data.name.equals(current.name)) {
                return true
            }
        }
        return false
    }

    /**
     * Compares only the first names, and returns false when either list is empty.
     */
    fun isScrollToFirst(list: List<MomentTopicData>): Boolean {
        if (list.isEmpty()) {
            return false
        }
        if (mList.isEmpty()) {
            return false
        }
        return !TextUtils.equals(list[0].name, mList[0].name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        val inflater = LayoutInflater.from(context).inflate(R.layout.item_moment_recommend_topic, parent, false)
        return TopicViewHolder(inflater)
    }

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        // The first item gets a 16dp left margin and the others 8dp. The last item gets a 16dp
        // right margin, so a single item has 16dp on both sides.
        val bgParam = holder.bg?.layoutParams as RecyclerView.LayoutParams?
        bgParam?.leftMargin = if (position == 0) DeviceUtils.dp2px(context, 16f) else DeviceUtils.dp2px(context, 8f)
        bgParam?.rightMargin = if (position == mList.size - 1) DeviceUtils.dp2px(context, 16f) else 0
        // The background is cast so its fill colour can be tinted for the selected and unselected
        // states. It is null if the background is not a GradientDrawable.
        val drawable = holder.bg?.background as GradientDrawable?
        val dataItem = mList[position]
        if (mSelectSet.contains(dataItem.name)) {
            holder.hashtag?.setBackgroundResource(R.drawable.cg_icon_hashtag_brand)
            holder.content?.setTextColor(context.resources.getColor(R.color.CgBrand_600))
            drawable?.setColor(context.resources.getColor(R.color.CgBrand_A10))
        } else {
            holder.hashtag?.setBackgroundResource(R.drawable.cg_icon_hashtag)
            holder.content?.setTextColor(context.resources.getColor(R.color.Black_A65))
            drawable?.setColor(context.resources.getColor(R.color.Black_A4))
        }
        // Every '#' is removed for display, not only the surrounding pair.
        val content = mList[position].name.replace("#", "")
        holder.content?.text = content
        holder.bg?.setOnClickListener {
            // isAdd is true when the name is not yet selected. The adapter does not change
            // mSelectSet itself; the listener has to call updateSelect.
            mItemClickListener?.onTopicItemClick(mList[position], !mSelectSet.contains(dataItem.name))

            //点击上报
            val map = getReportMap(position, dataItem.id)
            // The type is "1" when the name is absent from the selection at this point and "2"
            // otherwise.
            map["type"] = if (!mSelectSet.contains(dataItem.name)) "1" else "2"
            DataReportManager.reportModuleLogData(103005, 200492, 2, 3, 33, map)
        }
        // The flag lives on the data object, so each object is reported once. Objects passed in by
        // a later updateList that do not have the flag set are reported again.
        if (!mList[position].isExpose) {
            //曝光上报
            DataReportManager.reportModuleLogData(103005, 300006, 3, 3, 37, getReportMap(position, mList[position].id))
            mList[position].isExpose = true
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    private fun getReportMap(position: Int, id: String): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["location"] = "$position"
        map["ext2"] = "5"
        map["ext5"] = id
        return map
    }

    /**
     * Always returns false; exposure is reported in onBindViewHolder.
     */
    override fun onItemExpose(position: Int, view: View): Boolean {
        return false
    }

    class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var bg: ConstraintLayout? = itemView.findViewById(R.id.bg)
        var hashtag: ImageView? = itemView.findViewById(R.id.hashtag)
        var content: TextView? = itemView.findViewById(R.id.content)
    }

    interface OnItemSelectListener {
        fun onTopicItemClick(topic: MomentTopicData, isAdd: Boolean)
    }

    companion object {
        val MAX_INPUT_COUNT = 20

        // 去掉话题、标点和空白后的文本
        private fun topicFilter(inputComponent: MomentInputComponent): String {
            val content = filterEmojiAtTopic(inputComponent)
            // Removes runs of Unicode punctuation and whitespace.
            return content.replace("[\\p{P}\\s]+".toRegex(), "")
        }

        /**
         * ASCII letters and digits count as half a unit each, and the half is truncated by integer
         * division. For example, "ab中文" gives trimContent "中文", so (4 - 2) / 2 + 2 = 3, while
         * "abc" gives 3 / 2 = 1.
         */
        fun calculateLength(inputComponent: MomentInputComponent): Int {
            val content = topicFilter(inputComponent)
            val trimContent = content.replace("[a-zA-Z0-9]".toRegex(), "")
            return ((content.length - trimContent.length) / 2) + trimContent.length
        }

        fun filterEmojiAt(inputComponent: MomentInputComponent): String {
            val oriText = inputComponent.text.toString()
            // Empty input returns "" without calling EmojiUtil.
            if (TextUtils.isEmpty(oriText)) {
                return ""
            }
            return EmojiUtil.getAfterTranText(oriText, inputComponent.realLink)
        }

        fun filterEmojiAtTopic(inputComponent: MomentInputComponent): String {
            var content = filterEmojiAt(inputComponent)
            //过滤掉#topic#
            val pattern = Pattern.compile("#([^#\n\r]+)#")
            val matcher = pattern.matcher(content)
            while (matcher.find()) {
                val topic = matcher.group()
                content = content.replace(topic, "")
            }
            return content
        }

        fun getRelatedTopic(reqId: String, text: String, media: String, callBack: INetSceneCallback) {
            val scene: BaseNetScene = GetRelatedTopicsScene(reqId, text, media)
            // The callback is attached before SceneCenter runs the scene.
            scene.setCallback(callBack)
            SceneCenter.getInstance().doScene(scene)
        }

        /**
         * Returns the full matches, including both '#', in order and with duplicates. "#a# x #b#"
         * gives ["#a#", "#b#"], while "#a#b#" gives only ["#a#"] because scanning resumes after
         * the closing '#'.
         */
        fun topicMatch(origin: String): MutableList<String> {
            val result: MutableList<String> = ArrayList()
            val pattern = Pattern.compile("#([^#\n\r]+)#")
            val matcher = pattern.matcher(origin)
            while (matcher.find()) {
                result.add(matcher.group())
            }
            return result
        }
    }
}
