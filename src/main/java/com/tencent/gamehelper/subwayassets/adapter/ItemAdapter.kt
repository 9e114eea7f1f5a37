/*
 * Binds groups of loot items into a grid of cards that work in one of two modes: in browse mode a
 * tap goes to the click listener, and in edit mode a tap adds the item to, or removes it from, a
 * selection kept by the view model. Each card shows the first detail entry's name, price or
 * diamond cost, icon and quality background, plus the summed count of all its entries. The first
 * bound card's measured height is stored in ConfigManager, and calculateHeight reads it back to
 * estimate the grid's full height without laying it out. Selection state comes only from the view
 * model, so setViewModel should be called before binding.
 */
package com.tencent.gamehelper.subwayassets.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.subway_assets.R
import com.tencent.gamehelper.subwayassets.data.EscapeLootItemShowData
import com.tencent.gamehelper.subwayassets.viewmodel.SubWayAssetsViewModel
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.interfaces.IImageLoader

import kotlin.math.ceil

class ItemAdapter : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {
    private var items: List<EscapeLootItemShowData> = emptyList()
    /**
     * Decides whether a tap selects the item or goes to the listener, and whether the selection
     * marker shows.
     */
    private var isEdit = false
    private var hideLike = false
    private var imageLoader: IImageLoader? = null
    /**
     * Caches the measured height of the first bound card; zero means not yet measured, and once
     * set it is never measured again by this adapter.
     */
    private var itemHeight: Int = 0
    private var context: Context? = null
    private var subWayAssetsViewModel: SubWayAssetsViewModel? = null

    /**
     * Rows are the list size divided by spanCount, rounded up; each row adds item height, margin
     * and one pixel, then half the row count is added. Example: 7 items, spanCount 3, stored
     * height 100, margin 10 gives 3 rows, 3 × 111 + 1 = 334. The dimension resource is used when
     * no height has been stored yet.
     */
    fun calculateHeight(context: Context?, list: List<EscapeLootItemShowData>?, spanCount: Int): Int {
        if (list.isNullOrEmpty()) {
            return 0
        }
        var height = 0
        val rows = ceil(list.size / spanCount.toDouble()).toInt()
        val itemHeight =
            ConfigManager.getInstance().getIntConfig(
                "SubwayAssetsListAdapterItemHeight",
                context?.resources?.getDimensionPixelOffset(R.dimen.subway_assets_share_item_size) ?: 0
            )
        val itemMargin = context?.resources?.getDimensionPixelOffset(R.dimen.subway_assets_share_item_margin) ?: 0
        height += (itemHeight + itemMargin + 1) * rows
        height += (rows / 2)
        return height
    }

    override fun getItemCount(): Int = items.size

    private var listener: OnItemClickListener? = null

    /**
     * Does not notify the adapter, so the new mode appears only when cards are bound again, for
     * example after setItems.
     */
    fun setEdit(isEdit: Boolean) {
        this.isEdit = isEdit
    }

    /**
     * The stored value is the argument as given, so passing true hides the like icon.
     */
    fun setHideLike(showLike: Boolean) {
        hideLike = showLike
    }

    fun setImageLoader(imageLoader: IImageLoader) {
        this.imageLoader = imageLoader
    }

