/*
 * Shows a confirmation dialog for buying a chosen quantity of a card with coins, and reports the
 * result through IListenr. initData fills the bound views from tracelessInfo and buyCount, and
 * refresh reruns it after those properties change. initCustomView binds the views and wires the
 * minus, add and text-input controls. Each of these keeps buyCount within 1..99 and redraws the
 * total as unit price times count. Confirming starts buyTracelessCard, which checks the coin
 * balance and then either sends the purchase or asks the listener to recharge.
 */
package com.tencent.gamehelper.ui.personhomepage.guest

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.tencent.base.ui.Callback2
import com.tencent.gamehelper.R
import com.tencent.gamehelper.coin.CoinsManager
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.personhomepage.guest.model.BuyTracelessCard
import com.tencent.gamehelper.ui.personhomepage.guest.model.GetTracelessCardInfo
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.interfaces.ICallback
import com.tencent.gamehelper.view.TGTToast
import com.tencent.tlog.TLog

class TracelessBuyDialog(context: Context, viewModel: TracelessViewModel?, tracelessInfo: GetTracelessCardInfo.TracelessCardBean, buyCount: Int) : TracelessDialog(context, viewModel) {
    private var cancelBtn: TextView? = null
    private var enterBtn: TextView? = null
    private var countText: EditText? = null
    private var icon: ImageView? = null
    private var title: TextView? = null
    private var name: TextView? = null
    private var desc: TextView? = null
    private var priceText: TextView? = null
    private var addBtn: ImageView? = null
    private var minusBtn: ImageView? = null
    var viewModel: TracelessViewModel? = viewModel

    var tracelessInfo: GetTracelessCardInfo.TracelessCardBean = tracelessInfo

    /**
     * The quantity being bought, kept between 1 and 99 by the minus, add and text handlers. It is
     * read again when the purchase is sent.
     */
    var buyCount: Int = buyCount

    var listener: IListenr? = null

    init {
        initData()
    }

    fun refresh() {
        initData()
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_traceless_buy
    }

