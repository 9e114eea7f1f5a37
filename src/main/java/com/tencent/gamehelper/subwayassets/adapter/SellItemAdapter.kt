/*
 * Binds album loot items into grid cells, showing the name, a price with a diamond or money icon,
 * the image, a crown badge, a limited marker, a quality background and a dimmed locked look for
 * uncollected items. It also runs a reveal: an item picked for it is first drawn dimmed and
 * locked, and one second later the lock is removed and its views fade up to full opacity.
 * hasAnimatedItems lets each id reveal once until setItems or setShouldAnimateAllItems clears it.
 * Callers set the tab type, image loader and new item id, then call setItems, which rebinds every
 * cell. The first bound cell's measured height is saved in ConfigManager, and calculateHeight
 * reads it back to size the grid.
 */
package com.tencent.gamehelper.subwayassets.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.subway_assets.R
import com.tencent.gamehelper.subwayassets.data.GetEscapeLootAlbumRsp
import com.tencent.gamehelper.subwayassets.viewmodel.SubWayAssetsViewModel
import com.tencent.gamehelper.utils.DataHolder
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.interfaces.IImageLoader

class SellItemAdapter() : RecyclerView.Adapter<SellItemAdapter.ItemViewHolder>() {

    private var hideLike: Boolean = false
    private var isEdit = false
    private lateinit var subWayAssetsViewModel: SubWayAssetsViewModel

    private var items: List<GetEscapeLootAlbumRsp.AlbumItem> = emptyList()

    private var imageLoader: IImageLoader? = null

    private var context: Context? = null
    /**
     * On every bind this is replaced by the "shouldAnimateAllItems" flag from DataHolder, so the
     * value passed to setShouldAnimateAllItems only lasts until the next bind.
     */
    private var shouldAnimateAllItems = false
    /**
     * Compared with item.cfg.id to pick the single item that startAnimateNewItem reveals.
     */
    private var newItemId: Long = 0
    private var tabType: Int = 0

    // 记录已经出现过动画的条目
    private val hasAnimatedItems = mutableSetOf<Long>()
    private var shouldAnimateNewItem = false

    private var allItemsInitialized = false
    /**
     * -1 turns off filtering by albumSecondTab, so collected items in every second tab can reveal.
     */
    private var animateSecondId = -1L

    /**
     * Stays 0 until the first bind measures a cell, so measuring happens once per adapter
     * instance.
     */
    private var itemHeight = 0

    /**
     * Turning the reveal on clears the set of revealed ids, so every matching collected item can
     * reveal again.
     */
    fun setShouldAnimateAllItems(shouldAnimate: Boolean, secondId: Long = -1L) {
        shouldAnimateAllItems = shouldAnimate
        animateSecondId = secondId
        allItemsInitialized = !shouldAnimate
        if (shouldAnimate) {
            hasAnimatedItems.clear()
        }
    }

    fun setViewModel(viewModel: SubWayAssetsViewModel) {
        subWayAssetsViewModel = viewModel
    }

