/*
 * Shows handbook rows in a RecyclerView, where each row holds a level label and up to three item
 * slots. setData fills dataList, onCreateViewHolder inflates one row layout, and onBindViewHolder
 * passes the row's bean to the holder, which draws the background and the three slots. The
 * selected slot is stored as the click flag on the item objects in dataList, so the highlight
 * comes back after rebinding. Tapping a slot clears every flag in the list, marks the tapped item,
 * posts it to the view model set through setVM, and redraws all rows.
 */
package com.tencent.gamehelper.ui.handbook.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.databinding.HandbookItemBinding
import com.tencent.gamehelper.ui.handbook.home.model.HandbookItemBean
import com.tencent.gamehelper.ui.handbook.home.viewmodel.SeasonHandbookViewModel
import com.tencent.gamehelper.utils.AssetResUtil
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OptionsUtil

/**
 * 图鉴适配器
 */
class HandbookAdapter : RecyclerView.Adapter<HandbookAdapter.BaseViewHolder>() {

    /**
     * Rows backing the list, which getData and the click handlers also use; the position passed to
     * onBindViewHolder indexes this list directly.
     */
    var dataList = mutableListOf<HandbookItemBean>()
    var viewModel: SeasonHandbookViewModel? = null

    /**
     * Returns the adapter's own list object, so cancelAllItemClick changes the same beans that are
     * being displayed.
     */
    fun getData(): List<HandbookItemBean> {
        return dataList
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Null or empty input leaves the old rows in place but still refreshes; for example,
     * setData(emptyList()) after three rows keeps showing those three rows.
     */
    fun setData(data: List<HandbookItemBean>?) {
        if (!data.isNullOrEmpty()) {
            dataList.clear()
            dataList.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * With a null view model, taps still move the highlight but no item is posted.
     */
    fun setVM(viewM: SeasonHandbookViewModel?) {
        this.viewModel = viewM
    }

    /**
     * Lets onBindViewHolder bind any row through bindData without knowing the concrete holder
     * type.
     */
    abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        abstract fun bindData(itemBean: HandbookItemBean)
    }

    /**
     * Inner class, so its click handlers can reach getData, viewModel and notifyDataSetChanged on
     * the enclosing adapter.
     */
    inner class HandbookItemViewHolder(var view: View) : BaseViewHolder(view) {

        var binding: HandbookItemBinding? = null
        init {
            // When this is null, bindData skips all drawing for the row.
            binding = DataBindingUtil.bind(view)
        }

        /**
         * Clears the flags on every row, not just this one, so that after a tap only one slot in
         * the whole list stays highlighted.
         */
        fun cancelAllItemClick() {
            getData()?.let {
                it.forEach {
                    clearClick(it)
                }
            }
        }

        private fun clearClick(item: HandbookItemBean?) {
            item?.let {
                it.item1?.click = false
                it.item2?.click = false
                it.item3?.click = false
            }
        }

        /**
         * Draws all three slots the same way. A missing item hides its slot. Otherwise the slot
         * shows its count, a quality background, a status overlay and the icon.
         */
        private fun updateItem(itemBean: HandbookItemBean?) {
            val item1 = itemBean?.item1
            val item2 = itemBean?.item2
            val item3 = itemBean?.item3
            binding?.itemListRightTitle?.text = "Lv.${itemBean?.lv}"


            //第1个
            if (item1 != null) {
                // Set on every bind, so a recycled view never keeps another row's highlight.
                binding?.itemListClick?.visibility =
                    if (item1.click) View.VISIBLE else View.GONE
                binding?.itemListItemBigLayout?.visibility = View.VISIBLE
                binding?.itemListInfo?.text = "${item1.num}"
                // Order matters here: clear all flags, mark this item, publish it, then redraw
                // every row so the old highlight disappears.
                binding?.itemListItemBigLayout?.setOnClickListener {
                    cancelAllItemClick()
                    itemBean?.item1?.click = true
                    viewModel?.clickItem?.postValue(itemBean?.item1)
                    notifyDataSetChanged()
                }
                binding?.itemListBkg?.setImageResource(AssetResUtil.getWindowItemQualityBg(item1.quality))
                // Status 0 means locked, with a lock mark, a half-transparent icon and the vip tip
                // only when passType is 3. Status 1 shows the take mark, and any other status
                // shows the have mark. Every branch sets all four views, so a reused holder is
                // fully reset.
                if (item1.status == 0) {
                    binding?.itemListLock?.visibility = View.VISIBLE
                    binding?.itemListHave?.visibility = View.GONE
                    binding?.itemListTake?.visibility = View.GONE
                    binding?.itemListIcon?.alpha = 0.5f
                    binding?.vipPlusTips?.visibility =
                        if (item1.passType == 3) View.VISIBLE else View.GONE
                } else if (item1.status == 1) {
                    binding?.itemListIcon?.alpha = 1f
                    binding?.itemListHave?.visibility = View.GONE
                    binding?.itemListLock?.visibility = View.GONE
                    binding?.itemListTake?.visibility = View.VISIBLE
                    binding?.vipPlusTips?.visibility = View.GONE
                } else {
                    binding?.itemListIcon?.alpha = 1f
                    binding?.itemListLock?.visibility = View.GONE
                    binding?.itemListHave?.visibility = View.VISIBLE
                    binding?.itemListTake?.visibility = View.GONE
                    binding?.vipPlusTips?.visibility = View.GONE
                }
                // The !! cannot fail here, because bindData calls updateItem only inside
                // binding?.let.
                GlideUtil.with(view.context)
                    .load(item1.icon)
                    .apply(OptionsUtil.sEmptyOptions)
                    .into(binding!!.itemListIcon)
            } else {
                // Hiding the whole slot layout also removes its click target.
                binding?.itemListItemBigLayout?.visibility = View.GONE
            }

            //第2个
            if (item2 != null) {
                // Same scheme as the first slot, using the views with suffix 2; it also reports
                // item2 to the view model.
                binding?.itemListItemBigLayout2?.visibility = View.VISIBLE
                binding?.itemListInfo2?.text = "${item2.num}"
                binding?.itemListItemBigLayout2?.setOnClickListener {
                    cancelAllItemClick()
                    itemBean?.item2?.click = true
                    viewModel?.clickItem?.postValue(itemBean?.item2)
                    notifyDataSetChanged()
                }
                binding?.itemListClick2?.visibility =
                    if (item2.click) View.VISIBLE else View.GONE
                binding?.itemListBkg2?.setImageResource(
                    AssetResUtil.getWindowItemQualityBg(
                        item2.quality
                    )
                )
                if (item2.status == 0) {
                    binding?.itemListLock2?.visibility = View.VISIBLE
                    binding?.itemListHave2?.visibility = View.GONE
                    binding?.itemListTake2?.visibility = View.GONE
                    binding?.itemListIcon2?.alpha = 0.5f
                    binding?.vipPlusTips2?.visibility =
                        if (item2.passType == 3) View.VISIBLE else View.GONE
                } else if (item2.status == 1) {
                    binding?.itemListIcon2?.alpha = 1f
                    binding?.itemListHave2?.visibility = View.GONE
                    binding?.itemListLock2?.visibility = View.GONE
                    binding?.itemListTake2?.visibility = View.VISIBLE
                    binding?.vipPlusTips2?.visibility = View.GONE
                } else {
                    binding?.itemListIcon2?.alpha = 1f
                    binding?.itemListLock2?.visibility = View.GONE
                    binding?.itemListHave2?.visibility = View.VISIBLE
                    binding?.itemListTake2?.visibility = View.GONE
                    binding?.vipPlusTips2?.visibility = View.GONE
                }
                GlideUtil.with(view.context)
                    .load(item2.icon)
                    .apply(OptionsUtil.sEmptyOptions)
                    .into(binding!!.itemListIcon2)
            } else {
                binding?.itemListItemBigLayout2?.visibility = View.GONE
            }

            //第3个
            if (item3 != null) {
                // Same scheme as the first slot, using the views with suffix 3.
                binding?.itemListItemBigLayout3?.visibility = View.VISIBLE
                binding?.itemListInfo3?.text = "${item3.num}"
                binding?.itemListItemBigLayout3?.setOnClickListener {
                    cancelAllItemClick()
                    itemBean?.item3?.click = true
                    viewModel?.clickItem?.postValue(itemBean?.item3)
                    notifyDataSetChanged()
                }
                binding?.itemListClick3?.visibility =
                    if (item3.click) View.VISIBLE else View.GONE
                binding?.itemListBkg3?.setImageResource(AssetResUtil.getWindowItemQualityBg(item3.quality))
                if (item3.status == 0) {
                    binding?.itemListLock3?.visibility = View.VISIBLE
                    binding?.itemListHave3?.visibility = View.GONE
                    binding?.itemListTake3?.visibility = View.GONE
                    binding?.itemListIcon3?.alpha = 0.5f
                    binding?.vipPlusTips3?.visibility =
                        if (item3.passType == 3) View.VISIBLE else View.GONE
                } else if (item3.status == 1) {
                    binding?.itemListIcon3?.alpha = 1f
                    binding?.itemListHave3?.visibility = View.GONE
                    binding?.itemListLock3?.visibility = View.GONE
                    binding?.itemListTake3?.visibility = View.VISIBLE
                    binding?.vipPlusTips3?.visibility = View.GONE
                } else {
                    binding?.itemListIcon3?.alpha = 1f
                    binding?.itemListLock3?.visibility = View.GONE
                    binding?.itemListHave3?.visibility = View.VISIBLE
                    binding?.itemListTake3?.visibility = View.GONE
                    binding?.vipPlusTips3?.visibility = View.GONE
                }
                GlideUtil.with(view.context)
                    .load(item3.icon)
                    .apply(OptionsUtil.sEmptyOptions)
                    .into(binding!!.itemListIcon3)
            } else {
                binding?.itemListItemBigLayout3?.visibility = View.GONE
            }

        }

        /**
         * Chooses the selected or normal row background from selectBkg, then draws the slots.
         */
        override fun bindData(itemBean: HandbookItemBean) {
            binding?.let {
                if (itemBean.selectBkg) {
                    binding?.itemBkg?.setImageResource(R.drawable.icon_hankbook_item_background_select)
                } else {
                    binding?.itemBkg?.setImageResource(R.drawable.icon_hankbook_item_background)
                }
                updateItem(itemBean)
            }
        }
    }


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(dataList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Every viewType falls into the else branch, so all rows use handbook_item with
        // HandbookItemViewHolder. The view is inflated with attachToRoot false because
        // RecyclerView attaches it itself.
        when (viewType) {
            else -> {
                val item = LayoutInflater.from(parent.context)
                    .inflate(R.layout.handbook_item, parent, false)
                return HandbookItemViewHolder(item)
            }
        }
    }

}