    override fun initCustomView() {
        title = window!!.findViewById(R.id.title)
        icon = window!!.findViewById(R.id.icon)
        name = window!!.findViewById(R.id.name)
        desc = window!!.findViewById(R.id.desc)
        minusBtn = window!!.findViewById(R.id.minus)
        minusBtn?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The button still responds when its disabled background shows, so the lower bound
                // is checked here and the count never drops below 1.
                if (buyCount == 1) {
                    TGTToast.showToast("不能再少啦")
                    return
                }
                buyCount--
                buyCount
                updateCountBtnBg()
                // Setting the text also fires the TextWatcher below, which checks the value again
                // and updates the price.
                countText?.setText(buyCount.toString())
                priceText?.setText("消耗营地币：" + tracelessInfo?.shopItem?.obtainWay?.currencyWay?.price!! * buyCount)
            }
        })
        countText = window!!.findViewById(R.id.count)
        // Any incoming count of zero or less is shown as 1. The watcher is attached after this, so
        // these initial setText calls do not fire it.
        buyCount = if (buyCount > 1) buyCount else 1
        countText?.setText(buyCount.toString())
        countText?.setSelection(countText?.text!!.length)
        countText?.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                TLog.d("voken", "after ${p0?.toString()}")
                // Empty input counts as 1 but the field is left empty. For example, clearing "5"
                // sets buyCount to 1 and the price to one unit price.
                var num = if (p0 != null && p0.length > 0) p0.toString().toInt() else 1
                if (num <= 0) {
                    buyCount = 1
                    TGTToast.showToast("不能再少啦")
                    // Calling setText here fires this watcher again. The new text "1" falls into
                    // the last branch, so the nesting stops after one level.
                    countText?.setText(buyCount.toString())
                } else if (num > 99 || (num == 99 && p0?.length != 2)) {
                    buyCount = 99
                    TGTToast.showToast("已超出购买上限")
                    countText?.setText(buyCount.toString())
                } else {
                    buyCount = num
                }
                // Moves the cursor to the end, because setText puts the caret back at the start.
                countText?.setSelection(countText?.text!!.length)
                updateCountBtnBg()
                if (tracelessInfo == null) return
                priceText?.setText("消耗营地币：" + tracelessInfo?.shopItem?.obtainWay?.currencyWay?.price!! * buyCount)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        addBtn = window!!.findViewById(R.id.add)
        addBtn?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Increments first, then caps the value. Pressing add at 99 gives 100, which shows
                // the limit toast and sets the count back to 99.
                buyCount += 1
                if (buyCount > 1) {
                    updateCountBtnBg()
                }
                if (buyCount > 99) {
                    TGTToast.showToast("已超出购买上限")
                    buyCount = 99
                    updateCountBtnBg()
                }
                countText?.setText(buyCount.toString())
                priceText?.setText("消耗营地币：" + tracelessInfo?.shopItem?.obtainWay?.currencyWay?.price!! * buyCount)
            }

        })
        // Sets the button backgrounds for the starting count before any user input.
        updateCountBtnBg()
        priceText = window!!.findViewById(R.id.price)
        cancelBtn = window!!.findViewById(R.id.leftbtn)
        cancelBtn?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                dismiss()
            }
        })
        enterBtn = window!!.findViewById(R.id.rightbtn)
        enterBtn?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                buyTracelessCard()
                // The dialog closes as soon as the request starts. The purchase result reaches the
                // caller only through listener.
                dismiss()
                // 点击“确认”
                DataReportManager.reportModuleLogData(105027, 200280, 2, 5, 33, null)
            }
        })
        // 展现“确认购买” 弹窗时触发
        DataReportManager.reportModuleLogData(105027, 300059, 3, 5, 37, null)
    }

    /**
     * Copies the icon, name and usage text from tracelessInfo into the views. It then shows
     * buyCount and a total equal to the unit price times the count, so a price of 10 with a count
     * of 3 shows 30.
     */
    override fun initData() {
        if (tracelessInfo == null) return
        GlideUtil.with(context).load(tracelessInfo.item?.icon).into(icon!!)
        title?.setText("购买" + tracelessInfo.item?.name)
        name?.setText(tracelessInfo.item?.name)
        desc?.setText(tracelessInfo.item?.usageDesc)
        countText?.setText(buyCount.toString())
        if (tracelessInfo == null) return
        priceText?.setText("消耗营地币：" + tracelessInfo?.shopItem?.obtainWay?.currencyWay?.price!! * buyCount)
    }

    /**
     * Changes only the look of the buttons, shown as disabled at 1 or below and at 99 or above.
     * The click handlers enforce the limits themselves.
     */
    private fun updateCountBtnBg() {
        if (buyCount <= 1) {
            minusBtn?.setBackground(context.resources.getDrawable(R.drawable.cg_sliders_minus_disabled))
        } else {
            minusBtn?.setBackground(context.resources.getDrawable(R.drawable.cg_sliders_minus))
        }

        if (buyCount >= 99) {
            addBtn?.setBackground(context.resources.getDrawable(R.drawable.cg_sliders_plus_disabled))
        } else {
            addBtn?.setBackground(context.resources.getDrawable(R.drawable.cg_sliders_plus))
        }
    }

    private fun buyTracelessCard() {
        // buyCount 购买数量 总价 = price * buyCount
        // 营地币足够则请求购买接口，否则回调充值
        val currencyType = tracelessInfo?.shopItem?.obtainWay?.currencyWay?.type ?: 100
        val currencyCount = tracelessInfo?.shopItem?.obtainWay?.currencyWay?.price ?: 0
        CoinsManager.getInstance().refresh(null)
        // Passes the quantity and the unit price separately, not the total. The callback's Boolean
        // decides between buying and recharging.
        CoinsManager.getInstance().check(currencyType, buyCount.toLong(), currencyCount.toLong(), object :
            Callback2<Boolean> {
            override fun onCallback(t: Boolean?) {
                if (t == true) {
                    // Sends the user id, shop item id, quantity, obtain option, currency type and
                    // unit price. Both the shop item id and the option must be present.
                    TracelessUtil.buyTracelessCard(AccountMgr.getInstance().myselfUserId, tracelessInfo?.shopItem?.shopItemID!!, buyCount,
                        tracelessInfo?.shopItem?.obtainWay?.option!!, currencyType, currencyCount, object : ICallback<BuyTracelessCard.Rsp> {
                            override fun onCallback(rsp: BuyTracelessCard.Rsp) {
                                // A response without success triggers no listener call and no
                                // report.
                                if (rsp.success) {
                                    listener?.onBuySuccess()
                                    var map = HashMap<String, String>()
                                    map["ext10"] = buyCount.toString()
                                    // 购买成功
                                    DataReportManager.reportModuleLogData(105027, 400076, 4, 5, 38, map)
                                }
                            }

                        })
                } else {
                    listener?.onRecharge()
                }
            }
        })
    }

    /**
     * onRecharge fires when the coin check returns false. onBuySuccess fires only after the
     * purchase response reports success.
     */
    interface IListenr {
        fun onRecharge()
        fun onBuySuccess()
    }


}
