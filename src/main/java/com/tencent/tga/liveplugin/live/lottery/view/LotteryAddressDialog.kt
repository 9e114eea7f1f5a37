/*
 * Collects prize delivery details for a lottery and posts them through LotteryViewModel. The
 * lottery id and gift type come from fragment arguments. Gift type 2 shows the full form (name,
 * phone, mQQEdit, address), and any other type shows a single phone field. The confirm button runs
 * a double-click guard, checkInfoAvailable and a network check before it builds a PostAddressReq.
 * The mPostResult observer dismisses the dialog when the result is 0. Close or back hides this
 * dialog and opens a LotteryConfirmDialog, whose callbacks either dismiss this dialog or show it
 * again for editing.
 */
package com.tencent.tga.liveplugin.live.lottery.view

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.tencent.gamehelper.tga.R
import com.tencent.protocol.tga.hpjyhelper_lottery.LotteryGiftType
import com.tencent.tga.liveplugin.base.util.NoDoubleClickUtils
import com.tencent.tga.liveplugin.base.util.ToastUtil
import com.tencent.tga.liveplugin.live.common.bean.UnityBean
import com.tencent.tga.liveplugin.live.lottery.LotteryDataUtil
import com.tencent.tga.liveplugin.live.lottery.bean.PostAddressReq
import com.tencent.tga.liveplugin.live.lottery.model.LotteryViewModel
import com.tencent.tga.liveplugin.networkutil.NetUtils
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp
import com.tencent.tga.liveplugin.report.ReportManager

class LotteryAddressDialog: BaseScaleDialog() {
    private lateinit var mClose: ImageView
    private lateinit var mAllInfo: RelativeLayout
    private lateinit var mSingleInfo: LinearLayout
    private lateinit var mSinglePhoneEdit: EditText
    private lateinit var mNameEdit: EditText
    private lateinit var mPhoneEdit: EditText
    private lateinit var mQQEdit: EditText
    private lateinit var mAddressEdit: EditText
    private lateinit var mConfirm: TextView

    /**
     * Read from arguments in onViewCreated, and empty when the argument is absent.
     */
    private var mLotteryId = ""
    /**
     * A value of 2 selects the full form. Any other value selects the phone-only form and also
     * sets the request's type flag.
     */
    private var mGiftType = 0

    private var mLotteryConfirmDialog: LotteryConfirmDialog? = null
    private var mViewModel: LotteryViewModel? = null

    /**
     * Set when back opens the confirmation, so later back presses are consumed without opening
     * another one. Cleared by returnToFill and by show(activity, tag).
     */
    private var mTag = false

    /**
     * Argument keys. LOTTERY_ID is also passed on to LotteryConfirmDialog.
     */
    companion object {
        const val LOTTERY_ID = "lotteryId"
        const val GIFT_TYPE = "giftType"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Transparent)
        // mViewModel must be set here, before initView registers the mPostResult observer and
        // before confirm posts a request.
        mViewModel = getActivityScopeViewModel(LotteryViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.tga_dialog_lottery_address, container, false)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Not cancelable, so neither outside taps nor back dismiss it directly. The back key goes
        // to the key listener set in initListeners.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        mLotteryId = arguments?.getString(LOTTERY_ID) ?:""
        // Bundle.getInt returns 0 for a missing key, so an absent gift type behaves like any type
        // other than 2.
        mGiftType = arguments?.getInt(GIFT_TYPE) ?: 0

        // Needs mGiftType already read, because initView chooses the visible form from it.
        initView(view)

