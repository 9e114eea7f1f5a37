/*
 * Shows a list of partner requests grouped under title rows, with an empty state and a link to the
 * partner card editor; subclasses supply loading, grouping and card clicks. Titles and requests
 * share one flat list in the adapter, where each title is followed by the requests of its group.
 * Providers bind each row as active (a countdown) or expired (a delete button), using the
 * fragment's localTime and serverTime. A successful delete goes through RequestListener back to
 * the adapter, which drops the row, drops a title left with no requests, and reports an empty list
 * to the fragment.
 */
package com.tencent.g4p.dazi.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.g4p.dazi.FindPartnerController
import com.tencent.g4p.dazi.activity.EditPartnerCardActivity
import com.tencent.g4p.dazi.match.DelMatchUserRequest
import com.tencent.gamehelper.BaseFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.base.utils.PGTimer
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup
import com.tencent.gamehelper.widget.ExceptionLayout
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import org.json.JSONObject

/**
 * 申请记录 Fragment 基类
 *
 * - 空态展示 ExceptionLayout
 * - 点击 topCompleteMsgView 跳转编辑页
 * - 布局统一使用 fragment_friends_record.xml
 */
abstract class BasePartnerRequestFragment : BaseFragment() {

    /**
     * Set once in onViewCreated; it is null before the view exists.
     */
    protected var recordsList: RecyclerView? = null
        private set

    protected var exceptionLayout: ExceptionLayout<RecyclerView>? = null
        private set

    protected var topCompleteMsgView: View? = null
        private set

    /**
     * Passed with a request's expireTime to FindPartnerController, for expiry checks and countdown
     * text here, in the adapter and in the providers.
     */
    var localTime: Long = 0

    var serverTime: Long = 0

    /**
     * Private, but called by the nested adapter when removeRequest leaves the list empty.
     */
    private fun showEmptyLayout() {
        exceptionLayout?.showNothing()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_friends_record, container, false)

    /**
     * The list and the exception layout must be found before initExceptionLayout runs, because
     * that method hands recordsList to the exception layout as its content view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        topCompleteMsgView = findViewById(R.id.top_complete_msg)
        topCompleteMsgView?.setOnClickListener { openPartnerCardEditor() }
        recordsList = findViewById(R.id.records_list)
        exceptionLayout = findViewById(R.id.record_exception_layout)
        initExceptionLayout()
    }

    /** 跳转到编辑交友卡页面，子类可覆写 */
    protected open fun openPartnerCardEditor() {
        EditPartnerCardActivity.launch(context)
    }

    /** 初始化空布局配置 */
    protected open fun initExceptionLayout() {
        // A negative top margin of 100 dp moves the empty-state image up.
        exceptionLayout?.setCustomNothingMarginTop(-DeviceUtils.dp2px(context, 100f))
        exceptionLayout?.setNothingImgRes(R.drawable.cg_empty_partner)
        exceptionLayout?.setCustomContentView(recordsList)
        exceptionLayout?.setOperation(object : ExceptionLayout.IOperation {
            override fun refresh() {
                // A refresh from the empty or error state always loads from the start (isLoadMore
                // = false).
                refreshData(false)
            }
        })
    }

    /** 刷新数据，子类必须实现 */
    abstract fun refreshData(isLoadMore: Boolean)

    /** 列表数据为空时，子类实现额外的处理 */
    abstract fun onListEmpty()

    /** 重新加载，子类必须实现 */
    abstract fun reload()

    /**
     * These constants link the adapter's getViewType to each provider's viewType, so a type must
     * stay unique per row kind.
     */
    companion object {

        private val TYPE_TITLE = 0

        private val TYPE_ITEM = 1

        fun getTypeTitle(): Int {
            return TYPE_TITLE
        }

        fun getTypeItem(): Int {
            return TYPE_ITEM
        }

    }

