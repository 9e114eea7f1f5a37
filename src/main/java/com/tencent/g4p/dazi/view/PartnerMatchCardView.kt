/*
 * Renders one recommended match user as a rounded, flat card with a looping photo pager and line
 * indicator, recommendation tags, a report icon, a declaration with labels, the avatar, online
 * state and area, and a rank or escape record panel. The constructors inflate the layout, wire the
 * pager, indicator and report click, then scale the overlay views to the screen width. bindInfo
 * stores the user and fills each part, or switches to the lead layout. reportExposure, the report
 * click and startPhotoAutoScroll all work from what the last bindInfo stored. PhotoPagerAdapter
 * loads photos through Glide and falls back to a gender default image.
 */
package com.tencent.g4p.dazi.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tencent.common.ui.FastClickChecker
import com.tencent.g4p.dazi.PartnerUtils
import com.tencent.g4p.dazi.view.record.PartnerEscapeRecordView
import com.tencent.g4p.dazi.view.record.PartnerRankRecordView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper
import com.tencent.gamehelper.entity.CommonHeaderItem
import com.tencent.gamehelper.manager.AppContactManager
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.statistics.util.ReportUtil
import com.tencent.gamehelper.ui.information.IndicatorInterface
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OnlineStatusManager
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup
import com.tencent.gamehelper.view.commonheader.ComOnlineView

class PartnerMatchCardView : CardView {
    private val photoPager: AutoScrollViewPager
    private val photoAdapter: PhotoPagerAdapter
    private val photoIndicator: PartnerLineIndicator
    private val tagContainer: LinearLayout
    private val reportIcon: ImageView
    private val noOpenMatchSign: ImageView
    private val msgContainer: ConstraintLayout
    private val battleRecord: PartnerRankRecordView
    private val escapeRecord: PartnerEscapeRecordView
    private val matchDeclaration: TextView
    private val markContainer: LinearLayout
    private val avatarView: ComAvatarViewGroup
    private val areaText: TextView
    private val onlineView: ComOnlineView
    private val leadContainer: FrameLayout
    private val clickContainer: PartnerOverlayView
    private val priorityContainer: LinearLayout
    private val priorityContent: TextView
    /**
     * Last bound user. It is null until bindInfo runs, and while it is null the report click and
     * reportExposure return early.
     */
    private var matchUserInfo: PartnerData.RecoMatchUserInfo? = null
    fun getInfo(): PartnerData.RecoMatchUserInfo? = matchUserInfo
    /**
     * First read in bindInfo before markContainer's bottomToTop is changed, so it keeps the anchor
     * from the inflated layout and later binds can restore it.
     */
    private val markDefaultBottomToTop: Int by lazy { (markContainer.getLayoutParams() as ConstraintLayout.LayoutParams).bottomToTop }
    /**
     * Once hideTagsAndReport sets this, it stays set, so bindInfo no longer shows the report icon
     * and tags again.
     */
    private var tagsAndReportHidden = false
    /**
     * Screen width minus 16dp on each side. For example, 1080px at density 3 gives 1080 - 2 * 48 =
     * 984px. It is used as the photo width and as the base for the overlay margins.
     */
    val widgetWidth: Int = context.resources.displayMetrics.widthPixels - (DeviceUtils.dp2px(context, 16.0f) * 2)