        ReportManager.getInstance()
            .reportLotteryCommon(1728, mLotteryId)
    }

    private fun initView(root: View) {
        mClose = root.findViewById<ImageView>(R.id.lottery_address_close)
        mAllInfo = root.findViewById<RelativeLayout>(R.id.all_info)
        mSingleInfo = root.findViewById<LinearLayout>(R.id.single_info)
        mSinglePhoneEdit = root.findViewById<EditText>(R.id.single_phone)
        mNameEdit = root.findViewById<EditText>(R.id.name_edit)
        mPhoneEdit = root.findViewById<EditText>(R.id.phone_edit)
        mQQEdit = root.findViewById<EditText>(R.id.qq_edit)
        mAddressEdit = root.findViewById<EditText>(R.id.address_edit)
        mConfirm = root.findViewById<TextView>(R.id.lottery_address_confirm)

        // Only the visible block is validated, and for the phone number only the visible block is
        // sent. This matches the branches in checkInfoAvailable and in the request.
        if (mGiftType == 2) {
            mAllInfo.visibility = View.VISIBLE
            mSingleInfo.visibility = View.GONE
        } else {
            mAllInfo.visibility = View.GONE
            mSingleInfo.visibility = View.VISIBLE
        }

        initListeners()

        mViewModel?.let {
            // The observer is bound to the view lifecycle. Result 0 shows success and dismisses.
            // Any other result shows a failure toast and leaves the form open for another try.
            it.mPostResult?.observe(getViewLifecycleOwner(),
                Observer<BaseResp<Any>> { resp ->
                    if (resp.result == 0) {
                        ToastUtil.show(mContext, "提交成功")
                        dismiss()
                    } else {
                        ToastUtil.show(mContext, "信息提交失败")
                    }
                })
        }
    }

    private fun initListeners() {
        mConfirm?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each guard returns before a request is built: the double-click guard first, then
                // field validation, then network availability.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return
                }
                if (!checkInfoAvailable()) {
                    return
                }
                if (!NetUtils.isNetworkAvailable(getContext())) {
                    ToastUtil.show(mContext, "网络不可用，请检查网络提交")
                    return
                }

                // The second argument is 1 when mGiftType equals LotteryGiftType.kEntity.value,
                // and 2 otherwise. The phone comes from mPhoneEdit for type 2 and from
                // mSinglePhoneEdit otherwise. Name, mQQEdit and address are read in both forms,
                // although the phone-only form hides and never checks them.
                val req = PostAddressReq(
                    mLotteryId,
                    if (mGiftType == LotteryGiftType.kEntity.value) 1 else 2,
                    UnityBean.getmInstance().nikeName,
                    mNameEdit.getText().toString(),
                    if (mGiftType == 2) {mPhoneEdit.getText().toString()} else {mSinglePhoneEdit.getText().toString()},
                    mQQEdit.getText().toString(),
                    mAddressEdit.getText().toString())

                mViewModel?.let {
                    // The outcome is handled by the mPostResult observer registered in initView,
                    // not here.
                    it.postInfo(req)
                }
            }

        })

        mClose.findViewById<ImageView>(R.id.lottery_address_close).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Hides rather than dismisses, so the filled fields remain if the user returns.
                // Unlike the back key, this path does not set mTag.
                dialog?.hide()
                showLotteryConfirmDialog()
            }

        })

        // The back key asks for confirmation instead of closing the dialog directly
        dialog?.setOnKeyListener(object: DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Back always returns true, so the event is consumed. Other keys return false and
                // pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Only the first back press opens the confirmation. Later ones are swallowed
                    // until returnToFill clears mTag.
                    if (!mTag) {
                        mTag = true
                        this@LotteryAddressDialog.dialog?.hide()
                        showLotteryConfirmDialog()
                    }
                    return true
                }
                return false
            }

        })
    }

    /**
     * In the phone-only form, the phone must be non-empty and pass LotteryDataUtil.isNumeric. In
     * the full form, name, phone, mQQEdit and address must be non-empty, checked in that order,
     * and then phone and mQQEdit must pass isNumeric. The first failure shows its own toast and
     * returns false, so each tap shows at most one message.
     */
    private fun checkInfoAvailable() : Boolean {
        if (mGiftType != 2) {
            if (TextUtils.isEmpty(mSinglePhoneEdit.getText())) {
                ToastUtil.show(mContext, "请填写手机号码")
                return false
            } else if (!LotteryDataUtil.isNumeric(mSinglePhoneEdit.text.toString())) {
                ToastUtil.show(mContext, "手机号码填写错误，请检查后重新提交")
                return false
            }
        } else {
            if (TextUtils.isEmpty(mNameEdit.getText())) {
                ToastUtil.show(mContext, "请填写名字")
                return false
            } else if (TextUtils.isEmpty(mPhoneEdit.getText())) {
                ToastUtil.show(mContext, "请填写手机号码")
                return false
            } else if (TextUtils.isEmpty(mQQEdit.getText())) {
                ToastUtil.show(mContext, "请填写QQ号")
                return false
            } else if (TextUtils.isEmpty(mAddressEdit.getText())) {
                ToastUtil.show(mContext, "请填写收货地址")
                return false
            }
            if (!LotteryDataUtil.isNumeric(mPhoneEdit.text.toString())) {
                ToastUtil.show(mContext, "手机号码填写错误，请检查后重新提交")
                return false
            }
            if (!LotteryDataUtil.isNumeric(mQQEdit.text.toString())) {
                ToastUtil.show(mContext, "QQ号码填写错误，请检查后重新提交")
                return false
            }
        }

        return true
    }

    private fun showLotteryConfirmDialog() {
        // Each call creates a new LotteryConfirmDialog. ensureClose dismisses this dialog, and
        // returnToFill shows the hidden dialog again and clears mTag.
        mLotteryConfirmDialog = LotteryConfirmDialog()
        mLotteryConfirmDialog?.let {
            it.setOnCloseListener(object: LotteryConfirmDialog.OnCloseListener {
                override fun ensureClose() {
                    dismiss()
                }

                override fun returnToFill() {
                    dialog?.show()
                    mTag = false
                }

            })
            val bundle = Bundle()
            bundle.putString(LOTTERY_ID, mLotteryId)
            it.setArguments(bundle)
            // Requires getContext() to be a FragmentActivity; otherwise the cast throws.
            it.show(getContext() as FragmentActivity, LotteryConfirmDialog::class.java.simpleName)
        }
    }

    /**
     * Commits a remove of this fragment and then an add under tag. Both commits allow state loss,
     * so they do not throw after the host's state is saved. Any other exception is printed and
     * swallowed.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Remove any previous instance before adding this fragment again
            manager.beginTransaction().setReorderingAllowed(true).remove(this).commitAllowingStateLoss()
            val newFragTagTransaction1 = manager.beginTransaction().setReorderingAllowed(true)
            newFragTagTransaction1.add(this, tag)
            newFragTagTransaction1.commitAllowingStateLoss()
            newFragTagTransaction1.show(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows through the activity's supportFragmentManager and clears mTag, so a reused instance
     * responds to back again.
     */
    fun show(activity: FragmentActivity, tag: String) {
        val manager = activity.supportFragmentManager
        show(manager, tag)
        mTag = false
    }
}
