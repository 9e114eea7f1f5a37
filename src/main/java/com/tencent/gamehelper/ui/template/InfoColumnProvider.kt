/*
 * Binds column entries of the search results into the item_column_list layout under view type
 * 140000. Filling the views and navigating on click are delegated to ColumnListAdapter, and the
 * title gets the search keyword highlighted. There are two click targets, and each sends its own
 * report. The column body reports action 200370 with the common params. The latest article reports
 * 200054 with article params. Both param maps carry location, the entry's 1-based rank among
 * column entries in the fragment's list.
 */
package com.tencent.gamehelper.ui.template

import android.view.View
import android.view.ViewGroup

import com.chad.library.a.a.e
import com.tencent.gamehelper.BaseFragment
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.module_externally.R
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.column.adapter.ColumnListAdapter
import com.tencent.gamehelper.ui.search.GlobalSearchActivity
import com.tencent.gamehelper.ui.search.SearchItemData
import com.tencent.gamehelper.ui.search.SearchResultAdapter
import com.tencent.gamehelper.ui.search.SearchResultFragment

import java.util.HashMap

class InfoColumnProvider(val mBaseFragment: BaseFragment, val mAdapter: SearchResultAdapter) :
    SearchBaseItemProvider<SearchItemData.SearchInfoColumnBean, e>() {

    /**
     * Gives 113003 for the complex page and 113004 otherwise.
     */
    private fun getPageId(): Int {
        return if (SearchBaseItemProvider.isComplexPage(mBaseFragment)) 113003 else 113004
    }

    companion object {
        /**
         * Like the album ranking, but it matches on the null-safe info?.f_columnId, so two entries
         * whose info are both null count as equal. Example: for column X, an album and column Y,
         * asking for Y returns 2. An empty list falls through to 1, and a null element throws at
         * it!!.
         */
        private fun getColumnRealPosition(
            data: SearchItemData.SearchInfoColumnBean,
            mBaseFragment: BaseFragment
        ): Int {
            var realPosition = 1
            if (mBaseFragment !is SearchResultFragment) {
                return realPosition
            }

            val dataList = mBaseFragment.getDataList()
            dataList.forEach {
                val item = it!!
                if (item is SearchItemData.SearchInfoColumnBean) {
                    if (item.info?.f_columnId == data.info?.f_columnId) {
                        return realPosition
                    } else {
                        realPosition++
                    }
                }
            }

            return realPosition
        }

        /**
         * Both ext2 and source_id are "7". ext5 and ext10 each hold the column id, or 0 when info
         * is null.
         */
        fun getCommonReportParams(
            data: SearchItemData.SearchInfoColumnBean,
            mBaseFragment: BaseFragment
        ): HashMap<String, String> {
            val map = HashMap<String, String>()
            map["ext2"] = "7"
            map["source_id"] = "7"
            map["ext5"] = "${data.info?.f_columnId ?: 0L}"
            map["sessionid"] = SearchBaseItemProvider.getSessionId(mBaseFragment)
            map["ext10"] = "${data.info?.f_columnId ?: 0L}"
            map["ext11"] = GlobalSearchActivity.search_sign.toString()
            map["location"] = "${getColumnRealPosition(data, mBaseFragment)}"//相对于搜索结果的位置
            return map
        }

        /**
         * Describes the column's latest article rather than the column. ext2 is "1", and ext10
         * still holds the column id. ext3 to ext6 are filled only when lastInfo exists, with ext5
         * taking the article's f_docid; otherwise those keys are absent.
         */
        fun getInfoReportParams(
            data: SearchItemData.SearchInfoColumnBean,
            mBaseFragment: BaseFragment
        ): HashMap<String, String> {
            val reportMap = HashMap<String, String>()
            reportMap["sessionid"] = SearchBaseItemProvider.getSessionId(mBaseFragment)
            reportMap["ext11"] = GlobalSearchActivity.search_sign.toString()
            reportMap["ext2"] = "1"
            reportMap["source_id"] = "7"
            reportMap["ext10"] = "${data.info?.f_columnId ?: 0L}"
            data.info?.lastInfo?.apply {
                reportMap["ext3"] = getInfoType()
                reportMap["ext4"] = "$f_infoId"
                reportMap["ext5"] = f_docid
                reportMap["ext6"] = "$userId"
            }
            reportMap["location"] = "${getColumnRealPosition(data, mBaseFragment)}"//相对于搜索结果的位置
            return reportMap
        }
    }

    override fun layout(): Int {
        return R.layout.item_column_list
    }

    override fun viewType(): Int {
        return 140000
    }

    /**
     * A null holder throws at the first line, while a null data is passed through to the helpers
     * as a null info and title.
     */
    override fun convert(holder: e?, data: SearchItemData.SearchInfoColumnBean?, position: Int) {
        //添加 margin
        val column = holder!!.getView<View>(R.id.column_container)
        // Edits the container's existing MarginLayoutParams in place; the cast throws if the
        // container has params of another type.
        val newLayoutParams = column.layoutParams as ViewGroup.MarginLayoutParams
        if (mAdapter.isLastDataEqual(position)) {
            newLayoutParams.topMargin = DeviceUtils.dp2px(mContext, 8f)
        } else {
            newLayoutParams.topMargin = 0
        }
        //更新数据
        ColumnListAdapter.updateInfoColumnView(this.mContext, holder, data?.info)

        val color = mContext.resources.getColor(R.color.search_btn_text_color)
        // The keyword in searchKeyWork is colored within f_name in the column_title view, using
        // the search button text color.
        updateKeyColor(holder, R.id.column_title, color, data?.searchKeyWork, data?.info?.f_name)

        //专栏内容 上报
        holder.getView<View>(R.id.content)?.setOnClickListener {
            // Navigation runs even when data is null; the report is sent only for non-null data.
            ColumnListAdapter.doOnColumnClick(mContext, holder, data?.info)
            data?.run {
                DataReportManager.reportModuleLogData(
                    getPageId(),
                    200370, 2, 1, 35, getCommonReportParams(this, mBaseFragment)
                )
            }
        }

        //点击最新文章，上报日志
        holder.getView<View>(R.id.info_bg)?.setOnClickListener {
            // Navigation runs first and unconditionally. The 200054 report is sent only when data,
            // its info and info.lastInfo are all present.
            ColumnListAdapter.doOnLastInfoClick(mContext, holder, data?.info)
            data?.run {
                if (data.info != null && data.info?.lastInfo != null) {
                    DataReportManager.reportModuleLogData(
                        getPageId(),
                        200054, 2, 1, 35,
                        getInfoReportParams(this, mBaseFragment)
                    )
                }
            }
        }
    }
}
