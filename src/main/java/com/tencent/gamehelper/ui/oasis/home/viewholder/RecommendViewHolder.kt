/*
 * Binds one home-list entry to a recommend card: module title, up to three label chips, a
 * background image, up to two content thumbnails and an auto-scrolling banner built from the
 * bean's recommendList. Everything is read from item.recommend. Each click target sends a
 * DataReportManager module log before opening another screen, either through gotoTag, gotoDetails
 * or launchVideo, or directly through the info-feeds protocol. A recycled holder keeps three
 * pieces of state between binds: the pending background Glide target, the backitem's original
 * height and the list the banner adapter reads. Every view access goes through binding?., so a
 * null binding leaves the views untouched while reports are still sent.
 */
package com.tencent.gamehelper.ui.oasis.home.viewholder

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.common.ui.AutoScrollBanner
import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.base.foundationutil.DataUtil
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.protocols.IInfoFeedsProtocol
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListRecommendBinding
import com.tencent.gamehelper.ui.oasis.details.view.OasisDetailsActivity
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListRecommendBannerBean
import com.tencent.gamehelper.ui.oasis.home.net.Infos
import com.tencent.gamehelper.ui.oasis.home.view.OasisRecommendItemView
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel
import com.tencent.gamehelper.ui.oasis.single.view.OasisSinglePlayActivity
import com.tencent.gamehelper.utils.GlideUtil

