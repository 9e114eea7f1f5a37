/*
 * Base list adapter that shows one card's icons as rows with a title, an optional subtitle and an
 * image. bindCard stores the card, copies its icons into iconList and redraws everything.
 * getSelectedIcon turns selectedPosition into card parameters, and clearSelection resets that
 * position. setupList prepares the RecyclerView with a vertical layout, gaps between rows and
 * equal side margins. Subclasses reuse iconList and IconViewHolder and add their own binding on
 * top.
 */
package com.tencent.g4p.dazi.view.create

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.ui.CheckableOverlayView
import com.tencent.g4p.dazi.activity.CreatePartnerCardActivity
import com.tencent.g4p.dazi.PartnerCardHelper
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.utils.GlideUtil

open class PartnerCardAdapter(val context: Context) :
    RecyclerView.Adapter<PartnerCardAdapter.IconViewHolder>() {
    /**
     * Holds a copy of the bound card's icons; bindCard replaces its whole content.
     */
    protected val iconList = ArrayList<PartnerData.MatchUserConfigCard.MatchUserConfigCardIcon>()

    /**
     * -1 means nothing is selected; clearSelection sets it back to this value.
     */
    protected var selectedPosition = -1 // 当前选中的位置

    /**
     * Set only through bindCard; getSelectedIcon checks selectedPosition against this card's own
     * icon list.
     */
    protected var card: PartnerData.MatchUserConfigCard? = null
        private set

    // 获取选中的卡片信息
    fun getSelectedIcon(): CreatePartnerCardActivity.CardData {
        // 如果有选中的位置且该位置是有效的，返回选中的数据
        return if (selectedPosition != -1 && selectedPosition < (card?.iconList?.size ?: 0)) {
            // With no card bound the size falls back to 0, so any position gives the default
            // CardData.
            PartnerCardHelper.createIconCardParam(card, selectedPosition)
        } else {
            CreatePartnerCardActivity.CardData() // 如果没有选中任何项，返回默认值
        }
    }

    // ViewHolder 类
    class IconViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes holder creation throw at once if the inflated layout lacks one of these
         * ids, so every item layout used with this holder must contain all five.
         */
        val contentBg = view.findViewById<ConstraintLayout>(R.id.content_bg)!!
        val selectTitle = view.findViewById<TextView>(R.id.select_title)!!
        val selectSubTitle = view.findViewById<TextView>(R.id.select_sub_title)!!
        val descImage = view.findViewById<ImageView>(R.id.desc_image)!!
        val checkOverlay = view.findViewById<CheckableOverlayView>(R.id.check_overlay)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_partner_card_create_item_1, parent, false)
        return IconViewHolder(view)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        val icon = iconList[position]

        // 设置标题、副标题和图片
        holder.selectTitle.text = icon.iconName
        // Null or empty subtitles are hidden with GONE. The else branch sets VISIBLE again because
        // a recycled holder may still be hidden from an earlier row.
        if (TextUtils.isEmpty(icon.iconSubName)) {
            holder.selectSubTitle.visibility = View.GONE
        } else {
            holder.selectSubTitle.visibility = View.VISIBLE
            holder.selectSubTitle.text = icon.iconSubName
        }

        GlideUtil.with(context).load(icon.iconPic).into(holder.descImage)

    }

    override fun getItemCount(): Int = iconList.size

    // 绑定数据，更新 RecyclerView
    fun bindCard(card: PartnerData.MatchUserConfigCard) {
        this.card = card
        iconList.clear()
        // The list is cleared before adding, so binding a new card replaces the rows instead of
        // appending to them.
        iconList.addAll(card.iconList)
        notifyDataSetChanged()
    }

    /**
     * This resets only the position; subclasses that keep their own selection state must override
     * it to clear that too.
     */
    open fun clearSelection() {
        selectedPosition = -1
        notifyDataSetChanged()
    }

    fun setupList(contentList: RecyclerView, leftMargin: Int) {
        // A LinearLayoutManager built from a context alone lays rows out vertically.
        contentList.layoutManager = LinearLayoutManager(context)

        // 设置子项间距
        contentList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildLayoutPosition(view)
                // Only rows after the first get a 12dp top offset, so gaps appear between rows and
                // never above the first one.
                if (position != 0) {
                    val spacing = DeviceUtils.dp2px(context, 12f)
                    outRect.top = spacing
                }
            }
        })

        // 设置边距
        (contentList.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // The cast throws if the list's parent gives it layout params without margins; the
            // same value is used for both sides.
            this.leftMargin = leftMargin
            this.rightMargin = leftMargin
        }
    }
}
