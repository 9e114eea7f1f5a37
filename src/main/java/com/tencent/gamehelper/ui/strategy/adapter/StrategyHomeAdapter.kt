/*
 * Renders the strategy home screen as a vertical list of sections, where each StrategyHomeBean's
 * type picks the row holder: type 0 is a banner row and type 1 is a sorted content section. Banner
 * holders build a horizontal TopBannerAdapter on each bind. Section holders build a vertical
 * ContentAdapter, play a one-off loading spin, trim long info lists and wire two buttons that open
 * a station page and report the click. The view model given to setViewModel is passed to each
 * nested adapter only at bind time, so it should be set before rows are bound; holders bound
 * earlier keep the old value.
 */
package com.tencent.gamehelper.ui.strategy.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide
import com.tencent.gamehelper.R
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.strategy.model.SortItemBean
import com.tencent.gamehelper.ui.strategy.model.StrategyHomeBean
import com.tencent.gamehelper.ui.strategy.viewmodel.StrategyHomeViewModel
import com.tencent.gamehelper.utils.TGTUtils

class StrategyHomeAdapter : RecyclerView.Adapter<StrategyHomeAdapter.BaseViewHolder>() {

    /**
     * Backing list for all rows. getData returns this same instance, so outside edits change the
     * rows without any notify call.
     */
    private val mData: ArrayList<StrategyHomeBean> = ArrayList()
    private var viewModel: StrategyHomeViewModel? = null

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * The bean's type is used directly as the view type that onCreateViewHolder switches on.
     */
    override fun getItemViewType(position: Int): Int {
        return mData[position].type
    }

    fun getData(): ArrayList<StrategyHomeBean> {
        return mData
    }

    /**
     * A null argument leaves the current rows untouched. Otherwise the contents are copied in and
     * the whole list is redrawn, and an empty list clears every row.
     */
    fun setData(datas: ArrayList<StrategyHomeBean>?) {
        if (datas != null) {
            mData.clear()
            mData.addAll(datas)
            notifyDataSetChanged()
        }
    }

