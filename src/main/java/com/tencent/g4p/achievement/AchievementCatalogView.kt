/*
 * Shows a user's achievement summary as one vertical list: a totals row, a row of trophy icons,
 * then one card per achievement tab. bindData flattens the response into the adapter's item list
 * in that order. The adapter then picks each row's layout from the item's type and, for tab cards,
 * from whether the position is odd or even. The outer methods pass refresh requests on to the
 * adapter and start the slide-in and slide-out animations through AchievementController.
 */
package com.tencent.g4p.achievement

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.module_externally.R
import com.tencent.gamehelper.utils.GlideUtil

class AchievementCatalogView(context: Context): RecyclerView(context) {
    /**
     * Built on first access in init; the 288dp width is passed down as the full width the trophy
     * row spreads its icons across.
     */
    private val catalogAdapter by lazy {
        val width = DeviceUtils.dp2px(context, 288f).toFloat()
        CatalogAdapter(context, width)
    }

    init {
        adapter = catalogAdapter
        layoutManager = LinearLayoutManager(context)
        addItemDecoration(ItemSpacing(context))
    }

    private class CatalogAdapter(
        private val context: Context,
        private val columnWidth: Float
    ): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Holds mixed item types by position: index 0 is AchNumData, index 1 is the cup list, and
         * index 2 onward are tab cards.
         */
        private val items: ArrayList<Any> = ArrayList()
        private var tabListener: AchievementActivity.OnTabSwitchListener? = null

        fun setTabListener(l: AchievementActivity.OnTabSwitchListener) {
            tabListener = l
        }

        fun setItems(l: ArrayList<Any>) {
            items.clear()
            items.addAll(l)
            notifyDataSetChanged()
        }

        /**
         * Rebinds only the tab-card rows, so the totals and trophy rows keep their current views.
         */
        fun refreshTabCards() {
            for (idx in items.indices) {
                val data = items[idx]
                if (data is AchievementData.UserAchTabCard) {
                    notifyItemChanged(idx)
                }
            }
        }

        override fun getItemCount(): Int = items.size

