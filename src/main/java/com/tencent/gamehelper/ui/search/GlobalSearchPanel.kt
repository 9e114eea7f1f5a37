/*
 * Builds a search panel from one inflated layout with five sections: history tags, hot keywords,
 * "guess you like" keywords, a hot ranking and an energy ranking. setData routes each
 * SearchKeywordsBean by keywordType to the history TagFlowLayout or to one of two
 * HotLikeSearchAdapter lists. setHotRankData and setEnergyRankData each add up to ten
 * RankSearchItemView rows and queue an exposure report through the shared GlobalSearchListener.
 * Keyword clicks go to the SearchItemClickListener given to setTagClickListener, and each click
 * also sends a DataReportManager log entry. initViewModel must run before updateSearchHistory, and
 * updateSearchHistory expects the history bean at index 0 of the list last passed to setData.
 */
package com.tencent.gamehelper.ui.search

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.module_externally.R
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.inforank.HotRankActivity
import com.tencent.gamehelper.ui.inforank.component.RankSearchItemView
import com.tencent.gamehelper.ui.inforank.model.RankBean
import com.tencent.gamehelper.widget.flowlayout.FlowLayout
import com.tencent.gamehelper.widget.flowlayout.TagAdapter
import com.tencent.gamehelper.widget.flowlayout.TagFlowLayout
import com.tencent.gamehelper.widget.flowlayout.TagView

class GlobalSearchPanel : ConstraintLayout {
    private var mGlobalSearchViewModel: GlobalSearchViewModel? = null
    /**
     * Holds the beans from the last setData call. updateSearchHistory reads index 0 of this list.
     */
    private val dataList = ArrayList<SearchKeywordsBean<String>>()
    private var historyHeader: HeaderViewHolder? = null
    private var hotHeader: HeaderViewHolder? = null
    private var likeHeader: HeaderViewHolder? = null
    private var rankHeader: HeaderViewHolder? = null
    private var hotRankHeader: HeaderViewHolder? = null
    private var energyRankHeader: HeaderViewHolder? = null
    private var historyEmptyContent: EmptyViewHolder? = null
    private var hotEmptyContent: EmptyViewHolder? = null
    private var likeEmptyContent: EmptyViewHolder? = null
    /**
     * Same view as the container behind rankHeader (both are R.id.rank_header). It is kept
     * separately so the rank setters can make it visible.
     */
    private var rankHeaderView: View? = null
    private var hotRankRootContainer: View? = null
    private var hotRankContainer: ViewGroup? = null
    private var energyRankRootContainer: View? = null
    private var energyRankContainer: ViewGroup? = null
    private var hotRankMoreBtn: View? = null
    private var energyRankMoreBtn: View? = null
    private var search_scroll_view: ScrollView? = null
    /**
     * Registered on the scroll view's tree observer and given both rank containers. The rank
     * setters call its reportView after they add rows.
     */
    private var mRankScrollListener: GlobalSearchListener? = null

    private var historyList: TagFlowLayout? = null           // 历史标签容器
    private lateinit var historyAdapter: TagAdapter<String>
    private var hotList: RecyclerView? = null                // 热门标签容器
    private var hotAdapter: HotLikeSearchAdapter? = null
    private var likeList: RecyclerView? = null               // 猜你喜欢标签容器
    private var likeAdapter: HotLikeSearchAdapter? = null
    private var mListener: SearchItemClickListener? = null


