/*
 * Shows the phone number bound to the current user together with the QQ and WX accounts linked to
 * it, and lets the user link another account, change the phone or switch the list into unbind
 * mode. Loading goes through BindingPhoneViewModel: loadData requests binding info, and the
 * observed LiveData feeds updateAccounts, which fills the adapter and the phone field. Linking
 * runs a platform login, then startLogin, then startAssociate, whose outcome arrives in
 * associateResult. A success tip passed in the launch intent is shown once after the next
 * successful load and then cleared.
 */
package com.tencent.gamehelper.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.common.ui.dialog.CommonCenterDialog
import com.tencent.common.ui.dialog.DoubleButtonConfig
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.model.UserBinding
import com.tencent.gamehelper.netscene.BindingPhoneLoginScene
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.login.LoginHelper
import com.tencent.gamehelper.ui.main.adapter.BindingPhoneAdapter
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils.KeyboardUtil
import com.tencent.gamehelper.utils.Util
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.ExceptionLayout
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.tencent.tlog.TLog
import org.json.JSONObject

class BindingPhoneActivity : BaseActivity() {

    /**
     * Request code handed to startBindingLogin; onActivityResult matches it to pick up the
     * PlatformData returned under "BINDING_MSG_KEY" and start association.
     */
    private val REQUEST_EDIT_USER_CODE: Int = 1

    private var account_list: RecyclerView? = null
    private var ll_change_phone_num: LinearLayout? = null
    private var phone_number: TextView? = null
    private var exception_layout: ExceptionLayout<ConstraintLayout>? = null
    private var mViewModel: BindingPhoneViewModel? = null

    private var mAdapter: BindingPhoneAdapter? = null

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        setContentView(R.layout.activity_binding_phone)

        // The one-argument launch sets no extras, so both values fall back to the empty string and
        // no tip is shown after loading.
        mSuccessTips = intent.getStringExtra(BIND_PHONE_SUCCESS_TIPS) ?: ""
        mDialogType = intent.getStringExtra(BIND_PHONE_DIALOG_TYPE) ?: ""
        // ViewModelProvider(this) scopes the model to this activity, so it is kept across
        // configuration changes.
        mViewModel = ViewModelProvider(this).get(BindingPhoneViewModel::class.java)

        exception_layout = findViewById(R.id.exception_layout)

        // The retry action of the error view simply reloads the binding info.
        exception_layout?.setOperation(object : ExceptionLayout.IOperation {
            override fun refresh() {
                loadData()
            }
        })

