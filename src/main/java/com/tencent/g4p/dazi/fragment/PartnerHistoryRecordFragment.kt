/*
 * Shows the user's partner match history as a paged list and lets the user delete records in bulk.
 * requestHistoryPage fetches pages keyed by the last shown record id and either replaces or
 * appends the adapter's rows. The host activity switches edit mode through setEditMode, and the
 * adapter reports selection changes back through SelectAllListener so the select-all box and
 * delete button stay in step. A confirmed delete sends the selected record ids, removes those rows
 * locally and then refills or empties the list. The ON_PARTNER_REQUEST_HANDLE event reloads the
 * first page; it is registered in onViewCreated and unregistered in onDestroyView.
 */
package com.tencent.g4p.dazi.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.common.ui.dialog.CommonCenterDialog
import com.tencent.common.ui.dialog.DoubleButtonConfig
import com.tencent.g4p.dazi.FindPartnerController
import com.tencent.g4p.dazi.activity.PartnerCardDetailActivity
import com.tencent.g4p.dazi.activity.PartnerMsgActivity
import com.tencent.g4p.dazi.match.GetMatchUserHistory
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.BaseFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.event.IEventHandler
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.model.PartnerData.GetMatchUserHistoryRsp
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup
import com.tencent.gamehelper.widget.CustomLoadMoreView
import com.tencent.gamehelper.widget.ExceptionLayout
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi
import java.util.HashMap
import org.json.JSONObject

/**
 * 搭子匹配历史记录列表，支持多选删除
 */
