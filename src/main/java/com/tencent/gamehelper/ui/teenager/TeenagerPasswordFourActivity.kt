/*
 * Screen that asks for the current teenager-mode password before it can be changed. Both
 * PasswordView listeners write verifyPassword and switch button_1 between a grey disabled look and
 * an enabled brand look, depending on whether the reported entry has exactly four characters.
 * Tapping button_1 sends a VerifyPasswordRequest. On success it opens TeenagerPasswordFiveActivity
 * with the password in the "PASSWORD" extra; on failure it shows a toast and stays on this screen.
 * The right action-bar text goes to TeenagerForgetActivity and closes this screen.
 */
package com.tencent.gamehelper.ui.teenager

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.ui.teenager.net.VerifyPasswordRequest
import com.tencent.gamehelper.view.TGTToast
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi

/**
 * 修改密码前输入原始密码页面
 */
class TeenagerPasswordFourActivity : BaseActivity() {

    /**
     * Holds the entry to send. mListener sets it only to a four-character value, while mListener2
     * overwrites it with any shorter value, such as "12".
     */
    var verifyPassword: String = ""

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, TeenagerPasswordFourActivity::class.java))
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
        // The same layout is shared by the other password screens. Each screen relabels its titles
        // and buttons after inflating it, so these setters must run after setContentView.
        setContentView(R.layout.teenager_password_layout)
        findViewById<View>(R.id.actionbar_left).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.actionbar_title).text = "修改密码"
        findViewById<TextView>(R.id.actionbar_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.teenager_title).text = "输入原始密码"
        findViewById<TextView>(R.id.teenager_info).text = "请输入您之前设置的青少年模式密码"
        // Calls finish after starting the forget screen, so pressing back from there skips this
        // page.
        findViewById<TextView>(R.id.actionbar_right).setOnClickListener {
            val intent = Intent(this,TeenagerForgetActivity::class.java)
            this.startActivity(intent)
            finish()
        }
        // This screen uses only button_1; button_2 is hidden.
        findViewById<Button>(R.id.button_2).visibility = View.GONE
        findViewById<Button>(R.id.button_1).visibility = View.VISIBLE
        findViewById<Button>(R.id.button_1).text = "修改密码"
        findViewById<Button>(R.id.button_1).setTextColor(ContextCompat.getColor(this,R.color.Black_A25))
        findViewById<Button>(R.id.button_1).setBackgroundResource(R.drawable.radius2_black_a4_bg)

        // The button starts disabled so that no verify request is sent before a four-character
        // entry has been reported.
        findViewById<Button>(R.id.button_1).isEnabled = false

        // This single Intent is reused on every successful tap. Each success calls putExtra again,
        // which overwrites the earlier "PASSWORD" value.
        val intent = Intent(this, TeenagerPasswordFiveActivity::class.java)
        findViewById<Button>(R.id.button_1).setOnClickListener {
            //验证原密码是否正确
            val request = VerifyPasswordRequest(verifyPassword,2)
            (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi).verifyPassword(request)
                .enqueue(object : NetCallback<Boolean>() {
                    // The activity is not finished here, so pressing back from
                    // TeenagerPasswordFiveActivity returns to this screen. onResume then refocuses
                    // the input.
                    override fun onSuccessful(response: Result<Boolean>) {
                        intent.putExtra("PASSWORD",verifyPassword)
                        startActivity(intent)
                    }

                    override fun onFail(errorCode: Int) {
                        TGTToast.showToast("原密码错误，请重试")
                    }
                })
        }

        findViewById<PasswordView>(R.id.password).mListener = object : PasswordView.FinishInputListener {
            override fun onFinish(pwd: String) {
                // Only an entry of exactly four characters enables the button. For example, "1234"
                // enables it and is stored, while a five-character string is ignored and leaves
                // the state unchanged.
                if (pwd.length == 4) {
                    findViewById<Button>(R.id.button_1).setTextColor(ContextCompat.getColor(this@TeenagerPasswordFourActivity,R.color.Black_A85))
                    verifyPassword = pwd
                    findViewById<Button>(R.id.button_1).setBackgroundResource(R.drawable.radius2_g_brand_bg)
                    findViewById<Button>(R.id.button_1).isEnabled = true
                }
            }
        }

        findViewById<PasswordView>(R.id.password).mListener2 = object : PasswordView.FinishInputListener2 {
            override fun onFinish(pwd: String?) {
                // Any entry shorter than four characters, such as "123", is stored and disables
                // the button again. That value would be sent if the button were somehow enabled.
                if (pwd?.length!! < 4) {
                    verifyPassword = pwd ?: ""
                    findViewById<Button>(R.id.button_1).setBackgroundResource(R.drawable.radius2_black_a4_bg)
                    findViewById<Button>(R.id.button_1).setTextColor(ContextCompat.getColor(this@TeenagerPasswordFourActivity,R.color.Black_A25))
                    findViewById<Button>(R.id.button_1).isEnabled = false
                }
            }
        }
    }

    /**
     * This runs both on first show and on every return from the next step.
     */
    override fun onResume() {
        super.onResume()
        //开启输入法
        findViewById<PasswordView>(R.id.password).setFocusable()
    }
}
