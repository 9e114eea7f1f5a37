/*
 * Builds an endlessly looping pager of loot item detail cards. instantiateItem inflates a fresh
 * card for each page, maps the page position onto items by modulo, and passes the card to
 * bindData. bindData fills the name, price, icon, description and season text, then fills up to
 * four description rows with either fish size data or affix entries. Fish rows get their crown
 * icons through bindFishCrown and appendCrown, which append an inline image to the row title.
 * Every page is a newly inflated view, so no row state carries over between items.
 */
package com.tencent.gamehelper.subwayassets.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.text.style.ImageSpan
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.subway_assets.R
import com.tencent.gamehelper.subwayassets.data.EscapeAffixInfo
import com.tencent.gamehelper.subwayassets.data.EscapeLootFishDetail
import com.tencent.gamehelper.subwayassets.data.EscapeLootItemDetail
import com.tencent.gamehelper.subwayassets.view.SubwayAssetsPagerAdapter
import com.tencent.gamehelper.utils.GlideUtil

/**
 * prizeNowUserSeasonName is shown on every card; bindData trims it to the text before its first 赛季
 * marker.
 */
class AssetsPagerAdapter(private val items: List<EscapeLootItemDetail>, private val prizeNowUserSeasonName: String) :
    SubwayAssetsPagerAdapter() {
    // 循环翻页，instantiateItem 中按 items.size 取模
    override fun getCount(): Int {
        return Int.MAX_VALUE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removes the same view that instantiateItem added and returned as the page key.
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val inflater = LayoutInflater.from(container.context)
        // Inflated with attachToRoot set to false, so the view is added to the container only
        // once, by the explicit addView below.
        val itemView = inflater.inflate(R.layout.item_assets_detail, container, false)
        // items must be non-empty, because the modulo by items.size maps any position into range;
        // for example, with 3 items, position 7 shows items[1].
        val index = position % items.size
        bindData(itemView, items[index])
        container.addView(itemView)
        return itemView
    }

    private fun bindData(itemView: View, item: EscapeLootItemDetail) {
        val prizeDetailLayout = itemView.findViewById<ConstraintLayout>(R.id.prize_detail_layout)
        val prizeName = prizeDetailLayout.findViewById<TextView>(R.id.prize_name)
        val prizePrice = prizeDetailLayout.findViewById<TextView>(R.id.prize_price)
        val prizeBg = prizeDetailLayout.findViewById<ImageView>(R.id.prize_bg)
        val prizeSeasonName = prizeDetailLayout.findViewById<TextView>(R.id.prize_season_name)
        val prizeSeasonCnt = prizeDetailLayout.findViewById<TextView>(R.id.prize_season_cnt)
        val prizeIcon = prizeDetailLayout.findViewById<ImageView>(R.id.prize_icon)
        val prizeDesc = prizeDetailLayout.findViewById<TextView>(R.id.prize_desc)
        val eMoneyIcon = prizeDetailLayout.findViewById<ImageView>(R.id.eMoneyIcon)
        val eDiamondIcon = prizeDetailLayout.findViewById<ImageView>(R.id.eDiamondIcon)

        val prizeDescLayout1 = prizeDetailLayout.findViewById<ConstraintLayout>(R.id.prize_desc_layout1)
        val prizeDescName1 = prizeDescLayout1.findViewById<TextView>(R.id.prize_desc_name)
        val prizeDesc1 = prizeDescLayout1.findViewById<TextView>(R.id.prize_desc)
        val prizeDescButton1 = prizeDescLayout1.findViewById<ImageView>(R.id.prize_desc_button_view)

        val prizeDescLayout2 = prizeDetailLayout.findViewById<ConstraintLayout>(R.id.prize_desc_layout2)
        val prizeDescName2 = prizeDescLayout2.findViewById<TextView>(R.id.prize_desc_name)
        val prizeDesc2 = prizeDescLayout2.findViewById<TextView>(R.id.prize_desc)
        val prizeDescButton2 = prizeDescLayout2.findViewById<ImageView>(R.id.prize_desc_button_view)

        val prizeDescLayout3 = prizeDetailLayout.findViewById<ConstraintLayout>(R.id.prize_desc_layout3)
        val prizeDescName3 = prizeDescLayout3.findViewById<TextView>(R.id.prize_desc_name)
        val prizeDesc3 = prizeDescLayout3.findViewById<TextView>(R.id.prize_desc)
        val prizeDescButton3 = prizeDescLayout3.findViewById<ImageView>(R.id.prize_desc_button_view)

        val prizeDescLayout4 = prizeDetailLayout.findViewById<ConstraintLayout>(R.id.prize_desc_layout4)
        val prizeDescName4 = prizeDescLayout4.findViewById<TextView>(R.id.prize_desc_name)
        val prizeDesc4 = prizeDescLayout4.findViewById<TextView>(R.id.prize_desc)
        val prizeDescButton4 = prizeDescLayout4.findViewById<ImageView>(R.id.prize_desc_button_view)

        //基本信息
        val cfg = item.cfg
        prizeName.text = cfg.name
        // Subtype 9852 shows cfg.diamond with the diamond icon, and every other subtype shows
        // cfg.price with the money icon; each branch hides the other icon.
        if (cfg.itemSubType == 9852) {
            prizePrice.text = cfg.diamond.toString()
            eDiamondIcon.visibility = View.VISIBLE
            eMoneyIcon.visibility = View.GONE
        } else {
            prizePrice.text = cfg.price.toString()
            eDiamondIcon.visibility = View.GONE
            eMoneyIcon.visibility = View.VISIBLE
        }
        GlideUtil.with(itemView.context).load(cfg.icon).into(prizeIcon)
        // Lets a long description scroll inside its own TextView, with no visible scrollbar.
        prizeDesc.movementMethod = ScrollingMovementMethod.getInstance()
        prizeDesc.isVerticalScrollBarEnabled = false
        prizeDesc.text = cfg.desc

        var userSeasonName = prizeNowUserSeasonName
        // When the name contains 赛季, only the part before its first occurrence is shown, so 'X赛季Y'
        // becomes 'X'; an empty name, or one without the marker, is shown as it is.
        if (!TextUtils.isEmpty(userSeasonName) && prizeNowUserSeasonName.contains("赛季")) {
            try {
                val s = prizeNowUserSeasonName.split("赛季")[0]
                userSeasonName = s
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        prizeSeasonName.text = userSeasonName
        // Items with affixes show only the label, while others append the count; for example, cnt
        // 3 gives '赛季获得:3'.
        if (item.affixInfos.size != 0) {
            prizeSeasonCnt.text = "赛季获得"
        } else {
            prizeSeasonCnt.text = "赛季获得:" + item.cnt
        }

        // Only an ArrayList of affixes is used; any other List type falls back to an empty list,
        // so no affix rows are shown for that item.
        val prizeAffixList = if (item.affixInfos is ArrayList<EscapeAffixInfo>) {
            item.affixInfos
        } else {
            ArrayList()
        }

        val fishDetail = item.fishDetail
        //词条信息默认隐藏
        prizeDescLayout1.visibility = View.GONE
        // All four rows start hidden, and the binders below reveal only the rows they actually
        // fill.
        prizeDescLayout2.visibility = View.GONE
        prizeDescLayout3.visibility = View.GONE
        prizeDescLayout4.visibility = View.GONE


        // Fish data is used only when both the largest and the smallest records exist; rows 1 and
        // 2 then show sizes and rows 3 and 4 stay hidden. Otherwise the affix list fills the rows
        // in order.
        if (fishDetail?.maxFish != null && fishDetail?.minFish != null) {
            bindFishSizeInfo(
                prizeDescLayout1,
                prizeDescName1,
                prizeDesc1,
                prizeDescLayout2,
                prizeDescName2,
                prizeDesc2,
                fishDetail
            )
        } else {

            bindAffixInfo(
                listOf(
                    Triple(prizeDescLayout1, prizeDescName1, prizeDesc1),
                    Triple(prizeDescLayout2, prizeDescName2, prizeDesc2),
                    Triple(prizeDescLayout3, prizeDescName3, prizeDesc3),
                    Triple(prizeDescLayout4, prizeDescName4, prizeDesc4)
                ),
                listOf(
                    prizeDescButton1,
                    prizeDescButton2,
                    prizeDescButton3,
                    prizeDescButton4
                ),
                prizeAffixList
            )

        }
        // Qualities 106 to 109 each pick a matching background; any other value keeps the
        // background set in the layout.
        when (cfg.quality) {
            106 -> prizeBg.setImageResource(R.drawable.cg_metroitembg_quality_106)
            107 -> prizeBg.setImageResource(R.drawable.cg_metroitembg_quality_107)
            108 -> prizeBg.setImageResource(R.drawable.cg_metroitembg_quality_108)
            109 -> prizeBg.setImageResource(R.drawable.cg_metroitembg_quality_109)
            else -> {}
        }
    }

    /**
     * Appends two spaces and turns the last one into a 12dp square icon aligned to the text
     * baseline. For example, a 4-character title grows to 6 characters and the span covers index 5
     * to 6. If the drawable cannot be loaded, nothing is appended.
     */
    private fun appendCrown(context: Context, crownResId: Int, builder: SpannableStringBuilder) {
        val iconSize = DeviceUtils.dp2px(context, 12f)
        val drawable = ContextCompat.getDrawable(context, crownResId)
        drawable?.let {
            it.setBounds(0, 0, iconSize, iconSize)
            builder.append("  ")
            val start = builder.length
            builder.setSpan(
                ImageSpan(it, ImageSpan.ALIGN_BASELINE),
                start - 1,
                start,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Adds the small or big crown icon for the matching crown id, and any other id leaves the
     * title unchanged. The same builder is returned, not a copy.
     */
    private fun bindFishCrown(
        context: Context,
        crown: Int,
        title: SpannableStringBuilder
    ): SpannableStringBuilder {
        if (crown == EscapeLootFishDetail.EscapeFishCrown.ESCAPE_FISH_CROWN_SMALL.id) {
            appendCrown(context, R.drawable.cg_icon_metro_crown_small, title)
        } else if (crown == EscapeLootFishDetail.EscapeFishCrown.ESCAPE_FISH_CROWN_LARGE.id) {
            appendCrown(context, R.drawable.cg_icon_metro_crown_big, title)
        }
        return title
    }

    /**
     * Called only after bindData has checked maxFish and minFish for null, which the !! reads
     * below rely on. Row 1 gets the largest size and row 2 the smallest, each shown as '<size> cm'
     * styled with A12 under a title carrying its crown icon.
     */
    private fun bindFishSizeInfo(
        prizeDescLayout1: ConstraintLayout,
        prizeDescName1: TextView,
        prizeDesc1: TextView,
        prizeDescLayout2: ConstraintLayout,
        prizeDescName2: TextView,
        prizeDesc2: TextView,
        fishDetail: EscapeLootFishDetail
    ) {
        prizeDescLayout1.visibility = View.VISIBLE
        val maxSizeText = "${fishDetail.maxFish!!.size} cm"
        val maxSizeSpannable = SpannableStringBuilder(maxSizeText)
        maxSizeSpannable.setSpan(
            TextAppearanceSpan(prizeDescLayout1.context, R.style.A12),
            0,
            maxSizeSpannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        prizeDesc1.text = maxSizeSpannable
        var maxTitle = SpannableStringBuilder("最大尺寸")
        maxTitle = bindFishCrown(prizeDescLayout1.context, fishDetail.maxFish!!.crown, maxTitle)
        prizeDescName1.text = maxTitle
        prizeDescName1.setBackgroundResource(R.drawable.radius2_white_a8_bg)

        prizeDescLayout2.visibility = View.VISIBLE
        val minSizeText = "${fishDetail.minFish!!.size} cm"
        val minSizeSpannable = SpannableStringBuilder(minSizeText)
        minSizeSpannable.setSpan(
            TextAppearanceSpan(prizeDescLayout1.context, R.style.A12),
            0,
            minSizeSpannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        prizeDesc2.text = minSizeSpannable
        var minTitle = SpannableStringBuilder("最小尺寸")
        minTitle = bindFishCrown(prizeDescLayout2.context, fishDetail.minFish!!.crown, minTitle)
        prizeDescName2.text = minTitle
        prizeDescName2.setBackgroundResource(R.drawable.radius2_white_a8_bg)

    }

    /**
     * Fills row i with affix i for as long as both exist, so affixes past the fourth are dropped
     * and unused rows stay hidden. Only the row holding the last affix hides its button, using
     * INVISIBLE so it keeps its space; with 2 affixes the second row's button disappears, and with
     * more than four affixes no button is hidden.
     */
    private fun bindAffixInfo(
        descDetailList: List<Triple<ConstraintLayout, TextView, TextView>>,
        descButtonList: List<ImageView>,
        prizeAffixList: List<EscapeAffixInfo>
    ) {
        prizeAffixList.forEachIndexed { i, affixInfo ->
            if (i < descDetailList.size) {
                with(descDetailList[i]) {
                    this.first.visibility = View.VISIBLE
                    this.second.text = affixInfo.name
                    this.second.setBackgroundResource(R.drawable.bg_round_yellow)
                    this.third.text = affixInfo.desc
                    if (i == prizeAffixList.size - 1 && i < descButtonList.size) {
                        descButtonList[i].visibility = View.INVISIBLE
                    }
                }
            }
        }
    }
}
