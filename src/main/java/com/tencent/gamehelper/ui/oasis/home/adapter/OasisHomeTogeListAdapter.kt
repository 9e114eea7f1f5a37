package com.tencent.gamehelper.ui.oasis.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.home.net.OasisHomeListTogeResponse
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel

import unnamed.OasisHomeTogeAdapter
import unnamed.OasisHomeTogeGameAdapter

/**
 * Lists the together-play tabs. Ranking tabs (show_type 100 or 101) are gathered into one row at
 * the top with a strip of titles to switch between them; every other tab gets its own row with a
 * title and a horizontal list of its modes.
 */
class OasisHomeTogeListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_SPECIAL = 1
        const val TYPE_TAB = 2
        private val SPECIAL_SHOW_TYPES = listOf(100, 101)
    }

    var homeViewModel: OasisHomeViewModel? = null
        private set

    /** The ranking tabs, shown together in the first row. */
    val specialTabsList = ArrayList<OasisHomeListTogeResponse.TabInfo>()

    /** Index in specialTabsList of the ranking tab currently shown. */
    var tabPosition = 0

    private val normalTabs = ArrayList<OasisHomeListTogeResponse.TabInfo>()

    fun setViewMoel(model: OasisHomeViewModel?) {
        homeViewModel = model
    }

    /**
     * Replaces the tabs. No notify here; callers refresh after resetTabPosition.
     */
    fun setData(data: List<OasisHomeListTogeResponse.TabInfo>?) {
        specialTabsList.clear()
        normalTabs.clear()
        data?.forEach {
            if (SPECIAL_SHOW_TYPES.contains(it.show_type)) specialTabsList.add(it) else normalTabs.add(it)
        }
    }

    fun resetTabPosition() {
        tabPosition = 0
    }

    private fun hasSpecialRow() = specialTabsList.isNotEmpty()

    override fun getItemCount(): Int = normalTabs.size + if (hasSpecialRow()) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (hasSpecialRow() && position == 0) TYPE_SPECIAL else TYPE_TAB

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_SPECIAL) {
            SpecialTabViewHolder(inflater.inflate(R.layout.item_oasis_home_toge_special_title, parent, false))
        } else {
            TabViewHolder(inflater.inflate(R.layout.item_oasis_home_toge_title, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SpecialTabViewHolder -> holder.bind(specialTabsList)
            is TabViewHolder -> holder.bind(normalTabs[position - if (hasSpecialRow()) 1 else 0])
        }
    }

    /**
     * One ordinary tab: its title (hidden when showTitle is false) and its modes.
     */
    inner class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter: OasisHomeTogeListAdapter get() = this@OasisHomeTogeListAdapter
        private val titleText: TextView? = itemView.findViewById(R.id.tab_title)
        private val descText: TextView? = itemView.findViewById(R.id.tab_desc)
        private val moreText: TextView? = itemView.findViewById(R.id.more_button)
        private val recyclerView: RecyclerView? = itemView.findViewById(R.id.content_recycler)

        fun bind(tab: OasisHomeListTogeResponse.TabInfo) {
            titleText?.visibility = if (tab.showTitle) View.VISIBLE else View.GONE
            titleText?.text = tab.display_name
            descText?.text = tab.desc
            val click = TabClickListener(this, tab)
            titleText?.setOnClickListener(click)
            moreText?.setOnClickListener(click)
            recyclerView?.let {
                if (it.layoutManager == null) {
                    it.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                }
                val modes = OasisHomeTogeGameAdapter(itemView.context)
                modes.setViewMoel(homeViewModel)
                tab.rank_id?.let { id -> modes.setId(id) }
                modes.setOnItemClickListener(TabItemClickListener(this, tab))
                modes.setData(tab.modes)
                it.adapter = modes
            }
        }
    }

    /**
     * The ranking tabs: a strip of titles, and below it the first modes of the selected tab with
     * a footer that opens the full ranking.
     */
    inner class SpecialTabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter: OasisHomeTogeListAdapter get() = this@OasisHomeTogeListAdapter
        var specialTabs: List<OasisHomeListTogeResponse.TabInfo> = emptyList()
            private set
        var currentSelectedPosition: Int
            get() = tabPosition
            set(value) {
                tabPosition = value
            }
        private val titleRecycler: RecyclerView? = itemView.findViewById(R.id.tab_recycler)
        private val contentRecycler: RecyclerView? = itemView.findViewById(R.id.content_recycler)
        private val titleAdapter = SpecialTabTitleAdapter(this)

        init {
            titleRecycler?.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            titleRecycler?.adapter = titleAdapter
            contentRecycler?.layoutManager = LinearLayoutManager(itemView.context)
        }

        fun bind(tabs: List<OasisHomeListTogeResponse.TabInfo>) {
            specialTabs = tabs
            if (currentSelectedPosition !in tabs.indices) currentSelectedPosition = 0
            titleAdapter.notifyDataSetChanged()
            showSelected()
        }

        /** Selects the tab at position and shows its modes. */
        fun select(position: Int) {
            if (position !in specialTabs.indices) return
            currentSelectedPosition = position
            titleAdapter.notifyDataSetChanged()
            showSelected()
        }

        private fun showSelected() {
            val tab = specialTabs.getOrNull(currentSelectedPosition) ?: return
            val modes = OasisHomeTogeAdapter(tab.modes, true)
            tab.rank_id?.let { modes.updateSourceId(it) }
            modes.setOnItemClickListener(SpecialTabItemClickListener(this, tab))
            contentRecycler?.adapter = modes
        }
    }

    /**
     * One title in the ranking strip.
     */
    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleText: TextView? = itemView.findViewById(R.id.title_text)

        fun bind(name: String?, selected: Boolean) {
            val text = titleText ?: (itemView as? TextView)
            text?.text = name ?: ""
            text?.isSelected = selected
            itemView.isSelected = selected
        }
    }
}
