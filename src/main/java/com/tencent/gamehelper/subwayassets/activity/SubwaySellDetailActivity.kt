/*
 * Shows the detail page for one album item passed in the intent under "item", with the viewer's
 * role, server, tab and user id also read from extras. onPgCreate reads the extras, then initView
 * binds the views, decides host versus guest by comparing the intent's userId with the signed-in
 * user, and fills in price, count, name, background and icon. updateDetailUI then chooses between
 * the season layout and the fish layout. The share button fills a hidden share view, turns it into
 * a bitmap, prepares it on a worker thread and opens a share dialog on the UI thread. Page opens
 * and share actions are reported as module log data.
 */
package com.tencent.gamehelper.subwayassets.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.common.media.BitmapUtils
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.base.utils.thread.ThreadPool
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.manager.AppContactManager
import com.tencent.gamehelper.permission.PermissionData
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.subway_assets.R
import com.tencent.gamehelper.subwayassets.data.EscapeItemBaseConfig
import com.tencent.gamehelper.subwayassets.data.GetEscapeLootAlbumRsp.AlbumItem
import com.tencent.gamehelper.subwayassets.data.SubwayAssetsSellDetailShareBean
import com.tencent.gamehelper.subwayassets.view.SubwayAssetsSellDetailShareView
import com.tencent.gamehelper.ui.share.ImageShareDialog2
import com.tencent.gamehelper.ui.share.ShareConfig
import com.tencent.gamehelper.ui.share.ShareUtil
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.interfaces.OnShareViewReadyListener

/**
 * Acts as its own click listener: initView registers it on the close, back and share views, and
 * onClick dispatches by view id.
 */
class SubwaySellDetailActivity : BaseActivity(), View.OnClickListener {
    // 道具详情
    internal var itemDetail: AlbumItem? = null
    /**
     * Read from the "tabType" extra with default 0. Reports send it plus one, and the value 2
     * together with an uncollected item selects the mystery icon in initView.
     */
    var tabType: Int = 0

    private var itemCategory: Int = 0
    private var appRoleID: Long = 0
    private var userId: Long = 0
    private var actionBarTitle: ConstraintLayout? = null
    private var closeHost: TextView? = null
    private var closeGuest: TextView? = null
    private var share: TextView? = null
    private var back: ImageView? = null
    private var subwaylayout: ConstraintLayout? = null
    private var buttonContainerHost: LinearLayout? = null
    private var buttonContainerGuest: ConstraintLayout? = null
    private var subwayBlurBg: ImageView? = null
    private var prizeName: TextView? = null
    private var prizePrice: TextView? = null
    private var prizeCnt: TextView? = null
    private var prizeIcon: ImageView? = null
    private var prizeDesc: TextView? = null
    private var prizeDescLayout: ConstraintLayout? = null
    private var prizeDescFishLayout: ConstraintLayout? = null
    private var stateLimitedDetail: ImageView? = null
    private var numLayout: ConstraintLayout? = null
    private var prizeUncollected: ImageView? = null
    private var eMoneyIcon: ImageView? = null
    private var eDiamondIcon: ImageView? = null

    /**
     * The role and server names are copied from the intent into the share bean when sharing.
     */
    private var prizeNowUserRoleName: String = ""
    private var prizeNowUserServerName: String = ""
    private var prizeNowUserSeasonName: String = ""
    /**
     * String form of cfg.quality, set in initView and read later by the share-item reporter. It
     * becomes "null" when the item or its cfg is null, because toString is called on a nullable
     * value.
     */
    var quality: String = ""

    /**
     * Found in the layout by initView, but filled with data only when showShareView runs.
     */
    internal var mAssetShareView: SubwayAssetsSellDetailShareView? = null
    /**
     * Starts true and is recomputed in initView. showDetailModuleLogData reads it, so it must run
     * after initView.
     */
    private var isHost: Boolean = true

    override fun onClick(v: View?) {
        // A null view gives a null id and falls into the empty else branch.
        when (v?.id) {
            R.id.close,
            R.id.close_host,
            R.id.close_guest,
            R.id.back_img -> finish()
            R.id.share -> {
                showShareView()
                // Reports with location "2". The !! on cfg means the item must carry a cfg at
                // click time.
                reportShareModuleLogData("2", itemDetail?.cfg!!)
            }
            else -> {
            }
        }
    }

