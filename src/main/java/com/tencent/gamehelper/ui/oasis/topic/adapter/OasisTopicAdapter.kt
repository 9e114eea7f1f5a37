/*
 * Fills a RecyclerView with map entries. setData replaces the backing list and redraws every row.
 * onCreateViewHolder inflates one item layout per holder, and TopicViewHolder.bind fills the name,
 * author, score, two images and up to three tags. bind also sends a report through
 * DataReportManager and sets the row's click handler. The click listener lives on the adapter and
 * is read only when a click happens, so it can be set before or after the data. Because holders
 * are reused, bind sets visibility on both branches of every check so that no value from an
 * earlier row is left behind.
 */
package com.tencent.gamehelper.ui.oasis.topic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.databinding.OasisTopicMapItemBinding
import com.tencent.gamehelper.ui.oasis.topic.model.ugcItem
import com.tencent.gamehelper.utils.GlideUtil

class OasisTopicAdapter : RecyclerView.Adapter<OasisTopicAdapter.TopicViewHolder>() {

    private var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(item: ugcItem, position: Int)
    }

    // 规范化规则：保留maxLength个字符，超出部分用“...”代替
    fun String.ellipsizeAfter(maxLength: Int): String {
        // For example, a 15-character name with maxLength 12 becomes its first 12 characters plus
        // "...", which is 15 characters in all. A name of exactly 12 characters is returned
        // unchanged.
        var str = this
        if (str.length > maxLength) {
            str = str.substring(0, maxLength)
            str += "..."
        }
        return str
    }

    // 规范化评分
    fun formatRating(rating: Double): String {
        // A whole value such as 4.0 shows as "4". Any value with a fraction, such as 4.56, is
        // formatted to one decimal and shows as "4.6".
        return if (rating % 1 == 0.0) {
            // 整数
            rating.toInt().toString()
        } else {
            // 保留一位小数
            String.format("%.1f", rating)
        }
    }

    private val ugcList = mutableListOf<ugcItem>() // 地图列表

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.oasis_topic_map_item, parent, false)
        return TopicViewHolder(view)
    }

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        // The position indexes straight into ugcList, so it must be below getItemCount.
        holder.bind(ugcList[position])
    }

    override fun getItemCount(): Int {
        return ugcList.size
    }

    fun setData(data: List<ugcItem>) {
        // The caller's elements are copied into the adapter's own list, so later changes to the
        // passed list are not seen until setData is called again.
        ugcList.clear()
        ugcList.addAll(data)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    inner class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every access below goes through ?., so a null binding simply leaves the row's views
         * untouched.
         */
        var binding: OasisTopicMapItemBinding? = DataBindingUtil.bind(itemView)

        val mImageOptions: RequestOptions = RequestOptions().disallowHardwareConfig()

        fun bind(topic: ugcItem) {
            // 名称
            binding?.name?.text = topic.modName?.let { it.ellipsizeAfter(12) }
            // 作者
            binding?.textView52?.text = topic.authorName

            // 评分
            if (topic.score == 0.0) {
                // 无评分
                binding?.scoreNoting?.visibility = View.VISIBLE
                binding?.iconScore?.visibility = View.GONE
                binding?.scoreStar?.visibility = View.GONE
            } else {
                binding?.scoreStar?.visibility = View.VISIBLE
                binding?.iconScore?.visibility = View.VISIBLE
                binding?.scoreNoting?.visibility = View.GONE
                binding?.scoreStar?.text = formatRating(topic.score)
            }


            // 大图
            binding?.imageView22?.let {
                GlideUtil.with(itemView.context).asBitmap()
                    .apply(mImageOptions)
                    .load(topic.picture)
                    .into(BitmapImageViewTarget(it))
            }
            // 作者头像
            binding?.authorImg?.let {
                GlideUtil.with(itemView.context).asBitmap()
                    .load(topic.authorIcon)
                    .circleCrop()
                    .into(BitmapImageViewTarget(it))
            }

            // 上报地图拼接的标示符
            var locationSign = adapterPosition.toString()
            // Appends "1" to the position, so row 4 reports location "41".
            locationSign += "1"
            val dic: MutableMap<String, String> = HashMap()
            dic["location"] = locationSign
            dic["ext2"] = "10"
            dic["ext10"] = topic.modId.toString()
            // This report runs on every bind, so a row scrolled back into view sends it again.
            DataReportManager.reportModuleLogData(103015, 300003, 3, 3, 35, dic)

            // 标签1
            if (topic.tags?.isNotEmpty() == true) {
                if (topic.tags?.size!! >= 1) {
                    binding?.tag1?.text = topic.tags?.get(0)?.tagName
                    binding?.tag1?.visibility = View.VISIBLE
                }else{
                    binding?.tag1?.visibility = View.GONE
                }

                // 标签2
                if (topic.tags?.size!! >= 2) {
                    binding?.tag2?.text = topic.tags?.get(1)?.tagName
                    binding?.tag2?.visibility = View.VISIBLE
                }else{
                    binding?.tag2?.visibility = View.GONE
                }
                // 标签3
                if (topic.tags?.size!! >= 3) {
                    binding?.tag3?.text = topic.tags?.get(2)?.tagName
                    binding?.tag3?.visibility = View.VISIBLE
                }else{
                    binding?.tag3?.visibility = View.GONE
                }
            } else {
                // 无标签时隐藏复用视图中残留的标签
                binding?.tag1?.visibility = View.GONE
                binding?.tag2?.visibility = View.GONE
                binding?.tag3?.visibility = View.GONE
            }



            // 点击事件
            itemView.setOnClickListener {
                // The position is read at click time, not at bind time, so it matches the row's
                // current place. NO_POSITION, which occurs for example while a row is being
                // removed, is ignored.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    itemClickListener?.onItemClick(topic, position)
                }
            }
        }
    }
}
