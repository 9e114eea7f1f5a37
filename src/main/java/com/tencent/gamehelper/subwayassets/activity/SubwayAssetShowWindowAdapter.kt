/*
 * Shows loot items in a RecyclerView capped at maxCount cells, either bound from dataList or, when
 * the constructor's isEmpty flag is set, as placeholder cells that read no data. setData and
 * setEmptyData replace the list and refresh every row, while setShowLike and setEditView only
 * store flags that the next bind reads, since they trigger no refresh themselves. setTouchHelper
 * attaches drag reordering that moves entries inside dataList and notifies the view of each move.
 * Each normal cell is filled from its item's first detail entry, and its delete and click actions
 * are passed to the ISubwayAssetPageHelper set through setOnItemClickListener.
 */
package com.tencent.gamehelper.subwayassets.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamehelper.subway_assets.R
import com.tencent.gamehelper.subwayassets.data.EscapeLootItemShowData
import com.tencent.gamehelper.subwayassets.interfaces.ISubwayAssetPageHelper
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.interfaces.IImageLoader

import java.util.Collections

class SubwayAssetShowWindowAdapter(
    val context: Context,
    private val maxCount: Int,
    private val isEmpty: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 定义两种视图类型
    private val TYPE_NORMAL = 1
    private val TYPE_EMPTY = 2

    // data
    private val dataList = arrayListOf<EscapeLootItemShowData>()
    private var showLike = false
    /**
     * Read during bind to choose edit styling, the delete button and whether cells are clickable.
     */
    private var isEditView = false

    //other
    private var actionListener: ISubwayAssetPageHelper? = null
    private var imageLoader: IImageLoader? = null

    /**
     * Returns the adapter's own list rather than a copy, so callers see the order left by drag
     * moves.
     */
    fun getData(): List<EscapeLootItemShowData> {
        return dataList
    }

    fun setImageLoader(imageLoader: IImageLoader) {
        this.imageLoader = imageLoader
    }

    fun setData(list: List<EscapeLootItemShowData>?) {
        dataList.clear()
        // A null list clears the adapter, giving zero normal cells.
        dataList.addAll(list ?: arrayListOf())
        notifyDataSetChanged()
    }

    fun setShowLike(showLike: Boolean) {
        this.showLike = showLike
    }

    fun setEditView(isEditView: Boolean) {
        this.isEditView = isEditView
    }

    fun setEmptyData() {
        // Builds maxCount default-constructed items, so the data list holds exactly as many
        // entries as there are cells.
        val mockList = arrayListOf<EscapeLootItemShowData>()
        repeat(maxCount) {
            mockList.add(EscapeLootItemShowData())
        }

        dataList.clear()
        dataList.addAll(mockList)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: ISubwayAssetPageHelper) {
        actionListener = listener
    }

    /**
     * Placeholder mode always shows maxCount cells whatever the data; otherwise the count is the
     * smaller of the list size and maxCount, e.g. 12 items with maxCount 9 gives 9 cells and items
     * 10 to 12 are never shown.
     */
    override fun getItemCount(): Int {
        return if (isEmpty) {
            maxCount
        } else {
            if (dataList.size >= maxCount) {
                maxCount
            } else {
                dataList.size
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends only on the constructor flag, so every cell in one adapter shares a
        // single layout.
        return if (isEmpty) TYPE_EMPTY else TYPE_NORMAL
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NormalItemViewHolder -> {
                // Safe to index because in normal mode the item count never exceeds dataList.size.
                val item = dataList[position]
                holder.bind(item, imageLoader, showLike, isEditView, actionListener)
            }
            is EmptyViewHolder -> {
                holder.bind(isEditView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_EMPTY) {
            val view = LayoutInflater.from(context).inflate(
                R.layout.subway_asset_show_window_empty_item, parent, false
            )
            EmptyViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(
                R.layout.subway_asset_show_window_normal_item, parent, false
            )
            NormalItemViewHolder(view)
        }
    }

    fun setTouchHelper(recyclerView: RecyclerView) {
        ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)

                recyclerView.isComputingLayout
            }

            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Dragging is allowed in all four directions for rows inside the data list; swipe
                // flags are zero, so rows can never be swiped away.
                val dragFlags = if (canDrag(viewHolder)) ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT else 0
                return makeMovementFlags(dragFlags, 0)
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                onItemMove(viewHolder, target)
                // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking
                // the dragged row from its new slot.
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
            }

            override fun isItemViewSwipeEnabled(): Boolean {
                return false
            }
        }).attachToRecyclerView(recyclerView)
    }

    private fun canDrag(viewHolder: RecyclerView.ViewHolder): Boolean {
        val position = viewHolder.adapterPosition
        // A row is draggable only while its adapter position falls inside the data list.
        return position < dataList.size
    }

    private fun onItemMove(source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) {
        val fromPosition = source.adapterPosition
        val toPosition = target.adapterPosition

        if (fromPosition < dataList.size && toPosition < dataList.size) {
            // Removing first and inserting at the target shifts the rows in between, e.g. moving 0
            // to 2 on [A, B, C] yields [B, C, A]; notifyItemMoved then keeps the views in step
            // with the list.
            dataList.add(toPosition, dataList.removeAt(fromPosition))
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    private fun onItemDrag(viewHolder: RecyclerView.ViewHolder) {
        val holder = viewHolder as NormalItemViewHolder
        holder.deleteButton.visibility = View.GONE
    }

    private fun onItemClear(viewHolder: RecyclerView.ViewHolder) {
        val holder = viewHolder as NormalItemViewHolder
        holder.deleteButton.visibility = View.VISIBLE
    }

    private class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val constraintLayout: ConstraintLayout = itemView.findViewById(R.id.constraint_layout)
        val icon: ImageView = itemView.findViewById(R.id.icon)

        /**
         * Edit mode gives placeholders the add-slot background; resource 0 removes the background
         * otherwise.
         */
        fun bind(isEditView: Boolean) {
            if (isEditView) {
                constraintLayout.setBackgroundResource(R.drawable.asset_show_window_add_item_bg)
            } else {
                constraintLayout.setBackgroundResource(0)
            }
        }
    }

    class NormalItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.item_image)
        val name: TextView = itemView.findViewById(R.id.name)
        val price: TextView = itemView.findViewById(R.id.price)
        val count: TextView = itemView.findViewById(R.id.count)
        val bg: ConstraintLayout = itemView.findViewById(R.id.bg)
        val likeImg: ImageView = itemView.findViewById(R.id.icon_love)
        val deleteButton: ImageView = itemView.findViewById(R.id.delete_btn)
        val seasonName: TextView = itemView.findViewById(R.id.season_name)
        val eMoneyIcon: ImageView = itemView.findViewById(R.id.icon_money)
        val eDiamondIcon: ImageView = itemView.findViewById(R.id.icon_diamond)
        /**
         * Captured once from the inflated layout so a recycled cell can get back its original
         * background after holding a quality background.
         */
        private val defaultBg = bg.background

        fun bind(item: EscapeLootItemShowData, imageLoader: IImageLoader?, showLike: Boolean, isEditView: Boolean, actionListener: ISubwayAssetPageHelper?) {
            // 判断是否有收藏
            val showIconLoveFlag = if (!showLike) {
                false
            } else {
                // The heart appears only when likes are enabled and at least one detail entry is
                // collected.
                item.detailList.any { (it?.isCollected == true) }
            }
            if (showIconLoveFlag) {
                likeImg.visibility = View.VISIBLE
            } else {
                likeImg.visibility = View.GONE
            }

            // Name, price, icon and quality all come from the first detail entry, so detailList
            // must hold at least one entry or indexing throws.
            name.text = item.detailList[0]?.cfg?.name ?: ""
            // this sub type is priced in diamonds instead of money
            if (item.detailList[0].cfg.itemSubType == 9852) {
                price.text = item.detailList[0]?.cfg?.diamond.toString()

                eDiamondIcon.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the hidden currency icon's space in the layout.
                eMoneyIcon.visibility = View.INVISIBLE
            } else {
                price.text = item.detailList[0]?.cfg?.price.toString()

                eDiamondIcon.visibility = View.INVISIBLE
                eMoneyIcon.visibility = View.VISIBLE
            }
            var countAmount = 0
            item.detailList.forEach {
                countAmount += it.cnt
            }
            // The count sums cnt across all detail entries and caps the text, e.g. 600 + 500 gives
            // "999+", while exactly 999 still shows "999".
            count.text = if (countAmount > 999) "999+" else countAmount.toString()
            val iconUrl = item.detailList[0].cfg.smallIcon
            // An injected loader takes precedence and receives the URL even when it is null; Glide
            // is used only when the URL is non-null.
            if (imageLoader != null) {
                imageLoader.loadImage(imageView, iconUrl)
            } else if (iconUrl != null) {
                GlideUtil.with(itemView.context).load(iconUrl).into(imageView)
            }

            // Only qualities 106 to 109 set a background. Any other value restores the layout's
            // default background.
            when (item.detailList[0]?.cfg?.quality) {
                106 -> bg.setBackgroundResource(R.drawable.bg_106)
                107 -> bg.setBackgroundResource(R.drawable.bg_107)
                108 -> bg.setBackgroundResource(R.drawable.bg_108)
                109 -> bg.setBackgroundResource(R.drawable.bg_109)
                else -> bg.background = defaultBg
            }

            deleteButton.visibility = if (isEditView) View.VISIBLE else View.GONE
            // A new listener is set on every bind so a recycled cell deletes the item it now
            // shows, not one it showed before.
            deleteButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    actionListener?.onWindowItemDelete(item)
                }
            })
            seasonName.visibility = View.VISIBLE
            seasonName.text = getSeasonName(item.seasonID)


            if (!isEditView) {
                // position is read when the click happens, so it reflects the cell's place after
                // any drag moves.
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        actionListener?.onItemClick(position)
                    }
                })
            } else {
                // Clearing the listener stops a recycled cell from keeping a click action while in
                // edit mode.
                itemView.setOnClickListener(null)
            }
        }

        private fun getSeasonName(seasonID: Int): String {
            // Labels the season one below its id, e.g. seasonID 5 gives "CH.4".
            return "CH." + (seasonID - 1)
        }
    }
}
