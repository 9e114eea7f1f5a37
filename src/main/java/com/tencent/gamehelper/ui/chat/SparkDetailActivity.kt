/*
 * Shows the spark relationship between the signed-in user and one target user, with both profiles,
 * the spark count and state, and a grid of interaction records. The launch helper puts the target
 * id in the intent, and onPgCreate reads it, binds the views, sets up the title bar and the grid,
 * and then calls loadData. loadData requests the detail with both user ids, and a good response
 * goes into updateView, which fills the two user panels and the spark icon and passes the records
 * to SparkAdapter. Failures switch the ExceptionLayout to its error state, whose refresh calls
 * loadData again. The grid does not scroll, and its span lookup and item decoration centre a short
 * last row.
 */
package com.tencent.gamehelper.ui.chat

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.common.ui.dialog.CommonCenterDialog
import com.tencent.common.ui.dialog.SingleButtonConfig
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.entity.CommonHeaderItem
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.manager.SparkManager
import com.tencent.gamehelper.model.SparkItem
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup
import com.tencent.gamehelper.widget.ExceptionLayout
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi

class SparkDetailActivity: BaseActivity() {
    companion object {
        /**
         * Intent extra key: launch writes the target user id under it and onPgCreate reads it
         * back.
         */
        val TARGET_USER_ID = "TARGET_USER_ID"


        /**
         * If the extra were missing, onPgCreate would fall back to 0 for the target id.
         */
        fun launch(context: Context, targetUserId: Long) {
            val intent = Intent(context, SparkDetailActivity::class.java)
            intent.putExtra(TARGET_USER_ID, targetUserId)
            context.startActivity(intent)
        }
    }
    /**
     * Rule text shown in the help dialog opened from the title bar; the dialog is set to scroll
     * its description because the text is long.
     */
    private val RULE_CONTENT = "火花是你和好友在社区 & 游戏中亲密互动的见证，跟着规则走，轻松养火不迷路～\n\n一、怎么点亮火花？（2 个条件都要满足！）\n1.你和好友在社区互相关注（单方关注不算哦）；\n2.连续 3 天完成「有效互动」，2 种方式任选：\n互聊：你发消息给好友，好友当天回复了（只发不回不算）；\n开黑：必须是「游戏好友」一起组队对局（非游戏好友开黑不算）；\n混搭也可以：比如社区聊 1 天 + 游戏开黑 2 天。\n\n二、怎么保持火花不熄灭？\n点亮后需每日互动，超过1天未互动会提示“即将熄灭”，在提醒第2天结束前互动火花会继续保持，否则将熄灭。\n\n三、火花熄灭了怎么办？\n熄灭条件：点亮后超过 2 天没互动，火花就会熄灭，显示 “待重燃”；\n重燃方法：熄灭后 2 天内重新互动；\n连续互动 2 天：火花成功重燃，之前的连续天数会继承；\n没按时重燃：超过 2 天没完成 2 次互动，火花就会彻底消失。\n\n四、火花消失\n未按时重燃则火花会消失，需重新满足 “互关 + 连续3 天有效互动”才能点亮。\n\n五、特殊规则\n取消关注 = 火花立即消失，2 天内重新互关可续原状态，超期需重养。"
    /**
     * Sent as the second id in the spark detail request; it stays 0 when the intent carries no id.
     */
    private var mTargetUserId = 0L


    /**
     * Switches the scroll content between the loading, result and network-error states; its
     * refresh hook reloads the data.
     */
    private var exception_layout: ExceptionLayout<ScrollView>? = null
    private var become_time: TextView? = null
    private var spark_icon: ImageView? = null
    private var spark_time: TextView? = null
    private var below_spark_time: TextView? = null
    private var left_avatar: ComAvatarViewGroup? = null
    private var left_user_name: TextView? = null
    private var left_game_name: TextView? = null
    private var right_avatar: ComAvatarViewGroup? = null
    private var right_user_name: TextView? = null
    private var right_game_name: TextView? = null
    private var spark_list: RecyclerView? = null
    /**
     * Created in onPgCreate before initSparkList, because the span lookup reads its item count.
     */
    private var mAdapter: SparkAdapter? = null

