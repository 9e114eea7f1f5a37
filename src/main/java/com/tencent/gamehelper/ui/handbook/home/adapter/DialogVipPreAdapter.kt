/*
 * RecyclerView adapter for EliteDesc entries that uses two row kinds. Entries with an empty icon
 * get a text-only card. All others, including those with a null icon, get the VIP card, whose icon
 * is loaded as a bitmap through Glide. getItemViewType picks 0 or 1, and onCreateViewHolder maps
 * those numbers to the two holder classes. The VIP holder keeps its pending Glide target so that a
 * recycled row can cancel the previous load before starting the next one.
 */
package com.tencent.gamehelper.ui.handbook.home.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.databinding.HandbookDialogNomalVipItemBinding
import com.tencent.gamehelper.databinding.HandbookDialogVipItemBinding
import com.tencent.gamehelper.ui.handbook.home.net.season.EliteDesc
import com.tencent.gamehelper.ui.handbook.home.viewmodel.WeeklyTaskViewModel
import com.tencent.gamehelper.utils.GlideUtil

class DialogVipPreAdapter : RecyclerView.Adapter<DialogVipPreAdapter.BaseViewHolder>() {

    var dataList: MutableList<EliteDesc> = arrayListOf()
    val data: List<EliteDesc>
        get() = dataList


    var viewModel: WeeklyTaskViewModel? = null

    override fun getItemCount(): Int {
        return dataList.size
    }

     override fun getItemViewType(position: Int): Int {
        val item = dataList.getOrNull(position)

        // item?.icon?.isEmpty() is null for a missing position or a null icon, so those cases fall
        // to else. An empty icon gives 1, while a non-empty or null icon gives 0.
        return when(item?.icon?.isEmpty()){
            true -> 1
            else -> 0
        }
    }

    fun setData(data: List<EliteDesc>?) {
        data.let {
            // A null or empty argument keeps the old entries, and the redraw below still happens.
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
        // These cases must stay in step with getItemViewType: 0 means a VIP card with an icon, and
        // any other value means the text-only card.
        return when(viewType){
            0-> {
                //VIP卡
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.handbook_dialog_vip_item, parent, false)
                HandbookItemViewHolder(view)
            }
            else-> {
                //普通卡片
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.handbook_dialog_nomal_vip_item, parent, false)
                HandbookItemViewHolder2(view)
            }
        }

    }

    abstract class BaseViewHolder(v: View): RecyclerView.ViewHolder(v){
        abstract fun bindData(avatarItem: EliteDesc)
    }

    inner class HandbookItemViewHolder(var view: View) : BaseViewHolder(view) {

        var binding: HandbookDialogVipItemBinding? = DataBindingUtil.bind(view)

        /**
         * Target of the last request this holder started, kept so the next bind can clear it.
         */
        private var iconTarget: SimpleTarget<Bitmap>? = null

        override fun bindData(avatarItem: EliteDesc) {
            binding?.itemTitle?.text = avatarItem.desc

            // Asks Glide for a bitmap that is not in hardware configuration; that bitmap is then
            // handed straight to setImageBitmap.
            val requestOptions2 = RequestOptions().disallowHardwareConfig()
            // The same dip value, converted from 20, is passed for all four arguments.
            binding?.itemIcon?.setRadius(DeviceUtils.px2dip(view.context, 20f).toFloat(),DeviceUtils.px2dip(view.context, 20f).toFloat(),DeviceUtils.px2dip(view.context, 20f).toFloat(),DeviceUtils.px2dip(view.context, 20f).toFloat())
            // Clearing the old target cancels any load still running for the entry this row showed
            // before recycling, so that bitmap cannot land on the new entry.
            iconTarget?.let { Glide.with(view.context).clear(it) }
            // Blanks the icon so the previous entry's bitmap is not visible while the new one
            // loads.
            binding?.itemIcon?.setImageDrawable(null)
            // into returns the target it was given, which is stored so the next bind can clear
            // this request.
            iconTarget = GlideUtil.with(view.context)
                .asBitmap()
                .apply(requestOptions2)
                .load(avatarItem.icon)
                .into(object : SimpleTarget<Bitmap>() {
                    // The bitmap is set only on success. If loading fails, the icon stays empty.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        binding?.itemIcon?.setImageBitmap(resource)
                    }
                })
        }

    }

    inner class HandbookItemViewHolder2(var view: View) : BaseViewHolder(view) {

        /**
         * The text-only holder starts no image request, so there is nothing to clear when it is
         * rebound.
         */
        var binding: HandbookDialogNomalVipItemBinding? = DataBindingUtil.bind(view)

        override fun bindData(avatarItem: EliteDesc) {
            binding?.itemTitle?.text = avatarItem.desc
        }

    }
}