    /**
     * 申请记录 Adapter 基类，子类实现分组构建，
     * 父类处理分组头/单项分发、删除回调、倒计时刷新等逻辑。
     */
    protected abstract class FriendsRecordAdapter(
        val context: Context,
        val fragment: BasePartnerRequestFragment
    ) : MultipleItemRvAdapter<Any, BaseViewHolder>(null) {

        private val tag = "FriendsRecordAdapter"

        /**
         * Called by MatchRequestProvider after the server confirms a delete.
         */
        protected val listener: RequestListener = object : RequestListener {
            override fun onRequestRemoved(data: PartnerData.MatchUserRequestInfo) {
                data.let { d ->
                    val dataList = mData
                    // indexOf returns -1 when the item is not in the list. Index 0 is also skipped
                    // here, because the check below reads the entry at index - 1.
                    val index = dataList.indexOf(d)
                    if (index <= 0) return
                    val preData = dataList[index - 1]
                    // The group title is dropped when this request directly follows a title and is
                    // the last entry of its group, so no empty group keeps its title.
                    if ((index == dataList.size - 1 || dataList[index + 1] is PartnerRequestTitle) && preData is PartnerRequestTitle) {
                        // The title is removed first, so the request shifts down one place, but
                        // remove(d) finds it by equality and not by index.
                        dataList.remove(preData)
                    }
                    dataList.remove(d)
                    notifyDataSetChanged()
                    if (dataList.isEmpty()) {
                        // This path calls onListEmpty, while removeRequest shows the empty layout
                        // instead.
                        fragment.onListEmpty()
                    }
                }
            }
        }

        /** 获取倒计时定时器Tag */
        abstract fun getTimerTag(): String
        /** 创建倒计时Run定时任务 */
        abstract fun createTimerTask(): Runnable

        fun startTimer() {
            // The timer is only scheduled when the first row is a title that is not expired, so a
            // list that starts with an expired group gets no countdown ticks. It runs at once and
            // then every 1000 ms under getTimerTag(), and stopTimer cancels it by that same tag.
            if (isFirstTitleActive()) {
                PGTimer.getInstance().schedule(getTimerTag(), createTimerTask(), 0L, 1000L)
            }
        }

        fun stopTimer() {
            PGTimer.getInstance().cancel(getTimerTag())
        }

        override fun getViewType(data: Any): Int {
            return if (data is PartnerRequestTitle) getTypeTitle() else getTypeItem()
        }

        /**
         * Drops every incoming request whose applyId already appears in the adapter. It edits the
         * caller's list through its iterator. Only the requests left are grouped by buildItems and
         * appended, so duplicates from overlapping pages are not shown twice.
         */
        fun addRequests(dataList: ArrayList<out PartnerData.MatchUserRequestInfo>) {
            for (data in mData) {
                val itr = dataList.iterator()
                while (itr.hasNext()) {
                    val data1 = itr.next()
                    if (data !is PartnerData.MatchUserRequestInfo || data.applyId != data1.applyId) continue
                    itr.remove()
                }
            }
            addData(buildItems(dataList))
        }

        fun getLastApplyId(): Long {
            // Returns -1 when the list is empty, or when the last row is a title and not a
            // request.
            if (mData.size == 0) return -1L
            val data = mData[mData.size - 1]
            return (data as? PartnerData.MatchUserRequestInfo)?.applyId ?: -1L
        }

        /**
         * Walks from the top and stops at the first expired title, so only the active groups above
         * it are checked. Each newly expired request gets local_is_expire = true, so a later tick
         * never returns it again.
         */
        protected fun collectExpired(): ArrayList<PartnerData.MatchUserRequestInfo> {
            val expireList = ArrayList<PartnerData.MatchUserRequestInfo>()
            val end = mData.size - 1
            for (i in 0..end) {
                val data = mData[i]
                if (data is PartnerRequestTitle && data.isExpire) break
                if (data is PartnerData.MatchUserRequestInfo &&
                    !data.local_is_expire &&
                    FindPartnerController.isTimeReached(data.expireTime, fragment.localTime, fragment.serverTime)
                ) {
                    data.local_is_expire = true
                    expireList.add(data)
                }
            }
            return expireList
        }

        /**
         * isLast and isTitle are computed before anything is removed. After remove(i), the title
         * at i - 1 is also removed when this request was the only one in its group. The loop
         * breaks right away because the indices have shifted.
         */
        fun removeRequest(id: Long) {
            for (i in mData.indices) {
                val data = mData[i]
                val isLast = i == mData.size - 1 || mData[i + 1] is PartnerRequestTitle
                val isTitle = i > 0 && mData[i - 1] is PartnerRequestTitle
                if (data is PartnerData.MatchUserRequestInfo && data.applyId == id) {
                    remove(i)
                    if (isLast && isTitle) {
                        remove(i - 1)
                    }
                    break
                }
            }
            // Shows the empty layout when the list is empty after this call.
            if (mData.isEmpty()) {
                fragment.showEmptyLayout()
            }
        }

        abstract fun buildItems(dataList: ArrayList<out PartnerData.MatchUserRequestInfo>): ArrayList<Any>

        /**
         * An active title at position 0 means at least one group can still have running
         * countdowns.
         */
        fun isFirstTitleActive(): Boolean {
            if (mData.size == 0) return false
            val data = mData[0]
            return data is PartnerRequestTitle && !data.isExpire
        }

        fun findRequestById(id: Long): PartnerData.MatchUserRequestInfo? {
            for (data in mData) {
                if (data is PartnerData.MatchUserRequestInfo && data.applyId == id) {
                    return data
                }
            }
            return null
        }

        /**
         * Visible positions are shifted by the header count into list indices, and end is made
         * exclusive. For example, first visible 3, last visible 7 and one header give i = 2 until
         * 7.
         */
        protected fun updateCountdowns(layoutManager: LinearLayoutManager) {
            val start = layoutManager.findFirstVisibleItemPosition() - headerLayoutCount
            val end = layoutManager.findLastVisibleItemPosition() - headerLayoutCount + 1
            for (i in start until end) {
                val holder = recyclerView.findViewHolderForLayoutPosition(i)
                val confirmBtn = holder?.itemView?.findViewById<View>(R.id.confirm_btn)
                val countdownView = holder?.itemView?.findViewById<TextView>(R.id.make_friend_time)
                // Skips a row unless convert tagged its confirm button with false (active).
                // Expired rows (true) and rows without a Boolean tag are left alone.
                if (confirmBtn == null || confirmBtn.getTag() !is Boolean || confirmBtn.getTag() as Boolean) continue
                // The Long tag is the expireTime stored by bindActive, so the text can be rebuilt
                // without going back to the data list.
                if (countdownView == null || countdownView.getTag() !is Long) continue
                countdownView.setText(FindPartnerController.formatCountdown(countdownView.getTag() as Long, fragment.localTime, fragment.serverTime) + " 后失效")
            }
        }

        open fun setData(dataList: ArrayList<out PartnerData.MatchUserRequestInfo>) {
            // An empty result leaves the current rows in place instead of clearing them.
            if (dataList.isEmpty()) return
            val newRequests = buildItems(dataList)
            setNewData(newRequests)
        }

        /**
         * Runs from the base constructor, before any subclass property initializers.
         */
        init {
            finishInitialize()
        }
    }