    /**
     * Inflates the card layout into itself, rounds the corners by 8dp with no elevation, looks up
     * the child views and wires the pager before adjustLayoutScale resizes the overlays. Property
     * initializers such as widgetWidth run before this body, so the adapter receives the real
     * width.
     */
    constructor(context: Context): super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_partner_match, this, true)
        val cornerRadius = DeviceUtils.dp2px(context, 8.0f).toFloat()
        setRadius(cornerRadius)
        cardElevation = 0.0f
        photoPager = findViewById(R.id.user_photo_pager)
        photoAdapter = PhotoPagerAdapter(context, widgetWidth)
        photoIndicator = findViewById(R.id.user_photo_indicator)!!
        // Keeps the indicator in step with the pager. The adapter folds the large virtual page
        // number back to a photo index.
        photoPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                photoIndicator.setCurrentItem(photoAdapter.getIndicatorPosition(position))
            }
        })
        // A user's swipe stops auto-scrolling, and it only starts again when startPhotoAutoScroll
        // is called.
        photoPager.setOnTouchToScrollListener(object : AutoScrollViewPager.OnTouchToScrollListener {
            override fun onTouchToScroll() {
                photoPager.stopAutoScroll()
            }
        })
        photoPager.setAdapter(photoAdapter)
        tagContainer = findViewById(R.id.partner_tag_container)!!
        reportIcon = findViewById(R.id.icon_report)!!
        // Reads matchUserInfo at click time, not at wiring time, so it reports whichever user was
        // bound last.
        reportIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val info = matchUserInfo ?: return
                // Adds the page, event, action and module keys to the user's report params, then
                // passes the serialized string to PartnerUtils.reportUser.
                PartnerUtils.reportUser(context, info.matchCardId, info.userId, PartnerUtils.getReportParams(info).let { map ->
                    map["page"] = 106042.toString()
                    map["eventId"] = "200061"
                    map["actionType"] = "2"
                    map["moduleId"] = "6"
                    map["subModuleId"] = "33"
                    ReportUtil.getReportString(map)
                })
            }
        })
        noOpenMatchSign = findViewById(R.id.no_open_match_sign)!!
        msgContainer = findViewById(R.id.partner_msg_container)!!
        battleRecord = findViewById(R.id.partner_battle_record)!!
        escapeRecord = findViewById(R.id.partner_escape_record)!!
        matchDeclaration = findViewById(R.id.make_friend_declaration)!!
        markContainer = findViewById(R.id.user_mark_container)!!
        avatarView = findViewById(R.id.partner_card_avatar)!!
        areaText = findViewById(R.id.user_area)!!
        onlineView = findViewById(R.id.online_content)!!
        leadContainer = findViewById(R.id.msg_lead_container)!!
        clickContainer = findViewById(R.id.battle_click_container)!!
        priorityContainer = findViewById(R.id.priority_container)!!
        // Draws the priority toggle above its sibling views in the same parent.
        priorityContainer.bringToFront()
        priorityContent = findViewById(R.id.priority_content)!!
        adjustLayoutScale()
    }

    /**
     * Inflation constructor, which repeats the code-built constructor's setup step for step, so a
     * change to one must be made in both.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_partner_match, this, true)
        val cornerRadius = DeviceUtils.dp2px(context, 8.0f).toFloat()
        setRadius(cornerRadius)
        cardElevation = 0.0f
        photoPager = findViewById(R.id.user_photo_pager)
        photoAdapter = PhotoPagerAdapter(context, widgetWidth)
        photoIndicator = findViewById(R.id.user_photo_indicator)!!
        photoPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                photoIndicator.setCurrentItem(photoAdapter.getIndicatorPosition(position))
            }
        })
        photoPager.setOnTouchToScrollListener(object : AutoScrollViewPager.OnTouchToScrollListener {
            override fun onTouchToScroll() {
                photoPager.stopAutoScroll()
            }
        })
        photoPager.setAdapter(photoAdapter)
        tagContainer = findViewById(R.id.partner_tag_container)!!
        reportIcon = findViewById(R.id.icon_report)!!
        reportIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val info = matchUserInfo ?: return
                PartnerUtils.reportUser(context, info.matchCardId, info.userId, PartnerUtils.getReportParams(info).let { map ->
                    map["page"] = 106042.toString()
                    map["eventId"] = "200061"
                    map["actionType"] = "2"
                    map["moduleId"] = "6"
                    map["subModuleId"] = "33"
                    ReportUtil.getReportString(map)
                })
            }
        })
        noOpenMatchSign = findViewById(R.id.no_open_match_sign)!!
        msgContainer = findViewById(R.id.partner_msg_container)!!
        battleRecord = findViewById(R.id.partner_battle_record)!!
        escapeRecord = findViewById(R.id.partner_escape_record)!!
        matchDeclaration = findViewById(R.id.make_friend_declaration)!!
        markContainer = findViewById(R.id.user_mark_container)!!
        avatarView = findViewById(R.id.partner_card_avatar)!!
        areaText = findViewById(R.id.user_area)!!
        onlineView = findViewById(R.id.online_content)!!
        leadContainer = findViewById(R.id.msg_lead_container)!!
        clickContainer = findViewById(R.id.battle_click_container)!!
        priorityContainer = findViewById(R.id.priority_container)!!
        priorityContainer.bringToFront()
        priorityContent = findViewById(R.id.priority_content)!!
        adjustLayoutScale()
    }

    /**
     * Only the two BOTH types change anything here: one shows the rank record, the other the
     * escape record, and the toggle text names the record shown. Any other type leaves the views
     * as they are.
     */
    private fun updateDivTypeViews(type: Int) {
        if (type == PartnerData.SHOW_DIV_TYPE.MU_SHOW_DIV_TYPE_RANK_BOTH.getId()) {
            battleRecord.visibility = View.VISIBLE
            escapeRecord.visibility = View.GONE
            priorityContent.setText("排位模式资料")
        } else if (type == PartnerData.SHOW_DIV_TYPE.MU_SHOW_DIV_TYPE_ESCAPE_BOTH.getId()) {
            battleRecord.visibility = View.GONE
            escapeRecord.visibility = View.VISIBLE
            priorityContent.setText("地铁逃生资料")
        }
    }

    // Scales the overlay views relative to a 360dp wide design and centers them horizontally.
    private fun adjustLayoutScale() {
        // scale is the screen width divided by 360dp, and margin is half the room left in
        // widgetWidth after a 304dp block is scaled by it. Example: 1080px at density 3 gives
        // scale 1080 / 1080 = 1.0 and margin (984 - 912) / 2 = 36px.
        val resources = getResources()
        val scale = resources.getDisplayMetrics().widthPixels.toFloat() / DeviceUtils.dp2px(context, 360.0f).toFloat()
        val margin = (widgetWidth - (DeviceUtils.dp2px(context, 304.0f).toFloat() * scale)) / 2.0f
        val targetLayout = msgContainer
        targetLayout.scaleX = scale
        targetLayout.scaleY = scale
        // Margins are written straight into the existing layout params. This runs in the
        // constructor, before the first layout pass, so no separate setLayoutParams call follows.
        val innerContainerParams = targetLayout.getLayoutParams() as FrameLayout.LayoutParams
        innerContainerParams.leftMargin = margin.toInt()
        val indicatorParams = photoIndicator.getLayoutParams() as FrameLayout.LayoutParams
        indicatorParams.leftMargin = margin.toInt()
        indicatorParams.rightMargin = margin.toInt()
        // The indicator is not scaled. Instead it gets the width between the two margins, which is
        // 984 - 72 = 912px in the example above.
        photoIndicator.setWidgetWidth((widgetWidth - (margin * 2.0f)).toInt())
        val tagsContainer = tagContainer
        tagsContainer.scaleX = scale
        tagsContainer.scaleY = scale
        val tagContainerParams = tagsContainer.getLayoutParams() as FrameLayout.LayoutParams
        tagContainerParams.leftMargin = margin.toInt()
        // The report icon takes the margin on its right side, while the tags take it on their
        // left.
        val icon = reportIcon
        icon.scaleX = scale
        icon.scaleY = scale
        val iconParams = icon.getLayoutParams() as FrameLayout.LayoutParams
        iconParams.rightMargin = margin.toInt()
        resources.getDimension(R.dimen.partner_battle_record_height)
        DeviceUtils.dp2px(context, 60.0f)
    }

    /**
     * Hides the report icon and tags now and for every later bindInfo call.
     */
    fun hideTagsAndReport() {
        tagsAndReportHidden = true
        reportIcon.visibility = View.GONE
        tagContainer.visibility = View.GONE
    }

    /**
     * Auto-scroll is stopped first because the photo list is about to be replaced, and
     * startPhotoAutoScroll must be called again to resume it.
     */
    fun bindInfo(recoMatchUserInfo: PartnerData.RecoMatchUserInfo) {
        matchUserInfo = recoMatchUserInfo
        photoPager.stopAutoScroll()
        // A lead card shows only the lead container over one default photo chosen by the current
        // user's own gender. It returns before any field below is read, so the avatar, records and
        // labels keep what an earlier bind set.
        if (recoMatchUserInfo.local_is_lead_card) {
            leadContainer.visibility = View.VISIBLE
            reportIcon.visibility = View.GONE
            tagContainer.visibility = View.GONE
            msgContainer.visibility = View.GONE
            photoIndicator.visibility = View.GONE
            photoAdapter.setGender(AppContactManager.getInstance().getMySelfContact().f_sex)
            // A single empty URL makes the adapter draw the default image instead of loading
            // anything.
            val urls = ArrayList<String>()
            urls.add("")
            photoAdapter.setUrls(urls)
            return
        }
        leadContainer.visibility = View.GONE
        msgContainer.visibility = View.VISIBLE
        // The tags and report icon return only if hideTagsAndReport was never called.
        if (!tagsAndReportHidden) {
            reportIcon.visibility = View.VISIBLE
            tagContainer.visibility = View.VISIBLE
        }
        // The tags are rebuilt from scratch on each bind, and an empty recoReason leaves the
        // container empty.
        tagContainer.removeAllViews()
        for (tagText in recoMatchUserInfo.recoReason) {
            val tagView = LayoutInflater.from(context).inflate(R.layout.partner_reco_reason_item, null as ViewGroup?)
            tagView.findViewById<TextView>(R.id.partner_reco_reason)!!.setText(tagText)
            // -2 is WRAP_CONTENT. Each tag after the first gets a 4dp top gap, so three tags get
            // gaps of 0, 4 and 4dp.
            val params = LinearLayout.LayoutParams(-2, -2)
            if (tagContainer.getChildCount() != 0) {
                params.topMargin = DeviceUtils.dp2px(context, 4.0f)
            }
            tagContainer.addView(tagView, params)
        }
        matchDeclaration.setText(recoMatchUserInfo.matchDeclaration)
        // Labels appear in the fixed order purpose, mic, age, mode preference, and blank ones are
        // skipped. With only age and mode set, two labels show.
        val labelItems = ArrayList<String>()
        if (!TextUtils.isEmpty(recoMatchUserInfo.purpose)) {
            labelItems.add(recoMatchUserInfo.purpose)
        }
        if (!TextUtils.isEmpty(recoMatchUserInfo.micInfo)) {
            labelItems.add(recoMatchUserInfo.micInfo)
        }
        if (!TextUtils.isEmpty(recoMatchUserInfo.ageInfo)) {
            labelItems.add(recoMatchUserInfo.ageInfo)
        }
        if (!TextUtils.isEmpty(recoMatchUserInfo.modePrefer)) {
            labelItems.add(recoMatchUserInfo.modePrefer)
        }
        markContainer.removeAllViews()
        for (labelText in labelItems) {
            val labelView = LayoutInflater.from(context).inflate(R.layout.partner_card_purpose_item, null as ViewGroup?)
            labelView.findViewById<TextView>(R.id.purpose_content)!!.setText(labelText)
            val params = LinearLayout.LayoutParams(-2, -2)
            // The gap goes only between labels: each label after the first is pushed 8dp to the
            // right.
            if (markContainer.getChildCount() != 0) {
                params.leftMargin = DeviceUtils.dp2px(context, 8.0f)
            }
            markContainer.addView(labelView, params)
        }
        // This is read before the layout params are touched below, so the lazy value captures the
        // inflated anchor.
        val defaultMarkAnchor = markDefaultBottomToTop
        // With no declaration the labels anchor above common_record_container instead of their
        // default anchor, and a later non-empty bind restores the default.
        if (TextUtils.isEmpty(recoMatchUserInfo.matchDeclaration)) {
            val params = markContainer.getLayoutParams() as ConstraintLayout.LayoutParams
            params.bottomToTop = R.id.common_record_container
        } else {
            val params = markContainer.getLayoutParams() as ConstraintLayout.LayoutParams
            params.bottomToTop = defaultMarkAnchor
        }
        val headerItem = CommonHeaderItem.createItem(recoMatchUserInfo)
        avatarView.updateView(context, headerItem)
        avatarView.showFragmeVisibility(View.GONE)
        avatarView.setCustomClickListener { }
        // Only online == 1 shows the state dot. Any other value hides the online view.
        if (headerItem.online == 1) {
            onlineView.updateView(headerItem)
            onlineView.showStateDot(0)
        } else {
            onlineView.visibility = View.GONE
        }
        // The header item is also passed to OnlineStatusManager in a one-item list.
        OnlineStatusManager.getInstance().update(arrayListOf<CommonHeaderItem>(headerItem))
        areaText.setText(recoMatchUserInfo.areaName)
        // RANK_ONLY and ESCAPE_ONLY each show one record and hide the toggle. The two BOTH types
        // bind both records and let the toggle switch between them. Any other type leaves record
        // and toggle visibility as the previous bind set them.
        val divType = recoMatchUserInfo.showDivType
        if (divType == PartnerData.SHOW_DIV_TYPE.MU_SHOW_DIV_TYPE_RANK_ONLY.getId()) {
            battleRecord.visibility = View.VISIBLE
            escapeRecord.visibility = View.GONE
            priorityContainer.visibility = View.GONE
            battleRecord.bindData(recoMatchUserInfo)
        } else if (divType == PartnerData.SHOW_DIV_TYPE.MU_SHOW_DIV_TYPE_ESCAPE_ONLY.getId()) {
            battleRecord.visibility = View.GONE
            escapeRecord.visibility = View.VISIBLE
            priorityContainer.visibility = View.GONE
            escapeRecord.bindData(recoMatchUserInfo)
        } else if (divType == PartnerData.SHOW_DIV_TYPE.MU_SHOW_DIV_TYPE_RANK_BOTH.getId() || divType == PartnerData.SHOW_DIV_TYPE.MU_SHOW_DIV_TYPE_ESCAPE_BOTH.getId()) {
            priorityContainer.visibility = View.VISIBLE
            battleRecord.bindData(recoMatchUserInfo)
            escapeRecord.bindData(recoMatchUserInfo)
            updateDivTypeViews(recoMatchUserInfo.showDivType)
            // Toggles between the rank and escape records.
            priorityContainer.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The listener captures this bind's recoMatchUserInfo and writes the new type
                    // back into it, so rebinding the same object later shows the record chosen
                    // last. Fast repeated taps are dropped, and the next bind replaces this
                    // listener.
                    if (FastClickChecker.isFastClick()) {
                        return
                    }
                    if (recoMatchUserInfo.showDivType == PartnerData.SHOW_DIV_TYPE.MU_SHOW_DIV_TYPE_RANK_BOTH.getId()) {
                        recoMatchUserInfo.showDivType = PartnerData.SHOW_DIV_TYPE.MU_SHOW_DIV_TYPE_ESCAPE_BOTH.getId()
                    } else if (recoMatchUserInfo.showDivType == PartnerData.SHOW_DIV_TYPE.MU_SHOW_DIV_TYPE_ESCAPE_BOTH.getId()) {
                        recoMatchUserInfo.showDivType = PartnerData.SHOW_DIV_TYPE.MU_SHOW_DIV_TYPE_RANK_BOTH.getId()
                    }
                    updateDivTypeViews(recoMatchUserInfo.showDivType)
                }
            })
        }
        // Gender picks the default image for pages with an empty URL or a failed load.
        photoAdapter.setGender(recoMatchUserInfo.matchGender)
        // An empty photo list becomes one empty URL, so the pager still shows one default page.
        if (recoMatchUserInfo.userPhotoUrls.isEmpty()) {
            val photos = ArrayList<String>()
            photos.add("")
            photoAdapter.setUrls(photos)
        } else {
            photoAdapter.setUrls(recoMatchUserInfo.userPhotoUrls)
        }
        // The indicator needs at least two photos, and setData receives the real photo count.
        if (recoMatchUserInfo.userPhotoUrls.isEmpty() || recoMatchUserInfo.userPhotoUrls.size == 1) {
            photoIndicator.visibility = View.GONE
        } else {
            photoIndicator.visibility = View.VISIBLE
            photoIndicator.setData(recoMatchUserInfo.userPhotoUrls.size)
        }
        // Start near the middle of the looping pager so it can be swiped both ways.
        if (recoMatchUserInfo.userPhotoUrls.size == 2) {
            // 250 % 2 = 0, so the two-photo pager opens on the first photo with about 250 pages on
            // either side. Passing false jumps there without animation.
            photoPager.setCurrentItem(250, false)
        } else if (recoMatchUserInfo.userPhotoUrls.size == 3) {
            // 252 % 3 = 0, so the pager likewise opens on the first of three photos. For four or
            // more photos no setCurrentItem call is made.
            photoPager.setCurrentItem(252, false)
        }
    }

    /**
     * Sends an exposure event for the last bound user. A lead card logs a fixed event with no
     * params, and any other card logs immediately with the user's report params. It does nothing
     * before the first bindInfo.
     */
    fun reportExposure() {
        val lastInfo = matchUserInfo ?: return
        if (lastInfo.local_is_lead_card) {
            DataReportManager.reportModuleLogData(106042, 300065, 3, 6, 37, null)
        } else {
            PartnerUtils.getReportParams(lastInfo).let { m ->
                DataReportManager.reportModuleLogDataImmidiately(106042, 300003, 3, 6, 25, m)
            }
        }
    }

    fun showNoOpenMatchSign() {
        noOpenMatchSign.visibility = View.VISIBLE
    }

    /**
     * Auto-scroll needs more than one real photo, and it runs with a 3000ms interval.
     */
    fun startPhotoAutoScroll() {
        if (photoAdapter.getRealCount() > 1) {
            photoPager.setInterval(3000L)
            photoPager.startAutoScroll(3000)
        }
    }

    /**
     * Stops the auto-scroll timer when the card leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        photoPager.stopAutoScroll()
    }

    /**
     * Passes the outer ViewPager, which may be null, on to clickContainer.
     */
    fun setParentViewPager(viewPager: ViewPager?) {
        clickContainer.setParentViewPager(viewPager)
    }

    /**
     * Pager adapter over a list of photo URLs. It reports a large virtual count so swipes wrap
     * around, and implements IndicatorInterface so pages map to photo indices. Pages are rebuilt
     * on every data change, and their Glide requests are cleared when the pages are destroyed.
     */
    private class PhotoPagerAdapter(private val context: Context, private val imageWidth: Int) : PagerAdapter(), IndicatorInterface {
        private val urls = ArrayList<String>()
        /**
         * 1 selects the male default image, and any other value selects the female one.
         */
        private var gender: Int = 1
        /**
         * setUrls sets this to true for exactly two URLs and to false otherwise.
         */
        private var twoPage: Boolean = false
        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
        // A large count lets the pager loop through the photos.
        override fun getCount(): Int = if (urls.size <= 1) urls.size else 500
        /**
         * Normally the URL count, except that a two-page adapter holding four URLs counts as 2.
         */
        override fun getRealCount(): Int = if (twoPage && urls.size == 4) 2 else urls.size
        /**
         * POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so new URLs
         * show at once.
         */
        override fun getItemPosition(obj: Any): Int = POSITION_NONE
        /**
         * Folds a virtual page to a photo index: with 3 URLs, page 251 gives 251 % 3 = 2. It
         * returns 0 when the list is empty.
         */
        override fun getPosition(position: Int): Int = if (urls.size == 0) 0 else position % urls.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val realCount = getRealCount()
            // Uses getRealCount as the modulus, not the URL count, and falls back to index 0 when
            // that count is 0.
            val pos = if (realCount != 0) position % realCount else 0
            val view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_partner_photo_pager, null as ViewGroup?)
            val imageView = view.findViewById<ImageView>(R.id.partner_photo)!!
            val sizeContainer = view.findViewById<View>(R.id.image_size_container)!!
            // Screens wider than 9:16, or taller than 640px, get a frame 1.25 * imageWidth high
            // (984 gives 1230px). Others get imageWidth / 3 * 2.5 (984 gives 820px).
            if ((context.resources.displayMetrics.widthPixels.toFloat() / context.resources.displayMetrics.heightPixels.toFloat()) > 0.5625f || (context.resources.displayMetrics.heightPixels.toFloat() > 640)) {
                sizeContainer.getLayoutParams().height = (imageWidth * 1.25f).toInt()
            } else {
                sizeContainer.getLayoutParams().height = (((imageWidth.toFloat() / 3.0f) * 2.5f).toInt())
            }
            // The listener keeps the image view and size container so a loaded drawable can be
            // sized against the frame height.
            val listener = GlideImageListener(this, imageView, sizeContainer)
            if (TextUtils.isEmpty(urls.get(pos))) {
                setDefaultImage(imageView, sizeContainer.getLayoutParams().height)
            } else {
                // submit() returns a Glide target, which is stored in the page's tag so
                // destroyItem can clear the request.
                view.setTag(R.id.partner_photo, GlideUtil.with(context).load(urls.get(pos)).listener(listener).submit())
            }
            container.addView(view)
            return view
        }

        /**
         * Clears the page's Glide request before removing the view. Default-image pages have no
         * tag and skip the clear.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            val target = (obj as View).getTag(R.id.partner_photo)
            if (target is Target<*>) {
                GlideUtil.with(context).clear(target)
            }
            container.removeView(obj as View)
        }

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list
         * don't reach it. It then sets two-page mode for exactly two URLs and refreshes all pages.
         */
        fun setUrls(urlList: ArrayList<String>) {
            urls.clear()
            urls.addAll(urlList)
            if (urls.size == 2) {
                setIsTwoPage(true)
            } else {
                setIsTwoPage(false)
            }
            notifyDataSetChanged()
        }

        override fun isTwoPage(): Boolean = twoPage
        override fun setIsTwoPage(isTwo: Boolean) {
            twoPage = isTwo
        }

        /**
         * Works like getPosition, except that the two-page case with four URLs alternates between
         * 0 and 1.
         */
        override fun getIndicatorPosition(position: Int): Int = if (twoPage && urls.size == 4) position % 2 else getPosition(position)
        /**
         * Takes the frame height as a parameter, so a failed load is sized the same way as a
         * missing URL.
         */
        private fun setDefaultImage(imageView: ImageView, imageHeight: Int) {
            if (gender == 1) {
                applyDrawable(imageView, context.resources.getDrawable(R.drawable.cg_partner_default_bg_male), imageHeight)
            } else {
                applyDrawable(imageView, context.resources.getDrawable(R.drawable.cg_partner_default_bg_female), imageHeight)
            }
        }

        private fun applyDrawable(imageView: ImageView, resource: Drawable, imageHeight: Int) {
            val intrinsicHeight = resource.getIntrinsicHeight()
            val intrinsicWidth = resource.getIntrinsicWidth()
            // Keeps the drawable's aspect ratio at the adapter width: a 1000x1500 drawable at
            // imageWidth 984 gives 1500 / 1000 * 984 = 1476px.
            val scaledHeight = ((intrinsicHeight.toFloat() / intrinsicWidth.toFloat()) * imageWidth.toFloat()).toInt()
            imageView.getLayoutParams().height = scaledHeight
            applyGradientOverlay(imageView, imageWidth, scaledHeight, imageHeight, resource)
        }

        /**
         * The gradient ends at the lower of the scaled height and the frame height, as a fraction
         * of the scaled height, and starts halfway to that point. With 1476 and 1230, the end is
         * 1230 / 1476 ≈ 0.83 and the start is 615 / 1476 ≈ 0.42.
         */
        private fun applyGradientOverlay(imageView: ImageView, targetWidth: Int, targetHeight: Int, imageHeight: Int, resource: Drawable) {
            val v1 = if (targetHeight < imageHeight) {
                targetHeight.toFloat()
            } else {
                imageHeight.toFloat()
            }
            buildGradientLayer(targetWidth, targetHeight, (v1 * 0.5f) / targetHeight.toFloat(), v1 / targetHeight.toFloat(), resource, imageView)
        }

        /**
         * Stacks the drawable and a vertical gradient in a LayerDrawable. The gradient's bottom is
         * inset by (1 - endY) of the drawable's intrinsic height, for example (1 - 0.83) * 1500 ≈
         * 250px.
         */
        private fun buildGradientLayer(targetWidth: Int, targetHeight: Int, startY: Float, endY: Float, resource: Drawable, imageView: ImageView) {
            val startColor = Color.parseColor("#00000000")
            val endColor = Color.parseColor("#00000000")
            val centerColor = Color.parseColor("#162029")
            // Stops are evenly spaced over the layer, which ends at endY, so the fade runs from
            // startY into opaque #162029 at endY. It is layered over the photo.
            val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(startColor, endColor, centerColor))
            // Type 0 is GradientDrawable.LINEAR_GRADIENT.
            gradientDrawable.setGradientType(0)
            val layers = LayerDrawable(arrayOf<Drawable>(resource, gradientDrawable))
            // Layer 1 is the gradient, and only its bottom is inset, so the strip below the inset
            // shows the drawable with no overlay.
            layers.setLayerInset(1, 0, 0, 0, ((1 - endY) * resource.getIntrinsicHeight()).toInt())
            imageView.setImageDrawable(layers)
        }

        fun setGender(gender: Int) {
            this.gender = gender
        }

        /**
         * Both Glide callbacks post their work to the main thread through MainLooper and return
         * false, so Glide still notifies the target as usual.
         */
        class GlideImageListener(private val owner: PhotoPagerAdapter, private val image: ImageView, private val sizeContainer: View) : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                MainLooper.runOnUiThread(LoadFailedRunnable(this))
                return false
            }

            /**
             * On a failed load, shows the default gender image at the frame height.
             */
            class LoadFailedRunnable(private val listener: GlideImageListener) : Runnable {
                override fun run() {
                    listener.owner.setDefaultImage(listener.image, listener.sizeContainer.getLayoutParams().height)
                }
            }

            override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                MainLooper.runOnUiThread(ResourceReadyRunnable(this, resource))
                return false
            }

            /**
             * Sizes the loaded drawable and adds the overlay the same way as for a default image,
             * using the frame height read when the runnable runs.
             */
            class ResourceReadyRunnable(private val listener: GlideImageListener, private val resource: Drawable) : Runnable {
                override fun run() {
                    listener.owner.applyDrawable(listener.image, resource, listener.sizeContainer.getLayoutParams().height)
                }
            }
        }
    }
}
