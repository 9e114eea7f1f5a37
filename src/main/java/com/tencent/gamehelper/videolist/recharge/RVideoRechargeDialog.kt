/*
 * A bottom sheet that offers three fixed drink tiers, lets the user pick one, and spends welfare
 * coins to charge an item identified by updateData's bean. The adapter holds the selected tier
 * index and the remaining charge count (max minus cnt). The dialog reads both to style the button
 * and to gate the charge. A button tap runs in order: a throttle check, a report, a role check, an
 * authority check, two limit checks and a coin balance check. It then calls rechargeMode.recharge
 * and observes the returned result with lifeOwner. On success it notifies the listener, optionally
 * flies the drink icon toward the avatar view, and dismisses. A low balance opens a second
 * centered dialog instead. Views are looked up in initView, so updateData, setLikeStatus and
 * setAuthorName only take visible effect after that; before it their null-safe calls do nothing.
 */
package com.tencent.gamehelper.videolist.recharge

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.common.ui.component.BottomDialog
import com.tencent.common.ui.dialog.CommonCenterDialog
import com.tencent.common.ui.dialog.DoubleButtonConfig
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.coin.CoinsManager
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.manager.LevelAuthorityManager
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.model.InformationBean
import com.tencent.gamehelper.netscene.GetUserRechargeCntScene
import com.tencent.gamehelper.netscene.RechargeScene
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.inforank.HotRankActivity
import com.tencent.gamehelper.view.TGTToast

/**
 * 资讯充能，显示以及点击
 */
