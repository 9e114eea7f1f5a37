/*
 * Shows week navigation entries from dataList and highlights the one whose click flag is set.
 * Every view type inflates the same item layout and is bound by HandbookItemViewHolder. The holder
 * uses its position to choose the divider line and the rounded end backgrounds. A tap moves the
 * click flag to the tapped bean, redraws every item and posts that bean to the view model's
 * chooseWeek. The view model must be set before taps can be reported.
 */
package com.tencent.gamehelper.ui.handbook.home.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamehelper.R
import com.tencent.gamehelper.databinding.HandbookWeekTaskNavItemBinding
import com.tencent.gamehelper.ui.handbook.home.model.WeekNavItemBean
import com.tencent.gamehelper.ui.handbook.home.viewmodel.WeeklyTaskViewModel

class WeekNavAdapter() : RecyclerView.Adapter<WeekNavAdapter.BaseViewHolder>() {

    override fun getItemCount(): Int {
        return dataList.size
    }

    private var viewModel:WeeklyTaskViewModel?=null
    fun getViewModel(): WeeklyTaskViewModel? {
        return viewModel
    }

    /**
     * Both setters assign the same field; while it is null, taps still change the highlight but
     * post nothing.
     */
    fun setVModel(vmodel:WeeklyTaskViewModel?) {
        this.viewModel=vmodel
    }
    fun setViewModel(viewModel: WeeklyTaskViewModel?) {
        this.viewModel = viewModel
    }


    /**
     * Backing list shared with the holders, which read its size to find the last item and reset
     * its click flags on a tap.
     */
    var dataList = mutableListOf<WeekNavItemBean>()

    var data: List<WeekNavItemBean>?
        get() = dataList
        set(value) {
            // Null or empty input keeps the old items but still forces a full refresh, so setting
            // an empty list on a three-item adapter leaves three items shown.
            value?.let {
                if (value.isNotEmpty()) {
                    dataList.clear()
                    dataList.addAll(value)
                }
            }


            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: BaseViewHolder,  position: Int) {
        holder.bindData(dataList[position])
    }


    override fun onCreateViewHolder(parent: ViewGroup,  viewType: Int): BaseViewHolder {
        // Both branches build the same holder type from the same layout.
        return when (viewType) {
            0 -> {
                HandbookItemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.handbook_week_task_nav_item, parent, false)
                )
            }
            else -> {
                HandbookItemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.handbook_week_task_nav_item, parent, false)
                )
            }

        }
    }

    abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        abstract fun bindData(avatarItem: WeekNavItemBean)
    }

    inner class HandbookItemViewHolder(view: View) : BaseViewHolder(view) {
        var binding = DataBindingUtil.bind<HandbookWeekTaskNavItemBinding>(view)
        var view = view
        override fun bindData(avatarItem: WeekNavItemBean) {
            // The position at bind time is compared with dataList.size - 1 to find the last item.
            val curPosition = adapterPosition
            if (curPosition == dataList.size - 1) {
                binding?.line?.visibility = View.GONE
            } else {
                binding?.line?.visibility = View.VISIBLE
            }
            if (avatarItem.click) {
                // With a single item, the first branch wins, so a lone selected entry gets the
                // left-rounded background.
                if (curPosition == 0)
                    binding?.itemContainerLayout?.setBackgroundResource(R.drawable.radius2_left_white_a85_bg)
                else if (curPosition == dataList.size - 1)
                    binding?.itemContainerLayout?.setBackgroundResource(R.drawable.radius2_right_white_a85_bg)
                else
                    binding?.itemContainerLayout?.setBackgroundResource(R.drawable.white_a85_bg)

                binding?.weekLockIcon?.setImageResource(R.drawable.cg_icon_feedslock_light2)

                val integer = view.context.resources.getColor(R.color.Black_A45)
                binding?.weekTaskNum?.setTextColor(integer)
                binding?.weekName?.setTextColor(Color.BLACK)
            } else {
                binding?.itemContainerLayout?.setBackgroundResource(R.drawable.transparent_bg)
                binding?.weekLockIcon?.setImageResource(R.drawable.cg_icon_feedslock_dark)
                binding?.weekName?.setTextColor(Color.WHITE)
                binding?.weekTaskNum?.setTextColor(Color.WHITE)
            }

            // The red marker needs both passType above 1 and showRed; passType 1 with showRed true
            // still hides it.
            if (avatarItem.passType > 1) {
                if (avatarItem.showRed)
                    binding?.redImg?.visibility = View.VISIBLE
                else
                    binding?.redImg?.visibility = View.GONE
            } else {
                binding?.redImg?.visibility = View.GONE
            }

            // A locked week shows the lock icon in place of both task count views.
            if (avatarItem.lock) {
                binding?.weekLockIcon?.visibility = View.VISIBLE
                binding?.weekTaskNum?.visibility = View.GONE
                binding?.weekTaskNum2?.visibility = View.GONE
            } else {
                binding?.weekLockIcon?.visibility = View.GONE
                binding?.weekTaskNum?.visibility = View.VISIBLE
                binding?.weekTaskNum2?.visibility = View.VISIBLE
            }

            binding?.weekTaskNum?.text = avatarItem.taskNum
            binding?.weekName?.text = avatarItem.title

            // A new listener replaces the old one on every bind and captures the bean bound this
            // time.
            binding?.itemContainerLayout?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dataList.forEach {
                        it.click = false
                    }

                    avatarItem.click = true
                    // A full refresh is needed because the entry that lost its highlight may be
                    // anywhere in the list. postValue delivers the choice to observers later, on
                    // the main thread.
                    notifyDataSetChanged()
                    viewModel?.chooseWeek?.postValue(avatarItem)
                }

            })
        }


    }


}
