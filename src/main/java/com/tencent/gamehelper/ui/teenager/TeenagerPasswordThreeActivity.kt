/*
 * Screen that turns off teenager mode once the stored password is entered. mListener enables
 * button_1 when it reports a four-character entry. mListener2 schedules a check 200 ms later that
 * re-reads the PasswordView through getStr and disables the button if fewer than four characters
 * remain. Tapping button_1 sends a TeenagerPasswordRequest whose mode depends on
 * TeenagerUtil.isAdult. On success it sets the local teenager mode to 0, opens
 * TeenagerResultActivity with MODE 2 and finishes; on failure it shows a toast. The right action
 * text goes to the forget screen, and button_2 opens TeenagerPasswordFourActivity.
 */
package com.tencent.gamehelper.ui.teenager

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.ui.teenager.net.TeenagerPasswordRequest
import com.tencent.gamehelper.view.TGTToast
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi

/**
 * 输入密码页面
 */
class TeenagerPasswordThreeActivity : BaseActivity() {

    /**
     * Value sent with the request. It is set by mListener and overwritten by the delayed check
     * with the view's current content.
     */
    var inputPassword: String = ""

    /**
     * Created along with the activity, so it posts to the Looper of the thread that builds the
     * activity. It is used only for the delayed check in mListener2.
     */
    var hander = Handler()

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, TeenagerPasswordThreeActivity::class.java))
        }
    }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        setRequestedOrientationWithoutAndroidO(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        StatusBarUtil.setStatusBarMode(this, true)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        setBkgContainerColor(Color.TRANSPARENT)
        hideInternalActionBar()
        setContentView(R.layout.teenager_password_layout)
        findViewById<View>(R.id.actionbar_left).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.actionbar_title).text = "关闭青少年模式"
        findViewById<TextView>(R.id.actionbar_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.actionbar_right).setOnClickListener {
            val intent = Intent(this,TeenagerForgetActivity::class.java)
            this.startActivity(intent)
            finish()
        }
        findViewById<TextView>(R.id.teenager_title).text = "输入密码"
        findViewById<TextView>(R.id.teenager_info).text = "关闭青少年模式需要输入设置时的密码"
        findViewById<Button>(R.id.button_1).setBackgroundResource(R.drawable.radius2_black_a4_bg)
        findViewById<Button>(R.id.button_1).text = "确认关闭"
        findViewById<Button>(R.id.button_1).setTextColor(ContextCompat.getColor(this,R.color.Black_A25))
        // The button starts disabled until a four-character entry arrives.
        findViewById<Button>(R.id.button_1).isEnabled = false

        findViewById<Button>(R.id.button_1).setOnClickListener {
            // Mode is 1 by default and 2 when TeenagerUtil.isAdult() returns true.
            var mode = 1
            if (TeenagerUtil.isAdult()) {
                mode = 2
            }
            // Arguments go in this order: 1, then the computed mode, then the entered password.
            val request = TeenagerPasswordRequest(1,mode,inputPassword)
            (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi).teenagerPassword(request)
                .enqueue(object : NetCallback<Boolean>() {
                    override fun onSuccessful(response: Result<Boolean>) {
                        //关闭青少年模式成功
                        TeenagerUtil.changeTeenagerMode(0)
                        // The local mode is already 0 at this point. The result screen receives
                        // MODE 2, and this screen finishes so that back does not return to the
                        // password entry.
                        val intent = Intent(this@TeenagerPasswordThreeActivity, TeenagerResultActivity::class.java)
                        intent.putExtra("MODE",2)
                        startActivity(intent)
                        finish()
                    }

                    override fun onFail(errorCode: Int) {
                        TGTToast.showToast("密码错误，请重试")
                    }
                })
        }
        findViewById<PasswordView>(R.id.password).mListener = object : PasswordView.FinishInputListener {
            override fun onFinish(pwd: String) {
                if (pwd.length == 4) {
                    inputPassword = pwd
                    findViewById<Button>(R.id.button_1).setBackgroundResource(R.drawable.radius2_g_brand_bg)
                    findViewById<Button>(R.id.button_1).setTextColor(ContextCompat.getColor(this@TeenagerPasswordThreeActivity,R.color.Black_A85))
                    findViewById<Button>(R.id.button_1).isEnabled = true
                }
            }
        }
        findViewById<PasswordView>(R.id.password).mListener2 = object : PasswordView.FinishInputListener2 {
            override fun onFinish(str: String?) {
                // The str argument is ignored. After 200 ms the runnable reads getStr, so the
                // decision uses whatever the view holds at that moment.
                hander?.postDelayed(object : Runnable{
                    override fun run() {
                        inputPassword =  findViewById<PasswordView>(R.id.password).getStr()
                        // This branch only disables the button. Re-enabling happens solely through
                        // mListener, so a value read here as "1234" updates inputPassword without
                        // changing the button.
                        if (inputPassword.length < 4) {
                            findViewById<Button>(R.id.button_1).setBackgroundResource(R.drawable.radius2_black_a4_bg)
                            findViewById<Button>(R.id.button_1).setTextColor(ContextCompat.getColor(this@TeenagerPasswordThreeActivity,R.color.Black_A25))
                            findViewById<Button>(R.id.button_1).isEnabled = false
                        }
                    }
                },200)
            }
        }
        // This code does not change the visibility of button_2, so whether it appears depends on
        // the layout.
        findViewById<Button>(R.id.button_2).setOnClickListener {
            startActivity(Intent(this, TeenagerPasswordFourActivity::class.java))
        }
    }

    /**
     * Runs on first show and again after returning from any screen opened from here.
     */
    override fun onResume() {
        super.onResume()
        //开启输入法
        findViewById<PasswordView>(R.id.password).setFocusable()
    }

}
