/*
 * Shows gifts in a four-column grid, either priced gifts to send or owned backpack gifts, and
 * reports which one the user picked. The host calls updateData, which passes the list to
 * GiftViewAdapter.setData; the adapter reorders it by club, finds the previous choice again by
 * gift id, and rebinds. A click stores the clicked index in mSelectPosition and goes through
 * SupportGiftChooseListener to the host's LiveSupportView.OnChooseGift. A click selects nothing
 * until updateSelectClubId has set a non-empty club id; until then it triggers the team
 * notification instead.
 */
package com.tencent.tga.liveplugin.live.support.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.ui.component.GridSpacingItemDecoration
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.tga.R
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.widget.ExceptionLayout
import com.tencent.tga.liveplugin.live.common.ConfigHelper
import com.tencent.tga.liveplugin.live.common.util.playAnim
import com.tencent.tga.liveplugin.live.support.bean.BackpackGift
import com.tencent.tga.liveplugin.live.support.bean.GiftConf

/**
 * Common contract for the gift grids; getView returns the ViewGroup the host inserts into its
 * layout, which for each implementation here is the implementing view itself.
 */
interface SupportGiftGridView<T : GiftConf.BaseGiftItem> {
    fun getView () : ViewGroup
    fun updateData (list : ArrayList<T>)
    fun updateSelectClubId (clubId : String)
    fun getChooseGift() : GiftConf.BaseGiftItem?
    fun setChooseGiftListener(listener: LiveSupportView.OnChooseGift?)


    /**
     * Placeholder grid that ignores data and club updates, stores no listener and never has a
     * choice.
     */
    class Empty (context: Context) : FrameLayout(context) , SupportGiftGridView<GiftConf.BaseGiftItem> {
        override fun updateData(list: ArrayList<GiftConf.BaseGiftItem>) {
        }

        override fun updateSelectClubId(clubId: String) {
        }

        // Nothing? is a subtype of GiftConf.BaseGiftItem?, so this narrower return type still
        // overrides the interface method.
        override fun getChooseGift(): Nothing? {
            return null
        }

        override fun setChooseGiftListener(listener: LiveSupportView.OnChooseGift?) {
        }

        override fun getView() : Empty {
            return  this
        }
    }

    /**
     * Shared adapter logic: ordering, single selection and common binding; subclasses add the
     * price or owned-count part of each cell.
     */
    abstract class GiftViewAdapter<T : GiftConf.BaseGiftItem> (val context: Context) : RecyclerView.Adapter<GiftViewHolder>() {
        /**
         * originalList keeps the last list given to setData so sortGift can rebuild mSortList when
         * only the club changes; mSortList is what the grid displays.
         */
        protected val originalList = ArrayList<T>()
        protected val mSortList = ArrayList<T>()
        /**
         * Index into mSortList, -1 for no selection; reordering moves items, so the index is
         * looked up again by gift id after every sort.
         */
        protected var mSelectPosition = -1
        private var mListener : SupportGiftChooseListener?  = null
        /**
         * Selected club id; empty means no club is chosen, which blocks selection on click and
         * also feeds isGiftSpecial during sorting.
         */
        private var mCludId = ""

        /**
         * The chosen gift must be read before the lists are replaced, because getChooseGift reads
         * mSortList at the old index. Example: "a" is selected at index 2 and the new list lacks
         * "a", so the index becomes -1 and the listener gets null.
         */
        fun setData (list : ArrayList<T>) {
            val chooseGift = getChooseGift()
            originalList.clear()
            originalList.addAll(list)
            sortGift()
            val oldSelectPosition = this.mSelectPosition
            // When nothing was chosen, updateSelectIndex returns early and leaves mSelectPosition
            // as it was.
            updateSelectIndex(chooseGift)
            if (oldSelectPosition != -1 && this.mSelectPosition == -1) {
                mListener?.onGiftChoose(null)
            }
            notifyDataSetChanged()
        }

        fun setListener (listener : SupportGiftChooseListener) {
            mListener = listener
        }