    /**
     * Replaces the whole list and redraws every card.
     */
    fun setItems(context: Context, newItems: List<EscapeLootItemShowData>) {
        this.items = newItems
        this.context = context
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setViewModel(viewModel: SubWayAssetsViewModel) {
        this.subWayAssetsViewModel = viewModel
    }

    /**
     * isSelected is the state captured at bind time: true removes the item from the selection,
     * false adds it.
     */
    private fun handleSelect(isSelected: Boolean, bean: EscapeLootItemShowData) {
        if (isSelected) {
            subWayAssetsViewModel?.onShowWindowItemDelete(bean)
        } else {
            subWayAssetsViewModel?.onShowWindowItemAdd(bean)
        }
    }

    private fun isItemSelected(bean: EscapeLootItemShowData): Boolean {
        return subWayAssetsViewModel?.isItemSelected(bean) ?: false
    }

    private fun isReachSelectedLimit(): Boolean {
        return subWayAssetsViewModel?.isReachSelectedLimit() ?: false
    }

    /**
     * Selection state and the limit are read once per bind and captured by the click listener, so
     * a tap acts on the values from the card's last bind.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        val isSelected = isItemSelected(item)
        val reachSelectedLimit = isReachSelectedLimit()

        // The like icon shows only outside edit mode, when likes aren't hidden and at least one
        // detail entry is collected.
        if (!hideLike && item.detailList.any { it.isCollected } && !isEdit) {
            holder.likeImg.visibility = VISIBLE
        } else {
            holder.likeImg.visibility = GONE
        }
        holder.name.text = item.detailList[0]?.cfg?.name ?: ""

        // This subtype shows the diamond cost with the diamond icon; otherwise the price with the
        // money icon. INVISIBLE keeps the hidden icon's space in the layout.
        if (item.detailList[0].cfg.itemSubType == 9852) {
            val diamond = item.detailList[0]?.cfg?.diamond
            holder.price.text = diamond.toString()
            holder.iconDiamond.visibility = VISIBLE
            holder.iconMoney.visibility = INVISIBLE
        } else {
            val price = item.detailList[0]?.cfg?.price
            holder.price.text = price.toString()
            holder.iconDiamond.visibility = INVISIBLE
            holder.iconMoney.visibility = VISIBLE
        }
        val cnt = item.detailList.sumOf { it.cnt }
        // Example: entries with counts 700 and 500 sum to 1200 and show as "999+".
        holder.count.text = if (cnt > 999) "999+" else cnt.toString()
        val imageUrl = item.detailList[0].cfg.smallIcon
        // A custom loader takes precedence and receives the URL even when it is null; Glide is
        // used only for a non-null URL.
        if (imageLoader != null) {
            imageLoader?.loadImage(holder.imageView, imageUrl)
        } else {
            if (imageUrl != null) {
                GlideUtil.with(holder.itemView.context)
                    .load(imageUrl)
                    .into(holder.imageView)
            }
        }
        // Other quality values restore the layout's original background.
        when (item.detailList[0].cfg.quality) {
            106 -> holder.bg.setBackgroundResource(R.drawable.bg_106)
            107 -> holder.bg.setBackgroundResource(R.drawable.bg_107)
            108 -> holder.bg.setBackgroundResource(R.drawable.bg_108)
            109 -> holder.bg.setBackgroundResource(R.drawable.bg_109)
            else -> holder.bg.background = holder.defaultBg
        }
        // Once the limit is reached, unselected cards are dimmed to half opacity while selected
        // cards stay fully opaque.
        if (isEdit) {
            holder.selectImg.visibility = VISIBLE
            if (isSelected) {
                holder.selectImg.setImageResource(R.drawable.cg_itemselect_on_item)
                holder.itemView.alpha = 1f
            } else {
                holder.selectImg.setImageResource(R.drawable.cg_itemselect_off_item)
                if (reachSelectedLimit) {
                    // dim
                    holder.itemView.alpha = 0.5f
                } else {
                    holder.itemView.alpha = 1f
                }
            }
        } else {
            holder.selectImg.visibility = GONE
            holder.itemView.alpha = 1f
        }

        holder.itemView.setOnClickListener {
            if (isEdit) {
                // A selected item can always be deselected; an unselected one is added only while
                // under the limit.
                if (isSelected || !reachSelectedLimit) {
                    handleSelect(isSelected, item)
                }
            } else {
                listener?.onItemClick(item)
            }
        }

        if (itemHeight == 0) {
            // Unspecified specs give the card's natural size rather than one constrained by the
            // grid.
            val measuredWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val measuredHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            holder.itemView.measure(measuredWidth, measuredHeight)
            itemHeight = holder.itemView.measuredHeight
            ConfigManager.getInstance().putIntConfig("SubwayAssetsListAdapterItemHeight", itemHeight)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_subway, parent, false)
        return ItemViewHolder(view)
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.item_image)
        val name = itemView.findViewById<TextView>(R.id.name)
        val price = itemView.findViewById<TextView>(R.id.price)
        val count = itemView.findViewById<TextView>(R.id.count)
        val bg = itemView.findViewById<ConstraintLayout>(R.id.bg)
        /**
         * Captured at inflation so a recycled card can get back the layout's background when its
         * quality has no drawable.
         */
        val defaultBg = bg.background
        val likeImg = itemView.findViewById<ImageView>(R.id.icon_love)
        val selectImg = itemView.findViewById<ImageView>(R.id.select_img)
        val iconDiamond = itemView.findViewById<ImageView>(R.id.icon_diamond)
        val iconMoney = itemView.findViewById<ImageView>(R.id.icon_money)
    }

    /**
     * Receives taps on cards outside edit mode.
     */
    interface OnItemClickListener {
        fun onItemClick(item: EscapeLootItemShowData)
    }

}
