/*
 * Shows the home feed as a RecyclerView list of sections, one row per OasisHomeBean, with the
 * bean's type picking both the layout and the holder. setData replaces the whole list and redraws
 * every row. getItemViewType passes the bean's type to onCreateViewHolder, which inflates the
 * layout for that type; any type outside the known set gets a placeholder row. onBindViewHolder
 * then sends each bean to its holder by holder class. Banner clicks go to the view model set
 * through setViewModel, so that should be set before the banner can be tapped.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.ui.banner.listener.Marker
import com.tencent.gamehelper.ui.moment2.model.LobbyItem
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeDiscussionBinding
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListBannerBinding
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListFuncBinding
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListHotgameBinding
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListNewgameBinding
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListRankinggameBinding
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListRecommendBinding
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListTogethergameBinding
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel

class OasisHomeNewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row type codes, compared against OasisHomeBean.type; a bean whose type is outside 1 to 8,
     * for example 0 or 9, gets the placeholder layout.
     */
    companion object {
        const val TYPE_BANNER = 1
        const val TYPE_FUNC = 2
        const val TYPE_HOT_GAME = 3
        const val TYPE_NEW_GAME = 4
        const val TYPE_TOGETHER = 5
        const val TYPE_RECOMMEND = 6
        const val TYPE_RANKING = 7
        const val TYPE_DISCUSSION = 8
    }

    /**
     * Backing list for every position; setData copies entries into it, so later changes to the
     * caller's list do not reach the adapter.
     */
    private val mData = ArrayList<OasisHomeBean>()
    var isPause = false

    var homeViewModel: OasisHomeViewModel? = null
    private var tabName: String? = null

    /**
     * Returns the same mutable list the adapter reads, so changes made through it are not seen
     * until the caller notifies the adapter.
     */
    val data: ArrayList<OasisHomeBean>
        get() = mData

    /**
     * Clears first, then copies, then redraws all rows; passing this adapter's own data list
     * therefore leaves it empty, because the source is cleared before it is copied.
     */
    fun setData(data: ArrayList<OasisHomeBean>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    fun setDefaultTabName(tabName: String) {
        this.tabName = tabName
    }

    /**
     * Target for banner clicks; while it is null, the safe call drops each click.
     */
    fun setViewModel(viewModel: OasisHomeViewModel) {
        this.homeViewModel = viewModel
    }

    /**
     * The bean's raw type becomes the view type, so rows are recycled only between beans that
     * share a type code; position must lie within mData.
     */
    override fun getItemViewType(position: Int): Int {
        return mData[position].type
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Each layout is inflated with attachToRoot false, because RecyclerView attaches the row view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_BANNER -> {
                val view = inflater.inflate(R.layout.oasis_home_list_banner, parent, false)
                BannerViewHolder(view)
            }
            TYPE_FUNC -> {
                val view = inflater.inflate(R.layout.oasis_home_list_func, parent, false)
                FuncViewHolder(view)
            }
            TYPE_HOT_GAME -> {
                val view = inflater.inflate(R.layout.oasis_home_list_hotgame, parent, false)
                HotGameViewHolder(view)
            }
            TYPE_NEW_GAME -> {
                val view = inflater.inflate(R.layout.oasis_home_list_newgame, parent, false)
                NewGameViewHolder(view)
            }
            TYPE_RECOMMEND -> {
                val view = inflater.inflate(R.layout.oasis_home_list_recommend, parent, false)
                RecommendViewHolder(view)
            }
            TYPE_RANKING -> {
                val view = inflater.inflate(R.layout.oasis_home_list_rankinggame, parent, false)
                RankingViewHolder(view)
            }
            TYPE_TOGETHER -> {
                val view = inflater.inflate(R.layout.oasis_home_list_togethergame, parent, false)
                TogetherGameViewHolder(view)
            }
            TYPE_DISCUSSION -> {
                val view = inflater.inflate(R.layout.oasis_home_discussion, parent, false)
                DiscussionViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.oasis_home_list_empty, parent, false)
                EmptyViewHolder(view)
            }
        }
    }

    /**
     * Chooses by holder class, not by type code; an EmptyViewHolder matches no branch, so nothing
     * is bound for placeholder rows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mData[position]
        when (holder) {
            is BannerViewHolder -> {
                holder.bind(bean)
            }
            is FuncViewHolder -> {
                holder.bind(bean)
            }
            is DiscussionViewHolder -> {
                holder.bind(bean)
            }
            is RecommendViewHolder -> {
                holder.bind(bean)
            }
            is HotGameViewHolder -> {
                holder.bind(bean)
            }
            is RankingViewHolder -> {
                holder.bind(bean)
            }
            is NewGameViewHolder -> {
                holder.bind(bean)
            }
            is TogetherGameViewHolder -> {
                holder.bind(bean)
            }
        }
    }

    /**
     * An inner class so that the click listener can reach the adapter's homeViewModel.
     */
    inner class BannerViewHolder(view: View): RecyclerView.ViewHolder(view) {
        /**
         * DataBindingUtil.bind gives a nullable binding, so each use below goes through safe
         * calls.
         */
        private val binding = DataBindingUtil.bind<OasisHomeListBannerBinding>(view)
        /**
         * Shows the banner and its indicator, loads the bean's banner list, which may be null,
         * starts auto scroll, sets a fresh click listener, then calls resetBanner, all on every
         * rebind of this row.
         */
        fun bind(bean: OasisHomeBean) {
            binding?.topicBanner?.visibility = View.VISIBLE
            binding?.topicBanner?.showIndicator(true)
            binding?.topicBanner?.setBannerData(bean.banner?.banner)
            binding?.topicBanner?.startAutoScroll()
            binding?.topicBanner?.setItemClick(object : Marker {
                override fun onItemClick(item: LobbyItem?) {
                    // postValue lets the click reach observers from any thread; the clicked item
                    // may be null.
                    homeViewModel?.gotoBannerDetails?.postValue(item)
                }
            })
            binding?.topicBanner?.resetBanner()
        }
    }

    inner class FuncViewHolder(view: View): RecyclerView.ViewHolder(view) {
        private val binding = DataBindingUtil.bind<OasisHomeListFuncBinding>(view)
        fun bind(bean: OasisHomeBean) {

        }
    }

    inner class DiscussionViewHolder(view: View): RecyclerView.ViewHolder(view) {
        private val binding = DataBindingUtil.bind<OasisHomeDiscussionBinding>(view)
        fun bind(bean: OasisHomeBean) {
            // When discussion is null, both texts keep whatever a recycled row last showed.
            bean.discussion?.let { discussion ->
                binding?.info1?.text = discussion.discussText
                binding?.info2?.text = discussion.attendText
            }
        }
    }

    inner class RecommendViewHolder(view: View): RecyclerView.ViewHolder(view) {
        private val binding = DataBindingUtil.bind<OasisHomeListRecommendBinding>(view)
        fun bind(bean: OasisHomeBean) {

        }
    }

    inner class HotGameViewHolder(view: View): RecyclerView.ViewHolder(view) {
        private val binding = DataBindingUtil.bind<OasisHomeListHotgameBinding>(view)
        fun bind(bean: OasisHomeBean) {

        }
    }

    inner class RankingViewHolder(view: View): RecyclerView.ViewHolder(view) {
        private val binding = DataBindingUtil.bind<OasisHomeListRankinggameBinding>(view)
        fun bind(bean: OasisHomeBean) {

        }
    }

    inner class NewGameViewHolder(view: View): RecyclerView.ViewHolder(view) {
        private val binding = DataBindingUtil.bind<OasisHomeListNewgameBinding>(view)
        fun bind(bean: OasisHomeBean) {

        }
    }

    inner class TogetherGameViewHolder(view: View): RecyclerView.ViewHolder(view) {
        private val binding = DataBindingUtil.bind<OasisHomeListTogethergameBinding>(view)
        fun bind(bean: OasisHomeBean) {

        }
    }

    /**
     * Has no binding and no bind method; used only for rows with unknown type codes.
     */
    inner class EmptyViewHolder(view: View): RecyclerView.ViewHolder(view) {

    }
}