        /**
         * Same re-lookup as setData, but over the existing items after re-sorting for the new
         * club; the local mSelectPosition holds the index from before the sort.
         */
        fun updateSelectClubId (id : String) {
            mCludId = id
            val chooseGift = getChooseGift()
            sortGift()
            val mSelectPosition = this.mSelectPosition
            updateSelectIndex(chooseGift)
            if (mSelectPosition != -1 && this.mSelectPosition == -1) {
                mListener?.onGiftChoose(null)
            }
            notifyDataSetChanged()
        }

        // Special gifts of the selected club come first, then all non-special gifts
        private fun sortGift () {
            // Gifts with special_type 1 are kept only when isGiftSpecial accepts the current club
            // and are otherwise dropped; the other gifts keep their input order. Example: [S1
            // (matches), N1, S2 (no match), N2] becomes [S1, N1, N2].
            mSortList.clear()
            originalList.forEach {
                if (it.special_type != 1) {
                    return@forEach
                }
                if (it.isGiftSpecial(mCludId)) {
                    mSortList.add(it)
                }
            }
            originalList.forEach {
                if (it.special_type == 1) {
                    return@forEach
                }
                mSortList.add(it)
            }

        }

        /**
         * Matches by giftid with TextUtils.equals and stops at the first hit, so duplicate ids
         * resolve to the earliest position.
         */
        private fun updateSelectIndex (gift : T?) {
            if (gift == null) {
                return
            }
            mSelectPosition = -1
            val size = mSortList.size
            for (i in 0 until size) {
                val item = mSortList.get(i)
                if (TextUtils.equals(item.giftid, gift.giftid)) {
                    mSelectPosition = i
                    break
                }
            }
        }

        /**
         * Returns null both for -1 and for an index that no longer fits the current list.
         */
        fun getChooseGift () : T? {
            return if  (mSelectPosition < 0 || mSelectPosition >= mSortList.size) {
                null
            } else {
                mSortList.get(mSelectPosition)
            }
        }

        override fun getItemCount(): Int {
            return mSortList.size
        }

        override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
            val data = mSortList[position]
            // The click handler captures the bind-time position. Clicking the selected cell does
            // nothing, and without a club the host is notified instead. Otherwise the full rebind
            // resets the previously selected cell.
            holder.gift_bg.setOnClickListener {
                if (mSelectPosition == position) {
                    return@setOnClickListener
                }

                if (TextUtils.isEmpty(mCludId)) {
                    mListener?.showTeamChooseNotify()
                    return@setOnClickListener
                }

                mSelectPosition = position
                mListener?.onGiftChoose(data)
                notifyDataSetChanged()
            }

