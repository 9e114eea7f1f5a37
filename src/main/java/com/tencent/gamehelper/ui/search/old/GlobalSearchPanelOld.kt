/*
 * Builds the old-style search panel: a two-column grid RecyclerView whose adapter shows history,
 * liked and hot keywords. initSearchMain wires up the adapter, the grid and the click listeners.
 * It must run before setData or updateSearchHistory, because both do nothing while the adapter is
 * still null. A click on any keyword passes its tag text to the activity's search and then logs a
 * report with a per-list event ID.
 */
package com.tencent.gamehelper.ui.search.old

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.common.widget.PGGridLayoutManager
import com.tencent.gamehelper.R
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.search.GlobalSearchActivity
import com.tencent.gamehelper.ui.search.GlobalSearchViewModel
import com.tencent.gamehelper.ui.search.SearchKeywordsBean
import com.tencent.gamehelper.widget.flowlayout.TagFlowLayout
import com.tencent.gamehelper.widget.flowlayout.TagView

class GlobalSearchPanelOld constructor(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {

    private var mRecyclerView: RecyclerView? = null
    private var mGlobalSearchViewModel: GlobalSearchViewModel? = null
    private var mActivity: GlobalSearchActivity? = null
    private var mGlobalSearchAdapter: GlobalSearchAdapter? = null

    init {
        // Passing attachToRoot as true places the inflated layout directly inside this
        // FrameLayout, so recycler_view can be found on the next line.
        LayoutInflater.from(context).inflate(R.layout.global_search_history_list_old, this, true)
        mRecyclerView = findViewById<RecyclerView>(R.id.recycler_view)
    }

    /**
     * Reads the keyword from the view tag and the position from item_pos_tag. ext5 is added only
     * for a non-empty keyword, while ext11 and location are always sent.
     */
    private fun report(reportId: Int, v: View) {
        val map = HashMap<String, String>()
        val key = v.tag as String
        if (!key.isNullOrEmpty()) {
            map["ext5"] = key
        }
        map["ext11"] = "${GlobalSearchActivity.search_sign}"
        map["location"] = v.getTag(R.id.item_pos_tag).toString()
        DataReportManager.reportModuleLogData(113001, reportId, 2, 13, 33, map)
    }

    /**
     * Returns true and skips the search when the tag is empty. The click handlers ignore this
     * result, so the report is still sent.
     */
    private fun searchKeywords(v: View): Boolean {
        val key = v.tag as String
        if (TextUtils.isEmpty(key)) {
            return true
        }
        mActivity?.searchKeywords(key)
        return false
    }

    fun initSearchMain(model: GlobalSearchViewModel, activity: GlobalSearchActivity) {
        mGlobalSearchViewModel = model
        mActivity = activity
        mGlobalSearchAdapter = GlobalSearchAdapter(model, getContext())
        mGlobalSearchAdapter?.setHistoryListener(TagFlowLayout.OnTagClickListener { v, position, parent ->
            val tagView = v as TagView
            searchKeywords(tagView.getTagView())
            report(11301003, tagView.getTagView())
            // Returning true marks the tag click as handled.
            true
        })
        mGlobalSearchAdapter?.setLikeListener(TagFlowLayout.OnTagClickListener { v, position, parent ->
            val tagView = v as TagView
            searchKeywords(tagView.getTagView())
            report(200520, tagView.getTagView())
            true
        })
        mGlobalSearchAdapter?.setHotItemOnClickListener(View.OnClickListener { v ->
            searchKeywords(v)
            report(11301001, v)
        })

        val gridLayoutManager = PGGridLayoutManager(getContext(), 2)
        mRecyclerView!!.layoutManager =gridLayoutManager
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A null adapter yields a null type, which falls through to the full width of 2.
                val itemViewType = mGlobalSearchAdapter?.getItemViewType(position)
                // history/like items take half a row, everything else spans the full width
                if(null != itemViewType && itemViewType == 2000) {
                    return 1
                }
                return 2
            }
        }
        mRecyclerView!!.adapter = mGlobalSearchAdapter
    }

    /**
     * Replaces the adapter's list first, then asks it to redraw.
     */
    fun setData(list: ArrayList<SearchKeywordsBean<String>>) {
        mGlobalSearchAdapter?.setData(list)
        mGlobalSearchAdapter?.notifySearchDataSetChanged()
    }

    fun updateSearchHistory() {
        mGlobalSearchAdapter?.updateSearchHistory()
    }
}
