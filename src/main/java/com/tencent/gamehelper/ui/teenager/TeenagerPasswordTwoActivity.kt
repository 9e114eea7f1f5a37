/*
 * Second step of setting a teenager-mode password. The user re-enters the password, and it is
 * compared with the first entry passed in through the PWD intent extra. On a match it sends the
 * password to the server through GameHelperApi. When the server answers successfully, it switches
 * teenager mode on locally, opens TeenagerResultActivity in its password-set mode and closes
 * itself. A mismatch or a failed request only shows a toast and leaves this screen open.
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
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.ui.teenager.net.TeenagerPasswordRequest
import com.tencent.gamehelper.view.TGTToast
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi
import com.tencent.netlib.callback.NetCallback

class TeenagerPasswordTwoActivity : BaseActivity() {

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        //设置竖屏
        setRequestedOrientationWithoutAndroidO(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        StatusBarUtil.setStatusBarMode(this,true)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        setBkgContainerColor(Color.TRANSPARENT)
        hideInternalActionBar()
        setContentView(R.layout.teenager_password_layout)

        // Read once here and captured by the input listener below; the check uses Kotlin ==, so a
        // null extra never equals the typed string.
        val onePassword = intent.getStringExtra(PWD)
        findViewById<View>(R.id.actionbar_left).setOnClickListener {
            finish()
        }
        val actionbarTitle = findViewById<TextView>(R.id.actionbar_title)
        actionbarTitle.text = "开启青少年模式"
        val actionbarRight = findViewById<TextView>(R.id.actionbar_right)
        actionbarRight.visibility = View.GONE
        val teenagerTitle = findViewById<TextView>(R.id.teenager_title)
        teenagerTitle.text = "再次确认密码"
        val teenagerInfo = findViewById<TextView>(R.id.teenager_info)
        teenagerInfo.text = "设置成功后可开启和关闭青少年模式"
        val button1 = findViewById<Button>(R.id.button_1)
        button1.visibility = View.GONE
        val button2 = findViewById<Button>(R.id.button_2)
        button2.visibility = View.GONE

        // Clears any digits before the listener is attached, so the second entry starts empty.
        findViewById<PasswordView>(R.id.password).clearAllPassword()
        findViewById<PasswordView>(R.id.password).mListener = object :
            PasswordView.FinishInputListener {
            override fun onFinish(str: String) {
                if(onePassword == str){
                    // Adult flag sent with the request: 2 when TeenagerUtil.isAdult() is true, 1
                    // otherwise.
                    val adult = if(TeenagerUtil.isAdult()){2}else{1}
                    val api2 = DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi
                    // The request's first argument is a fixed 2; the call runs asynchronously and
                    // reports back only through the NetCallback below.
                    api2.teenagerPassword(TeenagerPasswordRequest(2, adult,str)).enqueue(object : NetCallback<Boolean>(){
                        override fun onFail(errorCode: Int) {
                            // Nothing is reset on failure; the user stays on this screen and can
                            // enter the password again.
                            TGTToast.showToast("密码设置失败，请重试")
                        }

                        override fun onSuccessful(response: Result<Boolean>) {
                            // The local mode changes only after the server accepts the password,
                            // and this activity then finishes, so going back does not return to
                            // the password entry.
                            TeenagerUtil.changeTeenagerMode(1)
                            val intent = Intent(this@TeenagerPasswordTwoActivity, TeenagerResultActivity::class.java)
                            intent.putExtra(TeenagerResultActivity.MODE, TeenagerResultActivity.SETTING_PASSWORD_RESULT)
                            startActivity(intent)
                            finish()
                        }
                    })
                }else{
                    TGTToast.showToast("第二次密码与第一次不一致，请重新输入")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Requested on every resume, not only the first, so the password view regains focus after
        // the user returns to this screen.
        findViewById<PasswordView>(R.id.password).setFocusable()
    }

    companion object{
        private const val PWD = "PASSWORD"

        fun launch(context: Context){
            context.startActivity(Intent(context,TeenagerPasswordTwoActivity::class.java))
        }
    }
}
