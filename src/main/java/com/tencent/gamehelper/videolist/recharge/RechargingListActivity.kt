/*
 * Shows a daily ranking list of videos, with a share entry, pull-to-refresh and per-row author and
 * follow controls. On creation the activity gets a RechargingListMode view model, builds the views
 * and starts loadData. loadData observes the view model's list LiveData and hands each emitted
 * DataResource to handleNetData. handleNetData uses the status code to pick between filling the
 * shared mList for the nested adapter, an error view or an empty view. The private
 * RechargingListAdapter binds each RecommendVideoBean row, opens videos and author home pages, and
 * sends report events through DataReportManager.
 */
package com.tencent.gamehelper.videolist.recharge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.g4p.minepage.component.UserInfoView
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.module_infofeeds.R
import com.tencent.gamehelper.social.core.callback.SocialShareCallback
import com.tencent.gamehelper.social.core.info.BaseShareInfo
import com.tencent.gamehelper.social.core.info.ShareUrlInfo
import com.tencent.gamehelper.social.core.report.ShareReportEntity
import com.tencent.gamehelper.social.core.report.ShareReportUtil
import com.tencent.gamehelper.social.dialog.ShareDialogV2
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.view.InfoItemView
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper
import com.tencent.gamehelper.utils.TGTUtils
import com.tencent.gamehelper.videolist.RecommendVideoBean
import com.tencent.gamehelper.videolist.RecommendVideoListAdapter
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.view.commonheader.ComFollowView
import com.tencent.gamehelper.widget.CustomLoadMoreView
import com.tencent.gamehelper.widget.ExceptionLayout
import org.json.JSONObject

class RechargingListActivity : BaseActivity() {

