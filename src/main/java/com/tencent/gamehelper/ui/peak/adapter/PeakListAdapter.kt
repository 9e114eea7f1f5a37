/*
 * Shows a list of rank entries in a RecyclerView, with every row inflated from one layout and
 * filled through data binding. Callers either replace the list with setData or append to it with
 * addData, and both then refresh the whole view. onBindViewHolder hands the entry at each position
 * to the holder's bindData. That method sets the rank badge, the own-row highlight, the avatar,
 * the name, the division and the score, and it wires the avatar click to open that user's home
 * page.
 */
package com.tencent.gamehelper.ui.peak.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.databinding.PeakItemBinding
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.peak.net.PeakListResponse
import com.tencent.gamehelper.ui.peak.viewmodel.PeakRankViewModel
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.view.TGTToast

class PeakListAdapter : RecyclerView.Adapter<PeakListAdapter.BaseViewHolder>() {
    var viewModel: PeakRankViewModel? = null;
    /**
     * Backing list read by getItemCount and onBindViewHolder; changing it without a following
     * notify call leaves the shown rows out of step with it.
     */
    var dataList: MutableList<PeakListResponse.RankItem> = ArrayList()
    /**
     * Appends to the current rows; a null or empty argument adds nothing but still triggers a full
     * refresh.
     */
    fun addData(data: MutableList<PeakListResponse.RankItem>?){
        if (data != null && data.isNotEmpty()) {
            dataList.addAll(data)
        }
        notifyDataSetChanged()
    }
    /**
     * Replaces all rows; null keeps the current rows, while an empty list clears them so
     * getItemCount becomes 0.
     */
    fun setData(data: MutableList<PeakListResponse.RankItem>?){
        if (data != null) {
            dataList.clear()
            dataList.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own list rather than a copy, so callers see later additions.
     */
    fun getData():List<PeakListResponse.RankItem>{
        return dataList
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun setVM(vm: PeakRankViewModel?){
        viewModel = vm;
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(dataList[position])
    }

    /**
     * viewType is not inspected: every type falls to the else branch and gets the same holder, and
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        var itemView: View ?= null
        return when (viewType) {
            else -> {
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.peak_item, parent, false)
                HandbookItemViewHolder(itemView!!)
            }
        }
    }

    /**
     * Contract for rows: a holder fills its whole view from one entry each time it is bound.
     */
    abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        abstract fun bindData(itemBean: PeakListResponse.RankItem)
    }

    inner class HandbookItemViewHolder(itemView: View) : PeakListAdapter.BaseViewHolder(itemView) {
        var view = itemView
        var binding: PeakItemBinding? = null
        init {
            // binding is nullable, which is why each later access goes through a null-safe call.
            binding = DataBindingUtil.bind(view)
        }
        override fun bindData(itemBean: PeakListResponse.RankItem) {
            var data: PeakListResponse.RankItem = itemBean
            binding?.let { b->
                b?.let {
                    it.avatarView?.let {
                        // The listener is set again on every bind and captures that bind's entry,
                        // so a recycled row opens the user it now shows.
                        it.setOnClickListener {
                            // a user id of 0 means the profile is hidden
                            if (data.userId == 0L) {
                                TGTToast.showToast("该用户设置了隐私，无法查看")
                            } else {
                                var hashMap = HashMap<String, String>()
                                hashMap["type"] = "1"
                                hashMap["ext6"] = "" + data.userId
                                hashMap["ext9"] = "2"
                                DataReportManager.reportModuleLogData(104053, 200116, 2, 4, 33, hashMap)
                                HomePageActivity.startHomePageActivity(
                                    view.context, data.userId)
                            }
                        }
                    }
                }

                // Ranked entries show their position: ranks 1 to 3 get an image, and any other
                // rank gets text, so rank 7 hides the icon and shows "7". Unranked entries hide
                // both badge views.
                if (data?.isRanked == 1) {
                    when (data?.rankNo) {
                        1 -> {
                            binding?.let { it.noIcon?.visibility = View.VISIBLE }
                            binding?.let { it.noText?.visibility = View.GONE }
                            binding?.let { it.noIcon?.setImageResource(R.drawable.peak_no1) }
                        }
                        2 -> {
                            binding?.let { it.noIcon?.visibility = View.VISIBLE }
                            binding?.let { it.noText?.visibility = View.GONE }
                            binding?.let { it.noIcon?.setImageResource(R.drawable.peak_no_2) }
                        }
                        3 -> {
                            binding?.let { it.noIcon?.visibility = View.VISIBLE }
                            binding?.let { it.noText?.visibility = View.GONE }
                            binding?.let { it.noIcon?.setImageResource(R.drawable.peak_no_3) }
                        }
                        else -> {
                            binding?.let { it.noIcon?.visibility = View.GONE }
                            binding?.let { it.noText?.visibility = View.VISIBLE }
                            binding?.let { it.noText?.setText("" + data?.rankNo) }
                        }
                    }
                } else {
                    binding?.let { it.noIcon?.visibility = View.GONE }
                    binding?.let { it.noText?.visibility = View.GONE }
                }
                // Both branches set the tag and the background, because a recycled holder would
                // otherwise keep the highlight from an earlier row.
                if (data.isMy) {
                    binding?.let { it.rightTag?.visibility = View.VISIBLE }
                    binding?.let { it.itemLayout?.setBackgroundResource(R.drawable.peak_no_6) }
                } else {
                    binding?.let { it.rightTag?.visibility = View.GONE }
                    binding?.let { it.itemLayout?.background = null }
                }
                // The !! throws if the binding or its avatar view is null, unlike the null-safe
                // calls around it.
                GlideUtil.with(view.context).load(data?.roleIcon).into(binding?.avatarView!!)
                binding?.name?.setText(data?.roleName)
                binding?.lvDefinition?.setText(data?.divName)
                // A ranked entry shows its score in soure; an unranked entry shows soure2 instead.
                if (data.isRanked == 1) {
                    binding?.let { it.soure2?.visibility = View.GONE }
                    binding?.let { it.soure?.visibility = View.VISIBLE }
                    binding?.let { it.soure?.setText("" + data.score) }
                } else {
                    binding?.let { it.soure2?.visibility = View.VISIBLE }
                    binding?.let { it.soure?.visibility = View.GONE }
                }
            }
        }
    }
}
