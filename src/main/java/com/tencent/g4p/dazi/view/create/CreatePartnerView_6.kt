/*
 * Shows a card that first offers a vertical list of option icons. Tapping a list row slides that
 * list out and shows a three-column grid of the same icons, with the tapped one already selected.
 * Both adapters report to one shared ViewSelectionListener. A list tap runs the slide animation,
 * sets the grid selection, updates the details and notifies the activity when its listener is a
 * PartnerCreateTypeListener. A grid tap only refreshes the explanation text and the record view.
 * Selections have no effect until bind stores the config, and reset returns the view to the list
 * stage with nothing selected.
 */
package com.tencent.g4p.dazi.view.create

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.g4p.dazi.PartnerCardHelper
import com.tencent.g4p.dazi.PartnerMatchAnimator
import com.tencent.g4p.dazi.activity.CreatePartnerCardActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.model.PartnerData

/**
 * 卡片6：点击选项后，内容区切换为图标选择区域，再选择一个图标
 */

private class ContentListAdapter(context: Context) : PartnerCardAdapter(context) {

    /**
     * Receives list taps and is set by the enclosing view through setListener; taps before that
     * only change the highlight.
     */
    private var listener: CreatePartnerView_6.SelectionCallback? = null

    override fun onBindViewHolder(holder: PartnerCardAdapter.IconViewHolder, position: Int) {

        super.onBindViewHolder(holder, position)
        // A tap on the already selected row, or a tap inside the throttle window, does nothing.
        // Otherwise only this row is highlighted and onClick, not onSelected, is fired, which
        // moves the view to the grid stage.
        holder.contentBg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (selectedPosition == position) {
                    return
                }
                if (ThrottledClickListener.isFastClick()) {
                    return
                }

                selectedPosition = position
                holder.contentBg.setBackgroundResource(R.drawable.radius12_corner_brand_600)
                listener?.onClick(selectedPosition)
            }
        })
    }

    fun setListener(listener: CreatePartnerView_6.SelectionCallback) {
        this.listener = listener
    }
}

class CreatePartnerView_6 : ConstraintLayout, BaseCreatePartner {

    private var config: PartnerData.MatchUserConfigCard? = null
    private var listener: CreatePartnerCardActivity.PartnerCardListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    /**
     * This inflation must come before the findViewById property initializers below, because Kotlin
     * runs initializers and init blocks in declaration order.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_create_partner_6, this, true)
    }

    /**
     * These lookups depend on the layout already being inflated; placed earlier, findViewById
     * would return null and the !! would throw.
     */
    private val titleView = findViewById<TextView>(R.id.card_title)!!
    private val contentContainer = findViewById<FrameLayout>(R.id.content_recycler_container)!!
    private val contentList = findViewById<RecyclerView>(R.id.content_list)!!
    private val contentAdapter = ContentListAdapter(context)
    private val recordView = findViewById<PartnerCombinationRecordView>(R.id.combination_record)!!

    private val scrollContainer = findViewById<ScrollView>(R.id.scroll_container)!!
    private val gridLayout = findViewById<RecyclerView>(R.id.grid_layout)!!
    private val gridAdapter = GridIconAdapter(context)
    /**
     * A single instance is shared by both adapters, so list taps and grid taps drive the same
     * detail and record updates.
     */
    private val gridListener: SelectionCallback = ViewSelectionListener()
    private val subDescView: TextView = findViewById(R.id.sub_desc)!!

    /**
     * The list and the grid share indexes because both adapters are filled from the same
     * config.iconList. Out-of-range indexes and calls made before bind are ignored. An empty
     * explanation hides the sub description instead of showing blank text.
     */
    private fun showIconDetail(position: Int) {
        val config = this.config ?: return
        if (position >= config.iconList.size) {
            return
        }
        val icon = config.iconList[position]
        if (!TextUtils.isEmpty(icon.iconExplanation)) {
            subDescView.visibility = View.VISIBLE
            subDescView.text = icon.iconExplanation
        } else {
            subDescView.visibility = View.GONE
        }
        recordView.applyIcon(icon, BaseCreatePartner.recordType)
    }

