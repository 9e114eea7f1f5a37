/*
 * Drives a RecyclerView home feed made of several kinds of sections. Each OasisHomeBean's type
 * becomes the view type, onCreateViewHolder maps it to a layout and an inner holder, and
 * onBindViewHolder hands the bean to that holder's bindData. Every holder is an inner class of
 * BaseViewHolder, so it reads the adapter's homeViewModel and tabName directly and passes the view
 * model on to nested card adapters. setData replaces the whole list and refreshes everything.
 * setViewMoel has to run before items bind, or the nested adapters and the click posts get a null
 * view model. Clicks post to the view model, start activities or open info and video screens, and
 * several paths send DataReportManager reports.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.common.widget.PGGridLayoutManager
import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.base.foundationutil.DataUtil
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.base.foundationutil.FastBlur
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.BR
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeDiscussionBinding
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListBannerBinding
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListFuncBinding
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListHotgameBinding
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListNewgameBinding
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListRankinggameBinding
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListRecommendBannerBinding
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListRecommendBinding
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListTogethergameBinding
import com.tencent.gamehelper.ui.oasis.details.view.OasisDetailsActivity
import com.tencent.gamehelper.ui.oasis.home.model.LoopNode
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListBannerBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListRecommendBannerBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean
import com.tencent.gamehelper.ui.oasis.home.net.Infos
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel
import com.tencent.gamehelper.ui.oasis.single.view.OasisSinglePlayActivity
import com.tencent.gamehelper.utils.GlideUtil

class OasisHomeAdapter:RecyclerView.Adapter<OasisHomeAdapter.BaseViewHolder>(){

    /**
     * Read at bind time by every holder that owns a nested adapter, and at click time by the
     * function buttons. While it is null, nested adapters receive null and button clicks post
     * nothing, because of the safe calls.
     */
    var homeViewModel:OasisHomeViewModel? = null

    /**
     * Backing list for getItemCount, getItemViewType and onBindViewHolder. It is public, but its
     * contents are only replaced through setData, which keeps the adapter notified.
     */
    val data:ArrayList<OasisHomeBean> = ArrayList()
    /**
     * Name of the selected ranking tag. setDefaultTabName seeds it, and a tag click in any ranking
     * holder overwrites it. A later bind of a ranking holder uses it to re-select the same tag, so
     * the choice survives recycling and data refreshes.
     */
    private var tabName: String? = null

    /**
     * View type ids compared against OasisHomeBean.type in onCreateViewHolder. A bean whose type
     * matches none of them gets the empty layout.
     */
    companion object {
        val OASIS_BANNER_TYPE = 1
        val OASIS_FUNC_TYPE = 2
        val OASIS_HOT_GAME_TYPE = 3
        val OASIS_NEW_GAME_TYPE = 4
        val OASIS_TOGETHER_GAME_TYPE = 5
        val OASIS_RECOMMEND_TYPE = 6
        val OASIS_RANKING_TYPE = 7

        val OASIS_DIS_TYPE = 8
    }
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Returns the bean's own type unchanged, so the server-provided type value is the RecyclerView
     * view type.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].type
    }

    /**
     * Copies the elements into the adapter's own list through clear plus addAll, so later changes
     * to the caller's list object do not reach the adapter. The full-set notify rebinds every
     * visible section.
     */
    fun setData(list:ArrayList<OasisHomeBean>)
    {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun setDefaultTabName(tabName:String) {
        this.tabName = tabName
    }


    var isPause:Boolean = false

    /**
     * Only stores the reference. Holders pick it up on their next bind, so calling this after
     * items are already bound has no effect until they rebind.
     */
    fun setViewMoel(viewModel: OasisHomeViewModel)
    {
        this.homeViewModel = viewModel
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(data[position])
    }
    /**
     * Inflates with attachToRoot false because RecyclerView attaches the item view itself. For
     * example, a type of 0 or 9 falls through every branch to the empty layout, whose holder binds
     * nothing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == OASIS_BANNER_TYPE) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.oasis_home_list_banner, parent, false)
            return OasisAdapterBanner(view)
        } else if (viewType == OASIS_FUNC_TYPE) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.oasis_home_list_func, parent, false)
            return OasisAdapterFunc(view)
        }else if (viewType == OASIS_DIS_TYPE) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.oasis_home_discussion, parent, false)
            return OasisAdapterDiscussion(view)
        }
        else if (viewType == OASIS_RECOMMEND_TYPE) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.oasis_home_list_recommend, parent, false)
            return OasisAdapterRecommend(view)
        }
        else if (viewType == OASIS_HOT_GAME_TYPE) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.oasis_home_list_hotgame, parent, false)
            return OasisAdapterHotGame(view)
        }
        else if (viewType == OASIS_RANKING_TYPE)
        {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.oasis_home_list_rankinggame, parent, false)
            return OasisAdapterRankingGame(view)
        }
        else if (viewType == OASIS_NEW_GAME_TYPE)
        {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.oasis_home_list_newgame, parent, false)
            return OasisAdapterNewGame(view)
        }
        else if (viewType == OASIS_TOGETHER_GAME_TYPE)
        {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.oasis_home_list_togethergame, parent, false)
            return OasisAdapterTogetherGame(view)
        }
        else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.oasis_home_list_empty, parent, false)
            return OasisAdapterEmpty(view)
        }
    }

    /**
     * An inner class, so subclasses can touch the adapter's fields. homeAdapter exposes the outer
     * instance to listener objects that are built with a holder, such as the banner, discussion
     * and "show more" listeners.
     */
    abstract inner class BaseViewHolder(v:View):RecyclerView.ViewHolder(v)
    {
        val homeAdapter: OasisHomeAdapter get() = this@OasisHomeAdapter
        abstract fun bindData(avatarItem:OasisHomeBean)
    }

    /**
     * Placeholder for unknown types; binding it leaves the inflated empty layout unchanged.
     */
    inner class OasisAdapterEmpty(view: View) : BaseViewHolder(view)
    {
        var view:View = view
        override fun bindData(avatarItem: OasisHomeBean) {
        }
    }

    /**
     * Shows the top banner, scaled to the screen width, with an indicator, auto-scroll and an item
     * click listener.
     */
    inner class OasisAdapterBanner(view: View) :BaseViewHolder(view)
    {
        var view:View = view
        var binding:OasisHomeListBannerBinding? = DataBindingUtil.bind(view)
        /**
         * Read once when the holder is created, before any bind changes it. It is the layout's
         * design height for a 360dp-wide screen, and each bind scales from it.
         */
        private val baseBannerHeight: Int = binding?.topicBanner?.layoutParams?.height ?: 0

        override fun bindData(bean: OasisHomeBean) {
            // The height is screenWidth * baseBannerHeight / px(360dp), in integer math. For
            // example, a base of 300px on a 1440px-wide screen where 360dp is 1080px gives
            // 1440*300/1080 = 400px. Because it always starts from the stored base and not the
            // current height, repeated binds do not compound.
            var layoutParams = binding?.topicBanner?.layoutParams
            var screenWidth = DeviceUtils.getScreenWidth(view.context)
            var dp1 = DeviceUtils.dp2px(view.context,360F)
            if (layoutParams != null) {
                layoutParams.height = screenWidth * baseBannerHeight / dp1
            }

            binding?.topicBanner?.setLayoutParams(layoutParams)
            binding?.topicBanner?.setVisibility(View.VISIBLE)

            binding?.topicBanner?.showIndicator(true)
            // Passes the bean's banner list, or null when the bean has no banner, before scrolling
            // starts and the click listener is attached.
            binding?.topicBanner?.setBannerData(bean.banner?.banner)
            binding?.topicBanner?.startAutoScroll()
            binding?.topicBanner?.setItemClick(BannerItemClickListener(this))
            binding?.topicBanner?.resetBanner()
        }
    }

    /**
     * Shows up to five function buttons in fixed slots, each with a red-dot state that is
     * remembered per button through ConfigManager.
     */
    inner class OasisAdapterFunc(view: View) :BaseViewHolder(view)
    {
        var view:View = view
        var binding:OasisHomeListFuncBinding? = DataBindingUtil.bind(view)

        /**
         * Works out whether the red dot shows, stores a dismissal, hands the button to the binding
         * under brkey and wires the click. The stored value is the redEnd the user last saw. When
         * it equals the current redEnd, the dot stays off. When the server sends a different
         * redEnd, the dot returns while the current time is before it.
         */
        private fun bindFuncIndex(button:OasisHomeListButtonDataBean?,layout:View?,brkey:Int)
        {
            // The key includes buttonId, so each button's dismissal is stored separately.
            var config = "FUNCTION_BUTTON_RED_CLICK_TIME_"+button?.buttonId
            var time = ConfigManager.getInstance().getLongConfig(config, 0)
            if (button != null && time == button.redEnd) {
                button.showRed = false
                button.tabIsNew = false
            } else {
                val now = System.currentTimeMillis()
                val redEnd = button?.redEnd ?: 0L
                // redEnd is compared after multiplying by 1000 against System.currentTimeMillis,
                // so it is treated as seconds. For example, redEnd 100 shows the dot only while
                // now is below 100000 ms. A null button or a missing redEnd gives 0, so the dot is
                // off.
                button?.showRed = now < redEnd * 1000
                button?.tabIsNew = now < redEnd * 1000
            }
            // Records redEnd whenever the dot ends up hidden, including when its window has
            // already expired. The next bind then takes the first branch without checking the
            // clock.
            if (button != null && button.showRed == false) {
                ConfigManager.getInstance().putLongConfig(config, button.redEnd)
            }
            layout?.setVisibility(View.VISIBLE)
            // Pushes the button into the layout's binding variable for this slot (func1 to func5),
            // so the layout's expressions read its current fields.
            binding?.setVariable(brkey,button)
            layout?.setOnClickListener {
                // Clearing the dot on click writes redEnd to the store first, so a rebind keeps it
                // hidden. The updated button is then pushed again, so the binding re-reads showRed
                // and tabIsNew.
                if (button!!.showRed) {
                    ConfigManager.getInstance().putLongConfig(config, button.redEnd)
                    button.showRed = false
                    button.tabIsNew = false
                    binding?.setVariable(brkey,button)
                }
                var tabName = button?.name
                if (tabName!=null) {
                    // The report id is picked by exact match of the button name against four fixed
                    // labels. A name outside these four sends no report from this chain.
                    if (tabName.equals("主机模拟器")) {
                        DataReportManager.reportModuleLogData(115004, 200401, 2, 1, 31, null)
                    } else if (tabName.equals("休闲竞技")) {
                        DataReportManager.reportModuleLogData(115004, 200402, 2, 1, 31, null)
                    } else if (tabName.equals("一起玩")) {
                        DataReportManager.reportModuleLogData(115004, 200400, 2, 1, 31, null)
                    } else if (tabName.equals("游戏攻略")) {
                        DataReportManager.reportModuleLogData(115004, 200399, 2, 1, 31, null)
                    }
                }
                button?.let {
                    // Navigation is not done here. The button is posted to the view model's
                    // funcJump, and whoever observes it acts on it. postValue delivers the value
                    // later, on the main thread.
                    button?.let { it1 ->
                        homeViewModel?.funcJump?.postValue(it1)
                    }
                    DataReportManager.reportModuleLogData(115004, 200399, 2, 
                        15, 34, null)
                }

            }
        }

        /**
         * Every red-dot view is hidden first. Then each of list indexes 0 to 4 that exists is
         * bound to its slot layout and binding variable. getOrNull keeps a short list from
         * throwing. For example, three buttons fill the first three slots, and any entry past the
         * fifth is ignored.
         */
        override fun bindData(bean: OasisHomeBean) {
            if (bean.button != null) {
                binding?.playerRed?.setVisibility(View.GONE)
                binding?.plotRed?.setVisibility(View.GONE)
                binding?.developRed?.setVisibility(View.GONE)
                binding?.fourRed?.setVisibility(View.GONE)
                binding?.fiveRed?.setVisibility(View.GONE)
                var button = bean.button?.button
                if (button?.getOrNull(0) != null) {
                    bindFuncIndex(button?.getOrNull(0),binding?.playerlayout,BR.func1)
                }
                if (button?.getOrNull(1) != null) {
                    bindFuncIndex(button?.getOrNull(1),binding?.plotlayout,BR.func2)
                }
                if (button?.getOrNull(2) != null) {
                    bindFuncIndex(button?.getOrNull(2),binding?.developlayout,BR.func3)
                }
                if (button?.getOrNull(3) != null) {
                    bindFuncIndex(button?.getOrNull(3),binding?.fourlayout,BR.func4)
                }
                if (button?.getOrNull(4) != null) {
                    bindFuncIndex(button?.getOrNull(4),binding?.fivelayout,BR.func5)
                }
            }
        }
    }

    /**
     * Shows the discussion texts and opens the discussion screen from either the go button or the
     * whole card.
     */
    inner class OasisAdapterDiscussion(view: View) : BaseViewHolder(view) {

        var view:View = view
        var binding:OasisHomeDiscussionBinding? = DataBindingUtil.bind(view)
        override fun bindData(bean: OasisHomeBean) {

            var discussion = bean.discussion

            // The texts and the go button listener are set only when the bean carries a
            // discussion. The container's listener below is attached in every case.
            if (discussion != null) {
                binding?.info1?.setText(discussion.discussText)
                binding?.info2?.setText(discussion.attendText)

                binding?.goButton?.setOnClickListener(DiscussionLaunchClickListener(this, bean))
            }

            binding?.constraintLayout48?.setOnClickListener(DiscussionLaunchClickListener(this, bean))
        }
    }

    /**
     * Shows one recommended module: a title with up to three tag chips, a blurred header image,
     * one or two info cards and an auto-rotating banner of further recommendations.
     */
    inner class OasisAdapterRecommend(view: View) : BaseViewHolder(view) {

        var view:View = view
        var binding:OasisHomeListRecommendBinding? = DataBindingUtil.bind(view)

        /**
         * Replaced on every bind. The banner's init-finished callback reads it to decide whether
         * to start rotating.
         */
        var mMomentAdInfoList: ArrayList<OasisHomeListRecommendBannerBean> = ArrayList()
        /**
         * Holds the pending background request, so the next bind can cancel it before starting a
         * new one. Without this, a slow earlier load could paint over a recycled holder's new
         * image.
         */
        private var backTarget: CustomTarget<Bitmap>? = null
        /**
         * The layout's own height for the back item, captured at creation. It restores the card
         * after a bind with no infos has shrunk it to 66dp.
         */
        private val backItemHeight: Int? = binding?.backitem?.layoutParams?.height

        override fun bindData(bean: OasisHomeBean) {
            var map = hashMapOf<String, String>()
            map["ext10"] = bean.recommend?.modInfo?.modId ?: ""
            map["ext2"] = "10"
            // An exposure report is sent on every bind, including rebinds of the same bean while
            // scrolling.
            DataReportManager.reportModuleLogData(115004, 300045, 3, 15, 25, map)

            // Blanks the background, so the previous module's blurred image does not show while
            // the new one loads.
            binding?.recommendBack?.setImageResource(R.drawable.empty)
            binding?.name?.setText(bean.recommend?.modInfo?.title)

            // Each tag slot is visible only when the label list reaches that index; otherwise it
            // is INVISIBLE, so it keeps its space. For example, two labels show tag1 and tag2 and
            // hide tag3. Labels past the third are never shown.
            if (bean.recommend?.modInfo?.labels != null && bean.recommend?.modInfo?.labels!!.size>0) {
                if (bean.recommend?.modInfo?.labels!!.size>=1) {
                    binding?.tag1?.setText(bean.recommend?.modInfo?.labels!![0].name)
                    binding?.tag1?.setVisibility(View.VISIBLE)
                    binding?.tag1?.setOnClickListener {
                        gotoTag(bean, 0)
                    }
                }
                else {
                    binding?.tag1?.setVisibility(View.INVISIBLE)
                }
                if (bean.recommend?.modInfo?.labels!!.size>=2) {
                    binding?.tag2?.setText(bean.recommend?.modInfo?.labels!![1].name)
                    binding?.tag2?.setVisibility(View.VISIBLE)
                    binding?.tag2?.setOnClickListener {
                        gotoTag(bean, 1)
                    }
                }
                else {
                    binding?.tag2?.setVisibility(View.INVISIBLE)
                }
                if (bean.recommend?.modInfo?.labels!!.size>=3) {
                    binding?.tag3?.setText(bean.recommend?.modInfo?.labels!![2].name)
                    binding?.tag3?.setVisibility(View.VISIBLE)
                    binding?.tag3?.setOnClickListener {
                        gotoTag(bean, 2)
                    }
                }
                else {
                    binding?.tag3?.setVisibility(View.INVISIBLE)
                }
            } else {
                binding?.tag1?.setVisibility(View.INVISIBLE)
                binding?.tag2?.setVisibility(View.INVISIBLE)
                binding?.tag3?.setVisibility(View.INVISIBLE)
            }

            // Hardware bitmaps keep their pixels off the CPU side, so this forces a software
            // bitmap that FastBlur can read and write.
            var defaultOptions: RequestOptions = RequestOptions().disallowHardwareConfig()
            // The first two radius arguments get px2dip(30), and the last two get zero.
            binding?.recommendBack?.setRadius(
                DeviceUtils.px2dip(view.context,30F).toFloat(),
                DeviceUtils.px2dip(view.context,30F).toFloat(),
                DeviceUtils.px2dip(view.context,0F).toFloat(),
                DeviceUtils.px2dip(view.context,0F).toFloat()
            )

            // Cancels this holder's previous background request before issuing a new one, and
            // keeps the new target for the next bind.
            backTarget?.let { Glide.with(view.context).clear(it) }
            backTarget = GlideUtil.with(view.context)
                .asBitmap()
                .apply(defaultOptions)
                .load(bean.recommend?.modInfo?.imgUrl?:"")
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // The loaded bitmap goes through FastBlur with the arguments 10 and false,
                        // and the result is wrapped as a drawable for the background view.
                        FastBlur.doBlur(resource, 10, false).let { bitmap ->
                            binding?.recommendBack?.setImageDrawable(BitmapDrawable(view.context.resources,bitmap))
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })

            // The go button and item1 both open the module's details page through gotoDetails.
            binding?.gotobutton?.setOnClickListener {
                gotoDetails(bean)
            }
            binding?.item1?.setOnClickListener {
                gotoDetails(bean)
            }
            // Only a non-null, empty infos list takes this branch. It hides the info area and
            // shrinks backitem to a fixed 66dp. A null list goes to the else side with a size of
            // 0.
            if (bean.recommend?.infos != null && bean.recommend?.infos!!.isEmpty()) {
                binding?.constraintLayout32?.setVisibility(View.GONE)
                var layout = binding?.backitem
                var layoutParams = layout?.layoutParams

                if (layoutParams != null) {
                    layoutParams.height = DeviceUtils.dp2px(view.context,66F)

                }
                binding?.backitem?.setLayoutParams(layoutParams)
            } else {
                binding?.constraintLayout32?.setVisibility(View.VISIBLE)
                // Restores the layout's height, which an earlier bind with empty infos shrank.
                binding?.backitem?.layoutParams?.let {
                    it.height = backItemHeight ?: it.height
                    binding?.backitem?.setLayoutParams(it)
                }
                // Two or more infos fill both cards from indexes 0 and 1, and anything after them
                // is ignored. Fewer than two fill only the first card, and the second stays
                // INVISIBLE so the row keeps its shape.
                var size = bean.recommend?.infos?.size ?: 0
                if (size>=2)
                {
                    binding?.video1?.setVisibility(View.VISIBLE)
                    binding?.video2?.setVisibility(View.VISIBLE)
                    var data = bean.recommend?.infos?.get(0)
                    binding?.contextvideo1?.setRadius(
                        DeviceUtils.px2dip(view.context,30F).toFloat(),
                        DeviceUtils.px2dip(view.context,30F).toFloat(),
                        DeviceUtils.px2dip(view.context,30F).toFloat(),
                        DeviceUtils.px2dip(view.context,30F).toFloat()
                    )
                    GlideUtil.with(view.context)
                        .asBitmap()
                        .apply(defaultOptions)
                        .load(data?.sImageAbbrAddrMiddle)

                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                FastBlur.doBlur(resource, 10, false).let { bitmap ->
                                    binding?.contextvideo1?.setImageDrawable(BitmapDrawable(view.context.resources,bitmap))
                                }
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })

                    // An exposure report is sent for each shown card. The card position 1 or 2
                    // goes in location, with the module id and the info's type, doc id and author
                    // id. A null id becomes the string "null" through the template.
                    var map = hashMapOf<String, String>()
                    map["location"] = "1"//信息位置
                    map["ext10"] = bean.recommend?.modInfo?.modId ?: ""
                    map["ext2"] = "1"
                    map["ext3"] = data?.sInfoType ?: ""//资讯类型
                    map["ext5"] = "${data?.iDocId}"
                    map["ext6"] = "${data?.authorUserId}"
                    DataReportManager.reportModuleLogData(115004, 300003, 3, 1, 25, map)
                    binding?.recommendTitle?.setText(data?.sTitle)
                    // String?.equals is null-safe, so a missing type goes to the non-video branch.
                    // For a video, topDocId joins both cards' doc ids with a comma, for example
                    // "11,22". Any other type opens the info feed with iInfoId parsed by
                    // DataUtil.optLong.
                    if (data?.sInfoType.equals("video")) {
                        binding?.recommendPalyIcon?.setVisibility(View.VISIBLE)
                        binding?.contextvideo1?.setOnClickListener {
                            launchVideo(data,"${bean.recommend?.infos?.get(0)?.iDocId},${bean.recommend?.infos?.get(1)?.iDocId}",bean)
                        }
                    }
                    else {
                        binding?.recommendPalyIcon?.setVisibility(View.GONE)
                        binding?.contextvideo1?.setOnClickListener {
                            PGProtocol.getInfoFeedsProtocol().launch(view.context, DataUtil.optLong(data?.iInfoId), "115004", 0)
                        }
                    }

                    binding?.recommendTitle?.setText(data?.sTitle)
                    binding?.recommendViewNum?.setText("${data?.views}")

                    // The second card repeats the first card's image, report and click handling.
                    // For a video, though, it passes only its own doc id as topDocId.
                    var data2 = bean.recommend?.infos?.get(1)

                    binding?.contextvideo2?.setRadius(
                        DeviceUtils.px2dip(view.context,30F).toFloat(),
                        DeviceUtils.px2dip(view.context,30F).toFloat(),
                        DeviceUtils.px2dip(view.context,30F).toFloat(),
                        DeviceUtils.px2dip(view.context,30F).toFloat()
                    )

                    GlideUtil.with(view.context)
                        .asBitmap()
                        .apply(defaultOptions)
                        .load(data2?.sImageAbbrAddrMiddle)

                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                FastBlur.doBlur(resource, 10, false).let {
                                        bitmap ->
                                    binding?.contextvideo2?.setImageDrawable(BitmapDrawable(view.context.resources,bitmap))
                                }
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })

                    var map3 = hashMapOf<String, String>()
                    map3["location"] = "2"//信息位置
                    map3["ext10"] = bean.recommend?.modInfo?.modId ?: ""
                    map3["ext2"] = "1"
                    map3["ext3"] = data2?.sInfoType ?: ""//资讯类型
                    map3["ext5"] = "${data2?.iDocId}"
                    map3["ext6"] = "${data2?.authorUserId}"
                    DataReportManager.reportModuleLogData(115004, 300003, 3, 1, 25, map3)

                    binding?.recommendTitle2?.setText(data2?.sTitle)
                    if (data2?.sInfoType.equals("video")) {
                        binding?.recommendPalyIcon2?.setVisibility(View.VISIBLE)
                        binding?.contextvideo2?.setOnClickListener {
                            launchVideo(data2,bean.recommend?.infos?.get(1)?.iDocId,bean)
                        }
                    }
                    else {
                        binding?.recommendPalyIcon2?.setVisibility(View.GONE)
                        binding?.contextvideo2?.setOnClickListener {
                            PGProtocol.getInfoFeedsProtocol().launch(view.context, DataUtil.optLong(data2?.iInfoId), "115004", 0)
                        }
                    }

                    binding?.recommendTitle2?.setText(data2?.sTitle)
                    binding?.recommendViewNum2?.setText("${data2?.views}")
                }
                else {
                    // With one card, a video passes only its own doc id as topDocId.
                    var data = bean.recommend?.infos?.get(0)
                    binding?.video1?.setVisibility(View.VISIBLE)
                    binding?.video2?.setVisibility(View.INVISIBLE)

                    binding?.contextvideo1?.setRadius(
                        DeviceUtils.px2dip(view.context,30F).toFloat(),
                        DeviceUtils.px2dip(view.context,30F).toFloat(),
                        DeviceUtils.px2dip(view.context,30F).toFloat(),
                        DeviceUtils.px2dip(view.context,30F).toFloat()
                    )
                    GlideUtil.with(view.context)
                        .asBitmap()
                        .apply(defaultOptions)
                        .load(data?.sImageAbbrAddrMiddle)

                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                FastBlur.doBlur(resource, 10, false).let { bitmap ->
                                    binding?.contextvideo1?.setImageDrawable(BitmapDrawable(view.context.resources,bitmap))
                                }
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })

                    var map = hashMapOf<String, String>()
                    map["location"] = "1"//信息位置
                    map["ext10"] = bean.recommend?.modInfo?.modId ?: ""
                    map["ext2"] = "1"
                    map["ext3"] = data?.sInfoType ?: ""//资讯类型
                    map["ext5"] = "${data?.iDocId}"
                    map["ext6"] = "${data?.authorUserId}"
                    DataReportManager.reportModuleLogData(115004, 300003, 3, 1, 25, map)
                    binding?.recommendTitle?.setText(data?.sTitle)
                    if (data?.sInfoType.equals("video")) {
                        binding?.recommendPalyIcon?.setVisibility(View.VISIBLE)
                        binding?.contextvideo1?.setOnClickListener {
                            launchVideo(data,bean.recommend?.infos?.get(0)?.iDocId,bean)
                        }
                    }
                    else {
                        binding?.recommendPalyIcon?.setVisibility(View.GONE)
                        binding?.contextvideo1?.setOnClickListener {
                            PGProtocol.getInfoFeedsProtocol().launch(view.context, DataUtil.optLong(data?.iInfoId), "115004", 0)
                        }
                    }
                    binding?.recommendTitle?.setText(data?.sTitle)
                    binding?.recommendViewNum?.setText("${data?.views}")
                }
            }
            // The banner area shows only when recommendList has at least one entry.
            if (bean.recommend?.recommendList != null && bean.recommend?.recommendList!!.size>0) {
                binding?.recommendLayout?.setVisibility(View.VISIBLE)
            } else {
                binding?.recommendLayout?.setVisibility(View.GONE)

            }
            mMomentAdInfoList = bean.recommend?.recommendList ?: ArrayList()
            binding?.recommendBanner?.setDirection(3)
            binding?.recommendBanner?.setDuration(500)
            binding?.recommendBanner?.setBannerAdapter(RecommendBannerAdapter(this, bean))
            // Runs after the banner finishes its setup. It auto-rotates only with more than two
            // entries and stops otherwise. For example, three entries start it, while two leave it
            // stopped.
            binding?.recommendBanner?.setOnInitFinishListener {

                mMomentAdInfoList?.let {
                    if (mMomentAdInfoList.size > 2) {
                        binding?.recommendBanner?.startBanner()
                    } else {
                        binding?.recommendBanner?.stopBanner()
                    }
                }
            }
        }

        /**
         * Reports the click and then opens the details activity for the module id, or for an empty
         * id when the bean has none.
         */
        fun gotoDetails(bean: OasisHomeBean?) {
            var map = hashMapOf<String, String>()
            map["ext10"] = bean?.recommend?.modInfo?.modId ?: ""
            map["ext2"] = "10"
            DataReportManager.reportModuleLogData(115004, 200500, 2, 15, 35, map)
            OasisDetailsActivity.launch(view.context,bean?.recommend?.modInfo?.modId?:"",
                115004, 1)
        }

        /**
         * index is 0, 1 or 2 from the tag chips, and each chip's listener is set only when the
         * label list reaches that index. The report and the launched activity both use that
         * label's Id, which defaults to 0 in the extras, and its name.
         */
        fun gotoTag(bean: OasisHomeBean?, index: Int) {
            var map = hashMapOf<String, String>()
            map["ext10"] = bean?.recommend?.modInfo?.modId ?: ""
            map["ext5"] = "${bean?.recommend?.modInfo?.labels?.get(index)?.Id}"
            map["ext2"] = "10"
            DataReportManager.reportModuleLogData(115004, 200283, 2, 15, 33, map)

            val bundle = Bundle()
            bundle.putInt("tagId", bean?.recommend?.modInfo?.labels?.get(index)?.Id ?: 0)
            bundle.putString("tagName", bean?.recommend?.modInfo?.labels?.get(index)?.name)
            val intent = Intent(view.context, OasisSinglePlayActivity::class.java)
            intent.putExtras(bundle)
            view.context.startActivity(intent)
        }

        /**
         * The bundle is filled only when data and its iDocId are non-null, and each string goes in
         * only when it is non-empty. If data or its doc id is missing, the video list is still
         * launched, with an empty bundle.
         */
        fun launchVideo(data:Infos?,topDocId:String?,bean:OasisHomeBean?) {
            val bundle = Bundle()
            if (null != data && data?.iDocId!=null) {
                if (!TextUtils.isEmpty(data?.iInfoId)) {
                    bundle.putString("info_id", data?.iInfoId)
                }
                if (!TextUtils.isEmpty(data?.iDocId)) {
                    bundle.putString("info_doc_id", data?.iDocId)
                }

                if (!TextUtils.isEmpty(topDocId)) {
                    bundle.putString("info_top_doc_id", topDocId)
                }
                val tagId = bean?.recommend?.modInfo?.gicpTagId
                if (!TextUtils.isEmpty(tagId)) {
                    bundle.putString("KEY_OASIS_TAG_ID", tagId)
                }
                bundle.putInt("source_type", 18)
            }
            PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(view.context,bundle,false,"115004")
        }
    }

    /**
     * Shows a titled horizontal list in which each page entry holds three hot-game items.
     */
    inner class OasisAdapterHotGame(view: View) : BaseViewHolder(view) {
        var view:View = view
        var binding:OasisHomeListHotgameBinding? = DataBindingUtil.bind(view)
        /**
         * Created once per holder and reused across binds. Each bind swaps only its data and view
         * model.
         */
        var adapter:OasisHomeHotGameCardAdapter = OasisHomeHotGameCardAdapter()

        /**
         * The title follows showTitle. The layout manager is replaced on every bind. The items are
         * regrouped into threes before they reach the card adapter.
         */
        override fun bindData(bean: OasisHomeBean) {
            if (bean.showTitle) {
                binding?.hotGameTag?.setVisibility(View.VISIBLE)
            }
            else {
                binding?.hotGameTag?.setVisibility(View.GONE)
            }
            binding?.hotGameTag?.setText(bean.tabName)
            binding?.recyclerView?.setAdapter(adapter)
            adapter.setViewMoel(homeViewModel)
            binding?.recyclerView?.setLayoutManager(LinearLayoutManager(view.context,RecyclerView.HORIZONTAL,false))
            var hotGameBean = bean.hotGame
            binding?.recyclerView?.setNestedScrollingEnabled(false)
            var list = averageAssignFixLength(hotGameBean?.items,3)
            adapter.setData(list ?: ArrayList())
        }

        //将list拆成几个子list
        private fun <T> averageAssignFixLength(source: ArrayList<T>?, splitItemNum: Int): java.util.ArrayList<java.util.ArrayList<T>> {
            // Splits source into consecutive groups of splitItemNum items in their original order,
            // with the last group holding the remainder.
            val result: java.util.ArrayList<java.util.ArrayList<T>> = java.util.ArrayList()
            // A null or empty source, or a non-positive group size, gives a new empty result and
            // never a group list containing an empty group.
            if (source == null || source.size == 0 || splitItemNum <= 0) {
                return java.util.ArrayList();
            }
            // A list that fits in one group is added as itself, not copied. Longer lists get a
            // fresh ArrayList copy of each subList.
            if (source.size <= splitItemNum) {
                result.add(source)
            } else {
                //获取整数次数
                val number: Int = if (source.size % splitItemNum == 0) {
                    source.size / splitItemNum
                } else {
                    source.size / splitItemNum + 1
                }
                var value: List<T>
                // The group count is the size divided by splitItemNum, rounded up. For example, 7
                // items in groups of 3 give 7/3+1 = 3 groups, covering index ranges [0,3), [3,6)
                // and [6,7) with sizes 3, 3 and 1.
                for (i in 0 until number) {
                    value = if (i < number - 1) {
                        source.subList(i * splitItemNum, (i + 1) * splitItemNum)
                    } else {
                        source.subList(i * splitItemNum, source.size)
                    }
                    result.add(java.util.ArrayList(value))
                }
            }
            return result
        }

    }

