/*
 * Renders top banner cards from TopBannerItemBean rows: type 0 inflates a single card, and any
 * other type inflates a card with a top and a bottom half. Each card or half takes its title,
 * cover and icon from the bean's fields ending in 1 or 2. Each cover's width is fitted so that
 * four columns share the screen width. Tapping a card or half posts that half's title to the view
 * model's selectTopBanner and logs the click through DataReportManager, with that half's station
 * id under ext9.
 */
package com.tencent.gamehelper.ui.strategy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.strategy.model.TopBannerItemBean
import com.tencent.gamehelper.ui.strategy.viewmodel.StrategyHomeViewModel

class TopBannerAdapter : RecyclerView.Adapter<TopBannerAdapter.BaseViewHolder>() {

    private var mData = ArrayList<TopBannerItemBean>()
    private var viewModel : StrategyHomeViewModel? = null

    fun setViewModel(vm: StrategyHomeViewModel?) {
        viewModel = vm
    }

    abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        abstract fun bindData(avatarItem: TopBannerItemBean)
    }

    inner class TopBannerItemOneViewHolder(var view: View) : BaseViewHolder(view) {
        var titleTextView: TextView? = null
        var itemBkg: ImageView? = null
        var update: ImageView? = null

        /**
         * Views are looked up on every bind. The layout must contain title, update and item_bkg,
         * because the !! before into throws when a lookup returns null.
         */
        override fun bindData(avatarItem: TopBannerItemBean) {
            titleTextView = view?.findViewById(R.id.title)
            update = view?.findViewById(R.id.update)
            titleTextView?.text = avatarItem.titleName1
            itemBkg = view?.findViewById(R.id.item_bkg)
            Glide.with(view.context).load(avatarItem.cover1).into(itemBkg!!)
            Glide.with(view.context).load(avatarItem.icon1).into(update!!)
            itemBkg?.let { screenWithAdapt(it, 4) }
            // Without a view model the title is not posted, but the click is still reported.
            view?.setOnClickListener {
                viewModel?.selectTopBanner?.postValue(avatarItem.titleName1)

                val beanMap = java.util.HashMap<String, String>()
                beanMap["ext9"] = avatarItem.stationId1.toString()
                DataReportManager.reportModuleLogData(101027, 200344, 2, 1, 33, beanMap)
            }
        }
    }

    inner class TopBannerItemTwoViewHolder(var view: View) : BaseViewHolder(view) {
        var titleTextView1: TextView? = null
        var topItem: View? = null
        var bottomItem: View? = null
        var titleTextView2: TextView? = null
        var itemBkg1: ImageView? = null
        var itemBkg2: ImageView? = null
        var update1: ImageView? = null
        var update2: ImageView? = null

        /**
         * Binds both halves of the two-card layout: the top half reads the fields ending in 1 and
         * the bottom half reads those ending in 2.
         */
        override fun bindData(avatarItem: TopBannerItemBean) {
            titleTextView1 = view?.findViewById(R.id.titleOne)
            titleTextView2 = view?.findViewById(R.id.titleTwo)
            topItem = view?.findViewById(R.id.topBannerTop)
            bottomItem = view?.findViewById(R.id.topBannerBottom)
            itemBkg1 = view?.findViewById(R.id.item_bkg)
            itemBkg2 = view?.findViewById(R.id.item_bkg2)
            update1 = view?.findViewById(R.id.update)
            update2 = view?.findViewById(R.id.update2)
            itemBkg1?.let { screenWithAdapt(it, 4) }
            itemBkg2?.let { screenWithAdapt(it, 4) }
            // A half with a null or empty title is hidden. It is set visible again otherwise,
            // because a recycled holder can keep the GONE state from an earlier bean. Images are
            // still loaded into hidden halves.
            if (avatarItem.titleName1.isNullOrEmpty()) {
                topItem?.visibility = View.GONE
            } else {
                topItem?.visibility = View.VISIBLE
            }
            if (avatarItem.titleName2.isNullOrEmpty()) {
                bottomItem?.visibility = View.GONE
            } else {
                bottomItem?.visibility = View.VISIBLE
            }
            titleTextView1?.text = avatarItem.titleName1
            titleTextView2?.text = avatarItem.titleName2
            Glide.with(view.context).load(avatarItem.cover1).into(itemBkg1!!)
            Glide.with(view.context).load(avatarItem.cover2).into(itemBkg2!!)
            Glide.with(view.context).load(avatarItem.icon1).into(update1!!)
            Glide.with(view.context).load(avatarItem.icon2).into(update2!!)

            topItem?.setOnClickListener {
                viewModel?.selectTopBanner?.postValue(avatarItem.titleName1)
                val beanMap = java.util.HashMap<String, String>()
                beanMap["ext9"] = avatarItem.stationId1.toString()
                DataReportManager.reportModuleLogData(101027, 200344, 2, 1, 33, beanMap)
            }

            // The bottom half posts titleName2 and reports stationId2, so each half logs its own
            // station.
            bottomItem?.setOnClickListener {
                viewModel?.selectTopBanner?.postValue(avatarItem.titleName2)
                val beanMap = java.util.HashMap<String, String>()
                beanMap["ext9"] = avatarItem.stationId2.toString()
                DataReportManager.reportModuleLogData(101027, 200344, 2, 1, 33, beanMap)
            }
        }
    }

    // sizes the view so that `size` items with margins fit into the screen width minus the side paddings
    private fun screenWithAdapt(view: View, size: Int) {
        // getScreenWidth returns dp, so the padding and margin below are also in dp.
        val screenWidth = getScreenWidth(view)
        val layoutParams = view.layoutParams
        val width = layoutParams?.width
        val height = layoutParams?.height
        val padding = 16
        val magin = 8
        // Example: a 360 dp screen with size 4 gives 360 - 32 - 3*8 = 304, so each view gets 76
        // dp, converted back to px. The subtraction is done in Int and the division in Float, so
        // 375 dp gives 79.75 dp.
        val diffPx: Float = (screenWidth - padding * 2 - (size - 1) * magin).toFloat()
        val px: Float = (diffPx / size)
        val l = DeviceUtils.px2dip(view.context, width?.toFloat() ?: 0f)
        val h = height ?: 0
        // Only the width is changed, and the height keeps its layout value.
        layoutParams?.width = DeviceUtils.dp2px(view.context, px.toFloat())

        // Assigning layoutParams back makes the view take the new width at its next layout pass.
        view.layoutParams = layoutParams
    }

    /**
     * Converts the device screen width from px to dp.
     */
    fun getScreenWidth(view: View): Int {
        return DeviceUtils.px2dip(view.context, DeviceUtils.getScreenWidth(view.context).toFloat())
    }

    /**
     * Replaces the contents with the given items and redraws every card.
     */
    fun setData(list: ArrayList<TopBannerItemBean>) {
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return mData[position].type
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(mData[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        var root: View? = null

        // Type 0 gets the single-card layout, and every other value falls through to the two-card
        // layout.
        if (viewType == 0) {
            root = LayoutInflater.from(parent.context).inflate(R.layout.layout_strategy_topbanner_item_one, parent, false)
            return TopBannerItemOneViewHolder(root)
        }
        root = LayoutInflater.from(parent.context).inflate(R.layout.layout_strategy_topbanner_item_two, parent, false)
        return TopBannerItemTwoViewHolder(root)
    }
}