    private fun showIconListAnimated() {
        // The grid container is made visible before the slide starts so it can animate in; the
        // list container is hidden only when the animation ends.
        scrollContainer.visibility = View.VISIBLE
        PartnerCardHelper.slideOutViews(contentList, scrollContainer, object : PartnerMatchAnimator.SimpleAnimationListener() {
            override fun onAnimationEnd(p0: Animation?) {
                contentContainer.visibility = View.GONE
            }
        })
    }

    /**
     * This block runs after the property initializers above, so the views and adapters it wires up
     * already exist.
     */
    init {
        contentList.adapter = contentAdapter
        // Centers a 312dp-wide list horizontally; for example, on a 1080px screen at density 3,
        // (1080 - 936) / 2 gives 72px of padding.
        val paddingLeft = (context.resources.displayMetrics.widthPixels - DeviceUtils.dp2px(context, 312f)) / 2
        contentAdapter.setupList(contentList, paddingLeft)
        contentAdapter.setListener(gridListener)

        // Three columns, matching the position % 3 offsets in IconSpacingDecoration and the
        // divisor in GridIconAdapter's itemWidth.
        gridLayout.layoutManager = GridLayoutManager(context, 3)
        gridLayout.addItemDecoration(IconSpacingDecoration())
        gridAdapter.setListener(gridListener)
        gridLayout.adapter = gridAdapter
    }

    override fun reset() {
        scrollContainer.visibility = View.GONE
        contentContainer.visibility = View.VISIBLE
        contentAdapter.clearSelection()
        gridAdapter.clearSelection()
        recordView.reset()
    }

    override fun bind(
        contentHeight: Float,
        data: PartnerData.MatchUserConfigCard,
        roleId: String,
        listener: CreatePartnerCardActivity.PartnerCardListener
    ) {
        this.config = data
        this.listener = listener

        titleView.text = data.title
        val rect = titleView.paint.fontMetrics
        // The title takes the span from the font's top to its bottom plus 16dp of spacing.
        val titleHeight = rect.bottom - rect.top + DeviceUtils.dp2px(context, 16f)

        val iconHeight = DeviceUtils.dp2px(context, 100f)
        val iconBlockHeight = data.iconList.size * iconHeight
        val vGap = DeviceUtils.dp2px(context, 12f)

        // This is the height left after the title, the 100dp icons and the 12dp gaps between them.
        // For example, contentHeight 1800, a 150px title and three icons at density 3 (900px plus
        // two 36px gaps) leave 678px, which gives a 339px top margin.
        val remainHeight = contentHeight - titleHeight - iconBlockHeight - (data.iconList.size - 1) * vGap

        // 用剩余高度的一半作为顶部边距，使列表垂直居中
        val layout = contentList!!.layoutParams as FrameLayout.LayoutParams
        // When the icons overflow the available height, the margin the layout already has is left
        // unchanged.
        if (remainHeight > 0) {
            layout.topMargin = (remainHeight / 2).toInt()
        }

        contentAdapter.bindCard(data)
        gridAdapter.setIcons(data)

        // Every bind starts in the list stage, whatever state the view was in before.
        scrollContainer!!.visibility = View.GONE
        contentContainer!!.visibility = View.VISIBLE

        // The record view receives the card and listener before it loads its record data.
        recordView!!.bindCard(data, roleId, listener)
        recordView!!.getRecordData()
    }

    override fun getData(): CreatePartnerCardActivity.CardData {
        return recordView!!.getSavedData()
    }

    /**
     * onClick comes from the list stage and switches to the grid; onSelected comes from grid taps
     * and only refreshes the details.
     */
    interface SelectionCallback {
        fun onSelected(index: Int)

        fun onClick(index: Int)
    }

    /**
     * Each cell's container is forced to the width computed by GridIconAdapter so that three cells
     * fit in one row.
     */
    private class GridItemHolder(view: View, width: Float) : RecyclerView.ViewHolder(view) {
        val container = view.findViewById<FrameLayout>(R.id.container_1)!!
        val textView = view.findViewById<TextView>(R.id.tv_1)!!