@SuppressLint("RestrictedApi")
class RecommendViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Set once in init and declared nullable; every use below goes through ?., so with a null
     * binding no view is changed.
     */
    private val binding: OasisHomeListRecommendBinding?

    private var isPause = false

    /**
     * Target of the most recent background load, kept so the next bind on this recycled holder can
     * clear it before starting another load.
     */
    private var backTarget: SimpleTarget<Bitmap>? = null

    /**
     * The backitem's layout height from before the first collapse to 66dp. It stays null until a
     * bean with an empty infos list is bound, and later binds with content restore it.
     */
    private var backItemHeight: Int? = null

    /**
     * The banner adapter reads its count and pages from this field rather than from a captured
     * list, so after each bind it serves whatever list was assigned last.
     */
    private var mMomentAdInfoList: ArrayList<OasisHomeListRecommendBannerBean>? = ArrayList()

    /**
     * Runs once per holder, so every later bind reuses the same binding.
     */
    init {
        binding = DataBindingUtil.bind(itemView)
    }
    /**
     * Fills the card in a fixed order: card impression report, background reset, title, label
     * chips, background load, detail clicks, content row, and finally the banner. Listeners are
     * reassigned on every call, so a recycled holder never keeps clicks that point at the previous
     * bean.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun bind(
        item: OasisHomeBean, viewModel: OasisHomeViewModel?
    ) {
        val map = HashMap<String, String>()
        val modId = item.recommend?.modInfo?.modId ?: ""
        map["ext10"] = modId
        map["ext2"] = "10"
        // Card-level impression, sent on every bind, so a card scrolled back into view is reported
        // again. ext10 carries the modId, or "" when it is missing.
        DataReportManager.reportModuleLogData(115004, 300045, 3, 15, 25, map)
        // Clears the recycled image first so the previous bean's background is not shown while the
        // new load is pending.
        binding?.recommendBack?.setImageResource(R.drawable.empty)
        //设置游戏名字 官方
        binding?.name?.text = item?.recommend?.modInfo?.title


        // Chip i is shown only when labels has more than i entries. For example, two labels show
        // tag1 and tag2 and make tag3 INVISIBLE. INVISIBLE keeps each chip's space in the layout.
        // A null or empty list hides all three.
        val tag = item?.recommend?.modInfo?.labels
        if (tag?.isNotEmpty() == true) {
            if ((tag?.size ?: 0) >= 1){
                binding?.tag1?.setText(tag?.get(0)?.name)
                binding?.tag1?.visibility= View.VISIBLE
                // The click passes only the index; gotoTag reads the label at that index from item
                // when the click happens.
                binding?.tag1?.setOnClickListener { gotoTag(item, 0) }
            }else
            {
                binding?.tag1?.visibility= View.INVISIBLE
            }
            if ((tag?.size ?: 0) >= 2){
                binding?.tag2?.setText(tag?.get(1)?.name)
                binding?.tag2?.visibility= View.VISIBLE
                binding?.tag2?.setOnClickListener { gotoTag(item, 1) }
            }else
            {
                binding?.tag2?.visibility= View.INVISIBLE
            }

            if ((tag?.size ?: 0) >= 3){
                binding?.tag3?.setText(tag?.get(2)?.name)
                binding?.tag3?.visibility= View.VISIBLE
                binding?.tag3?.setOnClickListener { gotoTag(item, 2) }
            }else
            {
                binding?.tag3?.visibility= View.INVISIBLE
            }
        } else {
            binding?.tag1?.visibility= View.INVISIBLE
            binding?.tag2?.visibility= View.INVISIBLE
            binding?.tag3?.visibility= View.INVISIBLE
        }
        var requestOptions: BaseRequestOptions<*>
        // Forces regular (non-hardware) bitmaps. The same options object is applied to the
        // background load and to each thumbnail load below.
        requestOptions = RequestOptions().disallowHardwareConfig()
        //设置背景图片
        (binding?.recommendBack as CustomRoundImageView?)?.setRadius(
            DeviceUtils.px2dip(
                itemView.context, 30.toFloat()
            ).toFloat(), DeviceUtils.px2dip(itemView.context, 30.toFloat()).toFloat(),
            DeviceUtils.px2dip(itemView.context, 0.toFloat()).toFloat(),
            DeviceUtils.px2dip(itemView.context, 0.toFloat()).toFloat()
        )

        var htUrl = item!!.recommend?.modInfo?.imgUrl ?: ""
        //设置首页背景图片
        backTarget?.let { Glide.with(itemView.context).clear(it) }
        // GlideUtil starts the load, and the stored target is what the Glide.with(...).clear call
        // above cancels on the next bind.
        backTarget = GlideUtil.with(itemView.context).asBitmap()
            .apply(requestOptions as RequestOptions).load(htUrl)
            .into(object : SimpleTarget<Bitmap>() {
                // The Bitmap is pushed into the view by hand because SimpleTarget is not bound to
                // a view. A load still pending when the holder is bound again is cleared first.
                override fun onResourceReady(
                    resource: Bitmap, transition: Transition<in Bitmap>?
                ) {
                    binding?.recommendBack?.setImageBitmap(resource)
                }
            })

        //点击跳到游戏模式详情页
        binding?.gotobutton?.setOnClickListener {
            // modId is read when the click happens. A null or empty modId makes the click do
            // nothing: no report is sent and no screen opens.
            val modid = item!!.recommend?.modInfo?.modId
            if (!modid.isNullOrEmpty()) {
                gotoDetails(item!!, viewModel)
            }
        }
        //点击跳到游戏模式详情页
        binding?.item1?.setOnClickListener {
            // Same guard as gotobutton, so both views lead to the same details screen.
            val modid = item!!.recommend?.modInfo?.modId
            if (!modid.isNullOrEmpty()) {
                gotoDetails(item!!, viewModel)
            }
        }

        // Only an empty, non-null infos list collapses the content row. A null infos makes this
        // check false and falls through to the else path with size 0.
        if (item!!.recommend?.infos?.isEmpty() == true) {
            binding?.constraintLayout32?.setVisibility(View.GONE)
            var param =  binding?.backitem?.layoutParams
            // The height is captured only before the first overwrite, so the saved value is the
            // layout's own and never the 66dp. Example: an original 200px is saved, set to 66dp,
            // and restored to 200px by the next bean that has content.
            if (backItemHeight == null) backItemHeight = param?.height
            param?.height = (DeviceUtils.dp2px(itemView.context, 66.toFloat()))
            binding?.backitem?.setLayoutParams(param)
        } else {
            binding?.constraintLayout32?.setVisibility(View.VISIBLE)
            // If the holder was never collapsed, the layout height is left as inflated.
            backItemHeight?.let { h ->
                val param = binding?.backitem?.layoutParams
                param?.height = h
                binding?.backitem?.setLayoutParams(param)
            }
            // Two or more entries fill both slots, and entries beyond the second are ignored.
            // Fewer than two, including size 0 from a null infos, take the single-slot branch.
            var size = item!!.recommend?.infos?.size ?: 0
            if (size >= 2) {
                binding?.video1?.setVisibility(View.VISIBLE)
                binding?.video2?.setVisibility(View.VISIBLE)




                var data = item!!.recommend?.infos?.get(0)
                //设置第一个视频图片
                (binding?.contextvideo1 as CustomRoundImageView?)?.setRadius(
                    DeviceUtils.px2dip(
                        itemView.context, 30.toFloat()
                    ).toFloat(), DeviceUtils.px2dip(itemView.context, 30.toFloat()).toFloat(),
                    DeviceUtils.px2dip(itemView.context, 30.toFloat()).toFloat(),
                    DeviceUtils.px2dip(itemView.context, 30.toFloat()).toFloat()
                )
                // Unlike the background, these thumbnail loads are not stored, so nothing clears
                // them when the holder is bound again.
                GlideUtil.with(itemView.context)
                    .asBitmap()
                    .apply(requestOptions as RequestOptions).load(data?.sImageAbbrAddrMiddle)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap, transition: Transition<in Bitmap>?
                        ) {
                            binding?.contextvideo1?.setImageBitmap(resource)
                        }
                    })
                binding?.recommendTitle?.setText(data?.sTitle)

                var map1 = HashMap<String, String>()
                map1["location"] = "1"
                val modId1 = item.recommend?.modInfo?.modId ?: ""
                map1["ext10"] = modId1
                map1["ext2"] = "1"
                val sInfoType = data?.sInfoType ?: ""
                map1["ext3"] = sInfoType
                map1["ext5"] = "" + data?.iDocId
                map1["ext6"] = "" + data?.authorUserId
                // Impression for slot 1: ext3 carries the info type, ext5 the doc id and ext6 the
                // author id. Concatenating with "" turns a null id into the text "null".
                DataReportManager.reportModuleLogData(115004, 300003, 3, 1, 25, map1)

                //设置播放标志和点击跳转
                if (data?.sInfoType.equals("video")) {
                    // Video entries show the play icon and open the video list. Other entries open
                    // the info feed by iInfoId.
                    binding?.recommendPalyIcon?.setVisibility(View.VISIBLE)
                    binding?.contextvideo1?.setOnClickListener {
                        var map1 = HashMap<String, String>()
                        map1["location"] = "1"
                        val modId1 = item.recommend?.modInfo?.modId ?: ""
                        map1["ext10"] = modId1
                        map1["ext2"] = "1"
                        val sInfoType1 = data?.sInfoType ?: ""
                        map1["ext3"] = sInfoType1
                        map1["ext5"] = "" + data?.iDocId
                        map1["ext6"] = "" + data?.authorUserId
                        // The click report uses the same fields as the impression but a different
                        // set of codes.
                        DataReportManager.reportModuleLogData(115004, 200054, 2, 1, 35, map1)
                        // The top doc id for slot 1 joins both entries' doc ids with a comma. For
                        // doc ids "a" and "b" this gives "a,b", and a null id appears as "null".
                        var documentid =
                            item!!.recommend?.infos?.get(0)?.iDocId + "," + item!!.recommend?.infos?.get(
                                1
                            )?.iDocId
                        launchVideo(data, documentid, item!!)
                    }
                } else {
                    // Non-video entries hide the play icon and open the info feed for this entry.
                    binding?.recommendPalyIcon?.setVisibility(View.GONE)
                    binding?.contextvideo1?.setOnClickListener {
                        var map1 = HashMap<String, String>()
                        map1["location"] = "1"
                        val modId1 = item.recommend?.modInfo?.modId ?: ""
                        map1["ext10"] = modId1
                        map1["ext2"] = "1"
                        val sInfoType1 = data?.sInfoType ?: ""
                        map1["ext3"] = sInfoType1
                        map1["ext5"] = "" + data?.iDocId
                        map1["ext6"] = "" + data?.authorUserId
                        DataReportManager.reportModuleLogData(115004, 200054, 2, 1, 35, map1)
                        val infoFeedsProtocol: IInfoFeedsProtocol =
                            PGProtocol.getInfoFeedsProtocol()
                        // The info id string is turned into a Long by DataUtil.optLong before the
                        // launch.
                        infoFeedsProtocol.launch(
                            itemView.context, DataUtil.optLong(data?.iInfoId), "115004", 0
                        )
                    }
                }
                //设置第一个视频名字
                binding?.recommendTitle?.setText(data?.sTitle)
                //设置浏览数
                binding?.recommendViewNum?.setText("" + data?.views)
                //第二个
                var data2 = item!!.recommend?.infos?.get(1)
                (binding?.contextvideo2 as CustomRoundImageView?)?.setRadius(
                    DeviceUtils.px2dip(
                        itemView.context, 30.toFloat()
                    ).toFloat(), DeviceUtils.px2dip(itemView.context, 30.toFloat()).toFloat(),
                    DeviceUtils.px2dip(itemView.context, 30.toFloat()).toFloat(),
                    DeviceUtils.px2dip(itemView.context, 30.toFloat()).toFloat()
                )
                //设置第二个视频图片
                GlideUtil.with(itemView.context)
                    .asBitmap()
                    .apply(requestOptions as RequestOptions).load(data2?.sImageAbbrAddrMiddle)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap, transition: Transition<in Bitmap>?
                        ) {
                            binding?.contextvideo2?.setImageBitmap(resource)
                        }
                    })
                // Impression for slot 2 uses location "2" with the same field layout as slot 1.
                var map2 = HashMap<String, String>()
                map2["location"] = "2"
                val modId2 = item.recommend?.modInfo?.modId ?: ""
                map2["ext10"] = modId2
                map2["ext2"] = "1"
                val sinfoType2 = data2?.sInfoType ?: ""
                map2["ext3"] = sinfoType2
                map2["ext5"] = "" + data2?.iDocId
                map2["ext6"] = "" + data2?.authorUserId
                DataReportManager.reportModuleLogData(115004, 300003, 3, 1, 25, map2)
                //设置第二个视频名字
                binding?.recommendTitle2?.setText(data2?.sTitle)
                //设置播放标志和点击跳转
                if (data2?.sInfoType.equals("video")) {
                    // Slot 2 follows the same video and non-video split as slot 1.
                    binding?.recommendPalyIcon2?.setVisibility(View.VISIBLE)
                    binding?.contextvideo2?.setOnClickListener {
                        var map2 = HashMap<String, String>()
                        map2["location"] = "2"
                        val modId1 = item.recommend?.modInfo?.modId ?: ""
                        map2["ext10"] = modId1
                        map2["ext2"] = "1"
                        val sInfoType2 = data2?.sInfoType ?: ""
                        map2["ext3"] = sInfoType2
                        map2["ext5"] = "" + data2?.iDocId
                        map2["ext6"] = "" + data2?.authorUserId
                        DataReportManager.reportModuleLogData(115004, 200054, 2, 1, 35, map2)
                        // Unlike slot 1, slot 2 passes only its own doc id as the top doc id.
                        var documentid = item!!.recommend?.infos?.get(1)?.iDocId
                        launchVideo(data2, documentid, item!!)
                    }
                } else {
                    binding?.recommendPalyIcon2?.setVisibility(View.GONE)
                    binding?.contextvideo2?.setOnClickListener {
                        var map2 = HashMap<String, String>()
                        map2["location"] = "2"
                        val modId1 = item.recommend?.modInfo?.modId ?: ""
                        map2["ext10"] = modId1
                        map2["ext2"] = "1"
                        val sInfoType2 = data2?.sInfoType ?: ""
                        map2["ext3"] = sInfoType2
                        map2["ext5"] = "" + data2?.iDocId
                        map2["ext6"] = "" + data2?.authorUserId
                        DataReportManager.reportModuleLogData(115004, 200054, 2, 1, 35, map2)
                        val infoFeedsProtocol: IInfoFeedsProtocol =
                            PGProtocol.getInfoFeedsProtocol()
                        infoFeedsProtocol.launch(
                            itemView.context, DataUtil.optLong(data2?.iInfoId), "115004", 0
                        )
                    }
                }
                //设置第二个视频名字
                binding?.recommendTitle2?.setText(data2?.sTitle)
                //设置浏览数
                binding?.recommendViewNum2?.setText("" + data2?.views)
            } else {
                // With fewer than two entries only the first is used. When infos is null this data
                // is null, and every field read below falls back through ?.
                var data = item!!.recommend?.infos?.get(0)
                //设置第二个视频隐藏
                binding?.video1?.setVisibility(View.VISIBLE)
                // INVISIBLE keeps slot 2's space, so slot 1 stays in the same place.
                binding?.video2?.setVisibility(View.INVISIBLE)
                //设置第一个视频图片
                (binding?.contextvideo1 as CustomRoundImageView?)?.setRadius(
                    DeviceUtils.px2dip(itemView.context, 30f).toFloat(),
                    DeviceUtils.px2dip(itemView.context, 30f).toFloat(),
                    DeviceUtils.px2dip(itemView.context, 30f).toFloat(),
                    DeviceUtils.px2dip(itemView.context, 30f).toFloat()
                )
                //设置第一个视频图片
                GlideUtil.with(itemView.context)
                    .asBitmap()
                    .apply(requestOptions)
                    .load(data?.sImageAbbrAddrMiddle)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap, transition: Transition<in Bitmap>?
                        ) {
                            binding?.contextvideo1?.setImageBitmap(resource)
                        }
                    })
                var map1 = HashMap<String, String>()
                map1["location"] = "1"
                val modId1 = item.recommend?.modInfo?.modId ?: ""
                map1["ext10"] = modId1
                map1["ext2"] = "1"
                val sInfoType = data?.sInfoType ?: ""
                map1["ext3"] = sInfoType
                map1["ext5"] = "" + data?.iDocId
                map1["ext6"] = "" + data?.authorUserId
                // Same slot-1 impression report as in the two-entry branch.
                DataReportManager.reportModuleLogData(115004, 300003, 3, 1, 25, map1)
                //设置第一个视频名字
                binding?.recommendTitle?.setText(data?.sTitle)
                //设置点击跳转
                if (data?.sInfoType.equals("video")) {
                    // A video entry shows the play icon, and a click opens the video list with
                    // this entry's own doc id as the top doc id.
                    binding?.recommendPalyIcon?.setVisibility(View.VISIBLE)
                    binding?.contextvideo1
                        ?.setOnClickListener {
                            var map2 = HashMap<String, String>()
                            map2["location"] = "1"
                            val modId1 = item.recommend?.modInfo?.modId ?: ""
                            map2["ext10"] = modId1
                            map2["ext2"] = "1"
                            val sInfoType1 = data?.sInfoType ?: ""
                            map2["ext3"] = sInfoType1
                            map2["ext5"] = "" + data?.iDocId
                            map2["ext6"] = "" + data?.authorUserId
                            DataReportManager.reportModuleLogData(115004, 200054, 2, 1, 35, map2)
                            // This is the same doc id that launchVideo also stores as info_doc_id.
                            val documentid = item!!.recommend?.infos?.get(0)?.iDocId
                            launchVideo(data, documentid, item!!)
                        }
                } else {
                    // A non-video entry hides the play icon and opens the info feed, the same as
                    // slot 1 in the two-entry branch.
                    binding?.recommendPalyIcon?.setVisibility(View.GONE)
                    binding?.contextvideo1
                        ?.setOnClickListener {
                            var map2 = HashMap<String, String>()
                            map2["location"] = "1"
                            val modId1 = item.recommend?.modInfo?.modId ?: ""
                            map2["ext10"] = modId1
                            map2["ext2"] = "1"
                            val sInfoType1 = data?.sInfoType ?: ""
                            map2["ext3"] = sInfoType1
                            map2["ext5"] = "" + data?.iDocId
                            map2["ext6"] = "" + data?.authorUserId
                            DataReportManager.reportModuleLogData(115004, 200054, 2, 1, 35, map2)
                            //跳转至帖子
                            val infoFeedsProtocol: IInfoFeedsProtocol =
                                PGProtocol.getInfoFeedsProtocol()
                            infoFeedsProtocol.launch(
                                itemView.context, DataUtil.optLong(data?.iInfoId), "115004", 0
                            )

                        }
                }
                //设置第一个视频名字
                binding?.recommendTitle?.setText(data?.sTitle)
                //设置浏览数
                binding?.recommendViewNum?.setText("" + data?.views)
            }

        }
        // The banner area is shown only for a non-empty recommendList. Null or empty hides it, but
        // the adapter below is still installed with an empty list.
        if (item!!.recommend?.recommendList?.isNotEmpty() == true) {
            binding?.recommendLayout?.setVisibility(View.VISIBLE)

        } else {
            binding?.recommendLayout?.setVisibility(View.GONE)
        }
        //设置轮播图
       mMomentAdInfoList  = (item!!.recommend?.recommendList) ?: ArrayList()
        // Direction, duration, adapter and init listener are applied again on every bind of the
        // recycled holder.
        binding?.recommendBanner?.setDirection(3)
        binding?.recommendBanner?.setDuration(500)
        // A new adapter object is created per bind. It captures item for its reports but reads
        // pages from the field.
        binding?.recommendBanner
            ?.setBannerAdapter(object : AutoScrollBanner.BannerAdapter() {
                // Returns 0 when the list field is null.
                override fun getCount(): Int {
                    return mMomentAdInfoList?.size ?: 0
                }
                // Builds a new OasisRecommendItemView on every call and returns null when the list
                // is null or empty. Example: a tagType of 1 at position 0 reports location "1" and
                // ext2 "3". Any other tagType reports ext2 "15", and the same value also goes in
                // as a code argument.
                override fun getView(pos: Int): View? {
                    mMomentAdInfoList?.takeIf { it.isNotEmpty() }?.let L@{ list ->
                        val bean = list[pos]
                        var ext2 = if (bean.tagType == 1) {
                            3
                        } else {
                            15
                        }
                        // An impression is sent each time the banner asks for this page's view,
                        // unless isPause is set.
                        if (!isPause){
                            val bean = list[pos]
                            var map1 = HashMap<String, String>()
                            map1["location"] = "" + (pos + 1)
                            val modId1 = item.recommend?.modInfo?.modId ?: ""
                            map1["ext10"] = modId1
                            map1["ext2"] = "" + ext2
                            map1["ext3"] = "" + bean.type
                            map1["ext5"] = "" + bean.feedId
                            map1["ext6"] = "" + bean.authorUserId
                            DataReportManager.reportModuleLogData(115004, 300003, 3, ext2, 25, map1)
                        }
                                            val adInfoView = OasisRecommendItemView(itemView.context)
                        val availablePos = pos
                        // Writes the position into the bean's index field, which changes the
                        // shared list entry before the view reads it.
                        list[availablePos].index = pos
                        list[availablePos].let {
                            adInfoView.setMomentAdInfo(it)
                        }
                        return adInfoView
                    }
                    return null
                }
            })
        // The banner starts scrolling only after it reports that its initialisation has finished.
        binding?.recommendBanner?.setOnInitFinishListener(AutoScrollBanner.InitFinishListener{
            binding?.recommendBanner?.startBanner()
        })
    }

    /**
     * Reports a tag click with the label's Id in ext5 ("null" when Id is null), then opens
     * OasisSinglePlayActivity. The tagId extra defaults to 0 and tagName may be null. position
     * comes from a chip that bind made visible, so it was in range for the labels list at bind
     * time.
     */
    private fun gotoTag(item: OasisHomeBean, position: Int) {
        val map = HashMap<String, String>()
        val modId = item.recommend?.modInfo?.modId ?: ""
        map["ext10"] = modId
        val Id = item?.recommend?.modInfo?.labels?.get(position)?.Id
        map["ext5"] = "$Id"
        map["ext2"] = "10"
        DataReportManager.reportModuleLogData(115004, 200283, 2, 15, 33, map)
        val bundle = Bundle()
        bundle.putInt("tagId", item?.recommend?.modInfo?.labels?.get(position)?.Id ?: 0)
        bundle.putString("tagName", item?.recommend?.modInfo?.labels?.get(position)?.name)
        var intent = Intent(itemView.context, OasisSinglePlayActivity::class.java)
        intent.putExtras(bundle)
        itemView.context.startActivity(intent)
    }

    /**
     * Reports the click, then opens the details screen for the modId. Both callers check the modId
     * is non-empty first, so the "" fallback is not reached through them.
     */
    private fun gotoDetails(
        item: OasisHomeBean, viewModel: OasisHomeViewModel?
    ) {
        val map = HashMap<String, String>()
        val modId = item.recommend?.modInfo?.modId ?: ""
        map["ext10"] = modId
        map["ext2"] = "10"
        DataReportManager.reportModuleLogData(115004, 200500, 2, 15, 35, map)
        OasisDetailsActivity.launch(
            itemView.context,
            item.recommend?.modInfo?.modId ?: "", 115004, 1
        )
    }

    /**
     * Fills the bundle only when data and its iDocId are both non-null. Within that case, each
     * string extra is added only when it is non-empty, and source_type 18 is always added. If data
     * or iDocId is null, the video list is still launched, with an empty bundle.
     */
    private fun launchVideo(data: Infos?, topiDocId: String?, item: OasisHomeBean) {
        val bundle = Bundle()
        data?.let {
            val documentId = it.iDocId
            if (documentId != null) {
                if (!TextUtils.isEmpty(it.iInfoId)) {
                    bundle.putString("info_id", it.iInfoId)
                }
                if (!TextUtils.isEmpty(it.iDocId)) {
                    bundle.putString("info_doc_id", it.iDocId)
                }
                if (!TextUtils.isEmpty(topiDocId)) {
                    bundle.putString("info_top_doc_id", topiDocId)
                }
                var tagId = item?.recommend?.modInfo?.gicpTagId
                if (!TextUtils.isEmpty(tagId)) {
                    bundle.putString("KEY_OASIS_TAG_ID", tagId)
                }
                bundle.putInt("source_type", 18)
            }
        }
        // The video list is launched in every case, with false and "115004" as fixed arguments.
        val infoFeedsProtocol: IInfoFeedsProtocol = PGProtocol.getInfoFeedsProtocol()
        infoFeedsProtocol.launchVideoListActivity(itemView.context, bundle, false, "115004")
    }
}
