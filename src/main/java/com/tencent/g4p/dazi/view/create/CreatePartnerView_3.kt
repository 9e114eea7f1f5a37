/*
 * Shows a titled three-column grid of text options for one card-creation step and reports which
 * option the user picked. bind sets the title, positions the grid vertically and hands the card
 * and listener to the inner adapter. The adapter keeps a single selected index: tapping an
 * unselected item records it, highlights it and calls the listener's onNext. reset clears that
 * index and getData turns it into a CardData keyed by the card id. Side margins are fixed once at
 * construction from the screen width, while the top margin is recomputed on every bind.
 */
package com.tencent.g4p.dazi.view.create

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.g4p.dazi.activity.CreatePartnerCardActivity.CardData as CAData
import com.tencent.g4p.dazi.activity.CreatePartnerCardActivity.PartnerCardListener
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.model.PartnerData.MatchUserConfigCard
import com.tencent.gamehelper.model.PartnerData.MatchUserConfigCard.MatchUserConfigCardIcon

class CreatePartnerView_3(context: Context) : ConstraintLayout(context), BaseCreatePartner {
    /**
     * Serves both as the gap between grid cells and as a term in the side-margin calculation
     * below.
     */
    private val spacing : Int = DeviceUtils.dp2px(context, 12f)
    private val titleView: TextView
    private val recyclerView : RecyclerView
    private val adapter: PartnerCardAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.view_create_partner_3, this, true)

        titleView = findViewById(R.id.card_title)!!
        recyclerView = findViewById(R.id.content_list)!!
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Only cells past the first column get a left gap and only cells past the first
                // row get a top gap, so spacing appears between cells but not at the grid edges.
                // Example: position 4 is column 1, row 1, so it gets both gaps; position 3 is
                // column 0, row 1, so it gets only a top gap.
                val itemPosition = parent.getChildLayoutPosition(view)
                outRect.left = spacing
                outRect.top = spacing
                when (itemPosition % 3) {
                    0 -> {
                        outRect.left = 0
                    }
                }

                when (itemPosition /3) {
                    0 -> {
                        outRect.top = 0
                    }
                }
            }

        })
        adapter = PartnerCardAdapter(context)
        recyclerView.adapter = adapter

        // Center the three 80dp columns horizontally
        val layoutParams = recyclerView.layoutParams as LayoutParams
        // Assumes cells are 80dp wide. Example: a 1080px screen at density 3 with 36px spacing
        // gives (1080 - 720 - 72) / 2 = 144px on each side.
        val size = (context.resources.displayMetrics.widthPixels - DeviceUtils.dp2px(context, 80f) * 3 - spacing * 2) / 2
        layoutParams.rightMargin = size
        layoutParams.leftMargin = size
    }

    override fun bind(
        contentHeight: Float,
        data: PartnerData.MatchUserConfigCard,
        roleId: String,
        cardListener: PartnerCardListener
    ) {
        titleView.text =  data.title
        val paint = titleView.paint
        val fontMetrics = paint.fontMetrics
        val height =
            fontMetrics.bottom - fontMetrics.top + DeviceUtils.dp2px(context, 16f)

        // Row count as a Double, rounded up. Example: 7 icons give 3.0 rows.
        val count = Math.ceil(data.iconList.size / 3.0)

        // Vertically center the grid in the space left below the title
        val iconHeight = contentHeight - height - DeviceUtils.dp2px(context,48f) * count - spacing * (count-1)
        val layoutParams = recyclerView.layoutParams as LayoutParams
        // When nothing is left over, the existing top margin stays unchanged.
        if (iconHeight > 0) {
            layoutParams.topMargin = (iconHeight/2).toInt()
        }
        adapter.setCardData(data)
        adapter.setListener(cardListener)
    }

    override fun reset() {
        adapter.clearSelection()
    }

    override fun getData(): CAData {
        return adapter.buildResult()
    }

    private class PartnerCardAdapter(val context: Context): RecyclerView.Adapter<PartnerCardViewHolder>() {
        private var listener: PartnerCardListener? = null
        private var cardData: MatchUserConfigCard? = null
        /**
         * -1 means nothing is selected.
         */
        private var selectedIndex = -1
        private val iconItems = mutableListOf<MatchUserConfigCardIcon>()

        override fun getItemCount(): Int {
            return iconItems.size
        }

        fun buildResult(): CAData {
            // The index is checked against the current icon list. Without card data the size
            // counts as 0, so an empty CardData is returned.
            if (selectedIndex != -1 && selectedIndex < (cardData?.iconList?.size ?: 0)) {
                return CAData(
                    cardData?.type ?: 0,
                    cardData?.id ?: "",
                    hashMapOf<String, Any>(
                        (cardData?.id ?: "id") to (cardData?.iconList?.get(selectedIndex)?.iconName ?: "")
                    )
                )
            }
            return CAData()
        }

        override fun onBindViewHolder(holder: PartnerCardViewHolder, position: Int) {
            val iconItem = iconItems[position]
            holder.content.text = iconItem.iconName
            if (selectedIndex == position) {
                holder.background.setBackgroundResource(R.drawable.radius12_corner_brand_600)
            } else {
                holder.background.setBackgroundResource(R.drawable.radius12_black_a4_bg)
            }

            // The position captured at bind time becomes the selected index.
            holder.background.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Tapping the item that is already selected, or tapping too quickly, is
                    // ignored, so onNext is not called again.
                    if (selectedIndex == position) {
                        return
                    }

                    if (ThrottledClickListener.isFastClick()) {
                        return
                    }
                    selectedIndex = position
                    // The new highlight is painted straight onto this holder rather than by
                    // rebinding it.
                    holder.background.setBackgroundResource(R.drawable.radius12_corner_brand_600)
                    listener?.onNext()
                }
            })
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): PartnerCardViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.view_partner_card_create_grid_item, parent, false);
            return PartnerCardViewHolder(view)
        }

        fun clearSelection() {
            selectedIndex = -1
            // Rebinds every item so all highlights return to the unselected background.
            notifyDataSetChanged()
        }

        fun setListener(cardListener: PartnerCardListener) {
            listener = cardListener
        }

        fun setCardData(cardData: MatchUserConfigCard) {
            this.cardData = cardData
            iconItems.clear()
            // The icons are copied into this adapter's own list, so the item count follows the
            // latest bound card.
            iconItems.addAll(cardData.iconList)
            notifyDataSetChanged()
        }
    }

    private class PartnerCardViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val background : FrameLayout = view.findViewById(R.id.content_bg)!!
        val content : TextView = view.findViewById(R.id.content)!!
    }
}