        init {
            val lp = container.layoutParams as FrameLayout.LayoutParams
            lp.width = width.toInt()
        }
    }

    private inner class ViewSelectionListener : SelectionCallback {

        override fun onSelected(index: Int) {
            showIconDetail(index)
        }

        /**
         * The grid is given the same index first, so the revealed grid already shows the tapped
         * icon as selected. The details are updated next, and the activity is told the card is
         * finished only if its listener is a PartnerCreateTypeListener.
         */
        override fun onClick(index: Int) {
            showIconListAnimated()
            gridAdapter.setSelected(index)
            showIconDetail(index)
            // Copying the property into a local lets the type check smart-cast it.
            val listener = listener
            if (listener is CreatePartnerCardActivity.PartnerCreateTypeListener) {
                listener.onFinished()
            }
        }
    }

    private inner class IconSpacingDecoration : RecyclerView.ItemDecoration() {

        /**
         * Column 0 gets 9dp on the left, column 1 gets 3dp on the left and column 2 gets 9dp on
         * the right. Together that is 21dp, the same amount subtracted when itemWidth is computed,
         * so a row fills the screen width.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildLayoutPosition(view)

            outRect.right = 0
            val mod = position % 3
            if (mod == 0) {
                outRect.left = DeviceUtils.dp2px(context, 9f)
            } else if (mod == 1) {
                outRect.left = DeviceUtils.dp2px(context, 3f)
            } else if (mod == 2) {
                outRect.right = DeviceUtils.dp2px(context, 9f)
                outRect.left = 0
            }
        }
    }

    private class GridIconAdapter(private val context: Context) : RecyclerView.Adapter<GridItemHolder>() {

        private val iconList = ArrayList<PartnerData.MatchUserConfigCard.MatchUserConfigCardIcon>()
        private var listener: SelectionCallback? = null
        /**
         * -1 means no cell is selected.
         */
        private var selectedIndex = -1
        /**
         * For example, on a 1080px screen at density 3, (1080 - 54 - 9) / 3 gives 339px per cell.
         */
        private val itemWidth = (context.resources.displayMetrics.widthPixels - DeviceUtils.dp2px(context, 9f) * 2 - DeviceUtils.dp2px(context, 3f)) / 3f

        override fun getItemCount(): Int {
            return iconList.size
        }

        override fun onBindViewHolder(holder: GridItemHolder, position1: Int) {
            val position = holder.adapterPosition
            val item = iconList[position]

            if (selectedIndex == position) {
                holder.container.setBackgroundResource(R.drawable.cg_option_selector_on)
                holder.textView.setTextColor(context.resources.getColor(R.color.Black_A85))
            } else {
                holder.container.setBackgroundResource(R.drawable.cg_option_selector_off)
                holder.textView.setTextColor(context.resources.getColor(R.color.Black_A65))
            }
            holder.textView!!.text = item.iconName
            holder.container!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Tapping the selected cell again does nothing. Otherwise every cell is
                    // rebound so the old highlight clears, and then the shared callback updates
                    // the details.
                    if (selectedIndex == position) {
                        return
                    }

                    selectedIndex = position
                    notifyDataSetChanged()

                    listener?.onSelected(selectedIndex)
                }
            })
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridItemHolder {
            return GridItemHolder(LayoutInflater.from(context).inflate(R.layout.view_partner_battle_grid_item, parent, false), itemWidth)
        }

        fun clearSelection() {
            setSelected(-1)
        }

        /**
         * Does not call the listener, so callers that need the details refreshed call
         * showIconDetail themselves.
         */
        fun setSelected(index: Int) {
            selectedIndex = index
            notifyDataSetChanged()
        }

        fun setListener(listener: SelectionCallback) {
            this.listener = listener
        }

        /**
         * The icons are copied into the adapter's own list, so later changes to data.iconList are
         * not picked up until setIcons runs again.
         */
        fun setIcons(data: PartnerData.MatchUserConfigCard) {
            iconList.clear()
            iconList.addAll(data.iconList)

            notifyDataSetChanged()
        }
    }
}