    /**
     * Builds the share report map. For example, tabType 0 is sent as type "1", and quality and id
     * are sent as their string forms.
     */
    private fun reportShareModuleLogData(location: String, cfg: EscapeItemBaseConfig) {
        val map = HashMap<String, String>()
        map["location"] = location
        map["type"] = (tabType + 1).toString()
        map["ext2"] = cfg.quality.toString()
        map["ext5"] = cfg.id.toString()
        DataReportManager.startReportModuleLogData(104065, 200101, 2, 4, 22, map)
    }

    /**
     * Reports the page view with the tab (plus one), quality, item id and the intent's userId, and
     * ext9 marks host with "1" and guest with "2".
     */
    private fun showDetailModuleLogData(tabType: Int, quality: String, itemId: String) {
        val map = HashMap<String, String>()
        map["tabType"] = (tabType + 1).toString()
        map["ext2"] = quality
        map["ext5"] = itemId
        map["ext6"] = userId.toString()

        if (isHost) {
            map["ext9"] = "1"
        } else {
            map["ext9"] = "2"
        }
        DataReportManager.reportModuleLogData(104065, 300085, 3, 4, 27, map)
    }

    /**
     * The share view's data is set asynchronously. The bitmap is built in onReady, preprocessed
     * off the UI thread, and the dialog is shown back on the UI thread.
     */
    private fun showShareView() {
        // The progress indicator is hidden at the end of the UI task, after the dialog has been
        // shown.
        showProgress(getString(R.string.long_image_share_loading))
        val contact = AppContactManager.getInstance().mySelfContact
        val userName = contact.f_nickname
        // The nickname comes from the signed-in user's contact, while the role and server names
        // come from the intent extras.
        val dataSellDetailShare = SubwayAssetsSellDetailShareBean(userName, prizeNowUserRoleName, prizeNowUserServerName, tabType, itemDetail!!)
        mAssetShareView?.updateView(dataSellDetailShare, object: OnShareViewReadyListener {
            override fun onReady() {
                val list = java.util.ArrayList<View>().apply {
                    add(mAssetShareView!!)
                }
                // The share view is merged into a bitmap inside the ready callback, before any
                // thread switch.
                val bitmap = BitmapUtils.mergeViewsToBitmap(this@SubwaySellDetailActivity, null, list, null, true)
                ThreadPool.runOnNonUIThread(object : Runnable {
                    override fun run() {
                        val imagePath = ImageShareDialog2.preHandleBitmap(bitmap)
                        ThreadPool.runUITask(object : Runnable {
                            override fun run() {
                                // The worker thread can finish after the activity is destroyed.
                                // Returning here means no dialog opens on a dead activity, and
                                // hideProgress is skipped.
                                if (isDestroyed_) {
                                    return
                                }

                                var conf = ShareConfig()
                                conf.reportArg = "变卖物图鉴"
                                conf.imagePath = imagePath

                                ImageShareDialog2.showDialog(this@SubwaySellDetailActivity, bitmap, conf, ShareUtil.ShareAction.SHARE_ACTION_ASSETS, "变卖物图鉴", object: Runnable {
                                    override fun run() {
                                        // This callback is handed to the dialog and requests
                                        // storage permission with the share-image type.
                                        requestAccessExtStoragePermission(PermissionData.Storage.TYPE_SHARE_IMAGE)
                                    }
                                }, object: ImageShareDialog2.IShareItemClickReporter {
                                    // Reports which share channel was chosen. ext5 is the string
                                    // "null" when the item or its cfg is null.
                                    override fun onClickReport(itemId: Int) {
                                        val map = HashMap<String, String>()
                                        map["location"] = "2"
                                        map["type"] = (tabType + 1).toString()
                                        map["ext1"] = itemId.toString()
                                        map["ext2"] = quality.toString()
                                        map["ext5"] = (itemDetail?.cfg?.id).toString()
                                        DataReportManager.reportModuleLogData(104055, 200068, 2, 4, 22, map)
                                    }

                                })

                                hideProgress()
                            }

                        })
                    }

                })
            }

        })
    }

