/*
 * Shows a dialog for choosing how many owned cards to use, then spends them. Construction wires
 * the minus, plus, text field, cancel and confirm views. initData then either shows the given
 * tracelessInfo, or fetches the card info and sums bag quantities into haveCount before updateView
 * fills the views. The buttons and the text watcher keep useCount between 1 and haveCount, and
 * every setText on the field re-triggers that watcher. Confirm either reports a shortfall to
 * listener or sends the use request and dismisses.
 */
package com.tencent.gamehelper.ui.personhomepage.guest

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.R
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.campbag.model.BagItemBean
import com.tencent.gamehelper.ui.personhomepage.guest.model.GetTracelessCardInfo
import com.tencent.gamehelper.ui.personhomepage.guest.model.UseTracelessCard
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.interfaces.ICallback
import com.tencent.gamehelper.view.TGTToast
import com.tencent.tlog.b

/**
 * 使用无痕卡弹窗
 */
class TracelessUseDialog(context: Context, viewModel: TracelessViewModel?) :
    TracelessDialog(context, viewModel) {
    private var title: TextView? = null
    private var icon: ImageView? = null
    private var iconCountText: TextView? = null
    private var name: TextView? = null
    private var desc: TextView? = null
    private var minusBtn: ImageView? = null
    private var useCountText: EditText? = null
    private var addBtn: ImageView? = null
    private var haveCountText: TextView? = null
    private var cancelBtn: TextView? = null
    private var enterBtn: TextView? = null

    /**
     * Card metadata shown by updateView. Its item id is required on confirm. If it is null when
     * initData runs, it is fetched as the first entry of the server list.
     */
    var tracelessInfo: GetTracelessCardInfo.TracelessCardBean? = null
    /**
     * Receives the shortfall on confirm, and the success callback after the use request returns.
     */
    var listener: IListener? = null

    var useCount = 1  // 使用的无痕卡的数量
    var haveCount = 1  // 拥有的无痕卡的数量

    /**
     * Disables minus at 1 or below and plus at haveCount or above, so with haveCount 1 both
     * buttons show disabled.
     */
    private fun updateCountBtnBg() {
        if (useCount <= 1) {
            minusBtn?.background = context.resources.getDrawable(R.drawable.cg_sliders_minus_disabled)
        } else {
            minusBtn?.background = context.resources.getDrawable(R.drawable.cg_sliders_minus)
        }
        if (useCount >= haveCount) {
            addBtn?.background = context.resources.getDrawable(R.drawable.cg_sliders_plus_disabled)
        } else {
            addBtn?.background = context.resources.getDrawable(R.drawable.cg_sliders_plus)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_traceless_use
    }

    override fun initCustomView() {
        title = window!!.findViewById(R.id.title)
        icon = window!!.findViewById(R.id.icon)
        iconCountText = window!!.findViewById(R.id.icon_count)
        name = window!!.findViewById(R.id.name)
        desc = window!!.findViewById(R.id.desc)
        minusBtn = window!!.findViewById(R.id.minus)
        minusBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Keeps the count from dropping under 1. The setText below re-runs the text
                // watcher with the new value.
                if (useCount == 1) {
                    TGTToast.showToast("不能再少啦")
                    return
                }
                useCount--
                updateCountBtnBg()
                useCountText?.setText(useCount.toString())
            }
        })
        // Clamps the starting count to at least 1 before it is first shown.
        if (useCount <= 1) {
            useCount = 1
        }
        useCountText = window!!.findViewById<EditText>(R.id.usecount)
        useCountText?.setText(useCount.toString())
        // Puts the cursor after the digits.
        useCountText?.setSelection(useCountText?.text!!.length)
        useCountText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(edit: Editable?) {
                b.d("voken", "after ${edit?.toString()}")
                // An empty field is treated as 1.
                val useCount = if (edit != null && edit.length > 0) edit.toString().toInt() else 1
                if (useCount <= 0) {
                    this@TracelessUseDialog.useCount = 1
                    TGTToast.showToast("剩余数量为${haveCount}，已自动调整为最小数量")
                    useCountText?.setText(this@TracelessUseDialog.useCount.toString())
                } else if (useCount <= haveCount && !(useCount == haveCount && edit?.length != haveCount.toString().length)) {
                    this@TracelessUseDialog.useCount = useCount
                } else {
                    // Above haveCount, e.g. 7 with haveCount 3, the count becomes 3 and the field
                    // is rewritten. That re-enters this watcher, and the middle branch then
                    // accepts the value.
                    this@TracelessUseDialog.useCount = haveCount
                    TGTToast.showToast("剩余数量为${haveCount}，已自动调整为最大数量")
                    // With haveCount 0 the count becomes 0 and the typed text is left as it is.
                    if (this@TracelessUseDialog.useCount > 0) {
                        useCountText?.setText(this@TracelessUseDialog.useCount.toString())
                    }
                }
                useCountText?.setSelection(useCountText?.text!!.length)
                updateCountBtnBg()
            }
        })
        addBtn = window!!.findViewById(R.id.add)
        addBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Increments first and clamps afterwards. The setText below triggers the watcher,
                // which refreshes the button backgrounds for the clamped value.
                useCount++
                if (useCount > 1) {
                    updateCountBtnBg()
                }
                if (useCount > haveCount) {
                    TGTToast.showToast("已超出上限啦")
                    useCount = haveCount
                }
                useCountText?.setText(useCount.toString())
            }
        })
        updateCountBtnBg()
        haveCountText = window!!.findViewById(R.id.havecount)
        cancelBtn = window!!.findViewById(R.id.leftbtn)
        cancelBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@TracelessUseDialog.dismiss()
            }
        })
        enterBtn = window!!.findViewById(R.id.rightbtn)
        enterBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // With too few cards the dialog stays open and the listener gets the shortfall,
                // e.g. useCount 4 and haveCount 1 give 3.
                if (useCount > haveCount) {
                    listener?.onNotEnoughCard(tracelessInfo!!, useCount - haveCount)
                } else {
                    if (haveCount > 0) {
                        // Throws if tracelessInfo or its item id is absent. The callback reports
                        // success for any response, including null.
                        TracelessUtil.useTracelessCard(AccountMgr.getInstance().myselfUserId,
                            AccountMgr.getInstance().currentRoleId, tracelessInfo?.item?.id!!, "",
                            useCount, object : ICallback<UseTracelessCard.Rsp> {
                                override fun onCallback(t: UseTracelessCard.Rsp?) {
                                    listener?.onUseTracelessCard(true)
                                    DataReportManager.reportModuleLogData(105027, 200420, 4, 5, 38,
                                        hashMapOf("ext10" to useCount.toString()))
                                }
                            })
                    }
                    // Dismisses right after sending the request, without waiting for its callback.
                    // It also dismisses when haveCount is 0 and nothing is sent.
                    dismiss()
                }
                // Logged on every confirm click, whichever branch ran.
                DataReportManager.reportModuleLogData(105027, 400077, 2, 5, 33, hashMapOf("ext10" to "1"))
            }
        })
    }

    /**
     * Without preset card info, fetches that info and then the bag items, chaining the two
     * callbacks so updateView runs once both are known.
     */
    override fun initData() {
        if (tracelessInfo != null) {
            updateView()
        } else {
            TracelessUtil.getTracelessCardInfo(AccountMgr.getInstance().myselfUserId,
                "2",
                2002,
                object : ICallback<GetTracelessCardInfo.Rsp> {
                    override fun onCallback(rsp: GetTracelessCardInfo.Rsp?) {
                        tracelessInfo = rsp?.list?.getOrNull(0)
                        PGProtocol.getCampBagProtocol().getBagItems(
                            2, 2002,
                            object : ICallback<List<BagItemBean>> {
                                override fun onCallback(t: List<BagItemBean>?) {
                                    // Recomputes the owned total from scratch, and a null list
                                    // leaves it at 0.
                                    haveCount = 0
                                    if (t != null) {
                                        for (item in t) {
                                            haveCount += item.quantity
                                        }
                                    }
                                    updateView()
                                }
                            })
                    }
                })
        }
    }

    /**
     * Expects icon to be bound, since icon!! throws otherwise. Setting the count text re-runs the
     * watcher, which clamps useCount against the freshly loaded haveCount. buyTotal is logged as
     * "null" when the info is missing.
     */
    fun updateView() {
        GlideUtil.with(context).load(tracelessInfo?.item?.icon).into(icon!!)
        iconCountText?.text = haveCount.toString()
        name?.text = tracelessInfo?.item?.name
        desc?.text = tracelessInfo?.item?.usageDesc
        haveCountText?.text = "剩余数量：${haveCount}"
        useCountText?.setText(useCount.toString())

        DataReportManager.reportModuleLogData(105027, 300051, 3, 5, 37,
            hashMapOf("ext10" to tracelessInfo?.buyTotal.toString()))
    }

    /**
     * Callbacks from the confirm button to the dialog's owner.
     */
    interface IListener {
        fun onUseTracelessCard(succ: Boolean)
        fun onNotEnoughCard(tracelessInfo: GetTracelessCardInfo.TracelessCardBean, buyCount: Int)
    }
}