        // 1: summary numbers, 2: trophy row, 3/4: tab cards aligned right/left in turn, 0: placeholder
        override fun getItemViewType(position: Int): Int {
            return when(val data = items[position]) {
                is AchNumData -> 1
                is ArrayList<*> -> 2
                is AchievementData.UserAchTabCard -> {
                    if (position < items.size) {
                        // Kotlin's % keeps the sign, so position 2 gives -1 and type 3, position 3
                        // gives 0 and type 4, and position 4 gives 1 and type 3. Cards therefore
                        // alternate right, left, right and so on, starting with the first card.
                        if ((position - 3) % 2 == 0) {
                            4
                        } else {
                            3
                        }
                    } else {
                        3
                    }
                }
                else -> 0
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = items[position]
            if (holder is AchNumViewHolder && data is AchNumData) {
                holder.bind(position, data)
            } else if (holder is TrophyContainerViewHolder && data is ArrayList<*>) {
                // The cast is unchecked; items are filled only by bindData, which puts the cup
                // list at this position.
                holder.bind(position, data as ArrayList<AchievementData.GetUserAchDetailRsp.CupDetail>)
            } else if (holder is TabCardViewHolder && data is AchievementData.UserAchTabCard) {
                holder.bind(position, data)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when(viewType) {
                1 -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.item_ach_catalog_num, parent, false)
                    AchNumViewHolder(context, view)
                }
                2 -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.item_ach_catalog_trophy_container,
                        parent, false)
                    TrophyContainerViewHolder(context, view, columnWidth)
                }
                3, 4 -> {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.item_achieve_tab_detail, parent, false)
                    // The current tabListener is captured when the holder is created, so holders
                    // made before a later setTabListener call keep the listener they were given.
                    TabCardViewHolder(context, view, viewType, tabListener)
                }
                else -> {
                    val view = View(context)
                    EmptyViewHolder(view)
                }
            }
        }
    }

    private class TrophyContainerViewHolder(
        private val context: Context,
        private val parentView: View,
        private val trophyWidth: Float
    ): RecyclerView.ViewHolder(parentView) {
        private val trophyContainer = parentView.findViewById<LinearLayout>(R.id.trophy_container)!!
        private var spacing = 0f

        fun bind(position: Int, data: ArrayList<AchievementData.GetUserAchDetailRsp.CupDetail>) {
            // Holders are recycled, so icons from an earlier bind are removed before the icons are
            // added again.
            trophyContainer.removeAllViews()
            // Spacing is the width left after four trophy widths and 15dp of padding on each side,
            // shared among the data.size - 1 gaps. For example, with a 864px column, 150px
            // trophies and 45px for 15dp, this gives 864 - 600 - 90 = 174, and four cups get 58px
            // gaps. A negative result is clamped to zero.
            spacing = (trophyWidth - context.resources.getDimension(R.dimen.achievement_trophy_width) * 4 -
                    DeviceUtils.dp2px(context, 15f) * 2) / (data.size - 1)
            if (spacing < 0) {
                spacing = 0f
            }
            for (idx in data.indices) {
                val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_achievement_trpphy, trophyContainer, false)
                val holder = TrophyViewHolder(context, itemView)
                holder.bind(idx, data[idx])
                // Each icon is wrap-content wide and one trophy width tall.
                trophyContainer.addView(
                    holder.itemView,
                    LinearLayout.LayoutParams(
                        -2,
                        context.resources.getDimension(R.dimen.achievement_trophy_width).toInt()
                    ).also {
                        // Only the last icon has no right margin, so the gaps add up to the space
                        // computed above.
                        if (idx != data.size - 1) {
                            it.rightMargin = spacing.toInt()
                        }
                    }
                )
            }
        }
    }

    private class TrophyViewHolder(
        private val context: Context,
        itemView: View
    ): RecyclerView.ViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(R.id.icon_trophy)!!
        private val content: TextView = itemView.findViewById(R.id.content_trophy)!!

        fun bind(position: Int, data: AchievementData.GetUserAchDetailRsp.CupDetail) {
            // GlideUtil loads the image from data.icon into the icon view.
            GlideUtil.with(context).load(data.icon).into(icon)

            val text = SpannableStringBuilder("${data.completed}/${data.total}项")
            // The A12 appearance covers the whole "completed/total项" string.
            text.setSpan(TextAppearanceSpan(context, R.style.A12),
                text.indices.first, text.indices.last + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // A color override is applied only when localCupColor.normal is non-empty. It is
            // parsed as a hex color after adding a leading "#", and it spans the whole text.
            if (!TextUtils.isEmpty(data.localCupColor?.normal)) {
                text.setSpan(
                    ForegroundColorSpan(Color.parseColor("#${data.localCupColor?.normal}")),
                    text.indices.first, text.indices.last + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            content.text = text
        }

    }

    private data class AchNumData(
        val totalCompletedTasks: Int,
        val totalPoints: Long
    )
    private class AchNumViewHolder(
        private val context: Context,
        itemView: View
    ): RecyclerView.ViewHolder(itemView) {
        private val achieveNum1 = itemView.findViewById<TextView>(R.id.achieve_num_1)!!
        private val achieveNum2 = itemView.findViewById<TextView>(R.id.achieve_num_2)!!

        fun bind(position: Int, data: AchNumData) {
            // The A18 style runs from index 4 to length - 4, which leaves out "已完成:" and the
            // four-character " 项成就" suffix. For "已完成: 12 项成就" (length 11), that is [4, 7), the
            // space and "12".
            SpannableString("已完成: ${data.totalCompletedTasks} 项成就").run {
                setSpan(
                    TextAppearanceSpan(context, R.style.A18),
                    indices.first + 4,
                    length - 4,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // The Black_A65 color is applied over the whole string, on top of the size span.
                setSpan(
                    ForegroundColorSpan(context.resources.getColor(R.color.Black_A65)),
                    indices.first,
                    indices.last + 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                achieveNum1.text = this
            }

            // The " 成就点" suffix is four characters, so the A18 span from 0 to length - 4 covers
            // exactly the digits of the points value.
            SpannableString("${data.totalPoints} 成就点").run {
                setSpan(
                    TextAppearanceSpan(context, R.style.A18),
                    indices.first,
                    length - 4,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    ForegroundColorSpan(context.resources.getColor(R.color.Black_A65)),
                    indices.first,
                    indices.last + 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                achieveNum2.text = this
            }
        }

    }

    private class ItemSpacing(private val context: Context): ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
            // Adapter positions 2 and above are tab cards, and only those rows get a 4dp left
            // inset.
            if (parent.getChildAdapterPosition(view) >= 2) {
                outRect.left = DeviceUtils.dp2px(context, 4f)
            } else {
                outRect.left = 0
            }
        }
    }

    private class EmptyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    /**
     * The position constructor argument is the view type (3 or 4) from onCreateViewHolder, not the
     * adapter position.
     */
    private class TabCardViewHolder(
        private val context: Context,
        itemView: View,
        position: Int,
        val tabListener: AchievementActivity.OnTabSwitchListener?
    ): RecyclerView.ViewHolder(itemView) {
        private val outContainer = itemView.findViewById<FrameLayout>(R.id.tab_card_out_container)!!
        private val tabContainer: ConstraintLayout = itemView.findViewById(R.id.tab_card_container)!!
        private val cardBg: ImageView = itemView.findViewById(R.id.card_bg)!!
        private val tabName: TextView = itemView.findViewById(R.id.tab_name)!!
        private val redPoint: View = itemView.findViewById(R.id.red_point)!!
        private val achieveMsg: TextView = itemView.findViewById(R.id.achieve_msg)!!

        init {
            // Type 3 pins the card to the right with a 22dp end margin; type 4 pins it to the left
            // with a 34dp start margin. This is set once per holder, which works because recycling
            // keeps the view type fixed.
            if (position == 3) {
                val params = tabContainer.layoutParams as FrameLayout.LayoutParams
                params.gravity = Gravity.RIGHT
                params.marginEnd = DeviceUtils.dp2px(itemView.context, 22f)
            } else {
                val params = tabContainer.layoutParams as FrameLayout.LayoutParams
                params.gravity = Gravity.LEFT
                params.marginStart = DeviceUtils.dp2px(itemView.context, 34f)
            }
        }

        fun bind(position: Int, data: AchievementData.UserAchTabCard) {
            // The horizontal gradient spans exactly the measured width of the name, so it runs
            // from the left color to the right color across the text.
            val shader = LinearGradient(
                0f,
                0f,
                tabName.paint.measureText(data.name),
                0f,
                ContextCompat.getColor(context, R.color.G_BlueGray_Left),
                ContextCompat.getColor(context, R.color.G_BlueGray_Right),
                Shader.TileMode.CLAMP)
            tabName.paint.shader = shader

            tabName.text = data.name
            achieveMsg.text = "总计${data.totalTasks}项/${data.totalPoints}点成就"
            // The red dot appears only when the count of red points is positive; otherwise it is
            // GONE and takes up no space.
            if (data.redPoints > 0) {
                redPoint.visibility = View.VISIBLE
            } else {
                redPoint.visibility = View.GONE
            }

            GlideUtil.with(context).load(data.image).into(cardBg)

            // The listener is replaced on each bind, so it always refers to the latest position
            // and data.
            outContainer.setOnClickListener {
                if (ThrottledClickListener.isFastClick()) {
                    return@setOnClickListener
                }
                // Subtracting 2 turns the adapter position into the index within tabCardList; for
                // example, adapter position 2 is tab 0.
                tabListener?.onTabSwitch(position - 2, data)
            }
        }
    }

    fun refreshTabCards() {
        catalogAdapter.refreshTabCards()
    }

    fun initCatalog(listener: AchievementActivity.SimpleAnimationListener) {
        // Starts the outgoing animation to the left, passing the listener through to
        // AchievementController.
        AchievementController.animateTrophyOutToLeft(context, this, listener)
    }

    fun bindData(data: AchievementData.GetUserAchDetailRsp, listener: AchievementActivity.OnTabSwitchListener) {
        // The listener is set before the items so that holders created by the following
        // notifyDataSetChanged receive it.
        catalogAdapter.setTabListener(listener)
        catalogAdapter.setItems(arrayListOf<Any>().apply {
            add(AchNumData(data.totalCompletedTasks, data.totalPoints))
            // The whole cup list is added as a single item, which becomes the one trophy row.
            add(data.cupDetailList)
            addAll(data.tabCardList)
        })
    }

    fun show(listener: AchievementActivity.SimpleAnimationListener?) {
        // The view is made visible before the animation starts, so the animation runs on a shown
        // view.
        visibility = View.VISIBLE
        AchievementController.animateTrophyInFromLeft(context, this, listener)
    }

    fun showEmpty() {
        visibility = View.VISIBLE
        // Same as show, but it slides in from the right and takes no completion listener.
        AchievementController.animateTrophyInFromRight(context, this)
    }

}
