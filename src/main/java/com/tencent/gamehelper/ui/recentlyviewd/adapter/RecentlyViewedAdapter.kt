/*
 * Backs a sectioned RecyclerView of recently viewed info articles and moments, grouped under time
 * headers, with a manage mode for selecting and deleting entries. Each row wraps either a header
 * or a RecentlyViewedBean. Selection lives in two maps keyed by identifyId: normally mSelectedMap
 * holds the chosen ids, while after selectAll(true) mUnSelectedMap holds the exclusions. Every
 * count sent to the IAdapter listener uses RecentlyViewedManager's itemsCount as the total.
 * Deletions go through RecentlyViewedManager first or last, then matching rows leave data,
 * checkHeader drops emptied sections, and the whole list is redrawn.
 */
package com.tencent.gamehelper.ui.recentlyviewd.adapter

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.common.media.GameAuthChecker
import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.base.foundationutil.TimeUtil
import com.tencent.gamehelper.base.utils.thread.ThreadPool
import com.tencent.gamehelper.manager.AppContactManager
import com.tencent.gamehelper.model.AppContact
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity
import com.tencent.gamehelper.ui.recentlyviewd.bean.RecentlyViewedBean
import com.tencent.gamehelper.ui.recentlyviewd.bean.ViewedWrap
import com.tencent.gamehelper.ui.recentlyviewd.manager.RecentlyViewedManager
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup
import com.tencent.tlog.TLog
import java.util.concurrent.ConcurrentHashMap

/**
 * The W wrapper's t holds the bean for content rows; convert passes item.viewType through so
 * onBindViewHolder can tell info rows from moment rows.
 */
