/*
 * Shows a swipeable detail page for a list of loot items passed in the intent, and lets the viewer
 * collect or uncollect the current item, share it as an image, and close the page. onPgCreate
 * reads the extras and decides host or guest mode by comparing the page owner's userId with the
 * signed-in user, then initView wires the views and a looping pager. realPosition, kept in step by
 * the page listener, is the index that collect, share and the report helpers all use to pick the
 * current item from itemDetail. Collecting flips the flag locally first, then sends a request
 * whose failure reverts it. Every user action also sends a module log report built from the same
 * category, quality and count fields.
 */
package com.tencent.gamehelper.subwayassets.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.tencent.common.media.BitmapUtils
import com.tencent.connect.PGSimpleAccess
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.base.utils.thread.ThreadPool
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.manager.AppContactManager
import com.tencent.gamehelper.permission.PermissionData
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.subway_assets.R
import com.tencent.gamehelper.subwayassets.adapter.AssetsPagerAdapter
import com.tencent.gamehelper.subwayassets.data.CollectEscapeLootItemReq
import com.tencent.gamehelper.subwayassets.data.CollectMessageEvent
import com.tencent.gamehelper.subwayassets.data.EscapeLootItemDetail
import com.tencent.gamehelper.subwayassets.data.PrizeAffixBean
import com.tencent.gamehelper.subwayassets.data.SubwayAssetsDetailShareBean
import com.tencent.gamehelper.subwayassets.view.SubwayAssetsDetailShareView
import com.tencent.gamehelper.subwayassets.view.SubwayAssetsTransformer
import com.tencent.gamehelper.subwayassets.view.SubwayAssetsViewPager
import com.tencent.gamehelper.ui.share.ImageShareDialog2
import com.tencent.gamehelper.ui.share.ShareConfig
import com.tencent.gamehelper.ui.share.ShareUtil
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils.interfaces.OnShareViewReadyListener
import com.tencent.gamehelper.view.TGTToast
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 地铁资产详情页
 */
class SubwayAssetsDetailActivity : BaseActivity(), View.OnClickListener {

    private var lottieAnimationView: LottieAnimationView? = null
    private var back: ImageView? = null
    private var actionBarTitle: ConstraintLayout? = null
    private var collect: ImageView? = null
    private var share: TextView? = null
    private var buttonContainerGuest: ConstraintLayout? = null
    private var buttonContainerHost: ConstraintLayout? = null
    private var closeHost: TextView? = null
    private var closeGuest: TextView? = null
    private var subwayBlurBg: ImageView? = null
    private var subwaylayout: ConstraintLayout? = null
    /**
     * Time in milliseconds of the last accepted collect tap, used to drop taps that come within
     * 500 ms of it.
     */
    private var lastTime = 0L
    private var appRoleID: Long = 0L
    private var seasonID: Int = 0
    var mAssetShareView: SubwayAssetsDetailShareView? = null
    /**
     * Index into itemDetail of the item on screen, always reduced modulo the list size from the
     * pager's virtual position.
     */
    var realPosition = 0
    var itemCategory = 0
    var itemDetail: List<EscapeLootItemDetail> = ArrayList<EscapeLootItemDetail>()
    /**
     * Quality of the item last collected or shared, overwritten by collect() and showShareView()
     * and read later by the share reports.
     */
    var quality = ""
    private var itemID ="";

    private var viewPager: SubwayAssetsViewPager? = null
    private var prizeNowUserRoleName: String = ""
    private var prizeNowUserServerName: String = ""
    private var prizeNowUserSeasonName: String = ""
    private var userId: Long = 0L
    /**
     * True when the page owner is the signed-in user; it picks which button bar is shown and sets
     * ext9 in the view reports.
     */
    private var isHost = true

    @SuppressLint("MissingInflatedId")
    override fun onPgCreate(savedInstanceState: Bundle?) {
        changePageAnimDirection(BaseActivity.PageAnimType.Empty)
        super.onPgCreate(savedInstanceState)
        setContentView(R.layout.activity_subway_assets_detail_layout)
        hideInternalActionBar()
        setStatusTextLight()
        // An absent or wrongly typed extra yields null here, which becomes an empty list and
        // closes the page at once, so code after this check may index itemDetail[0].
        val tmp = intent.getSerializableExtra("item_detail") as? ArrayList<EscapeLootItemDetail>
        itemDetail = tmp ?: ArrayList<EscapeLootItemDetail>()
        if (itemDetail.isEmpty()) {
            finish()
            return
        }

        itemCategory = intent.getIntExtra("item_category", 0)
        prizeNowUserRoleName = intent.getStringExtra("prizeNowUserRoleName") ?: ""
        prizeNowUserServerName = intent.getStringExtra("prizeNowUserServerName") ?: ""
        prizeNowUserSeasonName = intent.getStringExtra("prizeNowUserSeasonName") ?: ""
        appRoleID = intent.getLongExtra("appRoleID", 0L)
        seasonID = intent.getIntExtra("seasonID", 0)
        userId = intent.getLongExtra("userId", 0L)
        // A missing userId extra reads as 0, so the page opens in guest mode unless the signed-in
        // id is also 0.
        isHost = userId == AccountMgr.getInstance().myselfUserId
        reportModuleLogData(itemCategory, this.itemDetail)
        initView()
    }

