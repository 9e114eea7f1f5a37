/*
 * Renders SortItemBean tags as a single-choice list whose row styling comes from each bean's click
 * flag. Tapping a row clears the flag on every bean, sets it on the tapped one and redraws all
 * rows, then posts that bean to the selectTag of the StrategyHomeViewModel passed to setViewModel
 * and logs a report with its station and tag ids. Selection lives in the beans, so setData with
 * other flags resets it.
 */
package com.tencent.gamehelper.ui.strategy.adapter

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamehelper.R
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.strategy.model.SortItemBean
import com.tencent.gamehelper.ui.strategy.viewmodel.StrategyHomeViewModel

import java.util.ArrayList
import java.util.HashMap

class SortAdapter: RecyclerView.Adapter<SortAdapter.BaseViewHolder>() {
    private var mData = ArrayList<SortItemBean>()
    /**
     * While null, clicks still change selection and report, but nothing is posted.
     */
    private var viewModel: StrategyHomeViewModel? = null
    override fun getItemCount(): Int {
        return mData.size
    }

    fun setData(list: ArrayList<SortItemBean>) {
        mData.clear()
        // The beans are shared with the caller, so click flags set here show up in the caller's
        // objects.
        mData.addAll(list)
        notifyDataSetChanged()
    }

    fun setViewModel(vm: StrategyHomeViewModel?) {
        viewModel = vm
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(mData[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return SortItemOneViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_strategy_sort_item, parent, false))
    }
    abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        abstract fun bindData(avatarItem: SortItemBean)
    }

    inner class SortItemOneViewHolder(var view: View) : BaseViewHolder(view) {
        var name: TextView? = null
        var layout: View? = null
        override fun bindData(avatarItem: SortItemBean) {
            name = view.findViewById(R.id.name)
            layout = view.findViewById(R.id.layout)

            name?.text = avatarItem.name

            // Selected rows get the filled background and medium text; others get the outlined
            // background and regular text.
            if (avatarItem.click) {
                layout?.setBackgroundResource(R.drawable.radius2_g_bran_bg)
                // The style and colour changes run only on API 23 and up; older devices change
                // just the background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    name?.setTextAppearance(R.style.T12M)
                    name?.setTextColor(view.resources.getColor(R.color.S_Black_A85))
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    name?.setTextAppearance(R.style.T12R)
                    name?.setTextColor(view.resources.getColor(R.color.Black_A65))
                }
                layout?.setBackgroundResource(R.drawable.radius2_black_a15_line)
            }

            layout?.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    // Clearing every flag first leaves at most one bean marked;
                    // notifyDataSetChanged redraws old and new selection.
                    for (bean in mData) {
                        bean.click = false
                    }
                    avatarItem.click = true
                    notifyDataSetChanged()

                    // Skipped when viewModel or selectTag is null.
                    viewModel?.selectTag?.postValue(avatarItem)

                    val map = HashMap<String,String>()
                    // Ids become strings by concatenation because the report map takes String
                    // values.
                    map["ext9"] = "" + avatarItem.stationId
                    map["ext10"] = "" + avatarItem.tagId
                    DataReportManager.reportModuleLogData(101027,200429,2,1,33, map)
                }
            })
        }
    }

}
