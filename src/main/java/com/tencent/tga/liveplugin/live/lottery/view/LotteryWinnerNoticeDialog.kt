/*
 * Tells a lottery winner what they won and, for some prize kinds, leads on to an address dialog.
 * The caller stores the result with setData before showing. onViewCreated then reads the lottery
 * id argument, binds the views in initView and fills them in initData from the stored result. The
 * gift type sets the button and tip texts and decides whether pressing the button opens
 * LotteryAddressDialog before this dialog closes. Touching outside and pressing the back key do
 * not close the dialog.
 */
package com.tencent.tga.liveplugin.live.lottery.view

import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.tencent.gamehelper.tga.R
import com.tencent.protocol.tga.hpjyhelper_lottery.LotteryGiftType
import com.tencent.tga.liveplugin.base.util.NoDoubleClickUtils
import com.tencent.tga.liveplugin.live.lottery.bean.LotteryResultRsp
import com.tencent.tga.liveplugin.report.ReportManager

class LotteryWinnerNoticeDialog: BaseScaleDialog() {

    private var mLotteryAddressDialog: LotteryAddressDialog? = null
    private lateinit var mTips: TextView
    private lateinit var mEnsure: TextView
    /**
     * Stays 1 until initData copies the result's gift_type; the confirm click branches on this
     * value.
     */
    private var mAwardType: Int = 1
    private lateinit var mPrizeViewContainer: LinearLayout
    private var mLotteryResultBean:LotteryResultRsp.LotteryResultBean? = null
    private var mLotteryID: String = ""
    /**
     * Does nothing when setData was not called before the view was created, leaving the tips, the
     * button text and the prize container as inflated.
     */
    private fun initData() {
        mLotteryResultBean?.let {
            mAwardType = it.gift_type
            mLotteryResultBean = it
            val prizeView = LotteryPrizeView(mContext)
            // Count 0 with isWinner true makes the tile show only the image and the name: the
            // count text is empty and the gift-type label is hidden.
            prizeView.setData(it.gift_url, it.gift_name, 0, it.gift_type, true)
            // Clearing first keeps a single prize tile in the container if initData runs again.
            mPrizeViewContainer.removeAllViews()
            mPrizeViewContainer.addView(prizeView)
            mTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10F)
            // The entity, QQ card, CDKEY and Jingdong card types get the fill-in-info button and
            // SMS tip, and their report carries 0. Every other type gets a plain confirm button
            // and the delivery-time tip, and its report carries 1.
            if(mAwardType == LotteryGiftType.kEntity.value
                || mAwardType == LotteryGiftType.kQQCard.value
                || mAwardType == LotteryGiftType.kCDKEY.value
                || mAwardType == LotteryGiftType.kJingdongCard.value){
                mEnsure.text = "填写获奖信息"
                mTips.text = "奖品将在填写获奖信息后立即通过手机短信发放"
                ReportManager.getInstance().reportLotteryWinner(1727, mLotteryID, 0)
            }
            else {
                mEnsure.text = "确定"
                mTips.text = "游戏道具奖励会在24小时内通过游戏发放，\n实物奖励会在信息审核后的7个工作日发放"
                ReportManager.getInstance().reportLotteryWinner(1727, mLotteryID, 1)
            }
        }
    }

    private fun initView(root: View) {
        // Returning true for the back key consumes it, so back cannot close the dialog, while
        // other keys pass through.
        dialog?.setOnKeyListener(object :DialogInterface.OnKeyListener {
            override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
                //拦截返回键
                return keyCode == KeyEvent.KEYCODE_BACK
            }
        })
        mTips = root.findViewById(R.id.lottery_win_tips)
        mEnsure = root.findViewById(R.id.lottery_win_confirm)
        mPrizeViewContainer = root.findViewById(R.id.lottery_win_prize_container)
        mEnsure.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Taps that NoDoubleClickUtils reports as double clicks are ignored, so a fast
                // double tap cannot open the address dialog twice.
                if(NoDoubleClickUtils.isDoubleClick())
                {
                    return;
                }
                if(mAwardType == LotteryGiftType.kEntity.value
                    ||mAwardType == LotteryGiftType.kQQCard.value
                    ||mAwardType == LotteryGiftType.kCDKEY.value
                    || mAwardType == LotteryGiftType.kJingdongCard.value) {
                    // The address dialog is shown before this one dismisses, and every tap that is
                    // not ignored closes this dialog either way.
                    showLotteryAddressDialog()
                }
                dismiss()
            }
        })
    }

    private fun showLotteryAddressDialog() {
        mLotteryAddressDialog = LotteryAddressDialog()
        val bundle: Bundle = Bundle()
        bundle.putString("lotteryId", mLotteryID)
        // Falls back to 1, the same default as mAwardType, when no result was stored.
        bundle.putInt("giftType", mLotteryResultBean?.gift_type ?: 1)
        mLotteryAddressDialog?.arguments = bundle
        mLotteryAddressDialog?.let {
            // The host context is cast to FragmentActivity, so this dialog has to be attached to
            // one.
            it.show(context as FragmentActivity, LotteryAddressDialog::class.java.simpleName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog_Transparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tga_dialog_lottery_win, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.let {
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
        }
        arguments?.let {
            mLotteryID = it.getString("lotteryId") ?: ""
        }
        initView(view)
        initData()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().setReorderingAllowed(true).remove(this).commitAllowingStateLoss()
            val beginTransaction = manager.beginTransaction().setReorderingAllowed(true)
            beginTransaction.add(this, tag)
            beginTransaction.commitAllowingStateLoss()
            beginTransaction.show(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun show(activity: FragmentActivity, tag: String) {
        val fragmentManager:FragmentManager = activity.supportFragmentManager
        show(fragmentManager, tag)
    }
    /**
     * Only stores the bean; it must be called before the view is created, since initData reads it
     * once from onViewCreated.
     */
    fun setData(lotteryResultRsp : LotteryResultRsp.LotteryResultBean?){
        mLotteryResultBean = lotteryResultRsp
    }
}