class PartnerHistoryRecordFragment : BaseFragment(), IEventHandler {
    private var exceptionLayout: ExceptionLayout<ConstraintLayout>? = null
    private var recyclerView: RecyclerView? = null
    private var selectAllBox: CheckBox? = null
    private var deleteButton: TextView? = null
    private var bottomContainer: FrameLayout? = null
    private var adapter: RequestHistoryAdapter? = null
    private var callback: PartnerMsgActivity.ActionListener? = null
    /**
     * True when the most recent page request returned no rows, which means the server has nothing
     * further to load after the current last record.
     */
    private var listEmpty = false
    /**
     * Number of rows asked for per request; deleteSelectedRecords also uses it as the threshold
     * below which it loads more rows.
     */
    private val pageSize = 15
    /**
     * Guards the one automatic first-page load per view lifetime; onResume clears it and
     * onDestroyView sets it again.
     */
    private var firstLoad = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_friends_request, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventCenter.getInstance().unregEventProc(EventId.ON_PARTNER_REQUEST_HANDLE, this)
        // Resetting the flag makes a recreated view load its first page again on its next resume.
        firstLoad = true
    }

    override fun onResume() {
        super.onResume()
        // The first page is requested on the first resume after each view creation. Later reloads come from the
        // partner-request event, a delete, or the error view's refresh.
        if (firstLoad) {
            firstLoad = false
            requestHistoryPage(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The error view's refresh action reloads from the first page rather than continuing from
        // the last record.
        exceptionLayout =
            (findViewById(R.id.request_exception_layout) as ExceptionLayout<ConstraintLayout>?)?.apply {
                setNothingTip("暂时没有更多记录了哦~")
                // The negative top margin lifts the empty-state tip 100dp above its default
                // position.
                setCustomNothingMarginTop(-DeviceUtils.dp2px(this@PartnerHistoryRecordFragment.context, 100f))
                setNothingImgRes(R.drawable.cg_empty_partner)
                setOperation(object : ExceptionLayout.IOperation {
                    override fun refresh() {
                        requestHistoryPage(false)
                    }
                })
            }
        selectAllBox = findViewById(R.id.all_select_box) as CheckBox?
        selectAllBox?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Applies the box's new checked state to every row; selectAll rebinds all rows,
                // and the button label is then refreshed from the new selection count.
                adapter?.selectAll(selectAllBox?.isChecked == true)
                updateDeleteButton()
            }
        })
        bottomContainer = findViewById(R.id.request_bottom_container) as FrameLayout?
        deleteButton = findViewById(R.id.delete_confirm_btn) as TextView?
        deleteButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showDeleteConfirmDialog()
            }
        })
        recyclerView = findViewById(R.id.records_list) as RecyclerView?
        recyclerView?.layoutManager = LinearLayoutManager(context)
        // The non-null assertion requires the fragment to be attached when its view is created.
        adapter = RequestHistoryAdapter(context!!)
        adapter?.setSelectListener(selectListener)
        recyclerView?.adapter = adapter
        val loadView = CustomLoadMoreView()
        loadView.setLoadEndText(" ")
        adapter?.setLoadMoreView(loadView)
        // Reaching the end of the list requests the next page, starting after the adapter's last
        // record id.
        adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                requestHistoryPage(true)
            }
        }, recyclerView)
        // This registration pairs with the unregister call in onDestroyView, so events are handled
        // only while a view exists.
        EventCenter.getInstance().regEventProc(EventId.ON_PARTNER_REQUEST_HANDLE, this)
    }

    /**
     * Opens the delete confirmation only when the click is not throttled, the adapter exists and
     * at least one row is selected; otherwise it does nothing.
     */
    private fun showDeleteConfirmDialog() {
        if (ThrottledClickListener.isFastClick()) {
            return
        }
        if (adapter == null) {
            return
        }
        if (adapter!!.isSelectionEmpty()) {
            return
        }
        val centerDialogBuilder = CommonCenterDialog.CenterDialogBuilder(context)
        centerDialogBuilder.setCancelable2(false)
        centerDialogBuilder.setOutDismiss(false)
        centerDialogBuilder.setTitle("确认删除好友记录？")
        centerDialogBuilder.setDesc("好友记录删除后将无法恢复")
        centerDialogBuilder.setBtnConfig(
            DoubleButtonConfig("确认删除", "我再想想", View.OnClickListener {
                deleteSelectedRecords()
            }, NoopClickListener.instance)
        )
        centerDialogBuilder.show2()
    }

    /**
     * Sends every selected record id in one request under the key recordIdList, with a progress
     * indicator shown until the reply arrives.
     */
    private fun deleteSelectedRecords() {
        showProgress("删除中")
        val params: HashMap<String, Any> = HashMap()
        params["recordIdList"] = adapter!!.selectedRecordIds
        (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi).delMatchUserHistory(params)
            .enqueue(object : NetCallback<PartnerData.DelMatchUserHistoryRsp>() {
                override fun onSuccessful(response: Result<PartnerData.DelMatchUserHistoryRsp>) {
                    hideProgress()
                    // The deletion counts as successful only when both the transport return code
                    // and the result field are 0; any other reply shows the server's message
                    // instead.
                    if (response.returnCode == 0 && response.result == 0) {
                        val reportData: MutableMap<String, String> = HashMap()
                        reportData["type"] = "2"
                        DataReportManager.reportModuleLogData(
                            106048,
                            200062,
                            2,
                            6,
                            33,
                            reportData
                        )
                        // Removes the deleted rows locally instead of reloading, then notifies the
                        // host through onManageClicked.
                        adapter?.removeSelectedItems()
                        callback?.onManageClicked()
                        // Decides how to refill after removal. When no more rows exist on the
                        // server, an empty list shows the empty state. Otherwise an empty list
                        // reloads page one, and a partial list tops up; for example, deleting 4 of
                        // 15 rows leaves 11, which is below 15, so the next page is appended.
                        if (listEmpty) {
                            if (adapter?.itemCount == 0) {
                                exceptionLayout?.showNothing()
                                callback?.setManageVisible(false)
                            }
                        } else if (adapter?.itemCount == 0) {
                            requestHistoryPage(false)
                        } else if ((adapter?.itemCount ?: 0) < pageSize) {
                            requestHistoryPage(true)
                        }
                    } else {
                        TGTToast.showToast(response.returnMsg)
                    }
                }

                override fun onFail(code: Int) {
                    hideProgress()
                    TGTToast.showToast(code.toString())
                }
            })
    }

    override fun eventProc(eventId: EventId?, param: Any?) {
        // The handler hops to the UI thread and checks that the activity is not destroyed before
        // touching views; messages flagged as ignored do not trigger a reload.
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                if (eventId == EventId.ON_PARTNER_REQUEST_HANDLE && activity?.isDestroyed == false) {
                    if (param is PartnerData.PartnerMatchMsg) {
                        val data = param
                        if (!data.isIgnore) {
                            requestHistoryPage(false)
                        }
                    }
                }
            }
        })
    }

    private fun requestHistoryPage(loadMore: Boolean) {
        // A first-page request and a load-more on an empty adapter both send -1. Otherwise the
        // last row's recordId is sent; for example, rows ending at record 812 request the next
        // page after 812.
        val lastRecordId = if (loadMore) (adapter?.getLastRecordId() ?: -1L) else -1L
        GetMatchUserHistory(lastRecordId, pageSize).send(object : INetSceneCallback {
            override fun onNetEnd(
                errType: Int,
                errCode: Int,
                msg: String?,
                resp: JSONObject?,
                obj: Any?
            ) {
                // The load-more footer is reset before the result is checked, so it stops spinning
                // on both success and failure.
                adapter?.loadMoreComplete()
                if (errCode == 0 && errType == 0) {
                    // The page payload is the JSON string under "data"; org.json's getString
                    // throws when that key is absent.
                    val rspJson = resp?.getString("data") ?: ""
                    val rsp = JsonUtils.fromJson(
                        rspJson,
                        PartnerData.GetMatchUserHistoryRsp::class.java
                    )
                    // Load-more appends to the existing rows. A first-page load replaces them,
                    // switches the host to the history tab, and toggles the empty state and manage
                    // button.
                    if (loadMore) {
                        adapter?.appendData(rsp.userList)
                    } else {
                        callback?.onSegmentChanged(false, PartnerMsgActivity.PartnerMsgStatus.historyTab())
                        if (rsp.userList.isNotEmpty()) {
                            // The manage button is shown only while the fragment is the visible
                            // page, but it is hidden on an empty result regardless of visibility.
                            if (userVisibleHint) {
                                callback?.setManageVisible(true)
                            }
                            exceptionLayout?.showResult()
                            adapter?.setData(rsp.userList)
                        } else {
                            exceptionLayout?.showNothing()
                            callback?.setManageVisible(false)
                        }
                    }
                    // Only a completely empty page ends load-more. A short but non-empty page
                    // leaves loading enabled, so the next scroll makes one more request that
                    // returns nothing.
                    listEmpty = rsp.userList.isEmpty()
                    if (listEmpty) {
                        adapter?.loadMoreEnd()
                    }
                } else {
                    // The full-screen network error is shown only when no rows are on screen;
                    // otherwise existing rows stay and only the toast appears.
                    if (adapter?.itemCount == 0) {
                        exceptionLayout?.showNetError()
                    }
                    TGTToast.showToast(msg)
                }
            }
        })
    }

    /**
     * Reports the adapter's item count as zero when the adapter has not been created yet.
     */
    fun isAdapterEmpty(): Boolean {
        return (adapter?.itemCount ?: 0) == 0
    }

    /**
     * Shows or hides the bottom delete bar. The adapter's edit mode also clears the selection and
     * disables load-more, so the button is refreshed afterwards.
     */
    fun setEditMode(edit: Boolean) {
        if (edit) {
            bottomContainer?.visibility = View.VISIBLE
        } else {
            bottomContainer?.visibility = View.GONE
        }
        adapter?.setEditMode(edit)
        updateDeleteButton()
    }

    /**
     * Receives from the adapter whether every row is now selected and mirrors that in the
     * select-all box after updating the button.
     */
    private val selectListener: SelectAllListener = object : SelectAllListener {
        override fun onSelectAllChanged(selectAll: Boolean) {
            updateDeleteButton()
            selectAllBox?.isChecked = selectAll
        }
    }

    /**
     * Does nothing before the views and adapter exist. With no selection the button is greyed with
     * a plain label; with a selection it is highlighted and shows the count, for example 删除(3).
     */
    private fun updateDeleteButton() {
        if (deleteButton == null || adapter == null) {
            return
        }
        if (adapter!!.isSelectionEmpty()) {
            deleteButton!!.setBackgroundResource(R.drawable.radius2_black_a4_bg)
            deleteButton!!.setTextColor(resources.getColor(R.color.Black_A25))
            deleteButton!!.text = "删除"
        } else {
            deleteButton!!.setBackgroundResource(R.drawable.radius2_g_brand_bg)
            deleteButton!!.setTextColor(resources.getColor(R.color.Black_A85))
            deleteButton!!.text = "删除(" + adapter!!.getSelectedCount() + ')'
        }
    }

    /**
     * Callback from the adapter to the fragment, fired whenever the selection changes; the flag is
     * true only when the selected count equals the row count.
     */
    interface SelectAllListener {
        fun onSelectAllChanged(selectAll: Boolean)
    }

    fun setCallback(callback: PartnerMsgActivity.ActionListener?) {
        this.callback = callback
    }

    /**
     * Click listener with an empty body, shared as a single instance for the dialog's cancel
     * button.
     */
    private class NoopClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }

        companion object {
            val instance: NoopClickListener = NoopClickListener()
        }
    }

    /**
     * Keeps its own dataList alongside the base adapter's rows and a selection map keyed by row
     * index, and binds each row differently in select mode and normal mode.
     */
    private class RequestHistoryAdapter(val context: Context) :
        BaseQuickAdapter<GetMatchUserHistoryRsp.MatchUserHistoryInfo, RequestViewHolder>(
            R.layout.item_friends_request
        ) {
        /**
         * Keys are row indices taken from dataList at bind time, and values are the selected
         * records; its size is the selected count shown on the delete button.
         */
        private val selectedMap: MutableMap<Int, GetMatchUserHistoryRsp.MatchUserHistoryInfo> =
            HashMap()
        private var selectMode = false
        /**
         * Mirror of the displayed rows, used for index lookups, select-all, the last record id and
         * duplicate filtering.
         */
        private val dataList: MutableList<GetMatchUserHistoryRsp.MatchUserHistoryInfo> =
            ArrayList()
        private var selectListener: SelectAllListener? = null

        override fun convert(
            helper: RequestViewHolder,
            data: GetMatchUserHistoryRsp.MatchUserHistoryInfo
        ) {
            // The row's index is found with indexOf, so it depends on the equality of the record
            // objects in dataList.
            val partnerData = PartnerData.createItem(data)
            val position = dataList.indexOf(data)
            helper.records_avatar.updateView(context, partnerData)
            helper.request_name.text = data.nickName
            // matchTime is multiplied by 1000 and converted to Long before formatting, with a
            // fixed friend-since suffix.
            helper.make_friend_time.text =
                FindPartnerController.formatDate((data.matchTime * 1000).toLong()) + "    成为营地好友"
            helper.confirm_btn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val reportData: MutableMap<String, String> = HashMap()
                    reportData["type"] = "2"
                    reportData["ext1"] = "1"
                    reportData["ext2"] = "15"
                    reportData["ext3"] = data.gender.toString()
                    reportData["ext5"] = data.matchCardId
                    reportData["ext6"] = data.userId.toString()
                    DataReportManager.reportModuleLogData(
                        106048,
                        200551,
                        2,
                        6,
                        33,
                        reportData
                    )
                    // The report is sent on every tap, but opening the card detail page is skipped
                    // for throttled fast clicks.
                    if (!ThrottledClickListener.isFastClick()) {
                        PartnerCardDetailActivity.startWithMatchCard(context, data.matchCardId)
                    }
                }
            })
            // Select mode hides the action button, shows a checkbox that reflects selectedMap, and
            // indents the avatar to 52dp and the name to 104dp; taps on the avatar or the row
            // toggle selection.
            if (this.selectMode) {
                helper.confirm_btn.visibility = View.GONE
                helper.select_box.visibility = View.VISIBLE
                helper.select_box.isChecked = selectedMap.containsKey(position)
                helper.select_box.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The checkbox has already flipped itself by the time this runs, so its
                        // new state decides whether the row is added or removed.
                        if (!helper.select_box.isChecked) {
                            selectedMap.remove(position)
                        } else {
                            selectedMap[position] = data
                        }
                        if (selectListener != null) {
                            selectListener!!.onSelectAllChanged(selectedMap.size == dataList.size)
                        }
                    }
                })
                val avatarParams = helper.records_avatar.layoutParams as ConstraintLayout.LayoutParams
                avatarParams.leftMargin = DeviceUtils.dp2px(context, 52f)
                val nameParams =
                    helper.name_container.layoutParams as ConstraintLayout.LayoutParams
                nameParams.leftMargin = DeviceUtils.dp2px(context, 104f)
                helper.records_avatar.setCustomClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        toggleItemSelection(
                            helper,
                            position,
                            data
                        )
                    }
                })
                // Clearing the extra listener stops avatar taps from sending the history report
                // while selecting.
                helper.records_avatar.setExtClickListener(null)
                helper.item_out_container.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        toggleItemSelection(
                            helper,
                            position,
                            data
                        )
                    }
                })
            } else {
                // Normal mode restores the 16dp and 68dp indents. The avatar sends a report, and a
                // tap on the row opens a private chat.
                helper.confirm_btn.visibility = View.VISIBLE
                helper.select_box.visibility = View.GONE
                val avatarParams = helper.records_avatar.layoutParams as ConstraintLayout.LayoutParams
                avatarParams.leftMargin = DeviceUtils.dp2px(context, 16f)
                val nameParams =
                    helper.name_container.layoutParams as ConstraintLayout.LayoutParams
                nameParams.leftMargin = DeviceUtils.dp2px(context, 68f)
                helper.records_avatar.setCustomClickListener(null)
                helper.records_avatar.setExtClickListener(MatchHistoryClickListener(data))
                helper.item_out_container.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ThrottledClickListener.isFastClick()) {
                            return
                        }
                        val eventData: MutableMap<String, String> = HashMap()
                        eventData["ext6"] = data.userId.toString()
                        DataReportManager.reportModuleLogData(
                            106048,
                            200145,
                            2,
                            6,
                            33,
                            eventData
                        )
                        // The chat is opened with the user's id and an empty string as the third
                        // argument.
                        FindPartnerController.openPrivateChat(context, data.userId, "")
                    }
                })
            }
        }

        /**
         * Used for taps outside the checkbox. It reads the box's current state, flips the map
         * entry, then sets the box to the opposite state, so it mirrors a direct checkbox tap.
         */
        private fun toggleItemSelection(
            helper: RequestViewHolder,
            position: Int,
            data: GetMatchUserHistoryRsp.MatchUserHistoryInfo
        ) {
            val selected = helper.select_box.isChecked
            if (selected) {
                selectedMap.remove(position)
            } else {
                selectedMap[position] = data
            }
            helper.select_box.isChecked = !selected
            if (selectListener != null) {
                selectListener!!.onSelectAllChanged(selectedMap.size == dataList.size)
            }
        }

        /**
         * Replaces all rows, drops any selection and reports not-all-selected so the select-all
         * box unchecks.
         */
        fun setData(data: ArrayList<GetMatchUserHistoryRsp.MatchUserHistoryInfo>) {
            dataList.clear()
            dataList.addAll(data)
            selectedMap.clear()
            setNewData(data)
            selectListener?.onSelectAllChanged(false)
        }

        /**
         * Removes from the incoming list every record whose recordId is already shown, then
         * appends the rest. For example, shown ids 1 to 3 and incoming 3 to 5 append only 4 and 5.
         * The caller's list is modified in place.
         */
        fun appendData(data: ArrayList<GetMatchUserHistoryRsp.MatchUserHistoryInfo>) {
            for (info in dataList) {
                val it = data.iterator()
                while (it.hasNext()) {
                    val newInfo = it.next()
                    if (newInfo.recordId == info.recordId) {
                        it.remove()
                    }
                }
            }
            dataList.addAll(data)
            addData(data)
        }

        /**
         * Returns -1 when there are no rows, the same value requestHistoryPage uses for a
         * first-page request.
         */
        fun getLastRecordId(): Long {
            if (dataList.size == 0) {
                return -1
            }
            return dataList[dataList.size - 1].recordId
        }

        /**
         * Builds a new list of the selected records' ids; its order follows the HashMap's
         * iteration order, not the row order.
         */
        val selectedRecordIds: ArrayList<Long>
            get() {
                val recordIds = ArrayList<Long>()
                for (value in selectedMap.entries) {
                    recordIds.add(value.value.recordId)
                }
                return recordIds
            }

        fun getSelectedCount(): Int {
            return selectedMap.size
        }

        fun isSelectionEmpty(): Boolean {
            return selectedMap.isEmpty()
        }

        /**
         * Each record is located by its current index in dataList and removed from both the base
         * adapter and the mirror, keeping the two lists aligned as indices shift.
         */
        fun removeSelectedItems() {
            for (value in selectedMap.entries) {
                val position = dataList.indexOf(value.value)
                remove(position)
                dataList.remove(value.value)
            }
        }

        /**
         * Selecting all maps every current index to its record, and deselecting clears the map; a
         * full rebind then updates every checkbox.
         */
        fun selectAll(selectAll: Boolean) {
            if (selectAll) {
                for (index in dataList.indices) {
                    selectedMap[index] = dataList[index]
                }
            } else {
                selectedMap.clear()
            }
            notifyDataSetChanged()
        }

        /**
         * Entering or leaving edit mode disables or re-enables load-more, clears the selection and
         * rebinds every row into the matching layout.
         */
        fun setEditMode(edit: Boolean) {
            setEnableLoadMore(!edit)
            selectMode = edit
            selectedMap.clear()
            notifyDataSetChanged()
        }

        fun setSelectListener(listener: SelectAllListener) {
            selectListener = listener
        }

        /**
         * Avatar click listener for normal mode; it only sends a report with the user's id and
         * does not navigate.
         */
        private class MatchHistoryClickListener(info: GetMatchUserHistoryRsp.MatchUserHistoryInfo) :
            View.OnClickListener {
            private val info: GetMatchUserHistoryRsp.MatchUserHistoryInfo = info

            override fun onClick(v: View) {
                val data: MutableMap<String, String> = HashMap()
                data["ext6"] = info.userId.toString()
                DataReportManager.reportModuleLogData(
                    106048,
                    200116,
                    2,
                    6,
                    33,
                    data
                )
            }
        }
    }

    /**
     * Looks up each row view once when the holder is created; the non-null assertions fail at once
     * if the item layout lacks one of the ids.
     */
    private class RequestViewHolder(view: View) : BaseViewHolder(view) {
        val item_out_container: ConstraintLayout = view.findViewById(R.id.item_out_container)!!
        val select_box: CheckBox = view.findViewById(R.id.select_box)!!
        val records_avatar: ComAvatarViewGroup = view.findViewById(R.id.records_avatar)!!
        val request_name: android.widget.TextView = view.findViewById(R.id.request_name)!!
        val make_friend_time: android.widget.TextView = view.findViewById(R.id.make_friend_time)!!
        val name_container: FrameLayout = view.findViewById(R.id.name_container)!!
        val confirm_btn: android.widget.TextView = view.findViewById(R.id.confirm_btn)!!

        init {
            // Starts the checkbox with a shared do-nothing listener; select-mode binding replaces
            // it with the real toggle handler.
            select_box.setOnClickListener(SelectEmptyListener.instance)
        }

        private class SelectEmptyListener : View.OnClickListener {
            override fun onClick(v: View) {
            }

            companion object {
                val instance: SelectEmptyListener = SelectEmptyListener()
            }
        }
    }
}