        phone_number = findViewById(R.id.phone_number)
        ll_change_phone_num = findViewById(R.id.ll_change_phone_num)
        ll_change_phone_num?.setOnClickListener {
            // isFastClick drops rapid repeated taps so the page is not opened twice.
            if (ThrottledClickListener.isFastClick()) return@setOnClickListener
            BindingAccountHelper.goToChangeBindingH5(this)
            DataReportManager.reportModuleLogData(
                105067,
                200618,
                2,
                5,
                33,
                null
            )
        }
        tv_unbind = findViewById(R.id.tv_unbind)
        tv_unbind?.setOnClickListener {
            if (ThrottledClickListener.isFastClick()) return@setOnClickListener
            // Flips unbind mode; updateBindingBtn pushes the new state into the adapter and
            // relabels this button.
            isUnBinding = !isUnBinding
            updateBindingBtn()
            DataReportManager.reportModuleLogData(
                105067,
                200620,
                2,
                5,
                33,
                null
            )
        }
        account_list = findViewById(R.id.account_list)
        account_list?.layoutManager = LinearLayoutManager(this)
        // Taps on the adapter's QQ or WX entries start the matching platform login.
        mAdapter = BindingPhoneAdapter(this, object : BindingPhoneAdapter.BindingLoginListener {
            override fun onQQLogin() {
                handleQQLogin()
            }
            override fun onWXLogin() {
                handleWXLogin()
            }
        })
        val decoration = BindingPhoneAdapter.BindingPhoneItemDecoration(
            DeviceUtils.dp2px(this, 16F), resources.getColor(R.color.Black_A6), DeviceUtils.dp2px(this, 1F)
        )
        account_list?.addItemDecoration(decoration)
        account_list?.adapter = mAdapter
        // Observers are registered in initViewModel before loadData issues the first request, and
        // the button label is set from isUnBinding, which is false at this point.
        initTitle()
        initViewModel()
        setBindingBtnContent()
        loadData()
        DataReportManager.reportModuleLogData(105067, 500001, 5, 5, 27, null)
    }

    private fun handleQQLogin() {
        // The progress shown here is hidden by the QQ callback's error, cancel and warning paths,
        // by the first lambda in startLogin, or later by associateResult.
        showProgress("")
        LoginHelper.startQQPlatformLogin(this, false, true, qqLoginCallback)
    }

    private fun handleWXLogin() {
        // Set before the install check; onResume uses it to hide the progress and keyboard when
        // the user comes back without either WX callback having cleared it.
        needToCheckWXLoginCancel = true
        if (!Util.isAppIntalled("com.tencent.mm")) {
            showToast(Util.getUnInstallAppStr("com.tencent.mm"))
            return
        }
        showProgress("")
        LoginHelper.startWXPlatformLogin(wxLoginCallback)
    }

    private fun initTitle() {
        hideInternalActionBar()
        val statusBarHeight = StatusBarUtil.getStatusBarHeight()
        val bindPhoneTitleBar: FrameLayout = findViewById(R.id.binding_phone_title_bar)
        val layoutParams = bindPhoneTitleBar.layoutParams as FrameLayout.LayoutParams
        // The title bar is pushed below the status bar, and the exception layout by the status bar
        // height plus 56dp, so the content starts under the title bar.
        layoutParams.topMargin = statusBarHeight

        val photosLp: FrameLayout.LayoutParams? = exception_layout?.layoutParams as FrameLayout.LayoutParams?
        if (photosLp != null) {
            photosLp.topMargin =
                statusBarHeight + DeviceUtils.dp2px(this, 56F)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
    }

    private fun initViewModel() {
        // userBinding drives the account list; associateAccountModel carries the outcome of an
        // association attempt.
        mViewModel?.userBinding?.observe(this, object : Observer<DataResource<UserBinding.BindingInfo>> {
            override fun onChanged(userBinding: DataResource<UserBinding.BindingInfo>) {
                updateAccounts(userBinding)
            }
        })
        mViewModel?.associateAccountModel?.observe(this, object : Observer<DataResource<UserBinding.AssociateAccountRsp>> {
            override fun onChanged(t: DataResource<UserBinding.AssociateAccountRsp>) {
                associateResult(t)
            }
        })
    }

    /**
     * Progress is hidden for every status, but only status 30000 is acted on. On success a toast
     * is shown, the list is reloaded and the local role is updated with true; otherwise the local
     * role is updated with false and a conflict dialog is shown, whose callback opens the
     * association page.
     */
    private fun associateResult(t: DataResource<UserBinding.AssociateAccountRsp>) {
        hideProgress()
        if (t.status == 30000) {
            val message = t.data!!
            if (message.success) {
                TGTToast.showToast(message.message)
                loadData()
                BindingAccountHelper.bindSuccessUpdateLocalRole(message.localPlatform, true)
            } else {
                BindingAccountHelper.bindSuccessUpdateLocalRole(message.localPlatform, false)
                val request = UserBinding.SendAssociateCodeRequest(
                    AccountMgr.getUserId(),
                    message.associateUserId,
                    message.sessionId
                )

                // The number passed on is otherPhoneMask only when dialogType is
                // "associate_rebind" and that mask is non-empty; for example "associate_rebind"
                // with an empty mask falls back to the phone number currently displayed.
                val callback: () -> Unit = {
                    val phone = phone_number?.text?.toString() ?: ""
                    val adjustedRequest = if (TextUtils.equals(message.dialogType, "associate_rebind")
                        && !TextUtils.isEmpty(message.otherPhoneMask)
                    ) {
                        message.otherPhoneMask
                    } else {
                        phone
                    }
                    BindingAccountHelper.goToAssociateH5(
                        this,
                        adjustedRequest,
                        message.associateUserId,
                        message.sessionId,
                    )
                }
                BindingAccountHelper.showBindingConflictDialog(
                    this,
                    request,
                    message.dialogType,
                    message.message,
                    message.localLoginType,
                    callback,
                )
            }
        }
    }

    /**
     * The loading state stays until updateAccounts switches the layout to an error, empty or
     * result view.
     */
    private fun loadData() {
        exception_layout?.showLoading()
        mViewModel?.getBindingInfo()
    }

    private fun updateAccounts(bindingInfo: DataResource<UserBinding.BindingInfo>) {
        val status = bindingInfo.status
        // Status 40000 shows the network error, 50000 shows the empty view, and 30000 shows the
        // list; both 50000 and 30000 post UPDATE_LOCAL_ROLE_DB. Any other status leaves the layout
        // as it was.
        when(status) {
            40000 -> {
                exception_layout?.showNetError()
            }
            50000 -> {
                exception_layout?.showNothing()
                EventCenter.getInstance().postEvent(
                    EventId.UPDATE_LOCAL_ROLE_DB,
                    UserBinding.UpdateRoleDb(true)
                )
            }
            30000 -> {
                exception_layout?.showResult()
                val userList = bindingInfo.data!!.accounts
                mAdapter?.setBindingInfo(bindingInfo.data!!)
                // Accounts are listed oldest bind first. With exactly one account a placeholder
                // for the other platform is appended: a single "qq" account adds EmptyData("wx"),
                // and a single account of any other platform adds EmptyData("qq"). Zero or two
                // accounts get no placeholder.
                val sortedBy = userList.sortedBy { it.bindTime }
                val dataList = arrayListOf<Any>()
                dataList.addAll(sortedBy)
                if (sortedBy.size == 1) {
                    if (sortedBy[0].platform == "qq") {
                        dataList.add(BindingPhoneAdapter.EmptyData("wx"))
                    } else {
                        dataList.add(BindingPhoneAdapter.EmptyData("qq"))
                    }
                }
                mAdapter?.setData(dataList)
                phone_number?.text = bindingInfo.data!!.phoneMask
                // The tip is shown once: "bind_phone" uses the success-tips dialog and any other
                // type a toast, after which both values are cleared so later reloads stay silent.
                if (!TextUtils.isEmpty(mSuccessTips)) {
                    if (TextUtils.equals(mDialogType, "bind_phone")) {
                        BindingAccountHelper.showBindPhoneSuccessTips(this, mSuccessTips)
                    } else {
                        TGTToast.showToast(mSuccessTips)
                    }
                    mSuccessTips = ""
                    mDialogType = ""
                }
                EventCenter.getInstance().postEvent(
                    EventId.UPDATE_LOCAL_ROLE_DB,
                    UserBinding.UpdateRoleDb(true)
                )
            }
        }
    }

    var needToCheckWXLoginCancel = false
    val TAG = "BindingPhoneActivity"

    /**
     * On completion the JSON result is copied into PlatformData with loginType "qq" and into a
     * login scene; optString turns missing keys into empty strings. The other three callbacks only
     * hide the progress after the base handling.
     */
    private val qqLoginCallback = object : LoginHelper.QQLoginCallback() {
        override fun onComplete(o: Any) {
            TLog.d(TAG, "onComplete")
            val userInfo = o as JSONObject
            val platformData = UserBinding.PlatformData()
            platformData.openId = userInfo.optString("openid")
            platformData.access_token = userInfo.optString("access_token")
            platformData.pf = userInfo.optString("pf")
            platformData.payToken = userInfo.optString("pay_token")
            platformData.loginType = "qq"
            val scene = BindingPhoneLoginScene(
                platformData.access_token,
                platformData.openId,
                platformData.pf,
                platformData.payToken
            )
            startLogin(scene, platformData)
        }

        override fun onError(uiError: UiError) {
            super.onError(uiError)
            hideProgress()
        }

        override fun onCancel() {
            super.onCancel()
            hideProgress()
        }

        override fun onWarning(code: Int) {
            super.onWarning(code)
            hideProgress()
        }
    }

    /**
     * The first lambda hides the progress and the second moves on to association; when each runs
     * is decided by the view model.
     */
    private fun startLogin(scene: BindingPhoneLoginScene, platform: UserBinding.PlatformData) {
        mViewModel?.startBindingLogin(this, scene, REQUEST_EDIT_USER_CODE, platform, {
            hideProgress()
        }, {
            startAssociate(platform)
        })
    }

    private fun startAssociate(platform: UserBinding.PlatformData) {
        // Progress is shown again for the association request and hidden in associateResult.
        showProgress("")
        mViewModel?.associateAccount(platform)
    }

    private val wxLoginCallback = object : LoginHelper.WXLoginCallback(this) {
        override fun onWxAuthSuccess(resp: SendAuth.Resp?) {
            // Cleared on both success and failure so onResume does not treat the return as a
            // cancelled login.
            needToCheckWXLoginCancel = false
            // A missing response or an empty auth code ends the attempt with the login_exp toast.
            if (resp == null) {
                TLog.i(TAG, "onWxAuthSuccess but resp == null")
                hideProgress()
                showToast(getString(R.string.login_exp))
                return
            }
            if (TextUtils.isEmpty(resp.code)) {
                TLog.i(TAG, "onWxAuthSuccess but authCode is empty")
                hideProgress()
                showToast(getString(R.string.login_exp))
                return
            }
            TLog.i(TAG, "onWxAuthSuccess")
            // The confirmation dialog's cancel button only hides the progress; confirm builds
            // PlatformData with loginType "wx" and the auth code and continues through startLogin.
            val builder = CommonCenterDialog.CenterDialogBuilder(context)
            builder.setDesc("是否确认绑定当前微信账号")
            builder.setBtnConfig(DoubleButtonConfig("取消", "确认", object : View.OnClickListener {
                override fun onClick(v: View?) {
                    hideProgress()
                }
            }, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val auth = UserBinding.PlatformData()
                    auth.loginType = "wx"
                    auth.wxCode = resp.code
                    val scene = BindingPhoneLoginScene(auth.wxCode)
                    startLogin(scene, auth)
                }
            }))
            builder.show2()
        }

        override fun onWxAuthFailed(resp: SendAuth.Resp?) {
            needToCheckWXLoginCancel = false
            hideProgress()
            super.onWxAuthFailed(resp)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reached when the user leaves the WX flow without either callback running, for example by
        // switching back manually.
        if (needToCheckWXLoginCancel) {
            // 需要清空标志位
            needToCheckWXLoginCancel = false
            hideProgress()
            KeyboardUtil.hideKeybord(exception_layout)
        }
    }

    private var tv_unbind: TextView? = null
    private var isUnBinding = false
    private var mSuccessTips: String = ""
    private var mDialogType: String = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 11101 is forwarded to the QQ SDK together with qqLoginCallback, which then
        // receives onComplete or its other callbacks. A RESULT_OK from the binding login page
        // starts association only when it carries PlatformData; any other result is ignored. super
        // is called in every case.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginCallback)
        } else if (requestCode == REQUEST_EDIT_USER_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                val loginSceneData = data?.getSerializableExtra("BINDING_MSG_KEY")
                if (loginSceneData is UserBinding.PlatformData) {
                    startAssociate(loginSceneData)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The tip and dialog type are re-read here, and the reload then shows the tip.
        mSuccessTips = intent?.getStringExtra(BIND_PHONE_SUCCESS_TIPS) ?: ""
        mDialogType = intent?.getStringExtra(BIND_PHONE_DIALOG_TYPE) ?: ""
        loadData()
    }

    private fun setBindingBtnContent() {
        if (isUnBinding) {
            // The label reads "取消解绑" while unbind mode is on and "解除绑定" otherwise.
            tv_unbind?.text = "取消解绑"
        } else {
            tv_unbind?.text = "解除绑定"
        }
    }

    private fun updateBindingBtn() {
        mAdapter?.setUnbinding(isUnBinding)
        setBindingBtnContent()
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen always turns unbind mode off, so returning shows the normal list and
        // label.
        isUnBinding = false
        updateBindingBtn()
    }

    companion object {
        private const val BIND_PHONE_SUCCESS_TIPS = "BIND_PHONE_SUCCESS_TIPS"
        private const val BIND_PHONE_DIALOG_TYPE = "BIND_PHONE_DIALOG_TYPE"

        /**
         * Opens the page without a success tip.
         */
        fun launch(context: Context) {
            val intent = Intent(context, BindingPhoneActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Opens the page with a tip that is shown after the first successful load: a dialog when
         * dialogType is "bind_phone", otherwise a toast.
         */
        fun launch(context: Activity, dialogType: String, successTips: String) {
            val intent = Intent(context, BindingPhoneActivity::class.java)
            intent.putExtra(BIND_PHONE_SUCCESS_TIPS, successTips)
            intent.putExtra(BIND_PHONE_DIALOG_TYPE, dialogType)
            context.startActivity(intent)
        }
    }

}
