/*
 * Lets the user reset the teenager-mode password by passing an external identity and face check
 * and then closing teenager mode. On create it asks the server for a verification URL and trace
 * id, and it shows the bottom button only when that request succeeds. Clicking the button arms the
 * isChecking flag and opens the URL. When the user comes back, onResume queries the face result
 * for that trace id. A passing result calls closeTeenager, which turns the mode off locally and
 * moves on to the result screen.
 */
package com.tencent.gamehelper.ui.teenager

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.ui.teenager.net.CheckFaceResultRequest
import com.tencent.gamehelper.ui.teenager.net.CheckFaceResultResponse
import com.tencent.gamehelper.ui.teenager.net.CloseTeenagerRequest
import com.tencent.gamehelper.ui.teenager.net.CloseTeenagerResponse
import com.tencent.gamehelper.ui.teenager.net.GetFaceUrlRequest
import com.tencent.gamehelper.ui.teenager.net.GetFaceUrlResponse
import com.tencent.gamehelper.utils.TGTUtils
import com.tencent.gamehelper.view.TGTToast
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi

class TeenagerForgetActivity: BaseActivity() {

    companion object{

        /**
         * Starts the screen with no extras, because everything it needs is fetched from the
         * server.
         */
        fun launch(context: Context){
            val intent = Intent(context, TeenagerForgetActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Set by the bottom button click and cleared by checkFaceResult, so only one result query runs
     * per trip to the verification page.
     */
    private var isChecking = false
    /**
     * Filled from the face URL response and sent back in CheckFaceResultRequest so the server can
     * match the result to that verification session.
     */
    private var traceId = ""
    private var checkFaceUrl = ""

    /**
     * The flag is cleared before the request is sent. If the request fails, a later resume does
     * nothing until the user clicks the button again.
     */
    fun checkFaceResult(){
        if(isChecking){
            isChecking = false
            val request = CheckFaceResultRequest(traceId)

            var checkFaceResultCall = (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi).checkFaceResult(request)
            checkFaceResultCall.enqueue(object:NetCallback<CheckFaceResultResponse>(){
                override fun onFail(errorCode: Int) {
                    TGTToast.showToast("人脸识别信息失败，请重试！")
                }

                override fun onSuccessful(response: Result<CheckFaceResultResponse>) {
                    val traceId = response.data?.traceId
                    var faceResult = response.data?.faceResult ?: 0
                    // Only a faceResult of 2 counts as a pass. Missing data defaults to 0 and
                    // falls to the message branch, where a missing message shows an empty toast.
                    if (faceResult == 2){
                        closeTeenager()
                    }else{
                        val faceResultMsg = response.data?.faceResultMsg ?: ""
                        TGTToast.showToast(faceResultMsg)
                    }
                }
            })
        }
    }

    fun closeTeenager(){
        var request  = CloseTeenagerRequest()
        var closeTeenagerCall = (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi).closeTeenager(request)
        closeTeenagerCall.enqueue(object : NetCallback<CloseTeenagerResponse>(){
            // The overload that takes only a code does nothing. The overload with a message shows
            // the server's text, or empty text when the message is null.
            override fun onFail(errorCode: Int) {

            }

            override fun onFail(errorCode: Int, errorMsg: String?) {
                super.onFail(errorCode, errorMsg)
                TGTToast.showToast(if(errorMsg == null) "" else errorMsg)
            }

            override fun onSuccessful(response: Result<CloseTeenagerResponse>) {
                // Local mode is set to 0 and both dialog states are reset before
                // TeenagerResultActivity opens with MODE 2. finish keeps this screen out of the
                // back stack.
                TeenagerUtil.changeTeenagerMode(0)
                var intent = Intent(this@TeenagerForgetActivity, TeenagerResultActivity::class.java)
                intent.putExtra("MODE",2)
                TeenagerUtil.resetTennagerDialog()
                TeenagerUtil.resetTennagerPasswordDialog()
                startActivity(intent)
                finish()
            }

        })
    }

    fun getCheckFaceUrl(){
        var request = GetFaceUrlRequest()
        val getUrlCall = (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi).getFaceUrl(request)
        getUrlCall.enqueue(object : NetCallback<GetFaceUrlResponse>(){
            override fun onFail(errorCode: Int) {
                // Hides the button on failure, so the user cannot open checkFaceUrl while it is
                // still unset.
                var bottom = findViewById<ConstraintLayout>(R.id.teenager_botton)
                bottom.visibility = View.GONE
                TGTToast.showToast("请求人脸识别信息失败，请重试！")
            }

            override fun onSuccessful(response: Result<GetFaceUrlResponse>) {
                // Missing fields fall back to empty strings.
                checkFaceUrl = response.data?.url ?: ""
                traceId = response.data?.traceId ?: ""
                var bottom = findViewById<ConstraintLayout>(R.id.teenager_botton)
                bottom.visibility = View.VISIBLE
            }
        })
    }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        setRequestedOrientationWithoutAndroidO(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        StatusBarUtil.setStatusBarMode(this, true)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT)
        setBkgContainerColor(Color.TRANSPARENT)
        hideInternalActionBar()
        setContentView(R.layout.teenager_password_reset_layout)

        // The view lookups in the callbacks are safe here because setContentView has already run.
        getCheckFaceUrl()

        var actionbarTitle = findViewById<TextView>(R.id.actionbar_title)
        actionbarTitle.text = "密码重置"

        var teenagerTitle = findViewById<TextView>(R.id.teenager_title)
        teenagerTitle.text = "密码重置流程"

        val teenagerInfoSmall = findViewById<TextView>(R.id.teenager_info_small)
        teenagerInfoSmall.visibility = View.GONE

        val teenagerInfo = findViewById<TextView>(R.id.teenager_info)
        teenagerInfo.text = "仅限成年人进行申诉，未成年人请通知监护人完成"

        var teenagerText = findViewById<TextView>(R.id.teenager_text)
        teenagerText.text = "您将进入腾讯健康系统进行实名信息验证，您需要提供姓名和身份证号信息并进行人脸识别验证，如果您确认要进行重置申诉请点击下方按钮。"

        val bottomText = findViewById<TextView>(R.id.teenager_botton_text)
        bottomText?.text = "前往身份验证"

        val agreeConstraint = findViewById<ConstraintLayout>(R.id.teenager_agree)
        agreeConstraint.visibility = View.GONE

        val issusConstraint = findViewById<ConstraintLayout>(R.id.teenager_issus)
        issusConstraint.visibility = View.GONE

        findViewById<ImageView>(R.id.actionbar_left).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })

        val bottom = findViewById<ConstraintLayout>(R.id.teenager_botton)
        // Arms the result check for the next onResume, sets TeenagerUtil.isPasswordRequest, and
        // opens the verification page in the app's URL viewer.
        bottom?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                isChecking = true
                TeenagerUtil.isPasswordRequest = true
                TGTUtils.openUrl(this@TeenagerForgetActivity,"身份验证",checkFaceUrl)
            }
        })

    }

    /**
     * This also runs on first start, but isChecking is still false then, so no query is sent.
     */
    override fun onResume() {
        super.onResume()
        checkFaceResult()
    }


}
