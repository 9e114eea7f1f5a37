package com.tencent.g4p.square.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.g4p.square.bean.GroupScreenBean
import com.tencent.gamehelper.R

/**
 * One grid of the group screen: each option is a tag that a tap ticks; ticking one clears the
 * others, and tapping the ticked one clears it. The tick is kept on the bean's click flag.
 */
class GroupScreenAdapter : RecyclerView.Adapter<GroupScreenAdapter.ScreenViewHolder>() {

    var data: ArrayList<GroupScreenBean>? = null
        private set

    fun setData(list: ArrayList<GroupScreenBean>) {
        data = list
        notifyDataSetChanged()
    }

    class ScreenViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById<TextView>(R.id.title)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScreenViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.group_screen_item, parent, false)
        return ScreenViewHolder(view)
    }

    override fun getItemCount(): Int = data?.size ?: 0

    override fun onBindViewHolder(holder: ScreenViewHolder, position: Int) {
        val bean = data?.getOrNull(position) ?: return
        val context = holder.itemView.context
        holder.title.text = bean.name
        holder.itemView.isSelected = bean.click
        holder.title.setTextColor(context.resources.getColor(if (bean.click) R.color.Black_A85 else R.color.Black_A25))
        holder.itemView.setOnClickListener {
            val list = data ?: return@setOnClickListener
            val pos = holder.adapterPosition
            if (pos < 0 || pos >= list.size) return@setOnClickListener
            val ticked = !list[pos].click
            for (item in list) {
                item.click = false
            }
            list[pos].click = ticked
            notifyDataSetChanged()
        }
    }
}
