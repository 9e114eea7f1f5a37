package com.tencent.gamehelper.ui.oasis.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeRankingTagBean
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel

/**
 * The row of ranking tags on the home page. Exactly one tag is marked clicked after a tap, and
 * the callback gets the tapped tag.
 */
class OasisHomeRankingTagAdapter : RecyclerView.Adapter<OasisHomeRankingTagAdapter.TagViewHolder>() {

    fun interface TagCallback {
        fun selectItem(bean: OasisHomeRankingTagBean)
    }

    private val list = ArrayList<OasisHomeRankingTagBean>()
    private var homeViewModel: OasisHomeViewModel? = null
    private var clickCallback: TagCallback? = null

    fun setViewMoel(viewModel: OasisHomeViewModel?) {
        homeViewModel = viewModel
    }

    fun setClickCallback(callback: TagCallback?) {
        clickCallback = callback
    }

    fun setData(data: List<OasisHomeRankingTagBean>?) {
        list.clear()
        data?.let { list.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.oasis_home_list_ranking_tag, parent, false)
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