    /**
     * Maps a crown value to a drawable on the fish layout's image view: 1 gives the small image
     * and 2 the large one. 0, null and any other value hide the view.
     */
    private fun updateCrownIcon(viewId: Int, crown: Int?) {
        when (crown) {
            0 -> {
                prizeDescFishLayout?.findViewById<ImageView>(viewId)?.visibility = View.GONE
            }
            1 -> {
                prizeDescFishLayout?.findViewById<ImageView>(viewId)?.setImageResource(R.drawable.cg_small)
            }
            2 -> {
                prizeDescFishLayout?.findViewById<ImageView>(viewId)?.setImageResource(R.drawable.cg_large)
            }
            else -> {
                prizeDescFishLayout?.findViewById<ImageView>(viewId)?.visibility = View.GONE
            }
        }

    }

    /**
     * Does nothing when itemDetail is null. An uncollected item hides both description layouts.
     * Subtype 9848 uses the fish layout, and every other subtype uses the season layout, with the
     * worth row shown for 9841.
     */
    private fun updateDetailUI() {
        itemDetail?.let {
            if (!it.collected) {
                prizeDescLayout?.visibility = View.GONE
                prizeDescFishLayout?.visibility = View.GONE
            } else {
                if (it.cfg.itemSubType == 9848) {
                    prizeDescLayout?.visibility = View.GONE
                    prizeDescFishLayout?.visibility = View.VISIBLE
                    updateFishInfo(it)
                } else if (it.cfg.itemSubType == 9841) {
                    prizeDescLayout?.visibility = View.VISIBLE
                    prizeDescFishLayout?.visibility = View.GONE
                    updateSeasonInfo(it, true)
                    // For 9841 with a totalCount of exactly 1, the second call hides the worth row
                    // and button again. The max and min worth texts set by the first call remain
                    // in place.
                    if (it.totalCount == 1L) {
                        updateSeasonInfo(it, false)
                    }
                } else {
                    prizeDescLayout?.visibility = View.VISIBLE
                    prizeDescFishLayout?.visibility = View.GONE
                    updateSeasonInfo(it, false)
                }
            }
        }

    }

    /**
     * Season labels show the stored season minus one. For example, a firstSeason of 5 is shown as
     * "CH.4赛季". Each size row is visible only when its fish entry is non-null.
     */
    private fun updateFishInfo(itemDetail: AlbumItem) {
        prizeDescFishLayout?.findViewById<TextView>(R.id.prize_desc_season1)?.text = "CH.${itemDetail.firstSeason - 1}赛季"
        prizeDescFishLayout?.findViewById<ConstraintLayout>(R.id.prize_desc_layout2)?.visibility = if (itemDetail.maxFish != null) View.VISIBLE else View.GONE
        prizeDescFishLayout?.findViewById<ConstraintLayout>(R.id.prize_desc_layout3)?.visibility = if (itemDetail.minFish != null) View.VISIBLE else View.GONE

        itemDetail.maxFish?.let {
            // The size is shown with a " cm" suffix, and the crown icon is chosen from the same
            // entry's crown.
            prizeDescFishLayout?.findViewById<TextView>(R.id.large_num)?.text = "${it.size} cm"
            updateCrownIcon(R.id.max_fish_img, it.crown)
        }
        itemDetail.minFish?.let {
            prizeDescFishLayout?.findViewById<TextView>(R.id.small_num)?.text = "${it.size} cm"
            updateCrownIcon(R.id.min_fish_img, it.crown)
        }
    }

    /**
     * Fills the first and best season labels (each minus one) and the best-season count.
     * shouldShowWorth toggles the max/min worth row.
     */
    private fun updateSeasonInfo(itemDetail: AlbumItem, shouldShowWorth: Boolean ) {
        prizeDescLayout?.findViewById<TextView>(R.id.prize_desc_season1)?.text = "CH.${itemDetail.firstSeason - 1}赛季"
        prizeDescLayout?.findViewById<TextView>(R.id.prize_desc_season2)?.text = "CH.${itemDetail.bestSeason - 1}赛季"
        prizeDescLayout?.findViewById<TextView>(R.id.text_count)?.text = "${itemDetail.bestSeasonCount}"


        if (shouldShowWorth) {
            prizeDescLayout?.findViewById<ConstraintLayout>(R.id.prize_desc_layout3)?.visibility = View.VISIBLE
            prizeDescLayout?.findViewById<ImageView>(R.id.prize_desc_button_view2)?.visibility = View.VISIBLE
            prizeDescLayout?.findViewById<TextView>(R.id.max_price)?.text = "${itemDetail.maxWorth}"
            prizeDescLayout?.findViewById<TextView>(R.id.min_price)?.text = "${itemDetail.minWorth}"
        } else {
            prizeDescLayout?.findViewById<ConstraintLayout>(R.id.prize_desc_layout3)?.visibility = View.GONE
            // INVISIBLE rather than GONE keeps the button view's space in the layout while hiding
            // it.
            prizeDescLayout?.findViewById<ImageView>(R.id.prize_desc_button_view2)?.visibility = View.INVISIBLE
        }
    }

