/*
 * Shows the hot-game cards in a RecyclerView. setData replaces the list of OasisItemBean entries,
 * onCreateViewHolder inflates one card layout per holder, and onBindViewHolder hands each bean to
 * the holder's bindData. bindData fills the bound layout from the bean, loads its picture
 * asynchronously, shows a rank badge and up to three label tags, and wires the card click. The
 * click reports a log event and forwards the bean through bagViewModel, which must be set
 * (directly or through setViewMoel) before clicks can reach it.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.BR
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.common.utils.OasisUtil
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListHotgameCardItemBinding
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel
import com.tencent.gamehelper.utils.GlideUtil

class OasisHomeHotGameCardItemAdapter : RecyclerView.Adapter<OasisHomeHotGameCardItemAdapter.BaseViewHolder>() {

    private val mData = arrayListOf<OasisItemBean>()

    var bagViewModel : OasisHomeViewModel? = null

    override fun getItemCount(): Int {
        return mData.size
    }

    abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        abstract fun bindData(avatarItem: OasisItemBean)
    }

    /**
     * Copies the given entries into mData, so later edits to the caller's list are not seen here,
     * then redraws every row.
     */
    fun setData(list: ArrayList<OasisItemBean>) {
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    fun setViewMoel(viewModel : OasisHomeViewModel?){
        bagViewModel = viewModel
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = mData.get(position)
        holder.bindData(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.oasis_home_list_hotgame_card_item, parent, false)
        // Every position gets the same holder type; viewType is not consulted.
        val holder: BaseViewHolder =
            OasisAdapterHotGameItem(view)
        return holder
    }

    inner class OasisAdapterHotGameItem(view: View) : BaseViewHolder(view) {
        var view: View
        var binding: OasisHomeListHotgameCardItemBinding? = null
        private var iconUrl: String? = null

        init {
            this.view = view
            // DataBindingUtil.bind yields null for a view whose layout is not a data-binding
            // layout, so binding is nullable and every use below is a safe call.
            binding = DataBindingUtil.bind(view)
        }

        override fun bindData(bean: OasisItemBean) {
            binding?.setVariable(BR.itemData, bean)
            val options = RequestOptions().disallowHardwareConfig()
            binding?.icon?.setRadius(
                DeviceUtils.px2dip(view.context, 20.0f).toFloat(),
                DeviceUtils.px2dip(view.context, 20.0f).toFloat(),
                DeviceUtils.px2dip(view.context, 20.0f).toFloat(),
                DeviceUtils.px2dip(view.context, 20.0f).toFloat()
            )
            // Fall back to the image URL when there is no icon
            val url = if(bean.icon.isNullOrEmpty()) bean.imgUrl else bean.icon
            // Records the latest requested URL on the holder so that a late load from an earlier
            // bind can be recognised.
            iconUrl = url
            GlideUtil.with(view.context)
                .asBitmap()
                .apply(options)
                .load(url)
                .into(
                    object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // A recycled holder may be rebound before an older load finishes; e.g.
                            // bound to A then to B, A's bitmap arrives with url A while iconUrl is
                            // B, so it is dropped.
                            if (iconUrl == url) binding?.icon?.setImageBitmap(resource)
                        }
                    }
                )

            // Indexes 0, 1 and 2 get badges 1, 2 and 3; the else branch must hide the badge
            // because a recycled view may still show one.
            when(bean.index){
                0 -> {
                    binding?.iconLevel?.visibility = View.VISIBLE
                    binding?.iconLevel?.setImageResource(R.drawable.icon_oasis_hot_game_1)
                }
                1 -> {
                    binding?.iconLevel?.visibility = View.VISIBLE
                    binding?.iconLevel?.setImageResource(R.drawable.icon_oasis_hot_game_2)
                }
                2 -> {
                    binding?.iconLevel?.visibility = View.VISIBLE
                    binding?.iconLevel?.setImageResource(R.drawable.icon_oasis_hot_game_3)
                }
                else -> {
                    binding?.iconLevel?.visibility = View.GONE
                }
            }
            binding?.hot?.text = OasisUtil.getHotData(bean.hot)
            binding?.hotText?.text = OasisUtil.getHotDataText(bean.hot)

            // Shows one tag per label, up to three; e.g. two labels fill tag1 and tag2 and hide
            // tag3, and any label past the third is ignored. Each tag is set or hidden explicitly
            // so a recycled card keeps none from its previous item.
            if(bean.labels.isNullOrEmpty() == false){
                if((bean.labels?.size ?: 0) >= 1){
                    binding?.tag1?.text = bean.labels?.get(0)?.name
                    binding?.tag1?.visibility = View.VISIBLE
                }else{
                    binding?.tag1?.visibility = View.GONE
                }

                if((bean.labels?.size ?: 0) >= 2){
                    binding?.tag2?.text = bean.labels?.get(1)?.name
                    binding?.tag2?.visibility = View.VISIBLE
                }else{
                    binding?.tag2?.visibility = View.GONE
                }

                if((bean.labels?.size ?: 0) >= 3){
                    binding?.tag3?.text = bean.labels?.get(2)?.name
                    binding?.tag3?.visibility = View.VISIBLE
                }else{
                    binding?.tag3?.visibility = View.GONE
                }
            }else{
                binding?.tag1?.visibility = View.GONE
                binding?.tag2?.visibility = View.GONE
                binding?.tag3?.visibility = View.GONE
            }

            binding?.item1?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var map = HashMap<String, String>()
                    // The reported location is one-based: index 0 is sent as "1".
                    map.put("location",(bean.index+1).toString())
                    map.put("type","1")
                    map.put("ext2","10")
                    map.put("ext10","" + bean.modId)
                    DataReportManager.reportModuleLogData(
                        115021,
                        200054, 2, 15, 35, map)
                    // With no view model set, the click only sends the report.
                    bagViewModel?.gotoDetails?.postValue(bean)
                }
            })
        }
    }

    companion object
}
