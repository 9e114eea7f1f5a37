package com.tencent.gamehelper.ui.oasis.play.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeRankingTagBean

/**
 * The row of ranking tags above a ranking page. A tap marks that tag as the only clicked one and
 * tells clickCallback.
 */
class PlayPagerTagAdapter : RecyclerView.Adapter<PlayPagerTagAdapter.TagViewHolder>() {

    interface TagCallback {
        fun selectItem(it: OasisHomeRankingTagBean)
    }

    var clickCallback: TagCallback? = null

    private val list = ArrayList<OasisHomeRankingTagBean>()

    fun setData(data: List<OasisHomeRankingTagBean>?) {
        list.clear()
        data?.let { list.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.oasis_home_list_ranking_tag2, parent, false)
        return TagViewHolder(view)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        holder.bind(list[position])
    }

    inner class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tagText: TextView? = itemView.findViewById(R.id.tag_text) ?: (itemView as? TextView)

        fun bind(bean: OasisHomeRankingTagBean) {
            tagText?.text = bean.tagName
            tagText?.isSelected = bean.click
            itemView.isSelected = bean.click
            itemView.setOnClickListener {
                if (bean.click) return@setOnClickListener
                list.forEach { it.click = false }
                bean.click = true
                notifyDataSetChanged()
                clickCallback?.selectItem(bean)
            }
        }
    }
}
