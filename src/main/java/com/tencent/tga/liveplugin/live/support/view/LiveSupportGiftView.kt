/*
 * Builds the cheer gift panel: a horizontal list of coin balances above a two-tab pager whose
 * pages show cheer gifts and backpack gifts. Gift lists, the selected club id and the choose-gift
 * listener come in through this view's setters, which forward them to PageAdapter. PageAdapter
 * caches them so that pages created later start with the same state, and it also pushes them into
 * pages that are already alive. Tapping a tab moves the pager, and PageChangeListener moves the
 * tab back after a swipe and reports the selected page's gift. The init block never calls
 * initIndicator, so the tabs show nothing until it is called.
 */
package com.tencent.tga.liveplugin.live.support.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.tencent.common.ui.SegmentedControlView
import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.tga.R
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.tga.liveplugin.live.prediction.bean.BalanceResp
import com.tencent.tga.liveplugin.live.support.LiveSupportController
import com.tencent.tga.liveplugin.live.support.bean.BackpackGift
import com.tencent.tga.liveplugin.live.support.bean.GiftConf

// 助威礼物面板
class LiveSupportGiftView @JvmOverloads constructor(context: Context,
    attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {

    // 价格列表
    private val price_list: RecyclerView

    // 选项卡
    internal val gift_indicator: SegmentedControlView
    // 页面
    private val gift_pager: ViewPager

    // 礼物页面适配器
    internal val mPageAdapter : PageAdapter
    // 余额列表适配器
    private val mPriceAdapter: PriceAdapter
    // 礼物监听
    internal var mChooseGiftListener : LiveSupportView.OnChooseGift? = null

    /**
     * The order of this list fixes the order of the tabs and pages: index 0 is the cheer page and
     * index 1 the backpack page, for both the tab strip and PageAdapter.
     */
    private val mIndicatorList = arrayListOf<SupportTitle>().apply {
        add(SupportTitle("助威", SUPPORT_TYPE))
        add(SupportTitle("背包", BACKPACK_TYPE))
    }

    init {
        // Inflating must come first, because every findViewById below looks up views in this
        // inflated layout.
        LayoutInflater.from(context).inflate(R.layout.view_live_support_gift, this, true)

        gift_indicator = findViewById(R.id.gift_indicator)
        price_list = findViewById(R.id.price_list)
        price_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The decoration reads this panel's context to turn its spacing from dp into pixels.
        price_list.addItemDecoration(SpacingDecoration(this))
        mPriceAdapter = PriceAdapter(context)
        price_list.adapter = mPriceAdapter
        gift_pager = findViewById(R.id.gift_pager)
        // 构建页面适配
        mPageAdapter = PageAdapter(mIndicatorList, context)
        gift_pager.adapter = mPageAdapter
        // Without this listener a swipe would change the page but leave the old tab highlighted.
        gift_pager.addOnPageChangeListener(PageChangeListener(this))
    }

    // 初始化选项卡
    fun initIndicator(){
        // Paddings are converted from dp for the device, so at a density of 2, 8 dp becomes 16 px
        // and 3 dp becomes 6 px.
        val horizontalPadding = DeviceUtils.dp2px(context, 8f)
        val verticalPadding = DeviceUtils.dp2px(context, 3f)

        gift_indicator.setHighlightDrawable(R.drawable.cg_icon_indicator)
        //不固定宽度
        gift_indicator.setDivideEqually(false)
        gift_indicator.setNormalTextStyleId(R.style.T16R)
        gift_indicator.setWordingPadding(horizontalPadding, verticalPadding, horizontalPadding, horizontalPadding)
        gift_indicator.setNormalTextColor(resources.getColor(R.color.Black_A65))
        gift_indicator.setImageMaxHeight(DeviceUtils.dp2px(context, 44f))
        gift_indicator.setHighlightTextColor(resources.getColor(R.color.Black_A85))
        gift_indicator.setHighlightTextStyleId(R.style.T16B)
        // Count and titles are read live from mIndicatorList, so the tab strip always matches the
        // pages PageAdapter builds.
        gift_indicator.setAdapter(object : SegmentedControlView.SimpleSegmentAdapter() {
            override fun getCount(): Int {
                return mIndicatorList.size
            }

            override fun getTitle(index: Int): CharSequence? {
                return mIndicatorList[index].name
            }
        })

        gift_indicator.setOnSwitchListener(object : SegmentedControlView.OnSwitchListener {
            // A tab switch only moves the pager, and the page change that follows goes through
            // PageChangeListener like a swipe does.
            override fun onSegmentSwitched(oldIndex: Int, newIndex: Int) {
                gift_pager.setCurrentItem(newIndex)
            }
        })
        // Applies the style settings and the adapter above, so this call has to stay last.
        gift_indicator.refreshView()
    }

    /**
     * name is the tab title, and type is matched against SUPPORT_TYPE or BACKPACK_TYPE to pick
     * which kind of page PageAdapter builds.
     */
    data class SupportTitle(
        var name: String = "",
        var type : Int = 0,
    )

    /**
     * Kept in two places: the adapter hands it to each page, and the copy here is read by
     * PageChangeListener when the page changes.
     */
    fun setGiftListener(l : LiveSupportView.OnChooseGift) {
        mPageAdapter.setGiftListener(l)
        mChooseGiftListener = l
    }

    /**
     * Replaces the cached backpack list and refreshes any backpack page that is already alive.
     */
    fun setBackpackGifts(gifts: ArrayList<BackpackGift.Item>) {
        mPageAdapter.setBackpackGifts(gifts)
    }

    /**
     * Replaces the cached cheer gift list and refreshes any cheer page that is already alive.
     */
    fun setGifts(gifts: ArrayList<GiftConf.Item>) {
        mPageAdapter.setGifts(gifts)
    }

    fun updateCoins() {
        // The balance list is replaced whole by whatever LiveSupportController.getAllCoins
        // returns.
        mPriceAdapter.setData(LiveSupportController.getAllCoins())
    }

    /**
     * Stored for pages not yet created and applied right away to every live page.
     */
    fun updateTeamClubId(clubId: String) {
        mPageAdapter.updateTeamClubId(clubId)
    }



   /**
    * Shows one item per coin balance, with its icon, amount and an optional recharge button.
    */
   internal class PriceAdapter(val context : Context) : RecyclerView.Adapter<PriceViewHolder>() {
        private val mData = arrayListOf<BalanceResp.Balance>()
        override fun getItemCount(): Int {
            return mData.size
        }

        /**
         * Clearing first and adding all means the list holds exactly the last data passed, with no
         * entries kept from earlier calls.
         */
        fun setData(data : ArrayList<BalanceResp.Balance>) {
            mData.clear()
            mData.addAll(data)
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: PriceViewHolder, position: Int) {
            val balance = mData[position]
            holder.tv_coin_num.text = "${balance.balance}"
            GlideUtil.with(context).load(balance.coin_icon).into(holder.iv_coin)
            // The recharge button appears only when the balance has a non-empty recharge_url, and
            // a null or empty url hides it.
            if (TextUtils.isEmpty(balance.recharge_url)){
                holder.iv_charge.visibility = View.GONE
            } else {
                holder.iv_charge.visibility = View.VISIBLE
                // The listener is set again on every bind, so a recycled holder opens the url of
                // the balance it now shows.
                holder.iv_charge.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        PGProtocol.getRouterProtocol().openURL("", null, balance.recharge_url, true, true)
                    }
                })
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceViewHolder {
            return  PriceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_live_support_price, parent, false))
        }

    }

    internal class PriceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iv_coin : ImageView = view.findViewById(R.id.iv_coin)
        val tv_coin_num : TextView = view.findViewById(R.id.tv_coin_num)
        val iv_charge : ImageView = view.findViewById(R.id.iv_charge)
    }

    internal class PageAdapter(val list :ArrayList<SupportTitle>,
                               val context : Context) : PagerAdapter() {
        /**
         * Pages that are alive right now, stored by pager position so that getTargetView can look
         * them up.
         */
        private val mViews = arrayListOf<SupportGiftGridView<out GiftConf.BaseGiftItem>>()
        private var mChooseGiftListener : LiveSupportView.OnChooseGift? = null
        private val mGifts = arrayListOf<GiftConf.Item>()
        private val mBackpackGift = arrayListOf<BackpackGift.Item>()
        /**
         * The last club id passed in, so that each newly created page starts with the same
         * selection.
         */
        private var mClubId = ""
        override fun isViewFromObject(view: View, item: Any): Boolean {
            return view == item
        }

        override fun getCount(): Int {
            return list.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val type = list[position].type
            // 按类型创建礼物页
            val tempView = if (type == SUPPORT_TYPE) {
                SupportGiftGridView.Support(context).apply {
                    updateData(mGifts)
                }
            } else if (type == BACKPACK_TYPE) {
                SupportGiftGridView.Backpack(context).apply {
                    updateData(mBackpackGift)
                }
            } else {
                SupportGiftGridView.Empty(context)
            }
            // 设置礼物监听
            tempView.setChooseGiftListener(mChooseGiftListener)
            // 更新战队选择
            tempView.updateSelectClubId(mClubId)
            // 添加页面
            container.addView(tempView.getView(), ViewPager.LayoutParams())
            // Stored at its own position so that getTargetView(position) returns the page that
            // belongs to that position.
            mViews.add(position, tempView)
            return tempView
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
            mViews.removeAt(position)
        }

        fun getTargetView(position : Int) : SupportGiftGridView<out GiftConf.BaseGiftItem>? {
            // Out-of-range positions give null; for example, with two live pages, positions 2 and
            // -1 both return null.
            return if (position >= 0 && position < mViews.size) {
                mViews[position]
            } else {
                null
            }
        }

        fun setGiftListener(l : LiveSupportView.OnChooseGift) {
            mChooseGiftListener = l
        }

        fun setGifts(gifts: ArrayList<GiftConf.Item>) {
            mGifts.clear()
            mGifts.addAll(gifts)
            // Only cheer pages take this list, and other page kinds are left unchanged.
            mViews.forEach {
                if (it is SupportGiftGridView.Support) {
                    it.updateData(mGifts)
                }
            }
        }

        fun setBackpackGifts(gifts: ArrayList<BackpackGift.Item>) {
            mBackpackGift.clear()
            mBackpackGift.addAll(gifts)
            mViews.forEach {
                if (it is SupportGiftGridView.Backpack) {
                    it.updateData(mBackpackGift)
                }
            }
        }

        fun updateTeamClubId(clubId: String) {
            mClubId = clubId
            // Unlike the gift setters, this applies to every live page whatever its type.
            mViews.forEach {
                it.updateSelectClubId(mClubId)
            }
        }
    }

    /**
     * The setters are private, so other classes can read these type values but cannot change them.
     */
    companion object {
        var SUPPORT_TYPE = 1 // support
            private set
        var BACKPACK_TYPE = 2 // 背包
            private set
    }

}