    override fun onPgCreate(bundle: Bundle?) {
        super.onPgCreate(bundle)
        mTargetUserId = intent.getLongExtra(TARGET_USER_ID, 0L)
        setContentView(R.layout.activity_spark)
        exception_layout = findViewById(R.id.exception_layout)
        // A retry from the error state runs the same request again through loadData.
        exception_layout?.setOperation(object : ExceptionLayout.IOperation {
            override fun refresh() {
                loadData()
            }
        })
        become_time = findViewById(R.id.become_time)
        spark_icon = findViewById(R.id.spark_icon)
        spark_time = findViewById(R.id.spark_time)
        below_spark_time = findViewById(R.id.below_spark_time)
        left_avatar = findViewById(R.id.left_avatar)
        left_user_name = findViewById(R.id.left_user_name)
        left_game_name = findViewById(R.id.left_game_name)
        right_avatar = findViewById(R.id.right_avatar)
        right_user_name = findViewById(R.id.right_user_name)
        right_game_name = findViewById(R.id.right_game_name)
        spark_list = findViewById(R.id.spark_list)
        mAdapter = SparkAdapter(this)
        spark_list?.adapter = mAdapter

        // Order matters here: initTitle changes exception_layout's margins, so the view must
        // already be found, and loadData runs last so its results land in bound views.
        initTitle()
        initSparkList()
        loadData()

        DataReportManager.reportModuleLogData(106064, 500001, 5, 6, 27, null)
    }