    /**
     * 通用申请卡片 Provider，子类仅需提供卡片点击逻辑。
     */
    abstract class MatchRequestProvider(
        val context: Context,
        val listener: RequestListener,
        private val fragment: BasePartnerRequestFragment
    ) : BaseItemProvider<PartnerData.MatchUserRequestInfo, BaseViewHolder>() {

        override fun viewType(): Int = BasePartnerRequestFragment.getTypeItem()

        override fun layout(): Int = R.layout.item_friends_record

        /**
         * Ignores the click when convert tagged the confirm button true, meaning the request has
         * expired.
         */
        override fun onClick(
            helper: BaseViewHolder, data: PartnerData.MatchUserRequestInfo, position: Int
        ) {
            val btn = helper.getView<View>(R.id.confirm_btn)
            if (btn.getTag() is Boolean && btn.getTag() as Boolean) return
            onCardClick(data)
        }

        override fun convert(
            helper: BaseViewHolder, data: PartnerData.MatchUserRequestInfo, position: Int
        ) {
            // Expiry is worked out again on every bind from the current time fields, so a
            // scrolled-in row matches what collectExpired would decide.
            val isExpired = FindPartnerController.isTimeReached(data.expireTime, fragment.localTime, fragment.serverTime)
            val confirmBtn = helper.getView<TextView>(R.id.confirm_btn)
            confirmBtn?.setTag(isExpired)
            val container = helper.getView<ConstraintLayout>(R.id.request_container)
            // Set before the bind branch, so bindExpired can replace it with a no-op for expired
            // cards.
            container?.setOnClickListener { onCardClick(data) }
            if (isExpired) {
                bindExpired(helper, data)
            } else {
                bindActive(helper, data)
            }

            val item = PartnerData.createItem(data)
            val avatarGroup = helper.getView<ComAvatarViewGroup>(R.id.records_avatar)
            avatarGroup?.updateView(context, item)
        }

        /**
         * Turns the confirm button into a delete action and gives the avatar and the card no-op
         * listeners, so an expired card cannot open the partner card.
         */
        open fun bindExpired(helper: BaseViewHolder, data: PartnerData.MatchUserRequestInfo) {
            val container = helper.getView<View>(R.id.expire_mask)
            container?.setVisibility(View.VISIBLE)
            val countdownView = helper.getView<TextView>(R.id.make_friend_time)
            countdownView?.setText(
                FindPartnerController.formatRelativeTime(data.applyTime, data.expireTime) + "内末处理，申请已失效"
            )
            val confirmBtn = helper.getView<TextView>(R.id.confirm_btn)
            confirmBtn?.setBackgroundResource(R.drawable.radius2_black_a4_bg)
            confirmBtn?.setText("删除")
            confirmBtn?.setOnClickListener { v: View -> deleteRequest(data) }
            val avatarGroup = helper.getView<ComAvatarViewGroup>(R.id.records_avatar)
            avatarGroup?.setCustomClickListener({ v -> })
            val container2 = helper.getView<ConstraintLayout>(R.id.request_container)
            container2?.setOnClickListener({ v -> })
        }

        /**
         * Hides the expire mask and re-enables clicks, because a recycled holder may have been
         * bound as expired before. The expireTime tag lets updateCountdowns refresh the text each
         * second.
         */
        open fun bindActive(helper: BaseViewHolder, data: PartnerData.MatchUserRequestInfo) {
            val container = helper.getView<View>(R.id.expire_mask)
            container?.setVisibility(View.GONE)
            val confirmBtn = helper.getView<TextView>(R.id.confirm_btn)
            confirmBtn?.setBackgroundResource(R.drawable.radius2_g_brand_bg)
            confirmBtn?.setText("查看交友卡")
            confirmBtn?.setOnClickListener { v: View -> onCardClick(data) }
            val countdownView = helper.getView<TextView>(R.id.make_friend_time)
            countdownView?.setText(
                FindPartnerController.formatCountdown(data.expireTime, fragment.localTime, fragment.serverTime) + " 后失效"
            )
            countdownView?.setTag(data.expireTime)
            val avatarGroup = helper.getView<ComAvatarViewGroup>(R.id.records_avatar)
            avatarGroup?.setCustomClickListener { v: View -> onCardClick(data) }
        }

        fun deleteRequest(data: PartnerData.MatchUserRequestInfo) {
            // Repeat taps within the throttle window are dropped before any report or request is
            // sent.
            if (ThrottledClickListener.isFastClick()) return

            val params = HashMap<String, String>().apply {
                put("type", "1")
                put("ext6", data.userId.toString())
            }
            // A click report is sent before the delete request, whatever the result turns out to
            // be.
            DataReportManager.reportModuleLogData(
                106048, 200062, 2, 6, 33,
                params
            )

            val request = DelMatchUserRequest(data.applyId)
            request.send(object : INetSceneCallback {
                override fun onNetEnd(type: Int, code: Int, msg: String?, json: JSONObject?, extra: Any?) {
                    // Only type 0 with code 0 counts as success. Any other result shows msg in a
                    // toast and leaves the row in place.
                    if (type == 0 && code == 0) {
                        listener.onRequestRemoved(data)
                    } else {
                        TGTToast.showToast(msg)
                    }
                }
            })
        }

        /** 点击卡片查看交友卡，子类实现跳转逻辑 */
        abstract fun onCardClick(data: PartnerData.MatchUserRequestInfo)

    }

    /**
     * Carries a confirmed delete from a provider back to the adapter that holds the list.
     */
    interface RequestListener {
        fun onRequestRemoved(data: PartnerData.MatchUserRequestInfo)
    }

    /**
     * 记录分组标题，isExpire 表示是否为已失效分组
     */
    data class PartnerRequestTitle(val content: String, val isExpire: Boolean)

    /**
     * Binds the title rows; the content string is shown as it is.
     */
    class TitleProvider : BaseItemProvider<PartnerRequestTitle, BaseViewHolder>() {

        override fun viewType(): Int = BasePartnerRequestFragment.getTypeTitle()

        override fun layout(): Int = R.layout.item_title_friends_record

        override fun convert(
            helper: BaseViewHolder, item: PartnerRequestTitle, position: Int
        ) {
            helper.getView<TextView>(R.id.tv_title).setText(item.content)
        }

    }

}