@SuppressLint("SetTextI18n")
class RVideoRechargeDialog(
    context: Context,
    private val rechargeMode: RVideoRechargeMode?,
    private val lifeOwner: LifecycleOwner
) : BottomDialog(context, R.style.TranslucentNoTitleDialog) {
    /**
     * Tag for the log line written when the coin check in recharge throws.
     */
    private val TAG = "RVideoRechargeDialog"

    /**
     * Filled from bean.f_infoId in updateData and sent to rechargeMode.recharge; it stays empty if
     * updateData was never called.
     */
    private var mInfoId: String = ""

    /**
     * One purchasable tier: the drawable shown, how many charges it adds, and its coin cost.
     */
    private data class RechargeDrinksItem(
        val imgRes: Int,
        val drinkNum: Int,
        val consumeCoin: Int
    )

    private class RechargeListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var drinkIcon: ImageView? = itemView.findViewById(R.id.drink_icon)
        var desc: TextView? = itemView.findViewById(R.id.desc)
        var consumeCoin: TextView? = itemView.findViewById(R.id.consume_coin)
        var bg: ViewGroup? = itemView.findViewById(R.id.bg)
        var tick: ImageView? = itemView.findViewById(R.id.tick)
    }

    /**
     * Fixed list of three tiers with a single selection held in mCurIndex. Clicks are forwarded to
     * one listener so the dialog can restyle its button.
     */
    private class RechargeListAdapter(val context: Context) :
        RecyclerView.Adapter<RechargeListViewHolder>() {

        private val list = ArrayList<RechargeDrinksItem>()
        private var mListener: View.OnClickListener? = null
        /**
         * A value of -1 or lower means nothing is selected; setRechargeData can also set -2 or
         * less when cnt exceeds max.
         */
        private var mCurIndex = -1
        val curIndex: Int
            get() = mCurIndex

        /**
         * Remaining-charge data from setRechargeData; until it arrives getMaxAvailableChargeCnt
         * returns 0.
         */
        private  var mData: GetUserRechargeCntScene.UserInfoRechargeCntBean? = null

        /**
         * Tier at index i adds i + 1 drinks, so "index < remaining count" means the tier fits the
         * remaining limit. For example, with 2 remaining, indexes 0 and 1 fit and index 2 does
         * not.
         */
        init {
            list.add(
                RechargeDrinksItem(
                    R.drawable.video_recharge_drink_1, 1, 10
                )
            )
            list.add(
                RechargeDrinksItem(
                    R.drawable.video_recharge_drink_2, 2, 20
                )
            )
            list.add(
                RechargeDrinksItem(
                    R.drawable.video_recharge_drink_3, 3, 30
                )
            )
        }

        /**
         * Full-colour text and icon for a usable tier; dimmed text and a half-transparent icon
         * otherwise.
         */
        private fun updateContentAvailable(isAvailable: Boolean, holder: RechargeListViewHolder) {
            if (isAvailable) {
                holder.desc?.setTextColor(context.resources.getColor(R.color.White))
                holder.consumeCoin?.setTextColor(context.resources.getColor(R.color.White_A45))
                holder.drinkIcon?.alpha = 1f
            } else {
                holder.desc?.setTextColor(context.resources.getColor(R.color.White_A30))
                holder.consumeCoin?.setTextColor(context.resources.getColor(R.color.White_A30))
                holder.drinkIcon?.alpha = 0.5f
            }
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: RechargeListViewHolder, position: Int) {
            val item = list[position]
            holder.drinkIcon?.setBackgroundResource(item.imgRes)
            holder.desc?.text = "能量饮料 x " + item.drinkNum
            holder.consumeCoin?.text = "消耗" + item.consumeCoin + "福利币"

            // Only the selected row is checked against the limit. With 2 remaining, selecting
            // index 2 shows a tick on a dimmed row with the off-tick icon and unselected
            // background.
            if (mCurIndex == position) {
                holder.tick?.visibility = View.VISIBLE
                if(position < getMaxAvailableChargeCnt()){
                    updateContentAvailable(true,holder)
                    holder.bg?.setBackgroundResource(R.drawable.video_recharge_item_select_bg)
                    holder.tick?.setBackgroundResource(R.drawable.cg_icon_checbox_tick)
                }else{
                    updateContentAvailable(false,holder)
                    holder.bg?.setBackgroundResource(R.drawable.video_recharge_item_unselect_bg)
                    holder.tick?.setBackgroundResource(R.drawable.cg_icon_checbox_tick_off)
                }
            } else {
                // Unselected rows always render as available, whatever the remaining count.
                updateContentAvailable(true,holder)
                holder.bg?.setBackgroundResource(R.drawable.video_recharge_item_unselect_bg)
                holder.tick?.visibility = View.GONE
            }

            // Stores the clicked row as the selection and rebinds every row so the previous tick
            // disappears. It then toasts if the row is past the limit, before the dialog's
            // listener restyles the button.
            holder.itemView.setOnClickListener {
                mCurIndex = holder.adapterPosition
                notifyDataSetChanged()

                if(position >= getMaxAvailableChargeCnt()){
                    TGTToast.showToast("已超出充能上限")
                }

                mListener?.onClick(it)
            }

        }

        /**
         * Coin cost of the selection, or 0 when nothing is selected or the index is past the list.
         * For example, index 1 gives 20.
         */
        val drinksCoin:Int
            get() = if(mCurIndex< 0||mCurIndex >list.size - 1) 0 else list[mCurIndex].consumeCoin

        /**
         * Drink count of the selection, or 0 for any negative index. It is used both for reporting
         * and for the charge amount.
         */
        val curDrink:Int
            get() { return if(mCurIndex< 0) 0 else list[mCurIndex].drinkNum}

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RechargeListViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.video_recharge_item, parent, false)
            return RechargeListViewHolder(view)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        /**
         * Remaining charges, with a missing max or cnt counted as 0. For example, max 5 and cnt 3
         * gives 2; cnt above max gives a negative number.
         */
        fun getMaxAvailableChargeCnt(): Int{
            return (mData?.max?: 0) - (mData?.cnt?: 0)
        }

        fun getItem(index:Int):RechargeDrinksItem{
            return list[index]
        }

        fun setOnItemClickListener(listener: View.OnClickListener) {
            mListener = listener
        }

        fun setRechargeData(data: GetUserRechargeCntScene.UserInfoRechargeCntBean) {
            mData = data
            // Preselects the largest tier still allowed: with max 5 and cnt 3, two charges remain,
            // so index 1 (two drinks) is selected. With none left the index becomes -1 and nothing
            // is selected; with more than three left the last tier is selected.
            mCurIndex = minOf(getMaxAvailableChargeCnt(), list.size) - 1
            notifyDataSetChanged()
        }
    }

    private var drinks: RecyclerView? = null
    private var rechargeBtn: Button? = null
    private var likeContainer: LinearLayout? = null
    private var like: ImageView? = null
    private var close: ImageView? = null
    private var title: TextView? = null
    private var coinNum: TextView? = null
    private var rechargeListEntry: LinearLayout? = null
    /**
     * Overlay that hosts the floating drink icon during the success animation.
     */
    private var mAnimationLayout: FrameLayout? = null

    private var mAdapter: RechargeListAdapter? = null
    /**
     * Set through setChargeAnimationInfo; mAvatarView is handed to RechargeAnimation together with
     * the floating icon.
     */
    private var mNeedAnimation = false
    private var mAvatarView: View? = null
    private var mChargeSuccessListener: OnChargeListener? = null

    /**
     * isLike follows the in-dialog checkbox; outterIsLike holds the flag passed to setLikeStatus.
     * The "type" report value is 1 when either is true.
     */
    private var isLike = false
    private var outterIsLike = false
    /**
     * Called with the checkbox view before a charge, but only when the checkbox is ticked.
     */
    private var mListListener: View.OnClickListener? = null
    /**
     * Only non-null while the low-balance dialog is alive; its dismiss listener clears it.
     */
    private var mFuLiDialog: CommonCenterDialog? = null

    private var mInfoBean: InformationBean? = null

    /**
     * Shared across every report from this dialog. Later steps overwrite "type" and "ext10", so
     * each report carries whatever the last step wrote, plus the caller's map and source_id.
     */
    private var mReportParams = HashMap<String, String>()

    /**
     * Applies the layout and window settings, then wires the views. initView is skipped when the
     * dialog has no window, leaving every view field null.
     */
    override fun init() {
        val layoutId = getLayoutRes()
        if (layoutId != 0) {
            setContentView(layoutId)
        } else {
            setContentView(layoutView)
        }

        val window = this.window
        if (window != null) {
            val attributes = window.attributes
            attributes.gravity = Gravity.BOTTOM
            // Full-screen and transparent with no dim, so dialogRoot covers the whole screen and
            // acts as the outside-tap area.
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = attributes

            window.setWindowAnimations(R.style.BottomDialogAlphaAnimation)
            // 背景透明
            window.setBackgroundDrawableResource(R.drawable.decoration_transparent)
            // 去掉背景色
            window.setDimAmount(0f);

            setCanceledOnTouchOutside(true)

            initView()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_video_recharge
    }

    override fun initView() {
        // Taps anywhere on the root close the dialog. The content container's empty listener
        // consumes its own taps so they do not reach the root.
        findViewById<View>(R.id.dialogRoot).setOnClickListener {
            //点击外部消失
            dismiss()
        }
        findViewById<View>(R.id.content_container).setOnClickListener {
            //不消失
        }

        mAnimationLayout = findViewById(R.id.animation_layout)
        title = findViewById(R.id.title)
        rechargeListEntry = findViewById(R.id.recharge_list_entry)
        // Reports the tap, opens the hot rank screen, lets the listener react, then closes this
        // dialog.
        rechargeListEntry?.setOnClickListener {
            DataReportManager.reportModuleLogData(101005, 200483, 2, 1, 33, mReportParams)
            HotRankActivity.launch(
                context, 1, "101005"
            )

            if (mChargeSuccessListener != null) {
                mChargeSuccessListener!!.onJumpToRechargingList()
            }
            dismiss()
        }

        drinks = findViewById(R.id.drinks)
        // Three columns for three tiers, so every tier sits in one row.
        drinks?.layoutManager = GridLayoutManager(context, 3)
        mAdapter = RechargeListAdapter(context)

        // After each tier tap the button looks disabled when the selection is at or past the
        // remaining count. This is only visual; recharge repeats the check.
        mAdapter?.setOnItemClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                if(mAdapter?.curIndex?: 0 >= (mAdapter?.getMaxAvailableChargeCnt()?: 0)){
                    updateBtnStatus(false)
                }else{
                    updateBtnStatus(true)
                }
            }
        })

        drinks?.adapter = mAdapter

        rechargeBtn = findViewById(R.id.recharge_btn)
        rechargeBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                recharge()
            }
        })

        likeContainer = findViewById(R.id.like_container)
        like = findViewById(R.id.like)
        // Toggles the checkbox image and flag. It reports "type" as 1 when checked and 2 when
        // unchecked.
        like?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isLike) {
                    like?.setBackgroundResource(R.drawable.cg_checkbox_img_off)
                } else {
                    like?.setBackgroundResource(R.drawable.cg_checkbox_on)
                }
                isLike = !isLike
                mReportParams.put("type", if (isLike) "1" else "2")
                DataReportManager.reportModuleLogData(101005, 200486, 2, 1, 33, mReportParams)
            }
        })

        close = findViewById(R.id.close)
        close?.setAlpha(0.3f)
        close?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })

        coinNum = findViewById(R.id.coin_num)
    }

    /**
     * Binds new data: the adapter preselects the largest allowed tier, and the button is styled
     * enabled only if at least one charge remains. It then refreshes the coin balance and writes
     * it into coinNum with the given format.
     */
    fun updateData(
        data: GetUserRechargeCntScene.UserInfoRechargeCntBean,
        bean: InformationBean
    ) {
        mInfoId = bean.f_infoId.toString()
        mInfoBean = bean

        mAdapter?.setRechargeData(data)

        updateBtnStatus(mAdapter?.getMaxAvailableChargeCnt()?: 0 > 0)
        CoinsManager.getInstance().refresh(null)
        CoinsManager.getInstance().setBalance(
            3, coinNum, "福利余额:%d"
        )
    }

    /**
     * Changes only background and text colour; the button stays clickable either way.
     */
    fun updateBtnStatus(isAvailable:Boolean){
        if(isAvailable){
            rechargeBtn?.setBackgroundResource(R.drawable.video_able_recharge_btn_gradient)
            rechargeBtn?.setTextColor(context.resources.getColor(R.color.Black_A85))
        }else{
            rechargeBtn?.setBackgroundResource(R.drawable.video_unable_recharge_btn)
            rechargeBtn?.setTextColor(context.resources.getColor(R.color.White_A30))
        }

    }

    override fun onClick(v: View) {

    }

    /**
     * The report is sent before any check, so every non-throttled tap is reported even if a later
     * check rejects it. The checks run in order: role, authority, no charges left, selection past
     * the limit, then the coin balance.
     */
    private fun recharge() {
        if (ThrottledClickListener.isFastClick()) {
            // 禁止快速点击显示
            return
        }
        mReportParams.put("type", if (outterIsLike||isLike) "1" else "0")
        mReportParams.put("ext10", "${mAdapter?.curDrink?: 0}")
        DataReportManager.reportModuleLogData(101005, 200485, 2, 1, 22, mReportParams)

        // 没有游戏角色
        if (AccountMgr.getInstance().currentRole == null) {
            TGTToast.showToast("请前往游戏创建角色")
            return
        }

        //未开启能量面板
        val authorityItem = LevelAuthorityManager.getInstance()
            .getAuthorityItem("RECHARGE_INFO")
        // With no authority item nothing is shown; with an item that fails the check, its tips
        // text is toasted.
        if (authorityItem != null && LevelAuthorityManager.getInstance()
                .checkAuthority(authorityItem, false)
        ) {
            // 没有可用充能数
            if(mAdapter?.getMaxAvailableChargeCnt() ==0){
                TGTToast.showToast(  "已超出充能上限")
                return
            }

            // 选中超出可用充能数
            if(mAdapter?.curIndex?: 0>= (mAdapter?.getMaxAvailableChargeCnt()?: 0)){
                TGTToast.showToast("已超出充能上限")
                return
            }

            try {
                CoinsManager.getInstance().refresh(null)
                // Checks the balance against the selected tier's cost. A true result charges;
                // false or null opens the low-balance dialog.
                CoinsManager.getInstance().check(
                    3,
                    1L,
                    mAdapter?.drinksCoin?.toLong() ?: 0
                ) { t ->
                    if (t ?: false) {
                        // 余额足够，直接充能
                        doRecharge()
                    } else {
                        // 余额不足，展示弹框
                        showFuLiDialog()
                    }
                }
            } catch (e: java.lang.Exception) {
                com.tencent.tlog.b.a(TAG, e.message)
            }

        } else {
            if (authorityItem != null) {
                TGTToast.showToast(authorityItem.tips)
            }
        }
    }

    /**
     * Fires the like listener first when the checkbox is ticked. It then starts the charge and
     * observes the result; each call adds another observer bound to lifeOwner.
     */
    private fun doRecharge(){
        if(isLike){
            mListListener?.onClick(like)
        }

        //先调充能，成功后再播动画
        rechargeMode?.recharge(
            mInfoId, mAdapter?.curDrink ?: 0
        )?.observe(lifeOwner, object : Observer<DataResource<RechargeScene.RechargeResultBean>> {
            override fun onChanged(value: DataResource<RechargeScene.RechargeResultBean>) {
                // The 30000 branch reports, notifies the listener with the result, and dismisses,
                // after the animation if one was requested. The 40000 branch toasts either the
                // daily-limit text for return code -33216 or the server message. Other statuses do
                // nothing.
                if (value.status == 30000) {
                    mReportParams.put("type", if (outterIsLike||isLike) "1" else "0")
                    mReportParams.put("ext10", "${mAdapter?.curDrink ?: 0}")
                    mReportParams.put("dataVocuherInfo", mInfoBean?.sDataVoucher?.jsonContent?: "")
                    DataReportManager.reportModuleLogData(101005, 400052, 4, 1, 22, mReportParams)

                    mChargeSuccessListener?.onChargeSuccess(value.data)
                    if (mNeedAnimation) {
                        showAnimation(object : OnAnimationFinish {
                            override fun onAnimationEnd() {
                                dismiss()
                            }
                        })
                    } else {
                        dismiss()
                    }
                } else if (value.status == 40000) {
                    if (value.data?.returnCode == -33216) {
                        TGTToast.showToast("当日充能已达到限制，明天再来吧")
                    } else {
                        TGTToast.showToast(value.message)
                    }
                }
            }
        })
    }


    interface OnAnimationFinish {
        fun onAnimationEnd()
    }

    /**
     * Starts the floating icon from the selected tier's icon, using index 0 when nothing is
     * selected. Child index equals tier index because all three tiers are laid out in one visible
     * row. The icon's window coordinates become the 64dp float view's margins inside the overlay.
     * The `!!` throws if initView never set the overlay.
     */
    internal fun showAnimation(finishListener: OnAnimationFinish) {
        var index = mAdapter?.curIndex?: 0
        if (index < 0) index = 0
        val itemView = drinks?.getChildAt(index)

        val originVector = IntArray(2)
        itemView?.findViewById<ImageView>(R.id.drink_icon)?.getLocationInWindow(originVector)
        mAnimationLayout?.visibility = View.VISIBLE
        val floatView = ImageView(context)
        floatView.setBackgroundResource(mAdapter?.getItem(index)?.imgRes?: 0)
        mAnimationLayout?.addView(floatView, FrameLayout.LayoutParams(
            DeviceUtils.dp2px(context, 64f),
            DeviceUtils.dp2px(context, 64f)
        )?.apply {
            leftMargin = originVector[0]
            topMargin = originVector[1]
        })

        RechargeAnimation.chargeAnimator(
            floatView,
            originVector,
            mAvatarView,
            mAnimationLayout!!,
            finishListener
        )
    }

    fun setChargeAnimationInfo(needAnimation: Boolean, view: View?) {
        mNeedAnimation = needAnimation
        mAvatarView = view
    }

    interface OnChargeListener {
        fun onChargeSuccess(chargeResult: RechargeScene.RechargeResultBean?)

        fun onGotoFuLiCenter()

        fun onJumpToRechargingList()
    }

    fun setChargeSuccessListener(l: OnChargeListener) {
        mChargeSuccessListener = l
    }

    /**
     * A true flag hides the checkbox. A false flag shows it already ticked and stores the listener
     * that doRecharge will call.
     */
    fun setLikeStatus(l: Boolean,listener: View.OnClickListener) {
        likeContainer?.visibility = if(l){ View.GONE }else{ View.VISIBLE}

        outterIsLike = l
        if (!l) {
            isLike = true
            like?.setBackgroundResource(R.drawable.cg_checkbox_on)
            mListListener = listener
        }
    }

    /**
     * "Cancel" closes only the low-balance dialog. "Go now" opens the coin charge page, reports,
     * notifies the listener and dismisses this sheet. The exposure report is sent just before it
     * shows.
     */
    private fun showFuLiDialog() {
        val cancelConfig =
            DoubleButtonConfig("取消", "立刻前往", object : View.OnClickListener {
                override fun onClick(v: View) {
                    mFuLiDialog?.dismiss()
                }
            }, object : View.OnClickListener {
                override fun onClick(v: View) {
                    com.tencent.gamehelper.coin.CoinsManager.getInstance()
                        .gotoCharge(context, 3, null)
                    DataReportManager.reportModuleLogData(101005, 200038, 2, 1, 33, mReportParams)

                    if (mChargeSuccessListener != null) {
                        mChargeSuccessListener?.onGotoFuLiCenter()
                    }
                    dismiss()
                }
            })

        mFuLiDialog = CommonCenterDialog.CenterDialogBuilder(context).apply {
            setTitle("充能失败")
            setDesc("哦呜~福利币余额不足，去福利中心获取更多福利币吧！")
            setBtnConfig(cancelConfig)
            setOutDismiss(true)
            setCancelable(true)
        }.build()
        mFuLiDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                mFuLiDialog = null
            }
        })

        mReportParams.put("ext10", "${mAdapter?.curDrink?:0}")
        DataReportManager.reportModuleLogData(101005, 300040, 3, 1, 37, mReportParams)
        mFuLiDialog?.show()
    }

    /**
     * Merges caller-supplied report fields into the shared map and adds source_id; later reports
     * include them.
     */
    fun setReportMap(map: Map<String, String>, sourceId: String) {
        mReportParams.putAll(map)
        mReportParams.put("source_id", sourceId)
    }

    /**
     * Each show sends an exposure report with the current parameters.
     */
    override fun show() {
        super.show()

        DataReportManager.reportModuleLogData(101005, 300039, 3, 1, 37, mReportParams)
    }

    /**
     * Colours only the name inside the title. For example, name "AB" gives "给AB充能", and the span 1
     * to 3 covers exactly "AB" after the leading character.
     */
    fun setAuthorName(name: String) {
        val title = "给${name}充能"
        val style = SpannableString(title)
        style.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.CgBrand_600)),
            1, name.length + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        this.title?.text = style
    }

}