    private fun initSparkList() {
        // Number of records in a full row; the layout manager has 6 spans, so each full-row item
        // takes 2.
        val spanCount = 3
        // Six grid spans: two per item in full rows, wider spans for a short last row
        spark_list?.layoutManager = object : GridLayoutManager(this, 6){
            // Scrolling is turned off in both directions, so the grid never scrolls on its own.
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }.also {
            it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Worked cases: 5 items give remainder 2, so positions 3 and 4 get 3 spans
                    // each. 4 items give remainder 1, so position 3 gets all 6 spans. 6 items give
                    // remainder 0, which becomes 3, so the last row keeps 2 spans per item. With 0
                    // items no position is ever asked for.
                    var remainder = mAdapter?.itemCount?.rem(spanCount) ?: 0
                    if (0 == remainder) {
                            remainder = spanCount
                    }
                    val isLastRow = position >= ((mAdapter?.itemCount ?: 0) - remainder)
                    if (isLastRow && remainder == 1) {
                        return 6
                    } else if (isLastRow && remainder == 2) {
                        return 3
                    } else {
                        return 2
                    }
                }
            }
        }

        val spacint = 12f
        val itemSpacing = DeviceUtils.dp2px(this, spacint)

        // Each cell is planned as 95dp wide, with three of them per row.
        val itemWidth = DeviceUtils.dp2px(this, 95f)
        // Usable width is the screen minus one item spacing on each side.
        val screenWidth = DeviceUtils.getScreenWidth(this) - itemSpacing * 2
        val totalItemWidth = itemWidth * 3
        // The leftover width is split into equal left and right padding to centre the three-column
        // block; for example, 1000px usable with 285px items leaves 145, so each side gets 72.
        // When the screen is too narrow (leftover ≤ 0), no padding is set.
        val collectRemainder = screenWidth - totalItemWidth
        if (collectRemainder > 0) {
            spark_list?.setPadding(collectRemainder / 2, 0, collectRemainder / 2,  0)
        }

        spark_list?.addItemDecoration(object :RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // -1 means the view has no layout position at the moment, so it gets no offsets.
                val position = parent.getChildLayoutPosition(view)
                if (position == -1) {
                    return
                }
                // Uses the layout state's item count, which matches the adapter count that the
                // span lookup uses.
                val itemCount = state.itemCount


                var layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
                // In full rows the span indices are 0, 2 and 4, and halving gives columns 0 to 2.
                // A two-item last row uses spans 0 and 3, which become 0 and 1. A one-item last
                // row starts at span 0.
                val spanIndex = layoutParams.spanIndex / 2
                var remainder = spanCount
                if (0 != itemCount % spanCount){
                    remainder  = itemCount % spanCount
                }
                // The same last-row test as the span lookup, so offsets and span sizes agree on
                // which items are in the short row.
                val isLastRow = position >= (itemCount - remainder)
                // Each of the two items spans half the row, and the extra (itemWidth +
                // itemSpacing) / 2 on the outer side pulls the pair toward the middle, roughly
                // where columns two and three would sit.
                if (isLastRow && remainder == 2) {
                    if (spanIndex == 0) {
                        outRect.left =  (itemWidth + itemSpacing) / 2
                        outRect.right = itemSpacing / 2
                    } else if (spanIndex == 1) {
                        outRect.left = itemSpacing / 2
                        outRect.right =  (itemWidth + itemSpacing) / 2
                    }
                } else if (isLastRow && remainder == 1) {
                    // The single item spans all 6 spans; about itemWidth plus one spacing is taken
                    // off each side (integer division can change the spacing part by a pixel),
                    // leaving roughly one column's width in the centre.
                    outRect.left = itemSpacing * 2 / 3 + itemSpacing / 3 + itemWidth
                    outRect.right = itemSpacing * 2 / 3 + itemSpacing / 3 + itemWidth
                } else {
                    // Equal gaps between columns: with a spacing of 36, column 0 gets 0/24, column
                    // 1 gets 12/12 and column 2 gets 24/0, so each gap between neighbours adds up
                    // to 36.
                    outRect.left = spanIndex * itemSpacing / spanCount
                    outRect.right = itemSpacing - (spanIndex + 1) * itemSpacing / spanCount
                }
            }
        })
    }

    private fun initTitle() {
        hideInternalActionBar();
        // The title bar sits below the status bar, and the content sits a further 56dp below that,
        // which is the title bar's height.
        var statusBarHeight = StatusBarUtil.getStatusBarHeight();
        var titleBar = findViewById<FrameLayout>(R.id.spark_title_bar);
        var layoutParam = titleBar.layoutParams as FrameLayout.LayoutParams
        layoutParam.topMargin = statusBarHeight;
        var param = exception_layout?.layoutParams as FrameLayout.LayoutParams?
        param?.topMargin = statusBarHeight + DeviceUtils.dp2px(this, 56f)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        findViewById<ImageView>(R.id.iv_help).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Rapid repeat taps return early, so a burst of taps opens a single dialog.
                if (ThrottledClickListener.isFastClick()) {
                    return
                }
                DataReportManager.reportModuleLogData(106064, 200388, 2, 6, 33, null)
                val dialog = CommonCenterDialog.CenterDialogBuilder(this@SparkDetailActivity)
                dialog.setTitle("营地互动火花规则说明")
                dialog.setDesc(RULE_CONTENT)
                dialog.setScrollDesc(true)
                dialog.setBtnConfig(SingleButtonConfig("我知道了", object : View.OnClickListener {
                    override fun onClick(v: View?) {
                    }
                }))
                dialog.show2()
            }
        })
    }

    private fun loadData() {
        // The loading state is shown before every request, including retries from the error view.
        exception_layout?.showLoading()
        DataApiService.createApi(GameHelperApi::class.java).getSparkDetail(
            SparkItem.SparkDetailRequest(
            AccountMgr.getInstance().myselfUserId, mTargetUserId)
        ).enqueue(object : NetCallback<SparkItem.SparkDetail>() {
            override fun onSuccessful(response: Result<SparkItem.SparkDetail>) {
                // Only a response with return code 0, result 0 and non-null data counts as
                // success. Anything else shows the server message and the error state, from which
                // the user can retry.
                if (response.returnCode == 0 && response.result == 0 && response.data != null) {
                    exception_layout?.showResult()
                    updateView(response.data!!)
                } else {
                    TGTToast.showToast(response.returnMsg)
                    exception_layout?.showNetError()
                }
            }

            override fun onFail(errorCode: Int) {

            }

            override fun onFail(errorCode: Int, errorMsg: String?) {
                // The two-argument failure path shows the error state first and then the message,
                // so the retry view is ready either way.
                super.onFail(errorCode, errorMsg)
                exception_layout?.showNetError()
                TGTToast.showToast(errorMsg)
            }
        })
    }

    /**
     * Copies the user fields into the header item that ComAvatarViewGroup renders; nickname maps
     * onto nickName.
     */
    private fun createCommonHeader(info: SparkItem.UserInfo): CommonHeaderItem {
        var item = CommonHeaderItem()
        item.userId = info.userId
        item.roleId = info.roleId
        item.avatar = info.avatar
        item.avatarFrame = info.avatarFrame
        item.nickName = info.nickname
        item.roleDesc = info.roleDesc
        item.sex = info.sex
        item.hideSex = info.hideSex
        return item
    }

    private fun updateView(detail: SparkItem.SparkDetail) {
        val headerSize = DeviceUtils.dp2px(this, 48f)
        // Comparing with true treats a null isFriend as not friends and shows the fixed hint
        // instead of friendTip.
        if (detail.isFriend == true) {
            become_time?.text = "${detail.friendTip}"
        } else {
            become_time?.text = "在营地互相关注且连续互动3天可点亮火花"
        }
        below_spark_time?.text = detail.sparkTips
        // userInfo fills the left panel and friendUserInfo the right; if either is null, that side
        // keeps whatever it showed before.
        detail.userInfo?.let { info ->
            left_avatar?.setAvatarBorderColor(resources.getColor(R.color.CgDOrange_600))
            left_avatar?.updateView(this, createCommonHeader(info))
            left_avatar?.setHeaderViewSize(headerSize, headerSize)
            // Tapping an avatar reports that user's id under ext6.
            left_avatar?.setOnHandleClickReportListener(object : ComAvatarViewGroup.OnHandleClickReportListener {
                override fun onHandleClickReport() {
                    val report = HashMap<String, String>()
                    report["ext6"] = info.userId.toString()
                    DataReportManager.reportModuleLogData(106064, 200116, 2, 6, 33, report)
                }
            })
            left_user_name?.text = info.nickname
            left_game_name?.text = "${info?.roleName}  ${info?.roleDesc}"
        }
        detail.friendUserInfo?.let {info ->
            right_avatar?.updateView(this, createCommonHeader(info))
            right_avatar?.setAvatarBorderColor(resources.getColor(R.color.CgDOrange_600))
            right_avatar?.setHeaderViewSize(headerSize, headerSize)
            right_avatar?.setOnHandleClickReportListener(object : ComAvatarViewGroup.OnHandleClickReportListener {
                override fun onHandleClickReport() {
                    val report = HashMap<String, String>()
                    report["ext6"] = info.userId.toString()
                    DataReportManager.reportModuleLogData(106064, 200116, 2, 6, 33, report)
                }
            })
            right_user_name?.text = info.nickname
            right_game_name?.text = "${info?.roleName}  ${info?.roleDesc}"
            // The spark comes only from friendUserInfo and is passed to SparkManager under the
            // friend's user id before it is drawn.
            info.spark?.let { spark ->
                SparkManager.updateSpark(info.userId, spark)
                spark_time?.text = "${spark.num}"
                val state = spark.state
                // Lit and about-to-go-out states use the lit icon with an orange count.
                // Rekindle-pending, rekindling and waiting states use the plain icon with a grey
                // count. Any other state sets the count but leaves the icon and colour unchanged.
                if ((state == SparkItem.SparkStatus.LIGHT.level) || (state == SparkItem.SparkStatus.WILL_SLAKE.level)) {
                    spark_icon?.setBackgroundResource(R.drawable.cg_icon_grow_spark_on)
                    spark_time?.setTextColor(resources.getColor(R.color.CgDOrange_600));
                } else if ((state == SparkItem.SparkStatus.TO_BE_REKINDLED.level) || (state == SparkItem.SparkStatus.REKINGLING.level) || (state == SparkItem.SparkStatus.WAIT.level)) {
                    spark_icon?.setBackgroundResource(R.drawable.cg_icon_grow_spark)
                    spark_time?.setTextColor(resources.getColor(R.color.Black_A45));
                }
                // Makes the let block return Unit whichever branch of the if ran.
                Unit
            }
        }
        // Replaces the grid contents; the span lookup and the decoration read the new count on the
        // next layout.
        mAdapter?.setData(detail.interactionRecords)
    }

    /**
     * Keeps its own list of records, which setData refills.
     */
    private class SparkAdapter(val context: Context): RecyclerView.Adapter<SparkViewHolder>() {
        private val mList = ArrayList<SparkItem.InteractionRecord>()

        override fun getItemCount(): Int {
            return mList.size
        }

        /**
         * Copies the elements into the adapter's own list, so later changes to the passed list do
         * not reach it. A full rebind is needed because any change in the total count can move
         * which items fall in the short last row.
         */
        fun setData(list: ArrayList<SparkItem.InteractionRecord>) {
            mList.clear()
            mList.addAll(list)
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: SparkViewHolder, position: Int) {
            val record = mList.get(position)
            // The icon loads asynchronously into the recycled holder's image view.
            GlideUtil
                .with(context)
                .load(record.icon)
                .into(holder.iv_record)
            holder.record_title.text = record.name
            holder.record_content.text = record.condition
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SparkViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_spark_record, parent, false)
            return SparkViewHolder(view)
        }
    }

    /**
     * Looks up the three child views once, when the holder is created, and reuses them on every
     * bind.
     */
    private class SparkViewHolder(sparkView: View): RecyclerView.ViewHolder(sparkView) {

        val iv_record = itemView.findViewById<ImageView>(R.id.iv_record)
        val record_title = itemView.findViewById<TextView>(R.id.record_title)
        val record_content = itemView.findViewById<TextView>(R.id.record_content)

    }
}
