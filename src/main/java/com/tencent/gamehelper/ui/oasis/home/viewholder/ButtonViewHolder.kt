/*
 * Binds a home-list row of up to five function buttons, each with a red dot shown until an expiry
 * time unless ConfigManager records that period as seen. bind takes each present button by index
 * and passes it to bindFuncIndex with that slot's view and data-binding variable. bindFuncIndex
 * sets showRed, binds the data and installs a click handler that posts to funcJump, clears the dot
 * and records the period.
 */
package com.tencent.gamehelper.ui.oasis.home.viewholder

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.BR
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListFuncBinding
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel

class ButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = DataBindingUtil.bind<OasisHomeListFuncBinding>(itemView)

    /**
     * Handles one slot: it works out showRed and tabIsNew, binds data to brID, then makes the view
     * visible and clickable.
     */
    private fun bindFuncIndex(data: OasisHomeListButtonDataBean?, viewById: View?, brID: Int, viewModel: OasisHomeViewModel?) {

        // One record per buttonId. With null data, the template puts the text null in the key.
        val btnClickRedKey = "FUNCTION_BUTTON_RED_CLICK_TIME_${data?.buttonId}"

        // The stored value equals redEnd once the red dot of this period was seen or clicked
        val recordEndTime = ConfigManager.getInstance().getLongConfig(btnClickRedKey, 0L)
        if (data != null && recordEndTime == data.redEnd) {
            data.showRed = false
            data.tabIsNew = false
        } else {
            val currentTime = System.currentTimeMillis()
            data?.showRed =
                currentTime < ((data?.redEnd ?: 0) * 1000)
            data?.tabIsNew =
                currentTime < ((data?.redEnd ?: 0) * 1000)
        }
        // Once the dot is off, whether it expired or was already seen, redEnd is stored so later
        // binds take the first branch. A changed redEnd makes the dot eligible again.
        if (data != null && !data.showRed) {
            ConfigManager.getInstance().putLongConfig(btnClickRedKey, data.redEnd)
        }
        viewById?.visibility = View.VISIBLE
        binding?.setVariable(brID, data)
        viewById?.setOnClickListener {
            viewModel?.funcJump?.postValue(data)
            data?.showRed = false
            // Rebinding pushes showRed=false to the layout so the dot disappears at once.
            binding?.setVariable(brID, data)
            // Records this period so future binds keep the dot hidden.
            ConfigManager.getInstance().putLongConfig(btnClickRedKey, data?.redEnd ?: 0L)
            val paramsMap = hashMapOf<String, String>()
            paramsMap["source_id"] = "${data?.buttonId}"
            DataReportManager.reportModuleLogData(115004, 200332, 2, 15, 33, paramsMap)
        }
    }

    fun bind(item: OasisHomeBean, viewModel: OasisHomeViewModel?) {
        if (item.button != null) {
            // All five dots start hidden on every bind, so a holder reused from an earlier row
            // keeps no dot from before.
            binding?.playerRed?.visibility = View.GONE
            binding?.plotRed?.visibility = View.GONE
            binding?.developRed?.visibility = View.GONE
            binding?.fourRed?.visibility = View.GONE
            binding?.fiveRed?.visibility = View.GONE
            // getOrNull lets a list shorter than five leave later slots unbound. Items past index
            // 4 are never shown.
            if (item.button?.button?.getOrNull(0) != null) {
                bindFuncIndex(item.button?.button!![0], binding?.playerlayout, BR.func1, viewModel)
            }
            if (item.button?.button?.getOrNull(1) != null) {
                bindFuncIndex(item.button?.button!![1], binding?.plotlayout, BR.func2, viewModel)
            }
            if (item.button?.button?.getOrNull(2) != null) {
                bindFuncIndex(
                    item.button?.button!![2],
                    binding?.developlayout,
                    BR.func3,
                    viewModel
                )
            }
            if (item.button?.button?.getOrNull(3) != null) {
                bindFuncIndex(item.button?.button!![3], binding?.fourlayout, BR.func4, viewModel)
            }
            if (item.button?.button?.getOrNull(4) != null) {
                bindFuncIndex(item.button?.button!![4], binding?.fivelayout, BR.func5, viewModel)
            }
        }
    }

}
