/*
 * Builds the sections of one home item from its ugcTabs and shows them in a nested vertical list
 * driven by a single OasisHomeAdapter. bind looks only at the first tab's tabId to choose a
 * layout. If it is 99, 100, 101 or 8, every tab with one of those ids is merged into one ranking
 * section, with one tag per tab. If it is 4 or 5, a new-game or together-game section is built
 * from the first tab alone, and any other id yields no section. createRankTagBean turns one tab
 * and its summary entries into a tag with indexed items. The adapter lives as long as the holder,
 * and each bind gives it the view model before the new list.
 */
package com.tencent.gamehelper.ui.oasis.home.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.home.adapter.OasisHomeAdapter
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListNewGameBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListTogeGameBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeRankingGameBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeRankingTagBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean
import com.tencent.gamehelper.ui.oasis.home.net.OasisHomePageResponse
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel

class UgcTabContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.content_recycler)
    /**
     * Created once per holder and reused across recycling; each bind passes it a freshly built
     * list instead of creating a new adapter.
     */
    private val adapter = OasisHomeAdapter()

    init {
        // 设置纵向 RecyclerView，用于承载 UGC Items
        recyclerView.layoutManager = LinearLayoutManager(itemView.context)
        // Leaves scroll gestures to the enclosing list instead of letting this inner list take
        // part in nested scrolling.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
    }

    fun bind(item: OasisHomeBean, viewModel: OasisHomeViewModel?) {
        // With no view model, bind returns before setData, so the adapter keeps showing whatever
        // the previous bind gave it.
        if (viewModel == null) return
        adapter.setViewMoel(viewModel)
        val ugcbeans = ArrayList<OasisHomeBean>()
        // A null or empty ugcTabs skips every branch, so ugcbeans stays empty and the adapter is
        // handed an empty list.
        item.ugcTabs?.takeIf { it.isNotEmpty() }
            ?.let {
                val typeList = listOf(99, 100, 101, 8)
                // Only the first tab picks the branch: tabs with ids [100, 4, 101] give one
                // ranking section holding tags for 100 and 101, with 4 dropped, while [4, 100]
                // gives only a new-game section.
                if (typeList.contains(it.firstOrNull()?.tabId)) {
                    //99,100,101,8 合并为一个
                    var rankingBean: OasisHomeBean? = null
                    it.forEach { tab ->
                        if (typeList.contains(tab?.tabId)) {
                            // The first matching tab creates the section and becomes the selected
                            // tag; every later matching tab only appends an unselected tag.
                            if (rankingBean == null) {
                                rankingBean = OasisHomeBean()
                                rankingBean?.type = OasisHomeAdapter.OASIS_RANKING_TYPE
                                rankingBean?.showTitle = false
                                val rankingGameBean = OasisHomeRankingGameBean()
                                val rankingTagBean = ArrayList<OasisHomeRankingTagBean>()
                                val rankTagBean = createRankTagBean(tab, true)
                                rankingTagBean.add(rankTagBean)
                                rankingGameBean.tagList = rankingTagBean
                                rankingBean?.rankingGame = rankingGameBean
                                // Added to ugcbeans once, so tags appended later mutate this same
                                // object already in the list.
                                ugcbeans.add(rankingBean!!)
                            } else {
                                rankingBean?.rankingGame?.tagList?.add(
                                    createRankTagBean(
                                        tab,
                                        false
                                    )
                                )
                            }
                        }

                    }
                } else {
                    // Unlike the ranking case, only the first tab's data is used here, and any
                    // later tabs are ignored.
                    when (it.firstOrNull()?.tabId) {
                        //new_game
                        4 -> {
                            val newBean = OasisHomeBean()
                            newBean.type = OasisHomeAdapter.OASIS_NEW_GAME_TYPE
                            newBean.showTitle = false
                            val newGameBean = OasisHomeListNewGameBean()
                            val newGameItems = ArrayList<OasisItemBean>()
                            // Each summary entry becomes an item carrying its 0-based position and
                            // the tab's name, which falls back to an empty string.
                            it.first()?.summary?.forEachIndexed { index, result ->
                                newGameItems.add(OasisItemBean().parm(result).apply {
                                    this.index = index
                                    tabName = it.first()?.tabName ?: ""
                                })
                            }
                            newGameBean.items = newGameItems
                            newBean.newGame = newGameBean
                            // These non-null assertions throw NullPointerException if the first
                            // tab lacks tabId, swapOption or subTabId.
                            newBean.tabId = it.first()?.tabId!!
                            newBean.tabName = it.first()?.tabName ?: ""
                            newBean.swapOption = it.first()?.swapOption!!
                            newBean.subTabId = it.first()?.subTabId!!
                            ugcbeans.add(newBean)
                        }
                        //together_game
                        5 -> {
                            val togeBean = OasisHomeBean()
                            togeBean.type = OasisHomeAdapter.OASIS_TOGETHER_GAME_TYPE
                            togeBean.showTitle = false
                            val togeGameBean = OasisHomeListTogeGameBean()
                            val togeGameItems = ArrayList<OasisItemBean>()
                            // Together-game items get only their position; no tabName is set on
                            // them, unlike the new-game items.
                            it.first()?.summary?.forEachIndexed { index, result ->
                                togeGameItems.add(OasisItemBean().parm(result).apply {
                                    this.index = index
                                })
                            }
                            togeGameBean.items = togeGameItems
                            togeBean.togoGame = togeGameBean
                            // Same non-null assertions as the new-game branch, with the same
                            // exception when a field is missing.
                            togeBean.tabId = it.first()?.tabId!!
                            togeBean.tabName = it.first()?.tabName ?: ""
                            togeBean.swapOption = it.first()?.swapOption!!
                            togeBean.subTabId = it.first()?.subTabId!!
                            ugcbeans.add(togeBean)
                        }
                        else -> {}
                    }
                }


            }
        // Reached on every bind that has a view model, including when no section was built.
        adapter.setData(ugcbeans)
    }

    /**
     * A null tab still yields a tag, with an empty name, tabId 0 and an empty item list; isSelect
     * becomes the tag's click flag.
     */
    private fun createRankTagBean(
        tab: OasisHomePageResponse.TabInfo?,
        isSelect: Boolean
    ): OasisHomeRankingTagBean {
        val rankTagBean = OasisHomeRankingTagBean()
        rankTagBean.click = isSelect
        rankTagBean.tagName = tab?.tabName ?: ""
        rankTagBean.tabId = tab?.tabId ?: 0

        val rankArrayList = ArrayList<OasisItemBean>()
        // Items are numbered from 0 in summary order, and each carries the tab's name for later
        // use.
        tab?.summary?.forEachIndexed { index, result ->
            rankArrayList.add(OasisItemBean().parm(result).apply {
                this.index = index
                tabName = tab.tabName ?: ""
            })
        }
        rankTagBean.list = rankArrayList
        return rankTagBean
    }
}
