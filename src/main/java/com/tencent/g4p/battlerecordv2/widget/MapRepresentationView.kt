/*
 * Loads one player's escape-map performance for a season and shows it as a table of at most four
 * rows under a header. The caller sets the target user, season and role, then calls
 * requestPerformance. The response handler stores the lock flag, the maps and the season list. It
 * then rescales the header column widths to the screen and rebuilds the rows, which copy those
 * widths. Tapping a row or the more button opens the detail activity through the checks in
 * openDetailPage, and the empty view's refresh action sends the request again.
 */
package com.tencent.g4p.battlerecordv2.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.common.ui.CommonEmptyView
import com.tencent.connect.PGSimpleAccess
import com.tencent.g4p.battlerecordv2.MapRepresentationActivity
import com.tencent.g4p.battlerecordv2.net.EscapeMapPerformance
import com.tencent.g4p.battlerecordv2.net.GetEscapeMapPerformanceReq
import com.tencent.g4p.battlerecordv2.net.GetEscapeMapPerformanceRsp
import com.tencent.g4p.battlerecordv2.net.SeasonConfig
import com.tencent.gamehelper.utils2.divide2
import com.tencent.gamehelper.utils2.multiply2
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.battlerecord.R
import com.tencent.gamehelper.global.NetTools
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.ExceptionLayout
import org.json.JSONObject

/**
 * 地图表现
 */
class MapRepresentationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    private var listLayout: LinearLayout? = null
    private var emptyView: CommonEmptyView? = null
    private var lockIcon: ImageView? = null


    /**
     * Query parameters are sent with the request and passed to the detail page. They stay 0 until
     * setQueryParams or the setters run.
     */
    private var targetUserId = 0L
    private var seasonId = 0L
    private var targetAppRoleId = 0L

    /**
     * Holds the time of the last accepted tap on a detail entry and is used only by the 500 ms
     * debounce in openDetailPage.
     */
    private var lastRequestTime = 0L
    /**
     * This is true from sending until onRecvMsg runs, and it makes overlapping requestPerformance
     * calls return early.
     */
    private var requesting = false
    /**
     * Set from the response's lock field and reset to false at the start of every response.
     */
    private var locked = false

    /**
     * Replaced only on a successful response, so a failed response keeps the previous rows.
     */
    private var performances: List<EscapeMapPerformance> = arrayListOf()
    private var seasons: List<SeasonConfig> = arrayListOf()

    /**
     * Pixel widths shared by the header and every row. init stores the base dimensions, and
     * applyColumnWidths overwrites them with screen-scaled values.
     */
    private var shortTitleWidth = 0
    private var longTitleWidth = 0
    private var mapImageWidth = 0


    init {
        initViews(context)
        shortTitleWidth = resources.getDimensionPixelSize(R.dimen.map_representation_short_title_width)
        longTitleWidth = resources.getDimensionPixelSize(R.dimen.map_representation_long_title_width)
        mapImageWidth = DeviceUtils.dp2px(context, 100F)
    }




    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_map_representation_view, this, true).apply {
            listLayout = findViewById(R.id.listview)
            // Clears any children the inflated layout already had, so only rows added by
            // addPerformanceItems remain.
            listLayout?.removeAllViews()
            emptyView = findViewById(R.id.nothing_list)
            emptyView?.setRefreshBtnText("")
            emptyView?.setOperation(object: ExceptionLayout.IOperation {
                override fun refresh() {
                    requestPerformance()
                }
            })
            lockIcon = findViewById(R.id.iv_lock)

            findViewById<View>(R.id.battle_performance_more)
                .setOnClickListener {
                    openDetailPage()
                }
        }
    }

    fun showToast(s: String?) {
        TGTToast.showToast(context, s, 0)
    }

    /**
     * Does nothing when the view has no layout params yet.
     */
    private fun setViewWidth(view: View, width: Int) {
        val params = view.layoutParams
        params?.let {
            it.width = width
            view.layoutParams = it
            view.requestLayout()
        }
    }

    /**
     * Rebuilds every row from performances in list order, each full width and 66dp high.
     */
    private fun addPerformanceItems() {
        listLayout?.removeAllViews()
        performances.forEach {
            val itemView = createItemView(it)
            val params = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                DeviceUtils.dp2px(context, 66F)
            )
            listLayout?.addView(itemView, params)
        }
    }

    /**
     * Scales each header width by its share of a 360dp reference and applies that share to the
     * screen width minus 32dp. For example, at density 3 on a 1080px screen the available width is
     * 1080-96=984px, the map share is about 100/360≈0.28, and the map column becomes about 275px.
     */
    private fun applyColumnWidths() {
        val mapImageTitleView: TextView = findViewById(R.id.mapImage)!!
        val matchCountTitleView: TextView = findViewById(R.id.matchCount)!!
        val averageIncomeTitleView: TextView = findViewById(R.id.averageIncome)!!
        val maxMatchIncomeTitleView: TextView = findViewById(R.id.maxMatchIncome)!!
        val totalIncomeTitleView: TextView = findViewById(R.id.totalIncome)!!

        val availableWidth = resources.displayMetrics.widthPixels -
                DeviceUtils.dp2px(context, 32F)
        // The base dimensions are re-read on every call, so a repeated response scales from the
        // originals instead of from widths already scaled.
        shortTitleWidth = resources.getDimensionPixelSize(R.dimen.map_representation_short_title_width)
        longTitleWidth = resources.getDimensionPixelSize(R.dimen.map_representation_long_title_width)
        mapImageWidth = DeviceUtils.dp2px(context, 100F)

        //以360dp宽度为基准换算出比例，之后乘以可用宽度
        val base360   = DeviceUtils.dp2px(context, 360F).toDouble()
        val mapRatio  = divide2(mapImageWidth.toDouble(), base360, 2)

        //设置地图图片宽度
        mapImageWidth = multiply2(availableWidth.toDouble(), mapRatio).toInt()


        //比例是宽度除于基准宽度
        val shortRatio= divide2(shortTitleWidth.toDouble(), base360, 2)
        val longRatio = divide2(longTitleWidth.toDouble(), base360, 2)

        shortTitleWidth = multiply2(availableWidth.toDouble(), shortRatio).toInt()
        longTitleWidth = multiply2(availableWidth.toDouble(), longRatio).toInt()

        // Rows copy these same fields in createItemView, so this must run before
        // addPerformanceItems to keep the row columns aligned with the header.
        setViewWidth(mapImageTitleView, mapImageWidth)
        setViewWidth(matchCountTitleView, shortTitleWidth)
        setViewWidth(averageIncomeTitleView, longTitleWidth)
        setViewWidth(maxMatchIncomeTitleView, longTitleWidth)
        setViewWidth(totalIncomeTitleView, longTitleWidth)
    }

    /**
     * The widths are assigned before the setters so the row lays out its columns the same way as
     * the header.
     */
    private fun createItemView(performance: EscapeMapPerformance): MapRepresentationItemView {
        return MapRepresentationItemView(context)
            .apply {
                this.mapImageWidth = this@MapRepresentationView.mapImageWidth
                this.shortTitleWidth = this@MapRepresentationView.shortTitleWidth
                this.longTitleWidth = this@MapRepresentationView.longTitleWidth
                setMapInfo(performance.escapeImage, performance.smallText, performance.escapeText)
                setMatchCount(performance.matchCount)
                setAverageIncome(performance.avgIncome)
                setMaxMatchIncome(performance.maxMatchIncome)
                setTotalIncome(performance.totalIncome)
                setAverageDiamond(performance.avgDiamondIncome)
                setMaxMatchDiamond(performance.maxMatchDiamondIncome)
                setTotalDiamond(performance.totalDiamondIncome)

                setOnClickListener {
                    openDetailPage()
                }
            }
    }

    /**
     * The checks run in a fixed order: debounce, then connectivity, then privacy lock. A tap
     * dropped by a later check still counts toward the 500 ms window.
     */
    private fun openDetailPage() {
        // 500ms内的重复点击忽略
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastRequestTime < 500) {
            return
        }

        lastRequestTime = currentTime
        if (!NetTools.getInstance().isConnected()) {
            showToast(context.resources.getString(R.string.network_unavaliable))
            return
        }

        // The lock only blocks viewing another player; the signed-in user can always open their
        // own detail page.
        if (locked && targetUserId != AccountMgr.getInstance().myselfUserId) {
            showToast(context.getString(R.string.private_protect_tip))
            return
        }

        MapRepresentationActivity.start(context, targetUserId, targetAppRoleId, seasonId, getSeasonName(seasonId))
    }

    /**
     * When several configs match, the last one wins, and a null name counts as empty. With no
     * usable name the fallback is "CH." + (seasonId-1) + "赛季", so seasonId 5 gives "CH.4赛季".
     */
    private fun getSeasonName(seasonId:Long): String {
        var seasonName: String? = ""
        for (config in seasons) {
            if (seasonId == config.id) {
                seasonName = config.name ?: ""
            }
        }
        if (seasonName.isNullOrEmpty()) {
            val prefix = "CH."
            val surffix = "赛季"
            seasonName = prefix + (seasonId - 1) + surffix
        }
        return seasonName!!
    }

    /**
     * Only stores the values; the caller must still call requestPerformance.
     */
    fun setQueryParams(targetUserId: Long, seasonId: Long, targetAppRoleId: Long) {
        this.targetUserId = targetUserId
        this.seasonId = seasonId
        this.targetAppRoleId = targetAppRoleId
    }

    /**
     * The request carries the signed-in user's id, not targetUserId, together with the season and
     * role id.
     */
    fun requestPerformance() {
        if (requesting) {
            return
        }

        object : PGSimpleAccess(6110) {
            override fun onRecvMsg(code: Int, retMsg: String, rsp: JSONObject) {
                val getEscapeMapPerformanceRsp = JsonUtils.fromJson(
                    rsp.toString(),
                    GetEscapeMapPerformanceRsp::class.java
                )
                // The flags and icon are reset before parsing, so a failed or unparsable response
                // leaves the view unlocked with the locked icon.
                requesting = false
                locked = false
                lockIcon?.setImageDrawable(resources.getDrawable(R.drawable.cg_icon_locked))
                if (getEscapeMapPerformanceRsp != null && code == 0) {
                    locked = getEscapeMapPerformanceRsp.lock
                    lockIcon?.setImageDrawable(resources.getDrawable(
                        if (locked) R.drawable.cg_icon_locked else R.drawable.cg_icon_unlock))

                    // Keeps the last four entries, or all of them if there are fewer; null maps
                    // become an empty list.
                    performances = (getEscapeMapPerformanceRsp.maps ?: arrayListOf()).takeLast(4)
                    seasons = getEscapeMapPerformanceRsp.seasons ?: arrayListOf()
                    applyColumnWidths()
                    addPerformanceItems()
                }

                // A locked foreign profile takes priority over the empty-list message. When the
                // own profile has no rows, it gets the empty-season message instead.
                if (targetUserId != AccountMgr.getInstance().myselfUserId && locked) {
                    emptyView?.setEmptyText("对方隐藏了地图表现信息")
                    emptyView?.showNothing()
                }
                else if (performances.isEmpty()) {
                    emptyView?.setEmptyText("当前赛季暂无地图表现\n可前往详情查看更多历史地图表现")
                    emptyView?.showNothing()
                }
                else {
                    emptyView?.showResult()
                }
            }
        }.sendMessage(JsonUtils.toJson(
                GetEscapeMapPerformanceReq(
                    AccountMgr.getInstance().myselfUserId,
                    seasonId,
                    targetAppRoleId
                )
            )
        )
        // Set after sendMessage returns; only onRecvMsg clears it again.
        requesting = true
    }

    /**
     * Like setTargetAppRoleID, this only stores the value and does not reload.
     */
    fun setSeasonID(seasonID: Long) {
        this.seasonId = seasonID
    }



    fun setTargetAppRoleID(targetAppRoleID: Long) {
        this.targetAppRoleId = targetAppRoleID
    }

}