    /**
     * Debounces at 500 ms: taps at 1000 and 1300 ms keep only the first, while one at 1600 ms is
     * accepted. The flag is flipped and the icon redrawn before the server answers, which makes
     * the tap feel instant. A failed reply is undone in collectEscapeLootItem.
     */
    private fun collect() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastTime < 500){
            return
        }
        lastTime = currentTime
        // Guards the index read below in case realPosition is out of range.
        if (realPosition >= this.itemDetail.size) return
        val item = this.itemDetail[realPosition]
        val isCollected = item.isCollected
        item.isCollected = !isCollected
        // cfg is asserted non-null, so an item without cfg throws here.
        val itemId = item.cfg!!.id
        val instanceID = item.instanceID
        quality = item.cfg!!.quality.toString()
        setCollectImageState(!isCollected)
        reportCollectModuleLogData(!isCollected,this.itemCategory, quality, this.itemDetail.size,itemId.toString())
        collectEscapeLootItem(itemId, instanceID, !isCollected)

    }

    /**
     * tmp is the new collected state: true sends message type 6102 and false sends 6103. The
     * request is built with the signed-in user's id from AccountMgr, which shadows the userId
     * field holding the page owner's id.
     */
    private fun collectEscapeLootItem(itemID: Long, instanceID: String, tmp: Boolean) {
        val userId = AccountMgr.getInstance().myselfUserId
        val collectEscapeLootItemReq = CollectEscapeLootItemReq(userId, appRoleID, seasonID, itemID, instanceID)
        // The position is captured now so the reply changes the item that was tapped, even if the
        // user has since swiped to another page.
        val position = realPosition
        val data = JsonUtils.toJson(collectEscapeLootItemReq)
        val type = if (tmp) 6102 else 6103
        object : PGSimpleAccess(type) {
            override fun onRecvMsg(code: Int, msg: String, data: JSONObject) {
                if (code == 0) {
                    if (tmp) {
                        TGTToast.showToast("已添加至收藏")
                    } else {
                        TGTToast.showToast("已取消收藏")
                    }
                    // On success other screens are told of the new state through EventBus,
                    // carrying the item id, instance id and new flag.
                    EventBus.getDefault().post(CollectMessageEvent(itemID, instanceID, tmp))
                    return
                }
                // Any non-zero code undoes the optimistic toggle done in collect() and redraws the
                // icon from the restored flag when that item is still shown.
                TGTToast.showToast("网络异常")
                val item = itemDetail[position]
                item.isCollected = !item.isCollected
                if (position == realPosition) setCollectImageState(item.isCollected)


            }
        }.sendMessage(data)
    }

    /**
     * Shows the guidance animation and records isGuidanceShown in config. The animation hides
     * itself after 5000 ms, or sooner on the first touch of the layout or pager. The touch
     * listener returns false, so the touch still reaches the view.
     */
    private fun showGuidanceAnimation() {
        lottieAnimationView?.visibility = View.VISIBLE
        lottieAnimationView?.playAnimation()
        ConfigManager.getInstance().putBooleanConfig("isGuidanceShown", true)
        Handler(Looper.getMainLooper()).postDelayed({
            hideGuidanceAnimation()
        }, 5000)
        val touchListener = View.OnTouchListener { v, event ->
            hideGuidanceAnimation()
            false
        }
        findViewById<View>(R.id.subway_detail_layout).setOnTouchListener(touchListener)
        // This listener replaces any listener set on the pager in initView.
        viewPager?.setOnTouchListener(touchListener)

    }

    /**
     * Safe to call repeatedly and before the animation was ever shown, because it only pauses and
     * hides the view.
     */
    private fun hideGuidanceAnimation() {
        lottieAnimationView?.pauseAnimation()
        lottieAnimationView?.visibility = View.GONE

    }

    /**
     * Builds a share bean from the current item and the extras, fills the hidden share view, and
     * renders it to a bitmap once the view reports it is laid out. The bitmap is prepared off the
     * UI thread, and the dialog is shown back on it. A progress indicator spans the whole chain
     * and is hidden after the dialog opens.
     */
    private fun showShareView() {
        // 准备数据
        showProgress(this.getString(R.string.long_image_share_loading))
        val nick = AppContactManager.getInstance().getMySelfContact().f_nickname
        val roleName = prizeNowUserRoleName
        val serverName = prizeNowUserServerName
        val item = itemDetail[realPosition]
        quality = item.cfg!!.quality.toString()
        // Sets the itemID and quality fields read by reportShareModuleLogData, which onClick calls
        // right after this method.
        itemID = item.cfg!!.id.toString()
        val assetsName = item.cfg?.name ?: ""
        val assetsPrice = item.cfg?.price.toString()
        val assetsQuality = item.cfg?.quality ?: 0
        var seasonName = prizeNowUserSeasonName
        // Keeps only the text before the first "赛季", so "X赛季Y" becomes "X"; names without that
        // marker are used as they are.
        if (seasonName.isNullOrEmpty() == false && seasonName!!.isNullOrEmpty() == false && seasonName.contains("赛季")) {
            try {
                seasonName = seasonName!!.split("赛季")[0]
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        val affix = item.affixInfos ?: ArrayList()
        var getTime = ""
        // The count is shown only for items with a positive count and no affixes; for example, cnt
        // 3 with no affixes gives the label suffix ":3", while any affix drops the suffix.
        if (item.cnt > 0 && affix.size == 0){
            getTime = item.cnt.toString()
        }
        val getInfo = "赛季获得${if (getTime.isEmpty() == false ) ":${getTime}" else ""}" // 赛季获得infi
        val ico = item.cfg?.icon ?: ""
        val desc = item.cfg?.desc ?: ""
        val itemSubType = item.cfg?.itemSubType?:0
        val ccb = item.cfg?.diamond.toString()
        val shareAssetAffiInfo = ArrayList<PrizeAffixBean>()
        // At most the first four affixes go on the share image, and null entries become empty name
        // and description.
        affix.forEachIndexed { index, info ->
            if (index < 4){
                val affixName = info?.name ?: ""
                val affixDesc = info?.desc ?: ""
                shareAssetAffiInfo.add(PrizeAffixBean(affixName, affixDesc))
            }
        }
        val bean = SubwayAssetsDetailShareBean(nick, roleName, serverName, assetsName, assetsPrice, assetsQuality, seasonName, getInfo, ico, desc,itemSubType, ccb, shareAssetAffiInfo)
        mAssetShareView?.updateView(bean, object : OnShareViewReadyListener {
            override fun onReady() {
                // 布局就绪
                val list = ArrayList<View>()
                list.add(mAssetShareView!!)
                // The merge runs on the thread that delivers onReady, and only preHandleBitmap is
                // moved to a background thread.
                val image = BitmapUtils.mergeViewsToBitmap(
                    this@SubwayAssetsDetailActivity,
                    null,
                    list,
                    null,
                    true
                )
                ThreadPool.runOnNonUIThread {
                    val pair: String = ImageShareDialog2.preHandleBitmap(image)
                    ThreadPool.runUITask {
                        // The activity may be gone by the time the background work ends. In that
                        // case no dialog is shown, and hideProgress is skipped too.
                        if (isDestroyed_()) return@runUITask
                        val config = ShareConfig()
                        config.reportArg = "地铁战利品"
                        config.imagePath = pair
                        ImageShareDialog2.showDialog(
                            this@SubwayAssetsDetailActivity,
                            image, config, ShareUtil.ShareAction.SHARE_ACTION_ASSETS, "地铁战利品",
                            Runnable {
                                // Called by the dialog when it needs storage permission to save or
                                // share the image.
                                requestAccessExtStoragePermission(PermissionData.Storage.TYPE_SHARE_IMAGE)
                            }, object :
                                ImageShareDialog2.IShareItemClickReporter {
                                // Reports which share channel was picked, with the same category
                                // mapping as the other reports, reading the current item again at
                                // click time.
                                override fun onClickReport(channel: Int) {
                                    val map = HashMap<String, String>()
                                    map["location"] = "2"
                                    when (itemCategory) {
                                        1 -> {
                                            map["type"] = "1"
                                        }
                                        2 -> {
                                            map["type"] = "5"
                                        }
                                        3 -> {
                                            map["type"] = "98"
                                        }
                                        else -> {
                                            map["type"] = ""
                                        }
                                    }

                                    map["ext1"] = channel.toString()
                                    map["ext2"] = quality
                                    if (itemDetail.size > 1){
                                        map["ext3"] = "2"
                                    }else{
                                        map["ext3"] = "1"
                                    }
                                    map["ext4"] = ConfigManager.getInstance().getStringConfig("now")
                                    map["ext5"] = itemDetail[realPosition].cfg!!.id.toString()
                                    DataReportManager.reportModuleLogData(
                                        104055,
                                        200068,
                                        2,
                                        4,
                                        22,
                                        map
                                    )
                                }
                            })
                        hideProgress()
                    }
                }
            }
        })
    }

    /**
     * Any new finger press anywhere on the screen hides the guidance animation before the event is
     * dispatched as normal.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            hideGuidanceAnimation()
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Binds the views and click handlers and shows the host or guest button bar. It then sets up
     * the pager to loop over the items.
     */
    fun initView() {
        viewPager = findViewById(R.id.viewpager)
        actionBarTitle = findViewById(R.id.relativelayout_title)
        StatusBarUtil.adjustTopBar(actionBarTitle, RelativeLayout.LayoutParams::class.java)
        subwaylayout = findViewById(R.id.subway_detail_layout)
        buttonContainerHost = findViewById(R.id.button_container_host)
        buttonContainerGuest = findViewById(R.id.button_container_guest)
        closeHost = findViewById(R.id.close_host)
        closeGuest = findViewById(R.id.close_guest)
        share = findViewById(R.id.share)
        collect = findViewById(R.id.collect)
        back = findViewById(R.id.back_img)
        lottieAnimationView = findViewById(R.id.lottieAnimationView)
        mAssetShareView = findViewById(R.id.asset_share_view)
        closeHost?.setOnClickListener(this)
        closeGuest?.setOnClickListener(this)
        back?.setOnClickListener(this)
        share?.setOnClickListener(this)
        collect?.setOnClickListener(this)
        buttonContainerHost?.visibility = if (isHost) View.VISIBLE else View.GONE
        buttonContainerGuest?.visibility = if (!isHost) View.VISIBLE else View.GONE
        val itemCount = findViewById<TextView>(R.id.title_count)
        val items: List<EscapeLootItemDetail> = this.itemDetail
        // With one item, the touch listener consumes every pager touch so it cannot be swiped;
        // with more items, swiping stays enabled.
        if (items.size <= 1) {
            viewPager?.offscreenPageLimit = 1
            viewPager?.setOnTouchListener { _, _ -> true }
        } else {
            viewPager?.offscreenPageLimit = items.size
            viewPager?.setOnTouchListener(null)
        }
        // The counter starts at "1/N" because the pager starts on a position that maps to index 0.
        itemCount.text = "1" + "/" + items.size
        setCollectImageState(itemDetail[0].isCollected)
        viewPager?.apply {
            adapter = AssetsPagerAdapter(items, prizeNowUserSeasonName)
            // The last assignment wins, so the pager ends with offscreenPageLimit 1 whatever the
            // item count.
            offscreenPageLimit = items.size
            offscreenPageLimit = 1
            // Starts far into the virtual range so the user can swipe both ways; with 3 items it
            // starts at 300, and 300 % 3 = 0 is the first item.
            currentItem = items.size * 100
            setPageTransformer(true, SubwayAssetsTransformer())
            addOnPageChangeListener(object : SubwayAssetsViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    // Maps the virtual position back into the list; with 3 items, swiping left
                    // from 300 to 299 gives 299 % 3 = 2, the last item, shown as "3/3".
                    realPosition = if (items.isNotEmpty()) position % items.size else 0
                    itemCount.text = (realPosition + 1).toString() + "/" + items.size
                    setCollectImageState(itemDetail[realPosition].isCollected)
                    reportPageSelectedModuleLogData(itemCategory, this@SubwayAssetsDetailActivity.itemDetail)
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })

        }

    }

    /**
     * True draws the highlighted collect icon and false the normal one. The icon is set as the
     * view's background, not as its image source.
     */
    fun setCollectImageState(tmp: Boolean) {
        if (tmp) {
            collect?.setBackgroundResource(R.drawable.cg_icon_collect_higlight)
        } else {
            collect?.setBackgroundResource(R.drawable.cg_icon_collect_normal)
        }
    }

    /**
     * Clears the light-status-bar flag on API 23 and above, so the status bar icons draw light;
     * older versions are left unchanged.
     */
    fun setStatusTextLight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /**
     * Every close id and the back arrow simply finish the activity. For share, the view is
     * prepared first so the report reads that item's quality and id.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close, R.id.close_host, R.id.close_guest -> finish()
            R.id.back_img -> finish()
            R.id.share -> {
                // 分享
                showShareView()
                reportShareModuleLogData(itemCategory, quality, itemDetail, itemID)
            }

            R.id.collect -> {
                collect()
            }
        }
    }


    /**
     * Reports a share tap. It maps category 1, 2 and 3 to type "1", "5" and "98", with any other
     * value as an empty type. ext3 is "2" for a multi-item page and "1" for a single item. ext4
     * carries the "now" config string.
     */
    private fun reportShareModuleLogData(
        itemCategory: Int,
        quality: String,
        itemDetail: List<EscapeLootItemDetail>,
        itemID: String
    ) {
        val map = HashMap<String, String>()
        map["location"] = "2"
        when (itemCategory) {
            1 -> {
                map["type"] = "1"
            }

            2 -> {
                map["type"] = "5"
            }

            3 -> {
                map["type"] = "98"
            }

            else -> {
                map["type"] = ""
            }
        }

        map["ext2"] = quality
        if (itemDetail.size > 1) {
            map["ext3"] = "2"
        } else map["ext3"] = "1"
        map["ext4"] = ConfigManager.getInstance().getStringConfig("now")
        map["ext5"] = itemID
        DataReportManager.reportModuleLogData(
            104055,
            200101,
            2,
            4,
            22,
            map
        )
    }
    /**
     * Reports a collect or uncollect with the new state picking the module id, 200098 for collect
     * and 200099 for uncollect, plus the same type and ext3 mapping.
     */
    private fun reportCollectModuleLogData(
        isCollect: Boolean,
        itemCategory: Int,
        quality: String,
        itemSize: Int,
        itemId: String
    ) {
        val map = HashMap<String, String>()
        val modelID = if (isCollect) {
            200098
        } else {
            200099
        }
        when (itemCategory) {
            1 -> {
                map["type"] = "1"
            }

            2 -> {
                map["type"] = "5"
            }

            3 -> {
                map["type"] = "98"
            }

            else -> {
                map["type"] = ""
            }
        }
        map["ext2"] = quality
        if (itemSize > 1) {
            map["ext3"] = "2"
        } else map["ext3"] = "1"
        map["ext5"] = itemId
        DataReportManager.reportModuleLogData(
            104055,
            modelID,
            2,
            4,
            22,
            map
        )
    }

    /**
     * Reports the page opening using the first item. A missing item or cfg makes ext2 and ext5 the
     * string "null", because toString is called on a null value. ext9 marks host "1" or guest "2".
     */
    private fun reportModuleLogData(
        itemCategory: Int,
        itemDetail: List<EscapeLootItemDetail>
    ) {
        val map = HashMap<String, String>()
        when (itemCategory) {
            1 -> {
                map["type"] = "1"
            }

            2 -> {
                map["type"] = "5"
            }

            3 -> {
                map["type"] = "98"
            }

            else -> {
                map["type"] = ""
            }
        }
        map["ext2"] = itemDetail.firstOrNull()?.cfg?.quality.toString()
        if (itemDetail.size > 1){
            map["ext3"] = "2"
        }else{
            map["ext3"] = "1"
        }
        map["ext5"] = itemDetail.firstOrNull()?.cfg?.id.toString()
        map["ext9"] = if(isHost) "1" else  "2"
        DataReportManager.reportModuleLogData(
            104055,
            300085,
            3,
            4,
            37,
            map
        )
    }

    /**
     * Reports a page change for the item at realPosition. getOrNull keeps an out-of-range index
     * from throwing, and sends "null" instead.
     */
    private fun reportPageSelectedModuleLogData(
        itemCategory: Int,
        itemDetail: List<EscapeLootItemDetail>
    ) {
        val map = HashMap<String, String>()
        when (itemCategory) {
            1 -> {
                map["type"] = "1"
            }

            2 -> {
                map["type"] = "5"
            }

            3 -> {
                map["type"] = "98"
            }

            else -> {
                map["type"] = ""
            }
        }
        map["ext2"] = itemDetail.getOrNull(realPosition)?.cfg?.quality.toString()
        map["ext5"] = itemDetail.getOrNull(realPosition)?.cfg?.id.toString()
        map["ext9"] = if(isHost) "1" else  "2"
        DataReportManager.reportModuleLogData(
            104055,
            200411,
            2,
            4,
            33,
            map
        )
    }
}