            // Icon and effect URLs are built by appending the item's path to the "gift_prefix"
            // config string.
            val iconUrl =
                ConfigHelper.getInstance().getStringConfig("gift_prefix") + data.icon
            // An unselected cell hides the check mark, loads the static icon and keeps full size.
            // The selected cell shows the check mark, plays the effect animation when one is set,
            // else the static icon, and shrinks.
            if (mSelectPosition != position) {
                holder.iv_select.visibility = View.GONE
                GlideUtil.with(context)
                    .load(iconUrl)
                    .into(
                        holder.iv_gift_icon
                    )
                scaleImg(holder, false)
            } else {
                holder.iv_select.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(data.effect)) {
                    val effectUrl =
                        ConfigHelper.getInstance()
                            .getStringConfig("gift_prefix") + data.effect
                    playAnim(
                        context,
                        effectUrl,
                        holder.iv_gift_icon
                    )
                } else {
                    GlideUtil.with(context)
                        .load(iconUrl)
                        .into(
                            holder.iv_gift_icon
                        )
                }
                scaleImg(holder, true)
            }
            holder.tv_gift_name.text = data.gift_name
            // Subclass hook, run after the shared fields are bound so it can add type-specific
            // text and icons.
            onBindViewHolder(holder, data, position)
        }

        abstract fun onBindViewHolder (holder : GiftViewHolder, data : T, position: Int)

        /**
         * The horizontal pivot is fixed at half of 70dp, and a selected cell is shrunk to 70%.
         */
        private fun scaleImg(holder: GiftViewHolder, isSelect: Boolean) {
            val container = holder.gift_icon_container
            container.pivotX = DeviceUtils.dp2px(context, 70.0f) / 2.0f
            if (isSelect) {
                container.scaleX = 0.7f
                container.scaleY = 0.7f
            } else {
                container.scaleX = 1.0f
                container.scaleY = 1.0f
            }
        }

        /**
         * Every cell uses the same item layout; the subclass overrides make their own section
         * visible on each new holder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_support_gift, parent, false)
            return GiftViewHolder(itemView)
        }
    }


    /**
     * 送礼
     */
    class Support (context: Context) : FrameLayout(context) ,SupportGiftGridView<GiftConf.Item> {
        /**
         * Wraps the RecyclerView and switches between an empty-state tip and the results.
         */
        private val gift_exception_container: ExceptionLayout<RecyclerView>
        private val mGifts: RecyclerView

        private var mChooseGiftListener : LiveSupportView.OnChooseGift? = null
        private val dp16 = DeviceUtils.dp2px(context, 16f)
        private val dp4 = DeviceUtils.dp2px(context, 4f)

        private val mAdapter = object : GiftViewAdapter<GiftConf.Item> (context) {
            override fun onBindViewHolder(holder: GiftViewHolder, data: GiftConf.Item, position: Int) {
                // money_type 2 selects one currency icon; every other value selects the other.
                if (data.money_type == 2) {
                    holder.iv_price_icon.setBackgroundResource(R.drawable.cg_icon_ssb)
                } else {
                    holder.iv_price_icon.setBackgroundResource(R.drawable.cg_icon_jyb)
                }
                holder.tv_price_num.text = data.price.toString()
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
                val holder = super.onCreateViewHolder(parent, viewType)
                // Set once per new holder; since every holder here comes from this adapter, the
                // price section stays visible on reuse.
                holder.price_container.visibility = View.VISIBLE
                return holder
            }
        }


        init {
            // Inflates the wrapper layout into this view and finds the grid inside it, so
            // findViewById here searches the wrapper.
            LayoutInflater.from(context).inflate(R.layout.view_support_gift_wrapper, this, true)

            gift_exception_container = findViewById(R.id.gift_exception_container)

            gift_exception_container.setAllBgColor(R.color.White)
            gift_exception_container.setNothingTip("暂无礼物")

            mGifts = findViewById(R.id.content)

            mGifts.layoutManager = GridLayoutManager(context, 4)

            val width = context.resources.getDimension(R.dimen.tga_live_support_item_width)
            val screenWidth = DeviceUtils.getScreenWidth(context)

            // The screen width minus four item widths and 16dp margins on both sides is split
            // across the three inner gaps. Example: screen 1080px, item 200px, dp16 48px gives
            // (1080 − 800 − 96) / 3 ≈ 61px.
            val spaceWidth =(screenWidth-width * 4 - dp16 * 2) / 3

            // The decoration is given the same four columns as the layout manager, 4dp and the
            // computed gap.
            mGifts.addItemDecoration(GridSpacingItemDecoration(4, dp4, spaceWidth.toInt()))

            mGifts.adapter = mAdapter

            // Forwards adapter events to the host listener; events arriving before
            // setChooseGiftListener are dropped because the field is still null.
            mAdapter.setListener(object : SupportGiftGridView.SupportGiftChooseListener {
                override fun onGiftChoose(item: GiftConf.BaseGiftItem?) {
                    mChooseGiftListener?.onChoose(item)
                }

                override fun showTeamChooseNotify() {
                    mChooseGiftListener?.onTeamNotify()
                }
            })
        }


        override fun getView(): Support {
            return this
        }

        override fun updateData(list: ArrayList<GiftConf.Item>) {
            // An empty list only switches to the empty state; setData is not called, so the
            // adapter keeps its previous items and selection.
            if (list.isEmpty()) {
                gift_exception_container.showNothing()
            } else {
                gift_exception_container.showResult()
                mAdapter.setData(list)
            }
        }

        override fun updateSelectClubId(clubId: String) {
            mAdapter.updateSelectClubId(clubId)
        }

        override fun getChooseGift(): GiftConf.BaseGiftItem? {
            return mAdapter.getChooseGift()
        }

        override fun setChooseGiftListener(listener: LiveSupportView.OnChooseGift?) {
            mChooseGiftListener = listener
        }
    }

    /**
     *  背包
     */
    class Backpack (context: Context) : FrameLayout(context) ,SupportGiftGridView<BackpackGift.Item> {
        /**
         * Same structure as Support, but each cell shows an owned count instead of a price.
         */
        private val gift_exception_container: ExceptionLayout<RecyclerView>
        private val mGifts: RecyclerView

        private var mChooseGiftListener : LiveSupportView.OnChooseGift? = null
        private val dp16 = DeviceUtils.dp2px(context, 16f)
        private val dp4 = DeviceUtils.dp2px(context, 4f)

        private val mAdapter = object : GiftViewAdapter<BackpackGift.Item> (context) {
            override fun onBindViewHolder(holder: GiftViewHolder, data: BackpackGift.Item, position: Int) {
                // Cell text is "拥有" followed by the item's gift_cnt.
                holder.tv_have_gift_num.text = "拥有${data.gift_cnt}"
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
                val holder = super.onCreateViewHolder(parent, viewType)
                // Makes the owned-count label visible on each new holder; the price section keeps
                // its visibility from the layout.
                holder.tv_have_gift_num.visibility = View.VISIBLE
                return holder
            }
        }

        init {
            LayoutInflater.from(context).inflate(R.layout.view_support_gift_wrapper, this, true)

            gift_exception_container = findViewById(R.id.gift_exception_container)

            gift_exception_container.setAllBgColor(R.color.White)
            gift_exception_container.setNothingTip("暂无礼物")

            mGifts = findViewById(R.id.content)
            mGifts.layoutManager = GridLayoutManager(context, 4)

            val width = context.resources.getDimension(R.dimen.tga_live_support_item_width)
            val screenWidth = DeviceUtils.getScreenWidth(context)

            val spaceWidth =(screenWidth-width * 4 - dp16 * 2) / 3

            mGifts.addItemDecoration(GridSpacingItemDecoration(4, dp4, spaceWidth.toInt()))

            // The adapter is attached before its listener is set; the listener only matters once
            // the user clicks a cell.
            mGifts.adapter = mAdapter

            mAdapter.setListener(object : SupportGiftGridView.SupportGiftChooseListener {
                override fun onGiftChoose(item: GiftConf.BaseGiftItem?) {
                    mChooseGiftListener?.onChoose(item)
                }

                override fun showTeamChooseNotify() {
                    mChooseGiftListener?.onTeamNotify()
                }
            })
        }

        override fun getView(): Backpack {
            return this
        }

        override fun updateData(list: ArrayList<BackpackGift.Item>) {
            // As in Support, an empty list leaves the adapter's old data and selection in place
            // behind the empty-state view.
            if (list.isEmpty()) {
                gift_exception_container.showNothing()
            } else {
                gift_exception_container.showResult()
                mAdapter.setData(list)
            }
        }

        override fun updateSelectClubId(clubId: String) {
            mAdapter.updateSelectClubId(clubId)
        }

        override fun getChooseGift(): GiftConf.BaseGiftItem? {
            return mAdapter.getChooseGift()
        }

        override fun setChooseGiftListener(listener: LiveSupportView.OnChooseGift?) {
            mChooseGiftListener = listener
        }
    }

    /**
     * onGiftChoose receives the clicked item, or null when a reload or club change drops the
     * selected gift; showTeamChooseNotify fires when a cell is clicked without a club id.
     */
    interface SupportGiftChooseListener {
        fun onGiftChoose (item: GiftConf.BaseGiftItem?)
        fun showTeamChooseNotify()
    }

   /**
    * Looks up every view of item_support_gift once per holder, so binding can reuse the
    * references.
    */
   class GiftViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView){
        val gift_bg = itemView.findViewById<ConstraintLayout>(R.id.gift_bg)
        val iv_gift_icon : ImageView = itemView.findViewById(R.id.iv_gift_icon)
        val gift_icon_container : FrameLayout = itemView.findViewById(R.id.gift_icon_container)
        val tv_gift_name : TextView = itemView.findViewById(R.id.tv_gift_name)
        val iv_select : ImageView = itemView.findViewById(R.id.iv_select)
        val price_container : LinearLayout = itemView.findViewById(R.id.price_container)
        val iv_price_icon : ImageView = itemView.findViewById(R.id.iv_price_icon)
        val tv_price_num : TextView = itemView.findViewById(R.id.tv_price_num)
        val tv_have_gift_num : TextView = itemView.findViewById(R.id.tv_have_gift_num)
    }

}
