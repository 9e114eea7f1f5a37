/*
 * RecyclerView adapter that shows a list of EliteDesc entries, one text row each, using layout
 * handbook_dialog_nomal_item. setData replaces the backing list and redraws every row. Each holder
 * binds through data binding and writes only the entry's desc into itemTitle.
 */
package com.tencent.gamehelper.ui.handbook.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.databinding.HandbookDialogNomalItemBinding
import com.tencent.gamehelper.ui.handbook.home.net.season.EliteDesc
import com.tencent.gamehelper.ui.handbook.home.viewmodel.WeeklyTaskViewModel

class DialogNomalPreAdapter : RecyclerView.Adapter<DialogNomalPreAdapter.BaseViewHolder>() {

    /**
     * Mutable backing list read by getItemCount and onBindViewHolder; data returns this same list
     * object typed as read-only, not a copy.
     */
    var dataList: MutableList<EliteDesc> = arrayListOf()
    val data: List<EliteDesc>
        get() = dataList


    var viewModel: WeeklyTaskViewModel? = null

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun setData(data: List<EliteDesc>?) {
        data.let {
            // A null or empty argument leaves the current entries in place. notifyDataSetChanged
            // still runs, so the list is redrawn with the old rows.
            if (!it.isNullOrEmpty()) {
                dataList.clear()
                dataList.addAll(it)
            }
        }
        notifyDataSetChanged()
    }

    fun setVModel(vmodel : WeeklyTaskViewModel?){
        viewModel = vmodel
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(dataList[position])

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        // Both branches inflate the same layout into the same holder type. The adapter keeps
        // RecyclerView's default getItemViewType, so viewType is 0 here.
        if (viewType != 0) {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.handbook_dialog_nomal_item, parent, false)
            return HandbookItemViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.handbook_dialog_nomal_item, parent, false)
            return HandbookItemViewHolder(view)
        }
    }

    abstract class BaseViewHolder(v: View): RecyclerView.ViewHolder(v){
        abstract fun bindData(avatarItem: EliteDesc)
    }

    inner class HandbookItemViewHolder(var view: View) : BaseViewHolder(view) {

        /**
         * Created once per holder and reused every time the recycled row is bound to another
         * entry.
         */
        var binding: HandbookDialogNomalItemBinding? = DataBindingUtil.bind(view)

        /**
         * Only the title is written, so any other field of the entry has no effect on this row.
         */
        override fun bindData(avatarItem: EliteDesc) {
            binding?.itemTitle?.text = avatarItem.desc

        }

    }


}
