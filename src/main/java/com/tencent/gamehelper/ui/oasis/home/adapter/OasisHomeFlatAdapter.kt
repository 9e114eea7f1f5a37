/*
 * A RecyclerView adapter that shows the home page as one flat list of OasisHomeBean rows, where
 * each bean's type field picks both the layout and the holder class. setData replaces the whole
 * list and redraws every row. onCreateViewHolder turns a type code into a holder, and
 * onBindViewHolder then dispatches on the holder's class. Info cards are bound with infoWrapper
 * and the margins from setInfoMargin, and every other row is bound with viewModel, so these fields
 * should be set before rows are bound.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.model.Channel
import com.tencent.gamehelper.ui.information.InfoItem
import com.tencent.gamehelper.ui.information.InfoWrapper
import com.tencent.gamehelper.ui.information.InformationListViewModel
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.viewholder.BannerViewHolder
import com.tencent.gamehelper.ui.oasis.home.viewholder.ButtonViewHolder
import com.tencent.gamehelper.ui.oasis.home.viewholder.DiscussionViewHolder
import com.tencent.gamehelper.ui.oasis.home.viewholder.DividerViewHolder
import com.tencent.gamehelper.ui.oasis.home.viewholder.InfoHeaderViewHolder
import com.tencent.gamehelper.ui.oasis.home.viewholder.InfoItemViewHolder
import com.tencent.gamehelper.ui.oasis.home.viewholder.InfoLoadMoreViewHolder
import com.tencent.gamehelper.ui.oasis.home.viewholder.RecommendViewHolder
import com.tencent.gamehelper.ui.oasis.home.viewholder.UgcTabContentViewHolder
import com.tencent.gamehelper.ui.oasis.home.viewholder.UgcTabHeaderViewHolder
import com.tencent.gamehelper.ui.oasis.home.viewholder.UgcmTabContentViewHolder
import com.tencent.gamehelper.ui.oasis.home.viewholder.UgcmTabHeaderViewHolder
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel

class OasisHomeFlatAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemViewType hands back bean.type unchanged, so beans must carry exactly these codes; the
     * codes have gaps, and any value not listed here gets the divider layout.
     */
    companion object {
        const val VIEW_TYPE_BANNER = 1
        const val VIEW_TYPE_BUTTON = 2
        const val VIEW_TYPE_RECOMMEND = 6
        const val VIEW_TYPE_DISCUSSION = 8
        const val VIEW_TYPE_INFO_HEADER = 9
        const val VIEW_TYPE_INFO_GRAPHIC = 10
        const val VIEW_TYPE_INFO_VIDEO = 11
        const val VIEW_TYPE_INFO_LOAD_MORE = 13
        const val VIEW_TYPE_UGC_TAB_HEADER = 14
        const val VIEW_TYPE_UGC_TAB_CONTENT = 15
        const val VIEW_TYPE_UGCM_TAB_HEADER = 16
        const val VIEW_TYPE_UGCM_TAB_CONTENT = 17
    }

    /**
     * Backs getItemCount and getItemViewType; setData copies entries into this list instead of
     * keeping the caller's list.
     */
    val data: ArrayList<OasisHomeBean> = arrayListOf()
    private val sharedRecycledViewPool = RecyclerView.RecycledViewPool()

    var viewModel: OasisHomeViewModel? = null
    //信息流
    var infoWrapper: InfoWrapper? = null
    /**
     * Both margins stay -1 until setInfoMargin is called and are passed to InfoItemViewHolder.bind
     * as they are.
     */
    private var infoScreenMarginPx: Int = -1
    private var infoItemGapPx: Int = -1
    var informationListViewModel: InformationListViewModel? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: ArrayList<OasisHomeBean>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The position must be within data; the bean's type is used directly as the view type.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].type
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Inflated views are not attached to parent (false), because RecyclerView attaches holder
        // views itself.
        return when (viewType) {
            VIEW_TYPE_BANNER -> {
                val v =
                    inflater.inflate(R.layout.oasis_home_list_banner, parent, false)
                BannerViewHolder(v)
            }
            VIEW_TYPE_BUTTON -> {
                val v =
                    inflater.inflate(R.layout.oasis_home_list_func, parent, false)
                ButtonViewHolder(v)
            }
            VIEW_TYPE_RECOMMEND -> {
                val v =
                    inflater.inflate(R.layout.oasis_home_list_recommend, parent, false)
                RecommendViewHolder(v)
            }
            VIEW_TYPE_DISCUSSION -> {
                val v =
                    inflater.inflate(R.layout.oasis_home_discussion, parent, false)
                DiscussionViewHolder(v)
            }
            VIEW_TYPE_INFO_HEADER -> {
                val v = inflater.inflate(R.layout.item_info_section_header, parent, false)
                InfoHeaderViewHolder(v)
            }
            VIEW_TYPE_INFO_GRAPHIC -> {
                // The graphic and video cards are built by the same factory and differ only in its
                // second argument (0 here, 14 below); both end up in InfoItemViewHolder.
                val v = InfoItem.createCardItemView(
                    parent.context,
                    0,
                    "information",
                    "115004"
                )
                InfoItemViewHolder(v)
            }
            VIEW_TYPE_INFO_VIDEO -> {
                val v = InfoItem.createCardItemView(
                    parent.context,
                    14,
                    "information",
                    "115004"
                )
                InfoItemViewHolder(v)
            }
            VIEW_TYPE_INFO_LOAD_MORE -> {
                val v = inflater.inflate(R.layout.item_info_section_footer, parent, false)
                InfoLoadMoreViewHolder(v)
            }
            VIEW_TYPE_UGC_TAB_HEADER -> {
                val v = inflater.inflate(R.layout.item_ugc_tab_header, parent, false)
                UgcTabHeaderViewHolder(v)
            }

            VIEW_TYPE_UGC_TAB_CONTENT -> {
                val v = inflater.inflate(R.layout.item_ugc_tab_content, parent, false)
                UgcTabContentViewHolder(v)
            }
            VIEW_TYPE_UGCM_TAB_HEADER -> {
                val v = inflater.inflate(R.layout.item_ugcm_tab_header, parent, false)
                UgcmTabHeaderViewHolder(v)
            }
            VIEW_TYPE_UGCM_TAB_CONTENT -> {
                val v = inflater.inflate(R.layout.item_ugcm_tab_content, parent, false)
                UgcmTabContentViewHolder(v)
            }
            else -> {
                // Catch-all for any unknown type code, such as 0, so an unexpected bean shows as a
                // divider instead of failing.
                val v =
                    inflater.inflate(R.layout.item_divider, parent, false)
                DividerViewHolder(v)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = data[position]
        // Dispatch is by holder class, not view type, so graphic and video rows both reach the
        // InfoItemViewHolder branch; each holder class created above has a branch here.
        when (holder) {
            is BannerViewHolder -> {
                holder.bind(bean, viewModel)
            }
            is ButtonViewHolder -> {
                holder.bind(bean, viewModel)
            }
            is DiscussionViewHolder -> {
                holder.bind(bean, viewModel)
            }
            is DividerViewHolder -> {
                holder.bind(bean, viewModel)
            }
            is RecommendViewHolder -> {
                holder.bind(bean, viewModel)
            }
            is UgcTabHeaderViewHolder -> {
                holder.bind(bean, viewModel)
            }
            is UgcTabContentViewHolder -> {
                holder.bind(bean, viewModel)
            }
            is UgcmTabHeaderViewHolder -> {
                holder.bind(bean, viewModel)
            }
            is UgcmTabContentViewHolder -> {
                holder.bind(bean, viewModel)
            }
            is InfoHeaderViewHolder -> {
                holder.bind(bean, viewModel)
            }
            is InfoItemViewHolder -> {
                // Info cards get the wrapper and margins instead of viewModel, and get -1 margins
                // if setInfoMargin has not run yet.
                holder.bind(bean, infoWrapper, infoScreenMarginPx, infoItemGapPx)
            }
            is InfoLoadMoreViewHolder -> {
                holder.bind(bean, viewModel)
            }
        }
    }

    var channel: Channel? = null

    /**
     * Only stores the values and does not notify; rows already on screen keep their old margins
     * until they are bound again.
     */
    fun setInfoMargin(screenMarginPx: Int, itemGapPx: Int) {
        this.infoScreenMarginPx = screenMarginPx
        this.infoItemGapPx = itemGapPx
    }
}