    fun setViewModel(viewModel: StrategyHomeViewModel) {
        this.viewModel = viewModel
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(mData[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        // Type 0 maps to the banner layout and type 1 to the section layout; any other type gets
        // the banner holder over the section layout.
        return when (viewType) {
            0 ->
                    TopBannerViewHolder(
                            LayoutInflater.from(parent.context)
                                    .inflate(R.layout.layout_strategy_topbanner, parent, false)
                    )
            1 ->
                    SortViewHolder(
                            LayoutInflater.from(parent.context)
                                    .inflate(R.layout.layout_strategy_item, parent, false)
                    )
            else ->
                    TopBannerViewHolder(
                            LayoutInflater.from(parent.context)
                                    .inflate(R.layout.layout_strategy_item, parent, false)
                    )
        }
    }

    abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        abstract fun bindData(avatarItem: StrategyHomeBean)
    }

    inner class TopBannerViewHolder(var view: View) : BaseViewHolder(view) {

        var adapter: TopBannerAdapter? = null
        var recyclerView: RecyclerView? = null

        /**
         * Each bind creates a fresh layout manager and adapter, so no banner scroll or data state
         * carries over when a row is recycled.
         */
        override fun bindData(item: StrategyHomeBean) {
            recyclerView = view.findViewById<RecyclerView>(R.id.topBannerRecycle)
            val layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView?.layoutManager = layoutManager
            adapter = TopBannerAdapter()
            adapter?.setViewModel(viewModel)
            recyclerView?.adapter = adapter
            adapter?.setData(item.topBannerItemList)
        }
    }

    inner class SortViewHolder(var view: View) : BaseViewHolder(view) {

        var contentAdapter: ContentAdapter? = null
        var contentRecycle: RecyclerView? = null
        var titleTextView: TextView? = null
        var icon: ImageView? = null
        var allButton: View? = null
        var tagAllButtonLayout: View? = null
        var tagAllButton: TextView? = null
        var loading: ImageView? = null
        var bottomLine: TextView? = null
        var bottomLineTop: View? = null


        override fun bindData(item: StrategyHomeBean) {
            contentRecycle = view.findViewById<RecyclerView>(R.id.contentRecycle)
            titleTextView = view.findViewById<TextView>(R.id.title)
            icon = view.findViewById<ImageView>(R.id.icon)
            allButton = view.findViewById<View>(R.id.allButton)
            tagAllButtonLayout = view.findViewById<View>(R.id.tagAllButtonLayout)
            tagAllButton = view.findViewById<TextView>(R.id.tagAllButton)
            loading = view.findViewById<ImageView>(R.id.loading)
            bottomLine = view.findViewById<TextView>(R.id.textView72)
            bottomLineTop = view.findViewById<View>(R.id.bottomLine)
            (contentRecycle?.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false


            if (item.isLoading) {
                loading?.visibility = View.VISIBLE
                // The spin is one full turn over 1000 ms with no repeat. When it ends, the icon is
                // hidden and isLoading is cleared on the bean itself, so a later rebind of the
                // same bean shows no spinner.
                val oa1: ObjectAnimator = ObjectAnimator.ofFloat(loading, "rotation", 0f, 360f)
                oa1.duration = 1000
                oa1.repeatCount = 0
                oa1.interpolator = LinearInterpolator()
                oa1.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        loading?.visibility = View.GONE
                        item.isLoading = false
                    }
                })
                oa1.start()
            } else {
                loading?.visibility = View.GONE
            }


            // An image is requested only when the bean has an icon value, and the icon view is
            // then assumed present.
            item.icon?.let {
                Glide.with(view.context)
                        .load(item.icon)
                        .into(icon!!)
            }
            titleTextView?.text = item.title
            val layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
            contentRecycle?.layoutManager = layoutManager
            contentAdapter = ContentAdapter()
            contentAdapter?.viewModel = viewModel
            contentRecycle?.adapter = contentAdapter

            // Filled while scanning the content items. curTagId takes the tagId of the first sort
            // item of a type-0 entry, and if several type-0 entries exist the last one wins.
            // clickSortBean is the last sort item flagged click. They stay 0 and null when nothing
            // matches.
            var clickSortBean: SortItemBean? = null
            var curTagId: Int = 0
            item.contentItemList?.forEach {
                if (it?.type == 0) {
                    it.sortItemList?.forEachIndexed { i, bean ->
                        if (i == 0) {
                            curTagId = bean.tagId
                        }
                        if (bean.click) {
                            clickSortBean = bean
                        }
                    }
                }
                if (it?.type == 2) {
                    // Only the first three info items are shown; the rest are reached through the "more" button
                    if ((it.infoItemList?.size ?: 0) > 3) {
                        tagAllButtonLayout?.visibility = View.VISIBLE
                        bottomLine?.visibility = View.VISIBLE
                        bottomLineTop?.visibility = View.VISIBLE
                        val list = ArrayList(it.infoItemList?.subList(0, 3)!!)
                        it.infoItemList = list
                    } else {
                        // With three or fewer info items, the footer, its line and the line above
                        // it appear only when hasMore equals 1.
                        if (item.hasMore == 1) {
                            tagAllButtonLayout?.visibility = View.VISIBLE
                            bottomLine?.visibility = View.VISIBLE
                            bottomLineTop?.visibility = View.VISIBLE
                        } else {
                            tagAllButtonLayout?.visibility = View.GONE
                            bottomLine?.visibility = View.GONE
                            bottomLineTop?.visibility = View.GONE
                        }
                    }
                }
            }
            // This is set after the scan, so the nested adapter receives the already trimmed info
            // lists.
            contentAdapter?.setData(item.contentItemList)
            // The header button builds the station page address from the URL-encoded title,
            // stationId and curTagId, opens it, then logs the event with type "0" and the
            // stationId as ext9.
            allButton?.setOnClickListener {
                val requestPath: String = "https://strategy.example/camp/share/station?stationName=${java.net.URLEncoder.encode(item.title.toString(), "UTF-8")}&stationId=${item.stationId}&curTagId=${curTagId}";
                TGTUtils.openUrl(view.context, "攻略详情", requestPath);
                val map = java.util.HashMap<String, String>()
                map["type"] = "0"
                map["ext9"] = item.stationId.toString() + ""
                DataReportManager.reportModuleLogData(101027, 200210, 2, 1, 33, map)
            }
            // The footer label names the clicked sort item. When there is none, the layout's
            // existing text is kept.
            clickSortBean?.let {
                tagAllButton?.text = "查看更多 [ ${clickSortBean?.name} ] 攻略"
            }
            // A footer click does nothing unless a clicked sort item was found. Otherwise it opens
            // the same station page with that item's tagId as the current tag and logs type "1".
            tagAllButtonLayout?.setOnClickListener {
                clickSortBean?.let {
                    val requestPath: String = "https://strategy.example/camp/share/station?stationName=${java.net.URLEncoder.encode(item.title.toString(), "UTF-8")}&stationId=${item.stationId}&curTagId=${clickSortBean?.tagId}";
                    TGTUtils.openUrl(view.context, "攻略详情", requestPath);
                    val map = java.util.HashMap<String, String>()
                    map["type"] = "1"
                    map["ext9"] = item.stationId.toString() + ""
                    DataReportManager.reportModuleLogData(101027, 200210, 2, 1, 33, map)
                }
            }
        }
    }
}
