/*
 * Binds album entries of the search results into the item_info_topic layout under view type
 * 130000. Construction primes InfoTopicView's update records and builds one set of 16:9 Glide
 * options that every bind reuses. Each bind sets the card margins and elevation, then loads the
 * icon and shows the update badge. It also fills the view count and the keyword-highlighted title,
 * and wires two click targets. A click records the album's update time, opens the info item and
 * reports action 200054. The report's location field is the album's 1-based rank among album
 * entries only.
 */
package com.tencent.gamehelper.ui.template

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.a.a.e
import com.tencent.gamehelper.BaseFragment
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.global.GameTools
import com.tencent.gamehelper.module_externally.R
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.InfoWrapper
import com.tencent.gamehelper.ui.information.view.InfoItemView
import com.tencent.gamehelper.ui.information.view.InfoTopicView
import com.tencent.gamehelper.ui.search.GlobalSearchActivity
import com.tencent.gamehelper.ui.search.SearchItemData
import com.tencent.gamehelper.ui.search.SearchResultAdapter
import com.tencent.gamehelper.ui.search.SearchResultFragment
import com.tencent.gamehelper.utils.GlideUtil

import java.util.HashMap

/**
 * mBaseFragment supplies the page id, the session id and, when it is a SearchResultFragment, the
 * list used for ranking; mAdapter decides the top margin.
 */