/**
 * Shows a horizontal row of ranking tags above a vertical item list. The selected tag decides
 * which items are listed, and the selection is kept in the adapter's tabName.
 */
inner class OasisAdapterRankingGame(view: View) : BaseViewHolder(view) {
    var view:View = view
    var binding:OasisHomeListRankinggameBinding? = DataBindingUtil.bind(view)
    var adapter:OasisHomeRankingTagAdapter = OasisHomeRankingTagAdapter()
    var itemAdapter = OasisHomeRankingItemAdapter()

    override fun bindData(bean: OasisHomeBean) {
        adapter.setViewMoel(homeViewModel)
        itemAdapter.setViewMoel(homeViewModel)
        // A tag click stores the tag's name in the adapter-wide tabName, clears the item list's
        // child views and shows that tag's items. The next bind of any ranking holder then
        // re-selects the same tag.
        adapter.setClickCallback {
            if (it != null)
            {
                tabName = it.tagName
                binding?.recyclerView?.removeAllViews()
                itemAdapter.setData(it.list)
            }
        }
        // Item clicks send a fixed report. Navigation is left to the item adapter.
        itemAdapter.setClickCallback { 
            if (it!=null) {
                DataReportManager.reportModuleLogData(115004,200401,4,3,29,null)
            }
        }

        binding?.tagRecycle?.setAdapter(adapter)
        binding?.tagRecycle?.setLayoutManager(LinearLayoutManager(view.context,RecyclerView.HORIZONTAL,false))
        binding?.tagRecycle?.setNestedScrollingEnabled(false)
        binding?.recyclerView?.setAdapter(itemAdapter)
        itemAdapter.setViewMoel(homeViewModel)
        itemAdapter.updateSubTabId(bean.subTabId)
        binding?.recyclerView?.setNestedScrollingEnabled(false)
        binding?.recyclerView?.setLayoutManager(LinearLayoutManager(view.context,RecyclerView.VERTICAL,false))
        var rankingGameBean = bean.rankingGame

        if (rankingGameBean != null) {
            // All click flags are reset, then exactly one selection is applied. With tags A, B, C
            // and tabName "B", B is marked and its list shown. With tabName "Z", nothing matches,
            // so A is marked and A's list stays. With no tabName, A is used. An empty tag list
            // passes null items.
            for (item in rankingGameBean.tagList) {
                item.click = false
            }
            var list:ArrayList<OasisItemBean>? = null
            var find = false
            list = rankingGameBean.tagList.getOrNull(0)?.list
            if (!TextUtils.isEmpty(tabName)) {
                // The loop does not stop at the first match. If two tags share the name, both are
                // marked and the list of the later one is shown.
                for (item in rankingGameBean.tagList) {
                    if (item.tagName == tabName)
                    {
                        item.click = true
                        list = item.list
                        find = true
                    }
                }
                if (!find) {
                    rankingGameBean.tagList.getOrNull(0)?.click = true
                }
            }
            else {
                rankingGameBean.tagList.getOrNull(0)?.click = true
            }
            adapter.setData(rankingGameBean.tagList)
            itemAdapter.setData(list)
        }
    }
}

    /**
     * Shows a titled two-column grid of at most eight new-game items, with a "show more" button
     * when the list is longer.
     */
    inner class OasisAdapterNewGame(view: View) : BaseViewHolder(view)
    {
        var view:View = view
        var binding:OasisHomeListNewgameBinding? = DataBindingUtil.bind(view)
        var adapter:OasisHomeNewGameCardAdapter = OasisHomeNewGameCardAdapter()

        override fun bindData(bean: OasisHomeBean) {
            var count = bean.newGame?.items?.size ?: 0
            // showTitle false hides both the title and "show more". With showTitle true, "show
            // more" appears only above eight items. For example, ten items show the first eight
            // and the button, while exactly eight show all of them and hide it.
            if (bean.showTitle) {
                binding?.newGameTag?.setVisibility(View.VISIBLE)
            }
            else {
                binding?.newGameTag?.setVisibility(View.GONE)
                binding?.showMore?.setVisibility(View.GONE)
            }
            if (bean.showTitle) {
                if (count>8)
                    binding?.showMore?.setVisibility(View.VISIBLE)
                else
                    binding?.showMore?.setVisibility(View.GONE)
            }
            // The listener is attached even when the button is hidden; it carries this holder and
            // the bean.
            binding?.showMore?.setOnClickListener(NewGameClickListener(this, bean))
            binding?.recyclerView?.setAdapter(adapter)
            binding?.recyclerView?.setNestedScrollingEnabled(false)
            binding?.newGameTag?.setText(bean.tabName)
            adapter.setViewMoel(homeViewModel)
            // A new two-span grid manager is set on every bind.
            binding?.recyclerView?.setLayoutManager(PGGridLayoutManager(view.context,2))
            var list = ArrayList<OasisItemBean>()
            if (count>8) {
                list = ArrayList(bean.newGame?.items?.take(8)?: emptyList())
            }
            else {
                list = ArrayList(bean.newGame?.items ?: emptyList())
            }
            adapter.setData(list)
        }
    }

    /**
     * Shows together-play items in one of two modes. When swapOption is 1, pages of four are
     * cycled through a ring of LoopNodes by the change button. Otherwise up to eight items are
     * shown with a "show more" button.
     */
    inner class OasisAdapterTogetherGame(view: View) : BaseViewHolder(view) {
        var view:View = view
        var binding:OasisHomeListTogethergameBinding? = DataBindingUtil.bind(view)

        /**
         * The source id is set once, when the holder creates its card adapter.
         */
        var adapter:OasisHomeTogeGameCardAdapter = OasisHomeTogeGameCardAdapter().also {
            it.setSourceIs(115004)
        }

        /**
         * Looked up through findViewById on each access, not through the binding.
         */
        val changeLayout: View? get() = view.findViewById(R.id.changeLayout)
        /**
         * nodeHead is a placeholder node with an empty bean that sits before the items, and node
         * is the tail cursor used while the chain is built.
         */
        var nodeHead:LoopNode = LoopNode(OasisItemBean())
        var node:LoopNode = nodeHead

        override fun bindData(bean: OasisHomeBean) {
            // The whole bean is handed to the layout under the func1 binding variable.
            binding?.setVariable(BR.func1,bean)
            if (bean.showTitle) {
                binding?.togGameTag?.setVisibility(View.VISIBLE)
            }
            else {
                binding?.togGameTag?.setVisibility(View.GONE)
                binding?.showMore?.setVisibility(View.GONE)
            }
            binding?.togGameTag?.setText(bean.tabName)
            binding?.recyclerView?.setNestedScrollingEnabled(false)
            binding?.recyclerView?.setAdapter(adapter)
            adapter.setViewMoel(homeViewModel)
            adapter.updateSubTabId(bean.subTabId)
            val gridLayoutManager = GridLayoutManager(view.context, 2)
            binding?.recyclerView?.setLayoutManager(gridLayoutManager)

            var count = bean.togoGame?.items?.size ?: 0

            var beanList = bean.togoGame
            // The chain is rebuilt on every bind. A new placeholder head is made, each item is
            // appended after the current tail through after(), and the tail cursor moves to it.
            // The final after() links the last item back to nodeHead.next, so paging never returns
            // to the placeholder.
            nodeHead = LoopNode(OasisItemBean())
            this.node = nodeHead
            beanList?.items?.forEach {
                var node = LoopNode(it)
                this.node.after(node)
                this.node = node
            }
            // close the ring so that swapping wraps around to the first item
            this.node.after(nodeHead.next)

            binding?.showMore?.setOnClickListener(TogetherGameItemClickListener(this, bean))

            // Swap mode always hides "show more" and pages through the ring only when there are
            // more than four items.
            if (bean.swapOption==1)
            {
                binding?.showMore?.setVisibility(View.GONE)
                // The first page takes four consecutive items starting at the first real one and
                // leaves currentNode on the fifth. For example, with items A to F the first page
                // is A B C D and currentNode is E. A click then shows E F A B, wrapping through
                // the ring, and leaves currentNode on C.
                if (count>4) {
                    currentNode = nodeHead.next
                    var node1 = currentNode?.value ?: OasisItemBean()
                    currentNode = currentNode?.next
                    var node2 = currentNode?.value ?: OasisItemBean()
                    currentNode = currentNode?.next
                    var node3 = currentNode?.value ?: OasisItemBean()
                    currentNode = currentNode?.next
                    var node4 = currentNode?.value ?: OasisItemBean()
                    currentNode = currentNode?.next

                    var data = ArrayList<OasisItemBean>()
                    data.add(node1)
                    data.add(node2)
                    data.add(node3)
                    data.add(node4)
                    adapter.setData(data)
                    changeLayout?.setVisibility(View.VISIBLE)
                    changeLayout?.setOnClickListener {
                        var node1:OasisItemBean = OasisItemBean()
                        var node2:OasisItemBean = OasisItemBean()
                        var node3:OasisItemBean = OasisItemBean()
                        var node4:OasisItemBean = OasisItemBean()
                        // If currentNode has no next node, paging restarts from the first real
                        // item. Otherwise it continues from wherever the last page stopped.
                        if (currentNode?.next == null) {
                            currentNode = nodeHead.next
                            node1 = currentNode?.value ?: OasisItemBean()
                            currentNode = currentNode?.next
                            node2 = currentNode?.value ?: OasisItemBean()
                            currentNode = currentNode?.next
                            node3 = currentNode?.value ?: OasisItemBean()
                            currentNode = currentNode?.next
                            node4 = currentNode?.value ?: OasisItemBean()
                            currentNode = currentNode?.next

                        } else {
                            node1 = currentNode?.value ?: OasisItemBean()
                            currentNode = currentNode?.next
                            node2 = currentNode?.value ?: OasisItemBean()
                            currentNode = currentNode?.next
                            node3 = currentNode?.value ?: OasisItemBean()
                            currentNode = currentNode?.next
                            node4 = currentNode?.value ?: OasisItemBean()
                            currentNode = currentNode?.next
                        }
                        var data = ArrayList<OasisItemBean>()
                        data.add(node1)
                        data.add(node2)
                        data.add(node3)
                        data.add(node4)
                        adapter.setData(data)
                        adapter.notifyDataSetChanged()
                    }
                }
                else {
                    changeLayout?.setVisibility(View.GONE)
                    var data = bean.togoGame?.items ?: ArrayList()
                    adapter.setData(data)
                }
            }
            else {
                changeLayout?.setVisibility(View.GONE)
                count = bean.togoGame?.items?.size ?: 0
                var list = ArrayList<OasisItemBean>()
                if (count>8) {
                    binding?.showMore?.setVisibility(View.VISIBLE)
                    list = ArrayList(bean.togoGame?.items?.take(8)?: emptyList())
                }
                else {
                    binding?.showMore?.setVisibility(View.GONE)
                    list = ArrayList(bean.togoGame?.items ?: emptyList())
                }
                adapter.setData(list)
            }

            // Refreshes the card grid once more, whichever branch supplied its data.
            adapter.notifyDataSetChanged()
        }

        /**
         * The paging cursor, pointing at the node that starts the next page. It lives on the
         * holder, so successive clicks continue where the last page ended. A bind in swap mode
         * with more than four items resets it.
         */
        var currentNode:LoopNode? = null


    }
}
