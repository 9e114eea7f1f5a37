/*
 * Shows a bottom bar that turns on traceless visiting and counts down its remaining time. A tap on
 * the open or add button counts the cards in the bag. With cards it shows the use dialog; with
 * none it fetches card info and offers a chain of dialogs: buy confirm, then buy, then success or
 * recharge. State goes through the view model's bottomBean LiveData. refreshTracelessState posts a
 * bean, the observer set up in setViewModel passes it to updateData, and that binds it and starts
 * a one-second timer under the key "guest_traceless". Posts only reach the view once setViewModel
 * has supplied a view model.
 */
package com.tencent.gamehelper.ui.personhomepage.guest

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.tencent.common.ui.dialog.CommonCenterDialog
import com.tencent.common.ui.dialog.DoubleButtonConfig
import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper
import com.tencent.gamehelper.base.utils.PGTimer
import com.tencent.gamehelper.databinding.TracelessBottomViewBinding
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.midas.MidasPayActivity
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.campbag.model.BagItemBean
import com.tencent.gamehelper.ui.personhomepage.guest.model.GetTracelessCardInfo
import com.tencent.gamehelper.ui.personhomepage.guest.model.GetTracelessCardState
import com.tencent.gamehelper.utils.interfaces.ICallback
import com.tencent.gamehelper.view.TGTToast

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be built
 * from code or inflated from XML.
 */
class TracelessBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Null until initView inflates the layout; every use of it is null-safe.
     */
    private var binding: TracelessBottomViewBinding?= null
    private var tracelessViewModel: TracelessViewModel? = null
    /**
     * Holds the last bean given to updateData.
     */
    private var tempData: TracelessBottomBean? = null

    /**
     * These values are compared against TracelessBottomBean.state to choose between the closed and
     * counting-down displays.
     */
    companion object {
        val STATE_CLOSED = 0   // 关闭状态
        var STATE_TIMING = 1   // 计时中状态
            private set
    }

    // 无痕访问倒计时
    var timeCountDown: Int = 0
    // 无痕访问卡剩余数量
    var haveCount: Int = 0

    /**
     * The dialogs are kept in fields so their own button listeners, and other dialogs' listeners,
     * can dismiss them later.
     */
    private var tracelessUseDialog: TracelessUseDialog? = null

    private var tracelessBuyDialog: TracelessBuyDialog? = null

    private var mBuyConfirmDialog: CommonCenterDialog? = null
    private var mBuySuccDialog: CommonCenterDialog? = null
    private var mRechargeDialog: CommonCenterDialog? = null

    // 无痕访问卡信息
    var tracelessInfo: GetTracelessCardInfo.TracelessCardBean?= null

    /**
     * initView runs first so the binding exists before any network callback tries to write the
     * timer text or bind data.
     */
    init {
        initView()
        refreshTracelessState()
        updateTracelessInfo()
    }

    /**
     * Sums quantity over every returned bag item. For example, two entries with quantities 1 and 2
     * give 3, which opens the use dialog. A null or empty list gives 0, so the buy path runs with
     * a buy count of 1.
     */
    private fun onUseTracelessClick() {
        PGProtocol.getCampBagProtocol().getBagItems(2, 2002, object : ICallback<List<BagItemBean>> {
            override fun onCallback(data: List<BagItemBean>?) {
                // haveCount is a field that outlives each click, so it is reset before summing or
                // totals from earlier clicks would add up.
                haveCount = 0
                if (data != null) {
                    for (item in data) {
                        haveCount += item.quantity
                    }
                }
                // 有无痕访问卡
                if (haveCount > 0) {
                    showTracelessUseDialog()
                }
                // 没有无痕访问卡
                else {
                    TracelessUtil.getTracelessCardInfo(AccountMgr.getInstance().myselfUserId, "2", 2002,
                        object : ICallback<GetTracelessCardInfo.Rsp> {
                            override fun onCallback(data: GetTracelessCardInfo.Rsp?) {
                                // Only the first card entry is offered; an empty or missing list
                                // shows no dialog at all.
                                data?.list?.getOrNull(0)?.let {
                                    showBuyConfirmDialog(it,1)
                                }
                            }
                        })
                }
            }
        })
    }

    /**
     * Needs the view's context to be an Activity, because of the cast when the owner activity is
     * set. The confirm button closes any open use dialog, since this dialog can be opened from
     * that dialog's not-enough-cards callback, and then opens the buy dialog with the same card
     * and count.
     */
    internal fun showBuyConfirmDialog(bean: GetTracelessCardInfo.TracelessCardBean, buyCount: Int) {
        val buttonConfig = DoubleButtonConfig(
            "取消",
            "去购买",
            View.OnClickListener {
                mBuyConfirmDialog?.dismiss()
            },
            View.OnClickListener {
                DataReportManager.reportModuleLogData(105009, 200281, 2, 5, 33, null)
                tracelessUseDialog?.dismiss()
                showTracelessBuyDialog(bean, buyCount)
            }
        )
        val builder = CommonCenterDialog.CenterDialogBuilder(context)
        builder.setDesc("背包内没有无痕访问卡哦~是否前往购买？")
        builder.setBtnConfig(buttonConfig)
        builder.setOutDismiss(true)
        builder.setCancelable2(true)
        mBuyConfirmDialog = builder.build()
        mBuyConfirmDialog?.ownerActivity = context as Activity
        mBuyConfirmDialog?.show()
    }

    /**
     * The confirm button closes the buy dialog, opens a fresh use dialog, and refetches card info.
     * When that fetch returns, the new info is pushed into the use dialog and redrawn if it is
     * showing.
     */
    private fun showBuySuccDialog() {
        val buttonConfig = DoubleButtonConfig(
            "取消",
            "确定",
            View.OnClickListener {
                mBuySuccDialog?.dismiss()
            },
            View.OnClickListener {
                DataReportManager.reportModuleLogData(105009, 200281, 2, 5, 33, null)
                tracelessBuyDialog?.dismiss()
                showTracelessUseDialog()
                updateTracelessInfo()
            }
        )
        val builder = CommonCenterDialog.CenterDialogBuilder(context)
        builder.setDesc("购买成功！是否立即使用？")
        builder.setBtnConfig(buttonConfig)
        builder.setOutDismiss(true)
        builder.setCancelable2(true)
        mBuySuccDialog = builder.build()
        mBuySuccDialog?.ownerActivity = context as Activity
        mBuySuccDialog?.show()
    }

    /**
     * The confirm button opens the recharge screen. The report at the end fires each time this
     * dialog is shown, separately from the confirm click.
     */
    private fun showRechargeDialog() {
        val buttonConfig = DoubleButtonConfig(
            "取消",
            "确定",
            View.OnClickListener {
                mRechargeDialog?.dismiss()
            },
            View.OnClickListener {
                // 跳转至充值页面
                val intent = Intent()
                intent.setClass(context, MidasPayActivity::class.java)
                context.startActivity(intent)

                DataReportManager.reportModuleLogData(105027, 200281, 2, 5, 33, null)
            }
        )
        val builder = CommonCenterDialog.CenterDialogBuilder(context)
        builder.setDesc("营地币不足，是否前往充值页面进行充值？")
        builder.setBtnConfig(buttonConfig)
        builder.setOutDismiss(true)
        builder.setCancelable2(true)
        mRechargeDialog = builder.build()
        mRechargeDialog?.ownerActivity = context as Activity
        mRechargeDialog?.show()

        DataReportManager.reportModuleLogData(105027, 300014, 3, 5, 37, null)
    }

    /**
     * Formats seconds as h:mm:ss, padding only minutes and seconds. For example, 3725 gives hour
     * 1, minute 2, second 5, shown as "剩余 1:02:05".
     */
    internal fun startTimeCountDown(time: Int) {
        var lastTime = time

        // Zero stops the shared timer and posts the closed state; the text is still formatted
        // below, as 0:00:00.
        if (lastTime == 0) {
            PGTimer.getInstance().cancel("guest_traceless")
            // 更新状态
            tracelessViewModel?.bottomBean?.let {
                val data = TracelessBottomBean()
                data.state = STATE_CLOSED
                it.postValue(data)
            }
        }

        val hour = (lastTime / 60) / 60
        val minute = (lastTime / 60) % 60
        val sceond = lastTime % 60

        var dateStrMinute = "" + minute
        var dataStrSecond = "" + sceond

        if (minute < 10) {
            dateStrMinute = "0$minute"
        }

        if (sceond < 10) {
            dataStrSecond = "0$sceond"
        }

        binding?.timing?.text = "剩余 $hour:$dateStrMinute:$dataStrSecond"
    }

    // 初始化
    fun initView() {
        // attachToParent is true, so the inflated layout becomes this FrameLayout's child.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.traceless_bottom_view, this, true)
        // An empty click listener consumes taps on the bar so they do not fall through to views
        // underneath.
        binding?.root?.setOnClickListener {
            // 拦截事件
        }
        // 开启无痕访问
        binding?.btnOpen?.setOnClickListener {
            // 业务逻辑
            onUseTracelessClick()

            DataReportManager.reportModuleLogData(105027, 200195, 2, 5, 33, null)
        }
        // 添加加号
        binding?.add?.setOnClickListener {
            // 业务逻辑
            onUseTracelessClick()

            DataReportManager.reportModuleLogData(105027, 200132, 2, 5, 33, null)
        }
    }

    // 刷新无痕访问状态
    fun refreshTracelessState() {
        // Treats the first state entry's extInfo as remaining seconds. A missing response, list,
        // entry or extInfo gives 0, which posts the closed state.
        TracelessUtil.getTrcelessCardState(AccountMgr.getInstance().myselfUserId, "2002", object : ICallback<GetTracelessCardState.Rsp> {
            override fun onCallback(data: GetTracelessCardState.Rsp?) {
                val cardState = data?.list?.getOrNull(0)
                val remainTime = cardState?.extInfo?.toInt() ?: 0
                // 仍有剩余时间
                if (remainTime > 0) {
                    // 更新当前期限
                    tracelessViewModel?.bottomBean?.let {
                        val data = TracelessBottomBean()
                        data.state = STATE_TIMING
                        data.lastTime = remainTime
                        // postValue can be called off the main thread, and the LiveData delivers
                        // the value to observers on the main thread.
                        it.postValue(data)
                    }
                }
                else {
                    // 更新状态
                    tracelessViewModel?.bottomBean?.let {
                        val data = TracelessBottomBean()
                        data.state = STATE_CLOSED
                        it.postValue(data)
                    }
                }
            }
        })
    }

    // 设置ViewModel
    fun setViewModel(viewModel: TracelessViewModel) {
        // Uses the activity as lifecycle owner, so the context must be a FragmentActivity. Each
        // call registers one more observer.
        tracelessViewModel = viewModel
        tracelessViewModel?.bottomBean?.observe(context as FragmentActivity, Observer {
            updateData(it)
        })
    }

    // 显示无痕访问卡购买弹窗
    fun showTracelessBuyDialog(bean: GetTracelessCardInfo.TracelessCardBean, buyCount: Int) {
        // A new buy dialog is built on every call. Its card and count are assigned, then refresh
        // runs before show so it opens with that data.
        tracelessBuyDialog = TracelessBuyDialog(context, tracelessViewModel, bean, buyCount)
        tracelessBuyDialog?.listener = object : TracelessBuyDialog.IListenr {
            override fun onBuySuccess() {
                tracelessBuyDialog?.dismiss()
                showBuySuccDialog()
            }

            override fun onRecharge() {
                showRechargeDialog()
            }

        }
        tracelessBuyDialog?.tracelessInfo = bean
        tracelessBuyDialog?.buyCount = buyCount
        tracelessBuyDialog?.refresh()
        tracelessBuyDialog?.show()
    }

    // 显示无痕访问卡使用弹窗
    fun showTracelessUseDialog() {
        // Gets the cached tracelessInfo, which can still be null if updateTracelessInfo has not
        // returned yet; that method fills the dialog in later.
        tracelessUseDialog = TracelessUseDialog(context, tracelessViewModel)

        tracelessUseDialog?.listener = object : TracelessUseDialog.IListener {
            override fun onNotEnoughCard(bean: GetTracelessCardInfo.TracelessCardBean, buyCount: Int) {
                showBuyConfirmDialog(bean, buyCount)
            }

            // Refreshing the state posts a timing bean when time remains, so the observer restarts
            // the countdown.
            override fun onUseTracelessCard(succ: Boolean) {
                TGTToast.showToast("已开启无痕访问，访问其他特种兵个人主页将不会留下访客记录，请注意有效时间")
                // 刷新无痕访问状态
                refreshTracelessState()
                // 刷新无痕访问卡信息
                updateTracelessInfo()
            }
        }
        tracelessUseDialog?.tracelessInfo = tracelessInfo
        tracelessUseDialog?.show()
    }

    /**
     * Binds any bean, including null. Only a timing bean with a positive lastTime seeds the
     * counter, draws right away, and schedules ticks every 1000 ms after a first delay of 1000 ms.
     */
    fun updateData(bean: TracelessBottomBean?) {
        binding?.data = bean
        tempData = bean
        if (bean != null && bean.state == STATE_TIMING && bean.lastTime > 0) {
            timeCountDown = bean.lastTime
            startTimeCountDown(bean.lastTime)

            // 启动定时器
            PGTimer.getInstance().schedule("guest_traceless", object : Runnable {
                override fun run() {
                    // 更新界面
                    MainLooper.runOnUiThread(object : Runnable {
                        override fun run() {
                            // The postfix decrement passes the current value and then lowers the
                            // field, so the display eventually reaches 0 and the zero branch
                            // closes the state.
                            startTimeCountDown(timeCountDown--)
                        }
                    })
                }
            }, 1000, 1000)
        }
    }

    /**
     * Cancelling the named timer here stops ticks from updating a view that has left the window.
     */
    override fun onDetachedFromWindow() {
        PGTimer.getInstance().cancel("guest_traceless")
        super.onDetachedFromWindow()
    }

    // 更新无痕访问卡信息
    fun updateTracelessInfo() {
        // Caches the first card entry, or null, and pushes it into any existing use dialog. The
        // dialog redraws only if it is showing; otherwise it picks the value up when next shown.
        TracelessUtil.getTracelessCardInfo(AccountMgr.getInstance().myselfUserId, "2", 2002,
            object : ICallback<GetTracelessCardInfo.Rsp> {
                override fun onCallback(data: GetTracelessCardInfo.Rsp?) {
                    // 无痕访问卡信息
                    tracelessInfo = data?.list?.getOrNull(0)
                    // 更新无痕访问卡数据
                    tracelessUseDialog?.tracelessInfo = tracelessInfo
                    if (tracelessUseDialog?.isShowing == true) {
                        tracelessUseDialog?.updateView()
                    }
                }
            })
    }
}