    /**
     * The only constructor takes attributes, so the panel is created from XML. With attachToRoot
     * set to true, inflate returns this panel, so view.findViewById searches the panel itself.
     */
    constructor(context: Context, attributeSet: AttributeSet):super(context, attributeSet) {
        val view = LayoutInflater.from(context).inflate(R.layout.global_search_history_list, this, true)
        //初始化标签头部
        historyHeader = HeaderViewHolder(view.findViewById(R.id.history_header_container))
        hotHeader = HeaderViewHolder(view.findViewById(R.id.hot_list_header))
        likeHeader = HeaderViewHolder(view.findViewById(R.id.like_list_header))
        rankHeader = HeaderViewHolder(view.findViewById(R.id.rank_header))
        // The three rank headers never show an action button. Hot and like headers hide theirs in
        // updateHeaderUI, so only the history header keeps one.
        rankHeader?.hideHeaderBtn()
        hotRankHeader = HeaderViewHolder(view.findViewById(R.id.hot_rank_header))
        hotRankHeader?.hideHeaderBtn()
        energyRankHeader = HeaderViewHolder(view.findViewById(R.id.energy_rank_header))
        energyRankHeader?.hideHeaderBtn()
        //初始化无内容占位
        historyEmptyContent = EmptyViewHolder(view.findViewById(R.id.history_empty_container))
        hotEmptyContent = EmptyViewHolder(view.findViewById(R.id.hot_empty_container))
        likeEmptyContent = EmptyViewHolder(view.findViewById(R.id.like_empty_container))

        rankHeaderView = view.findViewById(R.id.rank_header)
        hotRankRootContainer = view.findViewById(R.id.hot_rank_root_container)
        hotRankContainer = view.findViewById(R.id.hot_rank_container)
        energyRankRootContainer = view.findViewById(R.id.energy_rank_root_container)
        energyRankContainer = view.findViewById(R.id.energy_rank_container)
        hotRankMoreBtn = view.findViewById(R.id.hot_rank_more)
        energyRankMoreBtn = view.findViewById(R.id.energy_rank_more)

        search_scroll_view = view.findViewById(R.id.search_scroll_view)
        // Created after the rank containers are looked up, so the listener receives the same
        // container views that the rank setters fill.
        mRankScrollListener = GlobalSearchListener(hotRankContainer, energyRankContainer)
        search_scroll_view?.viewTreeObserver?.addOnScrollChangedListener(mRankScrollListener)
        //历史标签
        historyList = view.findViewById(R.id.history_list)
        historyList?.setMaxLine(2)
        historyAdapter = object: TagAdapter<String>() {

            override fun getView(parent: FlowLayout?, position: Int, s: String?): View? {
                // Throws if the FlowLayout passes a null parent.
                val tagView = LayoutInflater.from(parent!!.context).inflate(R.layout.item_tag, parent, false) as TextView
                tagView.text = s
                // Stores the keyword as the view's tag, and the click handler below reads it back
                // from there.
                tagView.tag = s
                return tagView
            }
        }
        historyList?.adapter = historyAdapter
        historyList?.setOnTagClickListener(object: TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // Reads the keyword from the inner tag view that getView returned. An empty
                // keyword skips both the callback and the report.
                val tag = (view as TagView).getTagView().tag as String
                if (!TextUtils.isEmpty(tag)) {
                    mListener?.onItemClick(tag)
                    val extMap = hashMapOf<String, String>()
                    // The reported location is 1-based: the first tag (position 0) is reported as
                    // "1".
                    extMap["location"] = "${position+1}"
                    extMap["ext5"] = tag
                    extMap["ext11"] = GlobalSearchActivity.search_sign.toString()
                    DataReportManager.reportModuleLogData(
                        113001,
                        11301003,
                        2,
                        13,
                        33,
                        extMap
                    )
                }
                return true
            }
        })

        //热门标签
        hotList = view.findViewById(R.id.hot_list)
        // The type values 2000 and 3000 equal HOT_WORD_ITEM_TYPE and LIKE_WORD_ITEM_TYPE. The
        // adapter uses them to choose row icons and the report event ID.
        hotAdapter = HotLikeSearchAdapter(context, 2000)
        hotList?.layoutManager = LinearLayoutManager(context)
        hotList?.adapter = hotAdapter
        //猜你喜欢
        likeList = view.findViewById(R.id.like_list)
        likeAdapter = HotLikeSearchAdapter(context, 3000)
        likeList?.layoutManager = LinearLayoutManager(context)
        likeList?.adapter = likeAdapter
    }

    /**
     * Sets the hot header's title and hides its button and the hot empty placeholder, whatever the
     * bean's list holds.
     */
    private fun initHotHeader(hotKeywordsBean: SearchKeywordsBean<String>) {
        updateHeaderUI(hotKeywordsBean, hotHeader, hotEmptyContent, R.string.title_app_search)
    }

    /**
     * Same as initHotHeader, but applied to the like header, its placeholder and its title.
     */
    private fun initLikeHeader(likeKeywordsBean: SearchKeywordsBean<String>) {
        updateHeaderUI(likeKeywordsBean, likeHeader, likeEmptyContent, R.string.title_like_search)
    }

    private fun setHistoryHeader(historyKeywordsBean: SearchKeywordsBean<String>) {
        historyHeader?.updateHeaderTitle(R.string.title_history_search)
        historyHeader?.updateHeaderBtn(R.drawable.cg_icon_delete)
        // Clearing does three things. It drops the view model's cached history (skipped if
        // initViewModel was never called). It nulls the bean's list, so a later read of this bean
        // sees no history. It shows the empty placeholder.
        historyHeader?.setHeaderBtnListener {
            mGlobalSearchViewModel?.clearSearchHistoryCache()
            historyKeywordsBean.keywordList = null
            updateHistoryList(null)
        }
    }

    /**
     * The data argument is not read. The section's title is set and its button and placeholder are
     * always hidden.
     */
    private fun updateHeaderUI(data: SearchKeywordsBean<String>, header: HeaderViewHolder?, emptyViewHolder: EmptyViewHolder?, titleId: Int) {
        header?.updateHeaderTitle(titleId)
        header?.hideHeaderBtn()
        emptyViewHolder?.hideEmptyContent()
    }

    /**
     * A null or empty list shows the "no history" placeholder; any other list hides it. The
     * adapter receives the list as given, including null.
     */
    private fun updateHistoryList(data: ArrayList<String>?) {
        historyAdapter.setTagDatas(data)
        historyAdapter.notifyDataChanged()
        if (data != null && !data!!.isEmpty()) {
            historyEmptyContent?.hideEmptyContent()
        } else {
            historyEmptyContent?.showEmptyContent(R.string.title_history_search_nothing)
        }
    }

    interface SearchItemClickListener {
        fun onItemClick(searchValue: String)
    }

    fun initViewModel(mViewModel: GlobalSearchViewModel) {
        this.mGlobalSearchViewModel = mViewModel
    }

    /**
     * The beans are copied into dataList, so a later change to the caller's list does not affect
     * it; the beans themselves are shared. Types other than 1000, 2000 and 3000, including
     * EMPTY_ITEM_TYPE, fall into the empty else branch. If one type appears twice, the later
     * bean's data wins.
     */
    fun setData(data: ArrayList<SearchKeywordsBean<String>>) {
        dataList.clear()
        dataList.addAll(data)
        for (searchKeywordsBean in dataList) {
            when (searchKeywordsBean.keywordType) {
                HISTORY_WORD_ITEM_TYPE -> {
                    setHistoryHeader(searchKeywordsBean)
                    updateHistoryList(searchKeywordsBean.keywordList)
                }
                HOT_WORD_ITEM_TYPE -> {
                    initHotHeader(searchKeywordsBean)
                    hotAdapter?.updateList(searchKeywordsBean.keywordList)
                }
                LIKE_WORD_ITEM_TYPE -> {
                    initLikeHeader(searchKeywordsBean)
                    likeAdapter?.updateList(searchKeywordsBean.keywordList)
                }
                else -> {}
            }
        }

        // With no like keywords the container becomes INVISIBLE, which keeps its space in the
        // layout. If likeAdapter were null, itemCount would be null rather than 0, and the
        // container would be shown.
        if (likeAdapter?.itemCount == 0) {
            findViewById<View>(R.id.like_list_container).visibility = View.INVISIBLE
        } else {
            findViewById<View>(R.id.like_list_container).visibility = View.VISIBLE
        }
    }

    /**
     * Shows the rank header and the energy section even for an empty list. In that case 1..0 is an
     * empty range, so no rows are added.
     */
    fun setEnergyRankData(data: ArrayList<RankBean>) {
        rankHeaderView?.visibility = View.VISIBLE
        energyRankRootContainer?.visibility = View.VISIBLE
        rankHeader?.updateHeaderTitle(R.string.title_rank_search)
        energyRankHeader?.updateHeaderTitle(R.string.title_energy_rank_search)

        // Caps rows at ten. For example, 15 beans give positions 1..10 and 3 beans give 1..3.
        val size = if (data.size > 10) 10 else data.size
        for (i in 1..size) {
            val rankBean = data[i - 1]
            // Mutates the caller's beans: pos becomes 1-based, and rankType 1 marks them as energy
            // items.
            rankBean.pos = i
            rankBean.rankType = 1
            val searchItemView = RankSearchItemView(context)
            searchItemView.isEnergyItem = true
            searchItemView.updateView(rankBean)
            // Inserting at index i-1 places the new rows ahead of any children already in the
            // container. Existing children are not removed first.
            energyRankContainer?.addView(searchItemView, i - 1)
        }

        energyRankMoreBtn?.setOnClickListener {
            // Mode 1 here matches rankType 1 above, and ext10 "2" marks the energy "more" button;
            // the hot version uses 0 and "1".
            HotRankActivity.launch(context, 1, 113001.toString())
            val extMap = hashMapOf<String, String>()
            extMap["ext10"] = "2"
            DataReportManager.reportModuleLogData(
                113001,
                200483,
                2,
                13,
                33,
                extMap
            )
        }
        // Asks the scroll listener to report energy-rank exposure 500 ms later, through this
        // view's message queue.
        postDelayed({mRankScrollListener?.reportView(GlobalSearchListener.ENERGY_TYPE)}, 500)
    }

    /**
     * Mirrors setEnergyRankData for the hot ranking. The differences are rankType 0, a plain
     * (non-energy) item view, the hot containers, HotRankActivity mode 0 and HOT_TYPE reporting.
     */
    fun setHotRankData(data: ArrayList<RankBean>) {
        rankHeaderView?.visibility = View.VISIBLE
        hotRankRootContainer?.visibility = View.VISIBLE
        rankHeader?.updateHeaderTitle(R.string.title_rank_search)
        hotRankHeader?.updateHeaderTitle(R.string.title_hot_rank_search)

        val size = if (data.size > 10) 10 else data.size
        for (i in 1..size) {
            val rankBean = data[i - 1]
            rankBean.pos = i
            rankBean.rankType = 0
            val searchItemView = RankSearchItemView(context)
            searchItemView.updateView(rankBean)
            hotRankContainer?.addView(searchItemView, i - 1)
        }

        hotRankMoreBtn?.setOnClickListener {
            HotRankActivity.launch(context, 0, 113001.toString())
            val extMap = hashMapOf<String, String>()
            extMap["ext10"] = "1"
            DataReportManager.reportModuleLogData(
                113001,
                200483,
                2,
                13,
                33,
                extMap
            )
        }
        postDelayed({mRankScrollListener?.reportView(GlobalSearchListener.HOT_TYPE)}, 500)
    }

    /**
     * The listener is stored for history tag clicks, which read mListener at click time. It is
     * also passed straight to both adapters, which the constructor always creates.
     */
    fun setTagClickListener(listener: SearchItemClickListener) {
        mListener = listener
        hotAdapter?.setItemClickListener(listener)
        likeAdapter?.setItemClickListener(listener)
    }

    /**
     * Does nothing before the first setData or if setData got an empty list. It assumes the
     * history bean is first. The !! throws if initViewModel has not been called.
     */
    fun updateSearchHistory() {
        if (dataList.size == 0) {
            return
        }
        val searchKeywordsBean = dataList[0]
        searchKeywordsBean.keywordList = mGlobalSearchViewModel!!.searchHistoryDataList
        updateHistoryList(searchKeywordsBean.keywordList)
    }

    /**
     * Placeholder shown in place of an empty section. Its empty click listener makes the container
     * clickable, so taps on the placeholder are consumed and not passed to views behind it.
     */
    private class EmptyViewHolder(val container: View) {
        private var content: TextView? = null

        init {
            content = container.findViewById(R.id.empty_title)
            container.setOnClickListener{}
        }

        fun hideEmptyContent() {
            container.visibility = View.GONE
        }

        fun showEmptyContent(titleId: Int) {
            container.visibility = View.VISIBLE
            content?.setText(titleId)
        }
    }

    /**
     * Wraps a section header made of a group_title text and an operate_btn image. Every call is
     * null-safe when either view is absent.
     */
    private class HeaderViewHolder(container: View) {
        private var headerTitle: TextView? = null
        private var headerBtn: ImageView? = null

        init {
            headerTitle = container.findViewById(R.id.group_title)
            headerBtn = container.findViewById(R.id.operate_btn)
        }

        fun hideHeaderBtn() {
            headerBtn?.visibility = View.GONE
        }

        fun setHeaderBtnListener(listener: View.OnClickListener) {
            headerBtn?.setOnClickListener(listener)
        }

        fun updateHeaderBtn(imageId: Int) {
            headerBtn?.setImageResource(imageId)
        }

        fun updateHeaderTitle(titleNameId: Int) {
            headerTitle?.setText(titleNameId)
        }
    }

    /**
     * One adapter class backs both keyword lists. type decides each row's icon or number and which
     * event ID a click reports.
     */
    private class HotLikeSearchAdapter(val context: Context, val type: Int) : RecyclerView.Adapter<HotLikeSearchAdapter.HotLikeSearchItemViewHolder>() {
        private val dataList = ArrayList<String>()
        private var listener: SearchItemClickListener? = null

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotLikeSearchItemViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_hot_like_search, parent, false)
            return HotLikeSearchItemViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: HotLikeSearchItemViewHolder, position: Int) {
            holder.search_content?.text = dataList[position]
            holder.search_content?.setOnClickListener {
                // The position captured at bind time is read again when clicked. updateList calls
                // notifyDataSetChanged, which rebinds every row, so positions stay in step with
                // dataList.
                val searchValue = dataList[position]
                listener?.onItemClick(searchValue)
                // Hot keyword clicks report event 11301001; any other type reports 200520.
                val eventId = if (type == HOT_WORD_ITEM_TYPE) 11301001 else 200520
                val extMap = hashMapOf<String, String>()
                extMap["location"] = "${position+1}"
                extMap["ext5"] = searchValue
                extMap["ext11"] = GlobalSearchActivity.search_sign.toString()
                DataReportManager.reportModuleLogData(
                    113001,
                    eventId,
                    2,
                    13,
                    33,
                    extMap
                )
            }
            // In the hot list, rows 0 to 2 show the fire icon and later rows show their 1-based
            // rank: position 3 shows "4". Like rows always show a dot, and any other type shows
            // neither.
            when (type) {
                HOT_WORD_ITEM_TYPE -> {
                    if (position < 3) {
                        holder.search_icon?.visibility = View.VISIBLE
                        holder.search_num?.visibility = View.GONE
                        holder.search_icon?.setImageResource(R.drawable.cg_icon_search_fire_hot)
                    } else {
                        holder.search_icon?.visibility = View.GONE
                        holder.search_num?.visibility = View.VISIBLE
                        holder.search_num?.text = "${position + 1}"
                    }
                }
                LIKE_WORD_ITEM_TYPE -> {
                    holder.search_icon?.visibility = View.VISIBLE
                    holder.search_num?.visibility = View.GONE
                    holder.search_icon?.setImageResource(R.drawable.cg_icon_search_dot)
                }
                else -> {
                    holder.search_icon?.visibility = View.GONE
                    holder.search_num?.visibility = View.GONE
                }
            }
        }

        fun setItemClickListener(listener: SearchItemClickListener) {
            this.listener = listener
        }

        /**
         * Replaces the whole list instead of appending, then redraws every row.
         */
        fun updateList(data: ArrayList<String>) {
            dataList.clear()
            dataList.addAll(data)
            notifyDataSetChanged()
        }

        class HotLikeSearchItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var search_icon: ImageView? = null
            var search_num: TextView? = null
            var search_content: TextView? = null

            init {
                search_icon = view.findViewById(R.id.search_icon)
                search_num = view.findViewById(R.id.search_num)
                search_content = view.findViewById(R.id.search_content)
            }
        }
    }

    /**
     * Keyword type codes used both for SearchKeywordsBean.keywordType and as
     * HotLikeSearchAdapter.type.
     */
    companion object {
        const val HISTORY_WORD_ITEM_TYPE = 1000    // 搜索历史
        const val HOT_WORD_ITEM_TYPE = 2000         // 搜索热词
        const val LIKE_WORD_ITEM_TYPE = 3000        // 猜你喜欢
        const val EMPTY_ITEM_TYPE = 4000            // 占位
    }
}
