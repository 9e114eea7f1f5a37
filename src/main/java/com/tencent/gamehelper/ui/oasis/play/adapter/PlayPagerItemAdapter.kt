/*
 * Shows a ranked list of items, one row per OasisItemBean, and hands row taps to an ItemCallback.
 * setData copies a list into the adapter and redraws it. onCreateViewHolder always builds
 * OasisAdapterRankingItem from the ranking item layout. Binding fills a rank marker, a rounded
 * icon loaded through Glide, the title, the short description, up to three label tags and a hot
 * mark, and sets a click listener. The listener passes the bean to the callback set with
 * setClickCallback, if there is one.
 */
package com.tencent.gamehelper.ui.oasis.play.adapter

import android.graphics.Bitmap
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.ui.oasis.BR
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.common.utils.OasisUtil
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListRankingButtonItemBinding
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListRankingItem2Binding
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel
import com.tencent.gamehelper.utils.GlideUtil

class PlayPagerItemAdapter : RecyclerView.Adapter<PlayPagerItemAdapter.BaseViewHolder>() {

    /**
     * Owned by the adapter: setData clears it and copies the given entries, so the caller's list
     * can be changed freely afterwards.
     */
    private var mData = ArrayList<OasisItemBean>()
    var bagViewModel : OasisHomeViewModel?= null
    var callback : ItemCallback? = null
    fun setData(list: ArrayList<OasisItemBean>) {
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }
    fun setViewMoel(viewModel: OasisHomeViewModel?) {
        bagViewModel = viewModel
    }
    interface ItemCallback {
        fun selectItem(itemBean: OasisItemBean)
    }
    fun setClickCallback(call : ItemCallback) {
        callback = call
    }
    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val obj = mData[position]
        holder.bindData(obj)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflatedView = LayoutInflater.from(parent.context)
            .inflate(R.layout.oasis_home_list_ranking_item2, parent, false)
        return OasisAdapterRankingItem(inflatedView)
    }

    abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        abstract fun bindData(avatarItem: OasisItemBean)
    }

    inner class OasisAdapterRankingItem(var view: View) : BaseViewHolder(view) {
        var binding : OasisHomeListRankingItem2Binding? = null
        /**
         * Remembers the Glide target of the last icon request so it can be cancelled when this
         * holder is reused.
         */
        private var iconTarget: SimpleTarget<Bitmap>? = null

        init {
            binding= DataBindingUtil.bind(view)
        }

        @RequiresApi(Build.VERSION_CODES.M)
        override fun bindData(bean: OasisItemBean) {
            binding?.setVariable(BR.itemData, bean)
            // The first three positions each get their own flag drawable and hide the number text.
            // Every other row shows the plain flag with a one-based number, so adapterPosition 3
            // displays "4".
            when (adapterPosition) {
                0 -> {
                    binding?.rankTopText?.setVisibility(View.GONE)
                    binding?.rankTopIcon?.setImageResource(R.drawable.cg_rankflag_1)
                }
                1 -> {
                    binding?.rankTopText?.setVisibility(View.GONE)
                    binding?.rankTopIcon?.setImageResource(R.drawable.cg_rankflag_2)
                }
                2 -> {
                    binding?.rankTopText?.setVisibility(View.GONE)
                    binding?.rankTopIcon?.setImageResource(R.drawable.cg_rankflag_3)
                }
                else -> {
                    binding?.rankTopText?.setVisibility(View.VISIBLE)
                    binding?.rankTopIcon?.setImageResource(R.drawable.cg_rankflag)
                    binding?.rankTopText?.setText("" + (adapterPosition+1))
                }
            }
            // Hardware bitmaps are turned off so the loaded Bitmap can be drawn with
            // setImageBitmap as an ordinary software bitmap.
            val options = RequestOptions().disallowHardwareConfig()
            // All four corners get the same radius: 20 passed through DeviceUtils.px2dip.
            binding?.rankImgIcon?.setRadius(DeviceUtils.px2dip(view.context, 20f).toFloat(), DeviceUtils.px2dip(view.context, 20f).toFloat(), DeviceUtils.px2dip(view.context, 20f).toFloat(), DeviceUtils.px2dip(view.context, 20f).toFloat())
            // Clearing the previous request first stops a slow load for the bean this holder
            // showed before from landing on the new row. Clearing the image keeps the old icon
            // from showing until the new one arrives.
            iconTarget?.let { Glide.with(view.context).clear(it) }
            binding?.rankImgIcon?.setImageDrawable(null)
            iconTarget = GlideUtil.with(view.context).asBitmap().apply(options).load(bean.icon).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    binding?.rankImgIcon?.setImageBitmap(resource)
                }
            })
            binding?.rankTitle?.setText(bean.title)
            binding?.rankInfo?.setText(bean.shortDesc)
            // A null or empty list hides all tags. Each of the first three labels fills one
            // tag, and any tag past the list size is hidden, so two labels hide tag3.
            if (!bean.labels.isNullOrEmpty()) {
                if ((bean.labels?.size ?: 0) >= 1) {
                    binding?.tag1?.setText(bean.labels?.get(0)?.name)
                    binding?.tag1?.setVisibility(View.VISIBLE)
                } else {
                    binding?.tag1?.setVisibility(View.GONE)
                }
                if ((bean.labels?.size ?: 0)>= 2) {
                    binding?.tag2?.setText(bean.labels?.get(1)?.name)
                    binding?.tag2?.setVisibility(View.VISIBLE)
                } else {
                    binding?.tag2?.setVisibility(View.GONE)
                }
                if ((bean.labels?.size ?: 0) >= 3) {
                    binding?.tag3?.setText(bean.labels?.get(2)?.name)
                    binding?.tag3?.setVisibility(View.VISIBLE)
                } else {
                    binding?.tag3?.setVisibility(View.GONE)
                }
            } else {
                binding?.tag1?.setVisibility(View.GONE)
                binding?.tag2?.setVisibility(View.GONE)
                binding?.tag3?.setVisibility(View.GONE)
            }
            // The hot text joins the two OasisUtil results for bean.hot, with no separator between
            // them.
            binding?.hotMark?.setText(OasisUtil.getHotData(bean.hot) + OasisUtil.getHotDataText(bean.hot))

            // The bean is captured at bind time, so a tap reports the item this row currently
            // shows. With no callback set, the tap does nothing.
            view?.setOnClickListener {
                if (callback!= null) {
                    callback?.selectItem(bean)
                }
            }
        }
    }
    /**
     * Binds the ranking button layout. Its bindData only sets a click listener whose body is
     * empty.
     */
    inner class OasisAdapterRankingItemButton(var view: View) : BaseViewHolder(view) {
        var binding : OasisHomeListRankingButtonItemBinding? = null

        init {
            binding= DataBindingUtil.bind(view)
        }

        @RequiresApi(Build.VERSION_CODES.M)
        override fun bindData(bean: OasisItemBean) {
            view?.setOnClickListener {
            }
        }
    }

    companion object
}
