/*
 * Shows a row of second-level tags in a RecyclerView with one highlighted tag, tracked by
 * selectedPosition. Clicking a row, or calling setSelectedPosition, moves the highlight by
 * rebinding just the old and new rows. A click then reports the tag to the optional listener.
 */
package com.tencent.gamehelper.subwayassets.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.subway_assets.R
import com.tencent.gamehelper.subwayassets.data.GetEscapeLootAlbumRsp.AlbumSecondTabInfo

class TagAdapter : RecyclerView.Adapter<TagAdapter.TagViewHolder>() {
    private var tags = listOf<AlbumSecondTabInfo>()
    /**
     * Starts at 0, so the first tag is highlighted before any click; setTags does not reset it.
     */
    private var selectedPosition = 0
    private var listener: OnTagClickListener? = null

    fun setOnTagClickListener(listener: OnTagClickListener) {
        this.listener = listener
    }

    /**
     * Keeps the given list by reference and rebinds every row; if selectedPosition is past the new
     * end, no row is highlighted.
     */
    fun setTags(newTags: List<AlbumSecondTabInfo>) {
        this.tags = newTags
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        val previousSelected = selectedPosition
        selectedPosition = position
        // Both rows are refreshed so the old one loses its highlight and the new one gains it; if
        // the position is unchanged, the same row is refreshed twice.
        notifyItemChanged(previousSelected)
        notifyItemChanged(selectedPosition)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val tag = tags[position]
        holder.tagText.text = tag.name

        val isSelected = position == selectedPosition
        holder.tagText.setTextColor(
            if (isSelected)
                ContextCompat.getColor(holder.itemView.context, R.color.White_A85)
            else
                ContextCompat.getColor(holder.itemView.context, R.color.White_A65)
        )

        // 设置背景
        holder.itemView.background = if (isSelected) {
            ContextCompat.getDrawable(holder.itemView.context, R.drawable.bg_text)
        } else {
            ContextCompat.getDrawable(holder.itemView.context, R.color.Transparent)
        }

        // 点击监听
        holder.itemView.setOnClickListener {
            val previousSelected = selectedPosition
            selectedPosition = position
            notifyItemChanged(previousSelected)
            notifyItemChanged(selectedPosition)
            // The selection moves even when no listener is set; the listener is called after both
            // rows are refreshed.
            listener?.onTagClick(position, tag)
        }
    }

    override fun getItemCount(): Int = tags.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params come from it.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.subway_asset_item_tag, parent, false)

        return TagViewHolder(view)
    }

    // 标签点击回调接口
    interface OnTagClickListener {
        fun onTagClick(position: Int, tag: AlbumSecondTabInfo)
    }

    class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tagText: TextView = itemView.findViewById(R.id.tag_text)
    }
}