    /**
     * Must run after setContentView and after the intent extras are read, since it uses userId and
     * itemDetail.
     */
    fun initView()
    {
        actionBarTitle = findViewById(R.id.relativelayout_title)
        // Adjusts the title bar for the status bar.
        StatusBarUtil.adjustTopBar(actionBarTitle, RelativeLayout.LayoutParams::class.java)
        subwaylayout = findViewById(R.id.subway_detail_layout)
        buttonContainerHost = findViewById(R.id.button_container_host)
        buttonContainerGuest = findViewById(R.id.button_container_guest)
        closeHost = findViewById(R.id.close_host)
        closeGuest = findViewById(R.id.close_guest)
        share = findViewById(R.id.share)
        back = findViewById(R.id.back_img)
        mAssetShareView = findViewById(R.id.asset_share_view)
        subwayBlurBg = findViewById(R.id.prize_bg)
        prizeName = findViewById(R.id.prize_name)
        prizePrice = findViewById(R.id.prize_price)
        prizeCnt = findViewById(R.id.prize_season_cnt)
        prizeIcon = findViewById(R.id.prize_icon)
        prizeDesc = findViewById(R.id.prize_desc)
        prizeDescLayout = findViewById(R.id.prize_desc_layout)
        prizeDescFishLayout = findViewById(R.id.prize_desc_fish_layout)
        stateLimitedDetail = findViewById(R.id.state_limited_detail)
        numLayout = findViewById(R.id.num_layout)
        prizeUncollected = findViewById(R.id.prize_uncollected)
        eMoneyIcon = findViewById(R.id.eMoneyIcon)
        eDiamondIcon = findViewById(R.id.eDiamondIcon)

        closeHost?.setOnClickListener(this)
        closeGuest?.setOnClickListener(this)
        back?.setOnClickListener(this)
        share?.setOnClickListener(this)

        var collected = false
        // Compares the intent's userId (default 0) with the signed-in user's id.
        isHost = userId == AccountMgr.getInstance().getMyselfUserId()
        // The host button container appears only for the owner viewing a collected item. Guests
        // see the guest container even for collected items.
        collected = isHost && itemDetail?.collected == true

        buttonContainerHost?.visibility = if (collected) View.VISIBLE else View.GONE
        buttonContainerGuest?.visibility = if (collected) View.GONE else View.VISIBLE
        if (!itemDetail!!.collected) {
            numLayout?.visibility = View.GONE

            // For uncollected items, subtype 9841 shows "?" and the others show cfg.price. The
            // next block then replaces the price with the diamond value for 9852, and it sets the
            // diamond icon for 9852 and the money icon for every other subtype.
            if (itemDetail?.cfg?.itemSubType == 9841) {

                prizePrice?.setText("?")
                eDiamondIcon?.visibility = View.GONE
                eMoneyIcon?.visibility = View.VISIBLE
            } else {
                prizePrice?.setText(itemDetail?.cfg?.price.toString())
                eDiamondIcon?.visibility = View.GONE
                eMoneyIcon?.visibility = View.VISIBLE
            }

            if (itemDetail?.cfg?.itemSubType == 9852) {
                prizePrice?.setText((itemDetail?.cfg?.diamond).toString())
                eDiamondIcon?.visibility = View.VISIBLE
                eMoneyIcon?.visibility = View.GONE
            } else {
                eDiamondIcon?.visibility = View.GONE
                eMoneyIcon?.visibility = View.VISIBLE
            }

            prizeUncollected?.visibility = View.VISIBLE
            // The uncollected marker is shown and the icon is dimmed to 30% opacity.
            prizeIcon?.alpha = 0.3f
        } else {
            numLayout?.visibility = View.VISIBLE

            if (itemDetail?.cfg?.itemSubType == 9852) {
                prizePrice?.setText((itemDetail?.cfg?.diamond).toString())
                eDiamondIcon?.visibility = View.VISIBLE
                eMoneyIcon?.visibility = View.GONE
            } else {

                if (itemDetail?.cfg?.itemSubType == 9841) {
                    // A collected 9841 item shows maxWorth as its price, 9852 shows diamonds, and
                    // the rest show cfg.price, falling back to 0.
                    prizePrice?.setText((itemDetail?.maxWorth).toString())
                    eDiamondIcon?.visibility = View.GONE
                    eMoneyIcon?.visibility = View.VISIBLE
                } else {
                    prizePrice?.setText((itemDetail?.cfg?.price ?: 0).toString())
                    eDiamondIcon?.visibility = View.GONE
                    eMoneyIcon?.visibility = View.VISIBLE
                }
            }

            prizeUncollected?.visibility = View.GONE
            prizeIcon?.alpha = 1f
        }

        prizeName?.text = itemDetail?.cfg?.name ?: ""
        // A null totalCount is displayed as "0".
        prizeCnt?.text = (itemDetail?.totalCount ?: "0").toString()
        prizeDesc?.text = itemDetail?.cfg?.desc ?: ""
        // limited is read through !!, so itemDetail must still be non-null here.
        stateLimitedDetail?.visibility = if (itemDetail!!.limited) View.VISIBLE else View.GONE
        quality = itemDetail?.cfg?.quality.toString()
        // Qualities 106 to 109 each have their own background. Any other value, including null,
        // falls back to the 106 background.
        val resId = when (itemDetail?.cfg?.quality) {
            106 -> {
                R.drawable.cg_metroitembg_quality_106
            }
            107 -> {
                R.drawable.cg_metroitembg_quality_107
            }
            108 -> {
                R.drawable.cg_metroitembg_quality_108
            }
            109 -> {
                R.drawable.cg_metroitembg_quality_109
            }
            else -> {
                R.drawable.cg_metroitembg_quality_106
            }
        }
        subwayBlurBg?.setImageResource(resId)
        // Tab 2 with an uncollected item loads albumMysteryIcon. Every other case loads cfg.icon.
        // Both paths then fill the description layouts.
        if (tabType == 2 && !itemDetail!!.collected) {
            GlideUtil.with(this)
                .load(itemDetail?.albumMysteryIcon)
                .into(prizeIcon!!)
            updateDetailUI()
        } else {
            GlideUtil.with(this)
                .load(itemDetail?.cfg?.icon)
                .into(prizeIcon!!)
            updateDetailUI()
        }
    }

    
    /**
     * Runs only on API 23 and above, where the light-status-bar flag exists.
     */
    fun setStatusTextLight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // clear the light-status-bar flag so the status bar text is drawn light
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    
    @SuppressLint("MissingInflatedId")
    override fun onPgCreate(savedInstanceState: Bundle?) {
        // The page animation is set before super.onPgCreate.
        changePageAnimDirection(BaseActivity.PageAnimType.Empty)
        super.onPgCreate(savedInstanceState)
        setContentView(R.layout.activity_subway_sell_detail_layout)
        hideInternalActionBar()
        setStatusTextLight()
        // The safe cast yields null when the extra is missing or not an AlbumItem.
        itemDetail = intent.getSerializableExtra("item") as? AlbumItem
        itemCategory = intent.getIntExtra("item_category", 0)

        prizeNowUserRoleName = intent.getStringExtra("prizeNowUserRoleName") ?: ""
        prizeNowUserServerName = intent.getStringExtra("prizeNowUserServerName") ?: ""
        prizeNowUserSeasonName = intent.getStringExtra("prizeNowUserSeasonName") ?: ""

        tabType = intent.getIntExtra("tabType", 0)
        appRoleID = intent.getLongExtra("appRoleID", 0)
        userId = intent.getLongExtra("userId", 0)
        // initView runs after all extras are read, and the page-view report runs after initView so
        // that isHost is already computed.
        initView()
        showDetailModuleLogData(tabType,itemDetail?.cfg?.quality.toString(), itemDetail?.cfg?.id.toString())
    }


}
