/*
 * Shows a list of ColumnWinners entries as either title rows or content rows, where each content
 * row holds its own nested vertical list. The entry's type field is used directly as the view
 * type. Type 1 gets the content layout, and every other value gets the title layout. setData
 * replaces the list and redraws it. onBindViewHolder passes each entry to its holder's bindData,
 * which binds only when the entry's type matches that holder.
 */
package com.tencent.gamehelper.ui.column.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.databinding.ViewColumnWinContentBinding
import com.tencent.gamehelper.databinding.ViewColumnWinTitleBinding
import com.tencent.gamehelper.ui.column.common.ColumnWinners

class ColumnWinAdapter : RecyclerView.Adapter<ColumnWinAdapter.BaseViewHolder>() {
    var list : MutableList<ColumnWinners> = mutableListOf()

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Because the raw type value is returned, an unexpected value such as 2 reaches the else
     * branch of onCreateViewHolder and gets a title holder.
     */
    override fun getItemViewType(position: Int): Int {
        return list[position].type
    }

    abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        abstract fun bindData(columnData: ColumnWinners)
    }

    inner class ColumnViewHolder(view: View) : BaseViewHolder(view) {
        var view : View = view
        /**
         * The non-null assertion throws if the inflated layout is not a data-binding layout.
         */
        var binding : ViewColumnWinTitleBinding = DataBindingUtil.bind<ViewColumnWinTitleBinding>(view)!!
        override fun bindData(columnData: ColumnWinners) {
            // For an entry with a type other than 0 that was routed here through the else branch,
            // nothing is bound, so the row keeps whatever the binding last held.
            if (columnData.type == 0) {
                binding.data = columnData
            }
        }
    }

    inner class SectionViewHolder(view: View) : BaseViewHolder(view) {
        var view : View = view
        var binding : ViewColumnWinContentBinding = DataBindingUtil.bind<ViewColumnWinContentBinding>(view)!!
        /**
         * A single nested adapter is made per holder and reused on every rebind, so each rebind
         * replaces that adapter's rows.
         */
        val adapter: WinContentAdapter by lazy { WinContentAdapter() }
        init {
            binding.expectRecycle.adapter = adapter
            binding.expectRecycle.layoutManager = LinearLayoutManager(this.view.context,
                LinearLayoutManager.VERTICAL, false)
        }

        override fun bindData(columnData: ColumnWinners) {
            if (columnData.type == 1) {
                // A missing content list becomes an empty list, which clears rows left from a
                // previously bound entry.
                adapter.setData(columnData.content?.content ?: mutableListOf())
            }
        }
    }

    fun setData(data: MutableList<ColumnWinners>) {
        // The caller's list is kept by reference, so later changes to it appear only after another
        // notify call.
        this.list = data
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when(viewType) {
            0 -> ColumnViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_column_win_title, parent, false))
            1 -> SectionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_column_win_content, parent, false))
            else -> {
                val view =  LayoutInflater.from(parent.context).inflate(R.layout.view_column_win_title, parent, false)
                ColumnViewHolder(view)
            }
        }
    }
}