    private var refreshView: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var mAdapter: RechargingListAdapter? = null
    /**
     * Wraps refreshView (set by setCustomContentView in initView) and switches between the
     * loading, error, empty and normal content states.
     */
    private var exceptionLayout: ExceptionLayout<SmartRefreshLayout>? = null
    /**
     * The same list object is passed to the adapter's constructor; handleNetData clears and
     * refills it in place and then notifies the adapter, so it must not be reassigned.
     */
    private val mList = ArrayList<RecommendVideoBean>()
    /**
     * Can be null only before onPgCreate assigns it; loadData and the adapter use safe calls on
     * it.
     */
    private var mChargeListMode: RechargingListMode? = null
    /**
     * Vertical offset for the success toast; it stays 0 until the last step of onPgCreate assigns
     * it.
     */
    private var actionBarHeight: Int = 0

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        setContentView(R.layout.activity_recharging_list)
        // The view model must exist before initView runs, because initView passes it into the
        // adapter's constructor.
        mChargeListMode = ViewModelProvider(this).get(RechargingListMode::class.java)
        initView()
        // The loading state shows before the first request, and handleNetData replaces it with a
        // result, error or empty state.
        exceptionLayout?.showLoading()
        loadData()
        actionBarHeight = StatusBarUtil.getTopBarHeight(this)
    }

    companion object {
        val RECHARGING_LIST_SHARE_INFO = "recharging_list_share"

        /**
         * Entry point for opening this screen; it adds no extras, so the screen needs no input.
         */
        fun openRechargingListActivity(context: Context) {
            val intent = Intent(context, RechargingListActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Sends a report on each resume, so a return from a video or the share dialog counts as a new
     * exposure.
     */
    override fun onResume() {
        super.onResume()
        DataReportManager.reportModuleLogData(101023, 500001, 5, 1, 27, null)
        DataReportManager.startReportModuleLogData(101023, 100001, 1, 1, 27, null)
    }

    private fun initView() {
        setTitle("高能榜单")
        // Fills the optional subtitle view in the custom action bar; if the bar or the view is
        // missing, the block is skipped.
        customActionBar?.findViewById<TextView>(R.id.title_desc)?.apply {
            visibility = View.VISIBLE
            text = "榜单于每天05:00更新"
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f)
            setTextColor(resources.getColor(R.color.Black_A45))
        }
        // Makes the right action-bar icon a share button; a click sends a report and then opens
        // the share dialog.
        customActionBar?.findViewById<ImageView>(R.id.right_cutstom)?.apply {
            setBackgroundResource(R.drawable.cg_icon_share)
            visibility = View.VISIBLE
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    DataReportManager.reportModuleLogData(101023, 200101, 2, 1, 22, null)
                    shareChargingList()
                }
            })
        }

        exceptionLayout = findViewById(R.id.empty_view)
        exceptionLayout?.setNothingTip("暂无榜单内容")
        // The exception layout calls this retry hook from its error or empty view.
        exceptionLayout?.setOperation(object : ExceptionLayout.IOperation {
            // Retry shows the loading state and calls loadData again.
            override fun refresh() {
                exceptionLayout?.showLoading()
                loadData()
            }
        })

        refreshView = findViewById(R.id.refresh_layout)
        // Registers the refresh layout as the content that the exception layout shows or hides.
        exceptionLayout?.setCustomContentView(refreshView)
        // Pull-to-refresh reuses loadData; the observer always ends the refresh animation when a
        // result arrives.
        refreshView?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                loadData()
            }
        })
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView?.setLayoutManager(LinearLayoutManager(this))
        // The adapter gets the activity so it can load avatars with Glide in the activity's
        // context.
        mAdapter = RechargingListAdapter(mList, mChargeListMode, this)
        val loadMore = CustomLoadMoreView(false)
        loadMore.setLoadEndText("已经到底了，没有更多内容啦")
        mAdapter?.setLoadMoreView(loadMore)
        // Load-more also calls loadData, which refills the whole list rather than appending a
        // page; the success branch then calls loadMoreEnd.
        mAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadData()
            }
        }, recyclerView)
        recyclerView?.setAdapter(mAdapter)
    }

    /**
     * Each call gets the LiveData from getRechargeList and observes it with this activity as
     * lifecycle owner, so no updates arrive after the activity is destroyed.
     */
    private fun loadData() {
        mChargeListMode?.getRechargeList()?.observe(this,
            Observer<DataResource<ArrayList<RecommendVideoBean>>> { resource ->
                refreshView?.finishRefresh()
                handleNetData(resource)
            })
    }

    /**
     * Only status codes 30000, 40000 and 50000 are handled; any other status leaves the views as
     * they are, including a loading state.
     */
    private fun handleNetData(resource: DataResource<ArrayList<RecommendVideoBean>>) {
        when (resource.status) {
            // Replaces the list contents, shows the content view, and marks load-more as ended,
            // since the whole ranking arrives in one response.
            30000 -> {
                exceptionLayout?.showResult()
                mList.clear()
                // The non-null assertion means a 30000 resource with null data throws here.
                mList.addAll(resource.data!!)
                mAdapter?.notifyDataSetChanged()
                // Makes the footer show the end-of-list text set in initView, which stops further
                // load-more requests.
                mAdapter?.loadMoreEnd()
                TGTToast.showWhiteToast("已刷新 (๑❛ө❛๑ )✧", 0, actionBarHeight)
            }
            // If rows are already shown, they stay on screen and only a toast shows the message;
            // the full-page error view appears only when the adapter reports zero items.
            40000 -> {
                if (mAdapter?.getItemCount() == 0) {
                    exceptionLayout?.showNetError()
                }
                // A null message gives an empty toast text instead of a crash.
                TGTToast.showToast(resource.message ?: "")
            }
            // The empty view appears only when nothing is shown yet; a 50000 after a successful
            // load leaves the old rows in place.
            50000 -> {
                if (mAdapter?.getItemCount() == 0)
                    exceptionLayout?.showNothing()
            }
        }
    }

    /**
     * Binds a ranking row for each RecommendVideoBean and sends an exposure report through
     * RecyclerItemExposeHelper's listener interface.
     */
    private class RechargingListAdapter(
        data: List<RecommendVideoBean>,
        val chargingListMode: RechargingListMode?,
        val rechargingActivity: RechargingListActivity
    ) :
        BaseQuickAdapter<RecommendVideoBean, BaseViewHolder>(
            com.tencent.gamehelper.module_infofeeds.R.layout.view_item_recharging_list,
            data
        ),
            RecyclerItemExposeHelper.OnItemExposeListener {

        /**
         * Shared Glide options, so every avatar load in getCertView uses the same error and
         * placeholder drawable.
         */
        private val mRequestOptions = RequestOptions()

        init {
            mRequestOptions.error(R.drawable.sns_default).placeholder(R.drawable.sns_default)
        }

        /**
         * Reports only rows whose bean has info, and returns true for every position, including
         * rows with no info.
         */
        override fun onItemExpose(position: Int, view: View): Boolean {
            val item = getItem(position)
            item?.info?.let {
                DataReportManager.reportModuleLogData(101023, 300003, 3, 1, 25,
                        RecommendVideoListAdapter.getVideoReportExtParam(null, it))
            }
            return true
        }

        override fun convert(helper: BaseViewHolder?, item: RecommendVideoBean?) {
            // The rank comes from the adapter position minus any header rows; a row whose position
            // falls inside the header range is not bound.
            var position = (helper?.adapterPosition ?: 0) - getHeaderLayoutCount()
            if (position < 0) {
                return
            }
            helper?.getView<View>(R.id.container)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    launchVideo(item)
                }
            })
            val rankingFlag = helper?.getView<FrameLayout>(R.id.ranking_bg)
            val rankingView = helper?.getView<TextView>(R.id.ranking)
            // The first three ranks show a flag image and no number text; from the fourth row on,
            // the number is position + 1, so position 3 shows "4".
            when(position) {
                0 -> {
                    rankingView?.visibility = View.GONE
                    rankingFlag?.setBackgroundResource(R.drawable.cg_rankflag_1)
                }
                1 -> {
                    rankingView?.visibility = View.GONE
                    rankingFlag?.setBackgroundResource(R.drawable.cg_rankflag_2)
                }
                2 -> {
                    rankingView?.visibility = View.GONE
                    rankingFlag?.setBackgroundResource(R.drawable.cg_rankflag_3)
                }
                else -> {
                    rankingView?.visibility = View.VISIBLE
                    rankingView?.text = (position + 1).toString()
                    rankingFlag?.setBackgroundResource(R.drawable.cg_rankflag_num)
                }
            }

            val title = helper?.getView<TextView>(R.id.title)
            title?.let {
                it.text = item?.info?.f_title
                it.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        launchVideo(item)
                    }
                })
            }

            val watchingNum = helper?.getView<TextView>(R.id.watching_num)
            watchingNum?.apply {
                // A missing info or view count shows as 0, formatted by InfoItemView.getNumString,
                // as are the like and recharge counts below.
                var views = item?.info?.f_views ?: 0
                text = InfoItemView.getNumString(views.toLong())
            }

            val coverView = helper?.getView<ImageView>(R.id.icon)
            coverView?.apply {
                // 设置封面
                val f_icon = item?.info?.f_icon ?: ""
                GlideUtil.with(coverView).load(f_icon).into(coverView)
            }

            val likeNum = helper?.getView<TextView>(R.id.like_num)
            likeNum?.apply {
                var views = item?.info?.f_likedCount ?: 0
                text = InfoItemView.getNumString(views.toLong())
            }

            val drinksNum = helper?.getView<TextView>(R.id.drinks_num)
            drinksNum?.apply {
                var views = item?.info?.rechargeCnt ?: 0
                text = InfoItemView.getNumString(views.toLong())
            }
 
            // Both helpers set visibility in every branch, because recycled rows keep the state
            // left by their previous item.
            getCertView(helper, item)
            updateConcernBtn(helper, item)
        }

        /**
         * 认证作者显示头像、粉丝数与认证标识，否则只显示作者名
         */
        private fun getCertView(helper: BaseViewHolder?, item: RecommendVideoBean?) {
            // A missing certIdentity defaults to 0, and isCertRole then decides whether the
            // certified layout is used.
            val certIdentity = item?.info?.certIdentity ?: 0
            val appContact = item?.appContact;
            var avatarContainer = helper?.getView<FrameLayout>(R.id.avatar_container)
            var authorTxtView = helper?.getView<TextView>(R.id.author_1)

            // The certified layout needs both a contact and a certified role; if either is
            // missing, only the plain author name is shown.
            if (appContact != null && UserInfoView.isCertRole(certIdentity)) {
                avatarContainer?.visibility = View.VISIBLE
                authorTxtView?.visibility = View.GONE

                helper?.getView<ImageView>(R.id.avatar)?.let {
                    GlideUtil.with(rechargingActivity).load(appContact.f_avatar).apply(mRequestOptions).into(it)
                }
                helper?.getView<TextView>(R.id.author_fans)?.apply {
                   text = "粉丝数" + TGTUtils.num2String(appContact.f_followed)
                }

                helper?.getView<LinearLayout>(R.id.author_container)?.let {
                    // bindCertBackground styles the certification badge, and the lines after it
                    // shrink the badge to 80% with its pivot 10dp from the top.
                    UserInfoView.bindCertBackground(certIdentity, it.context, it.findViewById(R.id.cert_container))
                    helper?.getView<TextView>(R.id.author_name)?.text = item?.info?.f_infoCreator
                    val certView = it.findViewById<View>(R.id.cert_container)
                    certView.scaleX = 0.8f
                    certView.scaleY = 0.8f
                    certView.pivotY = DeviceUtils.dp2px(certView.context, 10f).toFloat()
                }
                // 点击事件
                avatarContainer?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The report is sent before navigation, so a click is counted even when
                        // mContext is null and no page opens.
                        DataReportManager.reportModuleLogData(101023, 200116, 2, 1, 33,
                                RecommendVideoListAdapter.getVideoReportExtParam(null, item?.info))
                        val intent = Intent(mContext, HomePageActivity::class.java)
                        // The user id goes both into the intent extra and into the separate
                        // startHomePageActivity argument.
                        intent.putExtra("friendUserId", appContact.f_userId)
                        mContext?.let {
                            HomePageActivity.startHomePageActivity(it, intent, appContact.f_userId)
                        }
                    }
                })
            } else {
                avatarContainer?.visibility = View.GONE
                authorTxtView?.visibility = View.VISIBLE
                authorTxtView?.text = item?.info?.f_infoCreator
            }
        }

        private fun updateConcernBtn(helper: BaseViewHolder?, item: RecommendVideoBean?) {
            val concernBtn: ComFollowView? = helper?.getView(R.id.attention_btn)
            val appContact = item?.appContact;
            // The follow button shows only for a known contact who is not the signed-in user;
            // otherwise it is hidden, so users cannot follow themselves.
            if (appContact != null && appContact.f_userId != AccountMgr.getInstance().myselfUserId) {
                concernBtn?.visibility = View.VISIBLE
                concernBtn?.setRemindUnFollow(true)
                concernBtn?.setClickReportHandler(object : ComFollowView.IClickReportHandler {
                    override fun onReport(follow: Boolean, extMap: MutableMap<String, String>) {
                        // A follow sends action 200070 and an unfollow sends 200073; both carry
                        // the button's extMap plus the video's report parameters.
                        var actionId = if (follow) 200070 else 200073
                        DataReportManager.reportModuleLogData(101023, actionId,
                                2, 1, 24, extMap,
                                RecommendVideoListAdapter.getVideoReportExtParam(null, item?.info))
                    }
                })
                // update is called after the report handler is set, so the button is bound to this
                // row's user id with the handler in place.
                concernBtn?.update(appContact.f_userId)
            } else {
                concernBtn?.visibility = View.GONE
            }
        }

        /**
         * Used by both the row container and the title. The click report is always sent, but the
         * video list opens only when the bean has info.
         */
        private fun launchVideo(item: RecommendVideoBean?) {
            DataReportManager.reportModuleLogData(101023, 200054, 2, 1, 35,
                    RecommendVideoListAdapter.getVideoReportExtParam(null, item?.info))
            item?.info?.let {
                PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(mContext, it, 21, false, false, "",
                        DataReportManager.getPageIdText(101023), 1)
            }
        }
    }

    /**
     * Builds a share payload whose bundle tells the receiving client to open this ranking as a
     * native page, and then shows the share dialog.
     */
    private fun shareChargingList() {
        // 跳转
        val extIntent = JSONObject()
        val parcels = Bundle()
        extIntent.put("type", 10005);
        extIntent.put("uri", "com.tencent.gamehelper.videolist.recharge.RechargingListActivity");
        extIntent.put("controller", "PGRechargeRankViewController");
        extIntent.put("action", "show_native_controller");
        // The same JSON string is stored under both "button" and "momentButton", so either share
        // target opens the same page.
        parcels.putString("button", extIntent.toString())
        parcels.putString( "momentButton", extIntent.toString())

        val shareDialog = ShareDialogV2(this)
        shareDialog.setShareInfo(ShareUrlInfo()
                .setTitle("请注意！高能榜单来袭！")
                .setSummary("营地高能榜单奉上，快来看看有哪些不可错过的精彩内容！")
                .setTargetUrl("https://share.example/camp/rechargeRanking/")
                .setImgUrl("https://img.share.example/images/common/recharge_rank.png")
                .setBundle(parcels)
                .setReportInfo(ShareReportEntity(ShareReportUtil.ShareAction.RECHARGING_LIST_SHARE_INFO.actionName, ""))
                        .setSupportShareTypes(intArrayOf(1, 2, 3, 4, 8, 5)),
                object : SocialShareCallback {
            override fun shareSuccess(shareType: Int, shareInfo: BaseShareInfo?) {
                // Share types 8 and 5 report with page id 200058, and every other type reports
                // with 200068; for example, type 1 gives 200068.
                val shareActionPageId = if (shareType == 8 || shareType == 5)
                    200058 else 200068
                val param = HashMap<String, String>()
                param["ext1"] = shareType.toString()
                DataReportManager.reportModuleLogData(101023, shareActionPageId, 2, 1, 22, param)
                // A second report with its own parameter map records the share result, and it also
                // carries the share type in ext1.
                val resultParam = HashMap<String, String>()
                resultParam["ext1"] = shareType.toString()
                DataReportManager.reportModuleLogData(101023, 400004, 4, 1, 23,
                        resultParam)
            }
        })
        shareDialog.show()
    }
}
