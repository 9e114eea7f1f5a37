/*
 * Screen where the user types a new four-digit teenager-mode password and submits it together with
 * the old one. The old password arrives in the "PASSWORD" intent extra. The new one is collected
 * through two PasswordView listeners: one enables the confirm button when four digits are entered,
 * and the other disables it again when the input gets shorter. Confirming sends a
 * ChangePasswordRequest and, on success, opens TeenagerPasswordThreeActivity. The right action-bar
 * item switches to TeenagerForgetActivity for users who cannot supply the old password.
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
import com.tencent.gamehelper.ui.teenager.net.ChangePasswordRequest
import com.tencent.gamehelper.view.TGTToast
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi

class TeenagerPasswordFiveActivity : BaseActivity() {

    companion object{

        /**
         * Starts the screen without the "PASSWORD" extra, so beforePassword is empty when it is
         * opened this way.
         */
        fun launch(context: Context){
            val intent = Intent(context, TeenagerPasswordFiveActivity::class.java)
            context.startActivity(intent)
        }
    }



    /**
     * Calls PasswordView.setFocusable on every resume, including the first one right after
     * onPgCreate.
     */
    override fun onResume() {
        super.onResume()
        var password = findViewById<PasswordView>(R.id.password)
        password.setFocusable()
    }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        setRequestedOrientationWithoutAndroidO(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        StatusBarUtil.setStatusBarMode(this, true);
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT)
        setBkgContainerColor(Color.TRANSPARENT)
        hideInternalActionBar()
        setContentView(R.layout.teenager_password_layout)

        findViewById<View>(R.id.actionbar_left).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })

        // Read once at creation; an empty string when the extra is absent.
        var beforePassword = intent.getStringExtra("PASSWORD") ?: ""
        // Captured by both listeners and the click handler, so it always holds the latest input,
        // whether complete or partial.
        var newPassword = ""

        findViewById<TextView>(R.id.actionbar_title).text = "修改密码"

        // Shown on this screen as the way into the reset flow; the click replaces this screen with
        // TeenagerForgetActivity.
        findViewById<TextView>(R.id.actionbar_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.teenager_title).text = "输入新密码"
        findViewById<TextView>(R.id.teenager_info).text = "请输入您之前设置的青少年模式密码"
        findViewById<TextView>(R.id.actionbar_right).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent = Intent(this@TeenagerPasswordFiveActivity,TeenagerForgetActivity::class.java)
                startActivity(intent)
                finish()
            }

        })
        // The layout has two buttons, but only button_1 is used here.
        val button2 = findViewById<Button>(R.id.button_2)
        button2.visibility = View.GONE
        val button1 = findViewById<Button>(R.id.button_1)
        button1.visibility = View.VISIBLE

        button1.text = "确认修改"
        // Grey text on the black_a4 background is the disabled look, and the button starts
        // disabled until four digits are entered.
        findViewById<Button>(R.id.button_1).setTextColor(ContextCompat.getColor(this,R.color.Black_A25))
        findViewById<Button>(R.id.button_1).setBackgroundResource(R.drawable.radius2_black_a4_bg)
        findViewById<Button>(R.id.button_1).isEnabled = false

                // Built once and reused for every successful change.
                var nextIntent = Intent(this,TeenagerPasswordThreeActivity::class.java)
        findViewById<Button>(R.id.button_1).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Uses beforePassword and newPassword as they are at click time. Because the
                // button is enabled only by a four-digit onFinish, newPassword has four characters
                // whenever the click can fire.
                var request = ChangePasswordRequest(beforePassword,newPassword)
                var call = (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi).changePassword(request)
                call.enqueue(object : NetCallback<Boolean>(){
                    override fun onFail(errorCode: Int) {
                        TGTToast.showToast("修改密码失败，请重试")
                    }

                    // This activity is not finished, so it stays under
                    // TeenagerPasswordThreeActivity in the back stack.
                    override fun onSuccessful(response: Result<Boolean>) {
                        startActivity(nextIntent)
                        TGTToast.showToast("密码修改成功")
                    }
                })
            }

        })

        // Fires with the full input. Only a length of exactly 4 stores it and switches the button
        // to the enabled brand style with A85 text.
        findViewById<PasswordView>(R.id.password).mListener = object : PasswordView.FinishInputListener{
            override fun onFinish(number: String) {
                if(number.length == 4){
                    newPassword = number
                    findViewById<Button>(R.id.button_1).setTextColor(ContextCompat.getColor(this@TeenagerPasswordFiveActivity,R.color.Black_A85))
                    findViewById<Button>(R.id.button_1).setBackgroundResource(R.drawable.radius2_g_brand_bg)
                    findViewById<Button>(R.id.button_1).isEnabled = true
                }

            }

        }

        // Fires when the input is shorter than 4, for example after deleting a digit. It stores
        // the partial value and puts the button back in its disabled style.
        findViewById<PasswordView>(R.id.password).mListener2 = object : PasswordView.FinishInputListener2{
            override fun onFinish(number: String) {
                if(number.length < 4){
                    newPassword = number
                    findViewById<Button>(R.id.button_1).setBackgroundResource(R.drawable.radius2_black_a4_bg)
                    findViewById<Button>(R.id.button_1).setTextColor(ContextCompat.getColor(this@TeenagerPasswordFiveActivity,R.color.Black_A25))
                    findViewById<Button>(R.id.button_1).isEnabled = false
                }
            }

        }


    }
}
