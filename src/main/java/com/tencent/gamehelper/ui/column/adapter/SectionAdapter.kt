/*
 * Shows SectionData tags in a RecyclerView. A tap posts the tag's data to the view model's
 * changeSection and smooth-scrolls the given RecyclerView to the tapped row. setSectionClick marks
 * exactly one entry as clicked, clears the rest, and rebinds every row. setData only swaps the
 * list without notifying, so the caller must refresh the view.
 */
package com.tencent.gamehelper.ui.column.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.databinding.ViewColumnSectionItemBinding
import com.tencent.gamehelper.ui.column.ColumnViewModel
import com.tencent.gamehelper.ui.column.common.SectionData

class SectionAdapter(var viewModel: ColumnViewModel, var recy: RecyclerView) :
    RecyclerView.Adapter<SectionAdapter.SectionViewHolder>() {
    var sectionList : MutableList<SectionData> = mutableListOf()

    var clickIndex = -1
    override fun getItemCount(): Int {
        return sectionList.size
    }

    fun setData(data: MutableList<SectionData>) {
        // No notify call is made here, so rows already on screen keep showing the old data until
        // something triggers a rebind.
        sectionList = data
    }

    fun setSectionClick(index: Int) {
        for (o in sectionList) {
            o.click = false
        }
        // The index must be between 0 and size minus 1. Otherwise this throws after every flag has
        // already been cleared.
        sectionList[index].click = true
        // Every row is rebound so that both the previously clicked row and the newly clicked row
        // redraw.
        notifyItemRangeChanged(0, sectionList.size)
    }

    fun getData(): MutableList<SectionData> {
        return sectionList
    }
    inner class SectionViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var binding: ViewColumnSectionItemBinding = DataBindingUtil.bind<ViewColumnSectionItemBinding>(v)!!
        /**
         * Holds the last bound entry so the listener, set once in init, posts the current row's
         * data after holder reuse. It is null before the first bind.
         */
        var sd : SectionData? = null
        init {
            binding.tagSectionBg.setOnClickListener {
                viewModel.changeSection.postValue(sd)
                recy?.smoothScrollToPosition(adapterPosition)
            }
        }

        fun bindData(sectionData: SectionData) {
            binding.data = sectionData
            sd = sectionData
        }
    }

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        holder.bindData(sectionList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val view =  LayoutInflater.from(parent.context).inflate(R.layout.view_column_section_item, parent, false)
        return SectionViewHolder(view)
    }
}