class RecentlyViewedAdapter<W : ViewedWrap, H : BaseViewHolder>(
        layoutResId: Int, sectionHeadResId: Int,
        data: MutableList<W>?)
    : BaseSectionQuickAdapter<W, H>(layoutResId, sectionHeadResId, data) {

    /**
     * In normal mode its size is the selected count reported to the listener; bind also fills it
     * during select-all mode.
     */
    var mSelectedMap = ConcurrentHashMap<String, Boolean>()
    /**
     * Read only while isSelectAll is set; the selected count then becomes itemsCount minus its
     * size, e.g. 20 items with 3 deselected reports onSelect(17, 20).
     */
    var mUnSelectedMap = ConcurrentHashMap<String, Boolean>()
    var mRecyclerView: RecyclerView? = null
    var isSelectAll: Boolean = false
    /**
     * When true, row clicks toggle selection instead of navigating, and bind shows the checkbox.
     */
    var isOperateState: Boolean = false

    var mListener: RecentlyViewedAdapter.IAdapter? = null

    /**
     * Only flips the flag; nothing is redrawn until refreshAll or another notify call rebinds the
     * rows.
     */
    fun setManageState(state: Boolean) {
        this.isOperateState = state
    }

    /**
     * Rebinds every position, headers included, without any structural change, so checkbox
     * visibility and layout follow the current flags.
     */
    fun refreshAll(){
        notifyItemRangeChanged(0,itemCount)
    }

    /**
     * Marks only the beans currently in data, but reports counts against the manager's itemsCount
     * rather than data.size.
     */
    fun selectAll(isAll: Boolean) {
        isSelectAll = isAll
        if (isAll) {
            mUnSelectedMap.clear()
            for (t in data) {
                if (t.t is RecentlyViewedBean) {
                    mSelectedMap[(t.t as RecentlyViewedBean).identifyId] = true
                    (t.t as RecentlyViewedBean).selected = true
                }
            }
            if(mListener != null) {
                mListener!!.onSelect(RecentlyViewedManager.get().itemsCount,
                        RecentlyViewedManager.get().itemsCount)
            }
        } else {
            // Deselecting all clears both maps, so neither the normal nor the select-all counting
            // has leftovers.
            mUnSelectedMap.clear()
            mSelectedMap.clear()
            for (t in data) {
                if (t.t is RecentlyViewedBean) {
                    (t.t as RecentlyViewedBean).selected = false
                }
            }
            if(mListener != null) {
                mListener!!.onSelect(0,
                    RecentlyViewedManager.get().itemsCount)
            }
        }

        refreshAll()
    }

    fun setIAdapterListener(listener: IAdapter) {
        this.mListener = listener
    }

    fun setRecyclerView(view: RecyclerView) {
        this.mRecyclerView = view
    }

    // Removes section headers whose time range no longer has any item.
    private fun checkHeader() {
        // One flag per header; each content row sets exactly one of them.
        var todayExist = false
        var yestodayExist = false
        var morethanExist = false
        for (t in data) {
            if (t!!.t is RecentlyViewedBean) {
                // Stops scanning once all three groups are known to be present.
                if (todayExist && yestodayExist && morethanExist) break
                // Checked in order: today first, then yesterday, and any other viewTime counts
                // toward the third group.
                if (TimeUtil.isToday((t.t as RecentlyViewedBean).viewTime)) {
                    todayExist = true
                } else if (TimeUtil.isYestoday((t.t as RecentlyViewedBean).viewTime)) {
                    yestodayExist = true
                } else {
                    morethanExist = true
                }
            }
        }

        // The break right after data.remove ends the for-each before it steps on the modified
        // list; it also means at most one header per label is removed.
        if (!todayExist) {
            for (w in data) {
                if (w.isHeader
                        && w.header == "今天") {
                    data.remove(w)
                    mListener?.onHeaderDelete("今天")
                    break
                }
            }
        }
        if (!yestodayExist) {
            for (w in data) {
                if (w.isHeader
                        && w.header == "昨天") {
                    data.remove(w)
                    mListener?.onHeaderDelete("昨天")
                    break
                }
            }
        }
        if (!morethanExist) {
            for (w in data) {
                if (w.isHeader
                        && w.header == "更早") {
                    data.remove(w)
                    mListener?.onHeaderDelete("更早")
                    break
                }
            }
        }
    }

    /**
     * Logs a module report event, then opens the video list for video items or the info feed for
     * the rest; info must be non-null.
     */
    private fun gotoInfo(info: RecentlyViewedBean.InfoItem?) {
        DataReportManager.reportModuleLogData(105031, 200054, 2, 1, 35, null)
        if (info!!.isVideo) {
            launchVideo(info)
        } else {
            PGProtocol.getInfoFeedsProtocol().launch(mContext,
                    info.infoId, "", 0)
        }
    }

    /**
     * feedId is forced non-null here, so a moment without one throws.
     */
    private fun gotoMomentDeail(info: RecentlyViewedBean.MomentItem?) {
        DataReportManager.reportModuleLogData(105031, 200054, 2, 3, 35, null)
        SingleMomentActivity.launch(mContext, 0, info?.feedId!!, 0)
    }

    /**
     * The ids go into the bundle only when docId is set; otherwise the video list is launched with
     * an empty bundle.
     */
    private fun launchVideo(info: RecentlyViewedBean.InfoItem?) {

        val bundle = Bundle()
        if (info?.docId != null) {
            bundle.putString("info_id", info.infoId.toString())
            bundle.putString("info_doc_id", info.docId)
        }

        PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(mContext,
                bundle, false, "0")
    }

    /**
     * In operate state it toggles the bean and rebinds its row. The adapter position is found by
     * searching data for the identifyId, because headers shift positions. Outside operate state it
     * navigates.
     */
    private fun onItemClick(bean: RecentlyViewedBean?) {

        if (isOperateState) {
            bean!!.selected = !bean.selected
            onItemSelectChanged(bean.selected, bean)

            var position = -1
            for (t in data) {
                if (t.t != null && t.t is RecentlyViewedBean) {
                    if ((t.t as RecentlyViewedBean).identifyId == bean.identifyId) {
                        position = data.indexOf(t)
                        break
                    }
                }
            }
            TLog.d("devuser", "onItemClick pos = $position")
            // A bean no longer in data leaves position at -1, and then no row is notified.
            if (position != -1) notifyItemChanged(position, 0)

            return
        }

        // When both items are set, the info item wins.
        if (bean!!.infoItem != null) {
            gotoInfo(bean.infoItem)
        } else if (bean.momentItem != null) {
            gotoMomentDeail(bean.momentItem)
        }
    }

    /**
     * Runs under the adapter's monitor so that map edits and the count reported to the listener
     * happen together.
     */
    private fun onItemSelectChanged(select: Boolean, bean: RecentlyViewedBean?) {
        synchronized(this) {
            if (select) {
                mSelectedMap[bean!!.identifyId] = true
                // In select-all mode, re-selecting an excluded id removes it from the exclusions,
                // restoring the count by one.
                if (isSelectAll) mUnSelectedMap.remove(bean.identifyId)
            } else {
                if (mSelectedMap.containsKey(bean!!.identifyId))
                    mSelectedMap.remove(bean.identifyId)
                if (isSelectAll) mUnSelectedMap[bean.identifyId] = true
            }

            if (isSelectAll) {
                if(mListener != null) {
                    mListener!!.onSelect(RecentlyViewedManager.get().itemsCount - mUnSelectedMap.size,
                        RecentlyViewedManager.get().itemsCount)
                }
            } else {
                if(mListener != null) {
                    mListener!!.onSelect(mSelectedMap.size,
                        RecentlyViewedManager.get().itemsCount)
                }
            }
        }
    }

    /**
     * Returns early only when both lists are non-null and empty; if either is null it still scans.
     * Ids from both lists are merged into one set, so an id in both counts once.
     */
    fun deleteInvalidItems(infoList: List<String>?, momentList: List<String>?) {
        if (infoList != null && infoList.size == 0 &&
                momentList != null && momentList.size == 0) return

        val conversations: ArrayList<RecentlyViewedBean> = ArrayList()
        val deleteList: MutableList<W> = ArrayList()
        val deleteSet: MutableSet<String> = HashSet()

        if (infoList != null) for(i in infoList) deleteSet.add(i)
        if (momentList != null) for(m in momentList) deleteSet.add(m)

        for (t in data) {
            if (t.t is RecentlyViewedBean) {
                if (deleteSet.contains((t.t as RecentlyViewedBean).identifyId)) {
                    deleteList.add(t)
                    conversations.add(t.t as RecentlyViewedBean)
                }
            }
        }
        // The set avoids repeated list lookups in removeAll.
        data.removeAll(deleteList.toSet())
        checkHeader()
        notifyDataSetChanged()

        // The manager is told to delete only after the adapter has already dropped the rows and
        // redrawn.
        RecentlyViewedManager.get().deleteItems(conversations)
    }

    fun deleteSelectedItems() {
        // Afterwards the adapter keeps only the rows the manager still reports through isExist, so
        // the list mirrors whatever deleteAllItems actually kept.
        if (isSelectAll) {
            // In select-all mode the unselected map holds the items to delete
            val conversations: ArrayList<RecentlyViewedBean> = ArrayList()

            for (t in data) {
                if (t.t is RecentlyViewedBean) {
                    if (mUnSelectedMap.containsKey((t.t as RecentlyViewedBean).identifyId)) {
                        conversations.add(t.t as RecentlyViewedBean)
                        mUnSelectedMap.remove((t.t as RecentlyViewedBean).identifyId)
                    }
                }
            }

            // The toast and listener callback fire only when deleteAllItems returns a positive
            // number.
            if (RecentlyViewedManager.get().deleteAllItems(conversations) > 0) {
                TGTToast.showCenterPicToast("删除成功")
                if(mListener != null) {
                    mListener!!.onDeleteSucc(RecentlyViewedManager.get().itemsCount)
                }
            }

            val allList: MutableList<W> = ArrayList()
            for (t in data) {
                if (t.t is RecentlyViewedBean) {
                    if (!RecentlyViewedManager.get().isExist(t.t as RecentlyViewedBean)) {
                        allList.add(t)
                    }
                }
            }
            data.removeAll(allList.toSet())
            checkHeader()
            notifyDataSetChanged()
            return
        }

        // Only selected ids that still have a row in data are collected and cleared; other ids
        // stay in mSelectedMap.
        val conversations: ArrayList<RecentlyViewedBean> = ArrayList()

        for (t in data) {
            if (t.t is RecentlyViewedBean) {
                if (mSelectedMap.containsKey((t.t as RecentlyViewedBean).identifyId)) {
                    conversations.add(t.t as RecentlyViewedBean)
                    mSelectedMap.remove((t.t as RecentlyViewedBean).identifyId)
                }
            }
        }

        // The returned list holds the beans the manager reports as deleted; only those rows leave
        // the adapter, so beans it did not return stay on screen.
        val list = RecentlyViewedManager.get().deleteItems(conversations)

        TLog.d("devuser", "deleteSelectedItems  " + list.size)

        val deleteList: MutableList<W> = ArrayList()
        val deleteSet: MutableSet<String?> = HashSet()

        // Entries may be null, which is why the set holds String?.
        list.forEach {
            deleteSet.add(it?.identifyId)
        }

        for (t in data) {
            if (t.t is RecentlyViewedBean) {
                if (deleteSet.contains((t.t as RecentlyViewedBean).identifyId)) {
                    deleteList.add(t)
                }
            }
        }
        data.removeAll(deleteList.toSet())

        checkHeader()

        notifyDataSetChanged()

        // Success feedback depends on the manager's result, not on how many ids were selected.
        if (list.size > 0) {
            com.tencent.gamehelper.view.TGTToast.showCenterPicToast("删除成功")
            if(mListener != null) {
                mListener!!.onDeleteSucc(RecentlyViewedManager.get().itemsCount)
            }
        }
    }

    /**
     * i is the row's viewType: 1000 binds infoItem and 2000 binds momentItem. Any other value
     * leaves the defaults (userId 0, empty title and nick) and skips the corner tag setup.
     */
    fun onBindViewHolder(baseViewHolder: BaseViewHolder, bean: RecentlyViewedBean?, i: Int) {
        val avatarLayout = baseViewHolder.getView<View>(R.id.item_avatar) as ComAvatarViewGroup
        var contact: AppContact? = null
        var userId:Long = 0
        var iconUrl:String? = ""
        var title = ""
        var nick:String? = ""

        // The maps are the source of truth, so bean.selected is resynced on every bind. In
        // select-all mode any row that is not excluded is marked selected and added to
        // mSelectedMap, which therefore grows as rows are bound.
        if (isOperateState) {
            if (mSelectedMap.containsKey(bean!!.identifyId)) bean.selected = true
            if (isSelectAll) {
                if (mUnSelectedMap.containsKey(bean.identifyId)) {
                    bean.selected = false
                } else {
                    bean.selected = true
                    mSelectedMap[bean.identifyId] = true
                }
            } else {
                if (mSelectedMap.containsKey(bean.identifyId)) bean.selected = true
            }
        }

        if (i == 1000) {

            contact = AppContactManager.getInstance().getAppContact(bean!!.infoItem!!.userId)
            userId = bean.infoItem!!.userId
            iconUrl = bean.infoItem?.picUrl
            title = bean.infoItem!!.title
            nick = bean.infoItem!!.nickName

            if (bean.infoItem!!.isVideo) {
                baseViewHolder.setVisible(R.id.item_icon_play, true)
            } else baseViewHolder.setVisible(R.id.item_icon_play, false)

            baseViewHolder.setText(R.id.item_corner, "资讯")
            baseViewHolder.setTextColor(R.id.item_corner, mContext.resources.getColor(R.color.CgGreen_600))
            baseViewHolder.setBackgroundRes(R.id.item_corner, R.drawable.info_green_tag_bg)
        } else if (i == 2000) {

            contact = AppContactManager.getInstance().getAppContact(bean!!.momentItem!!.userId)
            userId = bean.momentItem!!.userId
            iconUrl = bean.momentItem?.picUrl
            title = bean.momentItem!!.title
            nick = bean.momentItem!!.nickName


            if (bean.momentItem!!.isVideo) {
                baseViewHolder.setVisible(R.id.item_icon_play, true)
            } else baseViewHolder.setVisible(R.id.item_icon_play, false)

            baseViewHolder.setText(R.id.item_corner, "动态")
            baseViewHolder.setTextColor(R.id.item_corner, mContext.resources.getColor(R.color.CgBrand_600))
            baseViewHolder.setBackgroundRes(R.id.item_corner, R.drawable.info_orange_tag_bg)
        }

        TLog.d("devuser","user " + userId + " name " +  nick  + " contact " + contact)
        // A userId of -10000 or 0 shows no name; the same two values make the avatar click a no-op
        // below.
        if(userId == -10000L || userId == 0L){
            baseViewHolder.setText(R.id.item_name, "")
        }else{
            baseViewHolder.setText(R.id.item_name, nick)
        }

        TLog.d("devuser","avatar " + avatarLayout + " ")
        avatarLayout!!.clearAvatarTag()
        avatarLayout.setSexViewVisibility(View.GONE)
        avatarLayout.showSexView(View.VISIBLE, 1)
        avatarLayout.setFragmeVisibility(View.VISIBLE)
        // With a locally known contact, the avatar comes from that contact and a non-empty contact
        // nickname overrides nick. Without one, the avatar is keyed by the userId string and
        // tapping it opens the home page unless checkAuthAndRole(true) returns true.
        if (contact != null) {
            val item = AppContact.createItem(contact)
            item.hideSex = 1
            if (!TextUtils.isEmpty(item.nickName)) {
                baseViewHolder.setText(R.id.item_name, item.nickName)
            }
            avatarLayout.updateView(mContext, item)
            avatarLayout.setCustomClickListener(null)
        } else {
            avatarLayout.updateView(userId.toString())
            avatarLayout.setCustomClickListener(View.OnClickListener {
                                if (userId == -10000L || userId == 0L) return@OnClickListener
                                if (GameAuthChecker.checkAuthAndRole(true)) {
                                    return@OnClickListener
                                } else {
                                    HomePageActivity.startHomePageActivity(mContext, userId, 0L, "")
                                }
                    })
        }

        // An empty or null url hides the icon with GONE; otherwise Glide loads it into the
        // ImageView.
        if (TextUtils.isEmpty(iconUrl)) {
            baseViewHolder.setGone(R.id.item_icon, false)
        } else {
            baseViewHolder.setVisible(R.id.item_icon, true)
            GlideUtil.with(mContext).load(iconUrl).into(baseViewHolder.getView<View>(R.id.item_icon) as ImageView)
        }
        baseViewHolder.setText(R.id.item_title, title)
        // The placeholder title TEXT_MOMENT_EMPTY is styled with T14R and Black_A45; real titles
        // use T14M and Black_A85. Both branches set both values because holders are recycled.
        if(title == RecentlyViewedBean.TEXT_MOMENT_EMPTY){
            baseViewHolder.getView<TextView>(R.id.item_title).setTextAppearance(mContext, R.style.T14R)
            baseViewHolder.getView<TextView>(R.id.item_title).setTextColor(mContext.getResources().getColor(R.color.Black_A45))
        }else{
            baseViewHolder.getView<TextView>(R.id.item_title).setTextAppearance(mContext, R.style.T14M)
            baseViewHolder.getView<TextView>(R.id.item_title).setTextColor(mContext.getResources().getColor(R.color.Black_A85))
        }

        val itemContent = baseViewHolder.getView<ConstraintLayout>(R.id.item_content)

        val lp = itemContent.layoutParams as ConstraintLayout.LayoutParams

        // Operate state shows a 24dp checkbox and shifts the content 8dp left margin. The other
        // branch hides it, sets it to 16dp and zeroes the margin, so a recycled holder never keeps
        // stale sizes.
        if (isOperateState) {
            baseViewHolder.setVisible(R.id.item_select, true)
            if (bean!!.selected) {
                TLog.d("devuser", "bean selected ")
                baseViewHolder.setBackgroundRes(R.id.item_select, R.drawable.cg_checkbox_on)
            } else {
                baseViewHolder.setBackgroundRes(R.id.item_select, R.drawable.cg_checkbox_off)
            }

            var checkLp = baseViewHolder.getView<ImageView>(R.id.item_select).layoutParams as ConstraintLayout.LayoutParams
            checkLp.width = DeviceUtils.dp2px(mContext, 24f)
            checkLp.height = DeviceUtils.dp2px(mContext, 24f)
            lp.leftMargin = DeviceUtils.dp2px(mContext, 8f)
            lp.rightMargin = 0

        } else {
            lp.leftMargin = DeviceUtils.dp2px(mContext, 0f)
            lp.rightMargin = 0
            baseViewHolder.setVisible(R.id.item_select, false)
            var checkLp = baseViewHolder.getView<ImageView>(R.id.item_select).layoutParams as ConstraintLayout.LayoutParams
            checkLp.width = DeviceUtils.dp2px(mContext, 16f)
            checkLp.height = DeviceUtils.dp2px(mContext, 16f)
        }

        // Both the whole row and item_desc route to onItemClick, so the same tap logic applies
        // wherever the row is hit.
        baseViewHolder.itemView.setOnClickListener { onItemClick(bean) }
        baseViewHolder.getView<ConstraintLayout>(R.id.item_desc).setOnClickListener {
            onItemClick(bean)
        }
        baseViewHolder.getView<ConstraintLayout>(R.id.item_desc).setOnLongClickListener {
            // Long press enters operate state, then selects this item once the state has switched
            if(!isOperateState) {
                if(mListener != null){
                    mListener!!.setOperatorState(true)
                }
                // If the listener has not switched isOperateState on within 300 ms, onItemClick
                // takes the navigation path instead of selecting.
                ThreadPool.getUiHandler().postDelayed({ onItemClick(bean) }, 300)
            }
            true
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): H {
        TLog.d("devuser", "onCreateDefViewHolder")
        return super.onCreateDefViewHolder(parent, viewType)
    }

    /**
     * Header rows go to convertHead, so t is expected to be a RecentlyViewedBean or null here.
     */
    override fun convert(baseViewHolder: H, item: W) {
        onBindViewHolder(baseViewHolder, item.t as RecentlyViewedBean?, item.viewType)
    }

    override fun convertHead(helper: H, item: W) {
        helper.setText(R.id.item_title, item.header)
    }

    /**
     * Copies fresh info and moment payloads into the existing beans, so their selected flags and
     * map entries stay valid. Ids the manager no longer returns keep their old content.
     */
    fun updateAllItem(){
        for(t in data){
            if(t.t is RecentlyViewedBean){
                val tmp = (t.t as RecentlyViewedBean)
                val new = RecentlyViewedManager.get().getRecentlyItem(tmp.identifyId)
                if(new != null){
                   if(tmp.identifyId == new.identifyId ){
                        tmp.infoItem = new.infoItem
                        tmp.momentItem = new.momentItem
                   }
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Reports header removals, selection counts (selected and total), requests to enter operate
     * state, and the remaining count after a successful delete.
     */
    interface IAdapter {
        fun onHeaderDelete(header: String)
        fun onSelect(size: Int, totalSize: Int)
        fun setOperatorState(state: Boolean)
        fun onDeleteSucc(leftSize: Int)
    }
}