class InfoAlbumsProvider(val mBaseFragment: BaseFragment, val mAdapter: SearchResultAdapter) :
    SearchBaseItemProvider<SearchItemData.SearchInfoAlbumBean, e>() {

    /**
     * Set once in init and shared by every convert call; convert dereferences it with !! and so
     * relies on init having run.
     */
    private var m169RequestOptions: RequestOptions? = null

    companion object {
        /**
         * Counts only SearchInfoAlbumBean items and matches on f_albumId to give a 1-based rank.
         * Example: for a list of album A, a column and album B, asking for B skips A (rank 2),
         * ignores the column and returns 2. It returns 1 for a non-search fragment or an empty
         * list, and one past the album count when nothing matches. A null list element throws at
         * it!!.
         */
        private fun getAlbumRealPosition(data: SearchItemData.SearchInfoAlbumBean, mBaseFragment: BaseFragment): Int {
            var realPosition = 1
            if (mBaseFragment !is SearchResultFragment) {
                return realPosition
            }
            val dataList = mBaseFragment.getDataList()
            if (dataList.isEmpty()) {
                return realPosition
            }

            dataList.forEach {
                val item = it!!
                if (item is SearchItemData.SearchInfoAlbumBean) {
                    if (item.info.f_albumId == data.info.f_albumId) {
                        return realPosition
                    } else {
                        realPosition++
                    }
                }
            }

            return realPosition
        }

        /**
         * Builds the report fields shared by album clicks. ext2 is fixed at "6". ext3, ext4 and
         * ext6 come from the info's type, id and user id, and only when info is non-null. ext5 is
         * the album id, or 0. Callers add their own keys, such as type, to the returned map.
         */
        fun getCommonReportParams(
            data: SearchItemData.SearchInfoAlbumBean,
            mBaseFragment: BaseFragment
        ): HashMap<String, String> {
            val map = HashMap<String, String>()
            map["ext2"] = "6"
            data.info?.run {
                map["ext3"] = getInfoType()
                map["ext4"] = "$f_infoId"
                map["ext6"] = "$userId"
            }
            map["ext5"] = "${data.info?.f_albumId ?: 0}"
            map["sessionid"] = SearchBaseItemProvider.getSessionId(mBaseFragment)
            map["ext11"] = GlobalSearchActivity.search_sign.toString()
            map["location"] = "${getAlbumRealPosition(data, mBaseFragment)}"//相对于搜索结果的位置
            return map
        }
    }

    /**
     * Runs at construction, before any convert or click that reads or adds InfoTopicView update
     * records.
     */
    init {
        InfoTopicView.initUpdateInfos()
        //16:9
        val requestOptions = RequestOptions()
        // The same 16:9 default drawable serves as both placeholder and error image; DATA disk
        // caching and HIGH priority apply to every album icon.
        val drawable = GameTools.getInstance().context.resources.getDrawable(R.drawable.cg_default_16x9)
        requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA)
            .priority(Priority.HIGH)
            .error(drawable)
            .placeholder(drawable)
        m169RequestOptions = requestOptions
    }

    /**
     * Gives 113003 when isComplexPage holds for the fragment and 113004 otherwise, the same
     * mapping InfoColumnProvider uses.
     */
    private fun getPageId(): Int {
        return if (SearchBaseItemProvider.isComplexPage(mBaseFragment)) 113003 else 113004
    }

    /**
     * Steps run in order: store the album id with its update time, open the item through
     * InfoItemView, then report. The type is "1" for the image and "2" for the content area, as
     * wired in convert.
     */
    private fun click(data: SearchItemData.SearchInfoAlbumBean, type: String) {
        InfoTopicView.addUpdateInfo(
            InfoTopicView.UpdateInfo(
                data.info.f_albumId,
                data.info.f_updateTime
            )
        )
        InfoItemView.handleInfoItemClick(
            this.mContext,
            data.info,
            InfoWrapper(),
            "0",
            0
        )
        val pageId = getPageId()
        val actionId = 200054

        val report = getCommonReportParams(data, mBaseFragment)
        report["type"] = type //1 图片 2空白
        DataReportManager.reportModuleLogData(pageId, actionId, 2, 1, 35, report)
    }

    override fun layout(): Int {
        return R.layout.item_info_topic
    }

    override fun viewType(): Int {
        return 130000
    }

    /**
     * The card margins, elevation and image height are set even when data or its info is null.
     * After that, the method returns at the elvis without loading, badging or wiring clicks.
     */
    override fun convert(holder: e?, data: SearchItemData.SearchInfoAlbumBean?, position: Int) {
        val container = holder?.getView<CardView>(R.id.special_topic)
        container?.cardElevation = DeviceUtils.dp2px(mContext, 2f).toFloat()

        val layoutParams = container?.layoutParams as ViewGroup.MarginLayoutParams?
        layoutParams?.apply {
            leftMargin = DeviceUtils.dp2px(mContext, 8f)
            rightMargin = DeviceUtils.dp2px(mContext, 8f)
            topMargin = if (mAdapter.isLastDataEqual(position)) {
                DeviceUtils.dp2px(mContext, 8f)
            } else {
                0
            }
        }

        val icon = holder?.getView<ImageView>(R.id.img)
        // Fixing the height before the Glide load keeps the image at the 16:9 card size while the
        // placeholder shows.
        icon?.layoutParams?.height = InfoItemView.get169CardHeight()
        val info = data?.info ?: return
        //icon
        GlideUtil.with(mContext)
            .load(info.f_icon)
            .apply(m169RequestOptions!!)
            .into(icon!!)
        //更新
        val updateImg = holder!!.getView<ImageView>(R.id.icon_update)
        // The badge depends on InfoTopicView's stored update records, which click adds to.
        updateImg?.visibility = if (InfoTopicView.isLastestUpdate(info)) View.VISIBLE else View.GONE
        //浏览数
        val vN = holder.getView<TextView>(R.id.view_num)
        // f_views is widened to Long for getNumString.
        vN?.text = InfoItemView.getNumString(info.f_views.toLong())
        //title
        updateKeyColor(
            holder, R.id.title, mContext.resources.getColor(R.color.search_btn_text_color),
            data.searchKeyWork, info.f_title
        )
        //点击
        val contentContainer = holder.getView<LinearLayout>(R.id.content_container)
        // Listeners are set again on each bind, so a recycled holder always reports the data it
        // currently shows.
        contentContainer?.setOnClickListener { click(data, "2") }
        icon.setOnClickListener { click(data, "1") }
    }
}