    interface OnItemClickListener {
        fun onItemClick(item: GetEscapeLootAlbumRsp.AlbumItem)
    }

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.item_image)
        val name: TextView = itemView.findViewById(R.id.name)
        val price: TextView = itemView.findViewById(R.id.price)
        val bg: ConstraintLayout = itemView.findViewById(R.id.bg)
        val defaultBg = bg.background
        val lock: ImageView = itemView.findViewById(R.id.item_lock)
        val blindBox: ImageView = itemView.findViewById(R.id.item_blindbox)
        val state: ImageView = itemView.findViewById(R.id.cg_state)
        val itemTiara: ImageView = itemView.findViewById(R.id.item_Tiara)
        val iconDiamond: ImageView = itemView.findViewById(R.id.icon_diamond)
        val iconMoney: ImageView = itemView.findViewById(R.id.icon_money)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_sell, parent, false)
        return ItemViewHolder(view)
    }

    fun setImageLoader(imageLoader: IImageLoader) {
        this.imageLoader = imageLoader
    }

    private fun startAlphaAnimation(view: View) {
        val alphaAnimation = AlphaAnimation(0.3f, 1.0f).apply {
            duration = 1000
            // The view's own alpha is raised from the 0.3 set during bind to 1.0 before the
            // animation starts. Setting it to 1.0 at the end keeps the view opaque once the animation is gone.
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    view.alpha = 1.0f
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
        }
        // Without this the fade would run from 0.09 to 0.3, because the animation's alpha
        // multiplies with the view's own alpha of 0.3.
        view.alpha = 1.0f
        view.startAnimation(alphaAnimation)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]

        holder.name.text = item.cfg.name

        // Icons are made INVISIBLE instead of GONE, so the price keeps its position. For example,
        // subtype 9841 that is not collected shows "?" with the money icon.
        when {
            item.cfg.itemSubType == 9852 -> {
                holder.price.text = item.cfg.diamond.toString()
                holder.iconDiamond.visibility = View.VISIBLE
                holder.iconMoney.visibility = View.INVISIBLE
            }
            item.cfg.itemSubType == 9841 && item.collected -> {
                holder.price.text = item.maxWorth.toString()
                holder.iconDiamond.visibility = View.INVISIBLE
                holder.iconMoney.visibility = View.VISIBLE
            }
            item.cfg.itemSubType == 9841 && item.collected.not() -> {
                holder.price.text = "?"
                holder.iconDiamond.visibility = View.INVISIBLE
                holder.iconMoney.visibility = View.VISIBLE
            }
            else -> {
                holder.price.text = item.cfg.price.toString()
                holder.iconDiamond.visibility = View.INVISIBLE
                holder.iconMoney.visibility = View.VISIBLE
            }
        }

        // In tab 2 an uncollected item shows albumMysteryIcon in place of its small icon.
        var imageUrl = item.cfg.smallIcon
        if (tabType == 2) {
            if (item.collected.not()) {
                imageUrl = item.albumMysteryIcon
            }
        }

        // The maxFish crown wins when it is above 0, and minFish is checked next. For example,
        // maxFish.crown 0 and minFish.crown 2 gives the large crown, and 0 on both hides the
        // badge.
        when (item.cfg.itemSubType) {
            9848 -> {
                holder.itemTiara.visibility = View.VISIBLE
                var crownColor = 0
                val maxFish = item.maxFish
                crownColor = when {
                    maxFish != null && maxFish.crown > 0 -> maxFish.crown
                    item.minFish != null && item.minFish.crown > 0 -> item.minFish.crown
                    else -> 0
                }
                val crownIcon = when (crownColor) {
                    1 -> R.drawable.cg_small
                    2 -> R.drawable.cg_large
                    else -> 0
                }
                holder.itemTiara.setImageResource(crownIcon)
                if (crownColor == 0) {
                    holder.itemTiara.visibility = View.GONE
                }
            }
            else -> holder.itemTiara.visibility = View.GONE
        }

        // An injected loader is used first. Glide is the fallback and runs only when the url is
        // not null.
        val loader = imageLoader
        if (loader != null) {
            loader.loadImage(holder.imageView, imageUrl)
        } else {
            imageUrl?.let {
                GlideUtil.with(holder.itemView.context)
                    .load(it)
                    .into(holder.imageView)
            }
        }

        // Example: with the global flag on and animateSecondId -1, a collected item whose id is
        // not in the set reveals. With the flag off, only the item matching newItemId reveals, and
        // only after startAnimateNewItem.
        val isNewItem = item.cfg.id == newItemId
        val matchSecondId = animateSecondId == -1L || item.albumSecondTab == animateSecondId
        shouldAnimateAllItems = (DataHolder.getInstance().getData("shouldAnimateAllItems") as? Boolean) ?: false
        val shouldAnimate = when {
            shouldAnimateAllItems -> matchSecondId && item.collected && !hasAnimatedItems.contains(item.cfg.id)
            isNewItem -> shouldAnimateNewItem && !hasAnimatedItems.contains(item.cfg.id)
            else -> false
        }

        // An item about to reveal is drawn like an uncollected one, so the reveal starts from the
        // locked look. In tab 2 the mystery icon is loaded over the regular image until the
        // delayed step swaps it back. Each branch sets every alpha and lock state because holders
        // are recycled.
        if (item.collected && shouldAnimateAllItems && shouldAnimate) {
            if (tabType == 2) {
                holder.blindBox.visibility = View.VISIBLE
                holder.lock.visibility = View.GONE
                GlideUtil.with(holder.itemView.context)
                    .load(item.albumMysteryIcon)
                    .into(holder.imageView)
            } else {
                holder.lock.visibility = View.VISIBLE
                holder.blindBox.visibility = View.GONE
            }
            holder.name.alpha = 0.3f
            holder.price.alpha = 0.3f
            holder.imageView.alpha = 0.3f
            holder.state.alpha = 0.3f
            holder.iconMoney.alpha = 0.3f
            holder.iconDiamond.alpha = 0.3f

            if (holder.iconMoney.visibility == View.VISIBLE) {
                holder.iconMoney.alpha = 0.3f
            }
            if (holder.iconDiamond.visibility == View.VISIBLE) {
                holder.iconDiamond.alpha = 0.3f
            }

        } else if (item.collected) {
            holder.lock.visibility = View.GONE
            holder.blindBox.visibility = View.GONE
            holder.name.alpha = 1.0f
            holder.price.alpha = 1.0f
            holder.imageView.alpha = 1.0f
            holder.state.alpha = 1.0f
            holder.iconMoney.alpha = 1.0f
            holder.iconDiamond.alpha = 1.0f
            if (holder.iconMoney.visibility == View.VISIBLE) {
                holder.iconMoney.alpha = 1.0f
            }
            if (holder.iconDiamond.visibility == View.VISIBLE) {
                holder.iconDiamond.alpha = 1.0f
            }
        } else {
            if (tabType == 2) {
                holder.blindBox.visibility = View.VISIBLE
                holder.lock.visibility = View.GONE
            } else {
                holder.lock.visibility = View.VISIBLE
                holder.blindBox.visibility = View.GONE
            }
            holder.name.alpha = 0.3f
            holder.price.alpha = 0.3f
            holder.imageView.alpha = 0.3f
            holder.state.alpha = 0.3f
            holder.iconMoney.alpha = 0.3f
            holder.iconDiamond.alpha = 0.3f

            if (holder.iconMoney.visibility == View.VISIBLE) {
                holder.iconMoney.alpha = 0.3f
            }
            if (holder.iconDiamond.visibility == View.VISIBLE) {
                holder.iconDiamond.alpha = 0.3f
            }
        }

        // The id is recorded right away, so a rebind during the one-second delay does not schedule
        // a second reveal.
        if (shouldAnimate) {
            hasAnimatedItems.add(item.cfg.id)
            holder.itemView.postDelayed({
                // The holder may have been recycled for another item, or the list replaced, before
                // the delay ends. The identity check makes sure the reveal only touches the item
                // it was scheduled for.
                if (items.getOrNull(holder.adapterPosition) !== item) return@postDelayed
                holder.blindBox.visibility = View.GONE
                holder.lock.visibility = View.GONE
                // Tab 2 swaps the mystery icon set during bind back to the real small icon.
                if (tabType == 2) {
                    GlideUtil.with(holder.itemView.context)
                        .load(item.cfg.smallIcon)
                        .into(holder.imageView)
                }
                startAlphaAnimation(holder.name)
                startAlphaAnimation(holder.price)
                startAlphaAnimation(holder.imageView)
                startAlphaAnimation(holder.state)
                if (holder.iconMoney.visibility == View.VISIBLE) {
                    startAlphaAnimation(holder.iconMoney)
                }
                if (holder.iconDiamond.visibility == View.VISIBLE) {
                    startAlphaAnimation(holder.iconDiamond)
                }
            }, 1000)
        }

        // limited is compared with true, so a null value hides the marker.
        if (item.limited == true) {
            holder.state.visibility = View.VISIBLE
        } else {
            holder.state.visibility = View.GONE
        }

        // Other quality values restore the layout's original background.
        when (item.cfg.quality) {
            106 -> holder.bg.setBackgroundResource(R.drawable.bg_106)
            107 -> holder.bg.setBackgroundResource(R.drawable.bg_107)
            108 -> holder.bg.setBackgroundResource(R.drawable.bg_108)
            109 -> holder.bg.setBackgroundResource(R.drawable.bg_109)
            else -> holder.bg.background = holder.defaultBg
        }

        // The listener is read when the click happens, so setting it after binding still works.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(item)
        }

        // The cell is measured without constraints, and the height is saved for calculateHeight to
        // use when sizing the grid later.
        if(itemHeight == 0) {
            val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            holder.itemView.measure(View.MeasureSpec.UNSPECIFIED, spec)
            itemHeight = holder.itemView.measuredHeight
            ConfigManager.getInstance().putIntConfig("SubwayAssetsListAdapterItemHeight", itemHeight)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setEdit(isEdit: Boolean) {
        this.isEdit = isEdit
    }

    fun setHideLike(hideLike: Boolean) {
        this.hideLike = hideLike
    }

    /**
     * Keeps the current animateSecondId and turns the reveal off, which also empties the
     * revealed-id set.
     */
    fun setItems(context: Context, items: List<GetEscapeLootAlbumRsp.AlbumItem>) {
        setItems(context, items, false, animateSecondId)
    }

    fun setItems(
        context: Context,
        items: List<GetEscapeLootAlbumRsp.AlbumItem>,
        shouldAnimate: Boolean,
        animateSecondId: Long
    ) {
        this.items = items
        this.context = context
        setShouldAnimateAllItems(shouldAnimate, animateSecondId)
        // setShouldAnimateAllItems only clears the set when turning the reveal on, so turning it
        // off clears it here.
        if (!shouldAnimateAllItems) {
            hasAnimatedItems.clear()
            allItemsInitialized = true
        }
        // Any pending new-item reveal is cancelled, so startAnimateNewItem must be called after
        // setItems.
        shouldAnimateNewItem = false
        notifyDataSetChanged()
    }

    /**
     * Does not notify, so it takes effect on the next bind.
     */
    fun setNewItemId(newItemId: Long) {
        this.newItemId = newItemId
    }

    fun startAnimateNewItem() {
        shouldAnimateNewItem = true
        notifyDataSetChanged()
    }

    /**
     * rows = ceil(size / spanCount), each row = saved cell height (or the share item size dimen as
     * a default) + margin + 1, plus rows / 2 at the end. Example: 10 items, span 4, height 200,
     * margin 10 gives 3 rows, 3 × 211 = 633, then 633 + 1 = 634. A null or empty list returns 0.
     */
    fun calculateHeight(context: Context?, list: List<GetEscapeLootAlbumRsp.AlbumItem>?, spanCount: Int): Int {
        var itemHeight = 0
        list?.takeIf { it.isNotEmpty() }?.let {
            val count = kotlin.math.ceil(it.size.toDouble() / spanCount).toInt()
            itemHeight = count + itemHeight
            itemHeight *= (ConfigManager.getInstance().getIntConfig("SubwayAssetsListAdapterItemHeight", context?.resources?.getDimensionPixelOffset(R.dimen.subway_assets_share_item_size) ?: 0) + (context?.resources?.getDimensionPixelOffset(R.dimen.subway_assets_share_item_margin) ?: 0) + 1)
            itemHeight += count / 2
        }
        return itemHeight
    }

    /**
     * Read on every bind. Tab 2 uses the blind box and mystery icon in place of the lock.
     */
    fun setTabType(tabType: Int) {
        this.tabType = tabType
    }
}
