/*
 * First step of setting a teenager-mode password. It reuses the shared password layout with the
 * opening titles and hides the right action and both buttons. The value mListener reports is sent
 * straight to TeenagerPasswordTwoActivity in the "PASSWORD" extra. This screen stays open behind
 * the next one.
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

class TeenagerPasswordOneActivity : BaseActivity() {

    /**
     * Last value reported by mListener, with null mapped to an empty string.
     */
    var onePassword: String = ""

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, TeenagerPasswordOneActivity::class.java))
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
        findViewById<TextView>(R.id.actionbar_title).text = "开启青少年模式"
        findViewById<TextView>(R.id.actionbar_right).visibility = View.GONE
        findViewById<TextView>(R.id.teenager_title).text = "设置密码"
        findViewById<TextView>(R.id.teenager_info).text = "设置成功后可开启和关闭青少年模式"
        // With both buttons hidden there is no confirm step; mListener is the only way forward.
        findViewById<Button>(R.id.button_1).visibility = View.GONE
        findViewById<Button>(R.id.button_2).visibility = View.GONE
        findViewById<PasswordView>(R.id.password).mListener = object : PasswordView.FinishInputListener {
            // Unlike the other password screens, this one does not check length. Each call opens a
            // new TeenagerPasswordTwoActivity with whatever string was reported.
            override fun onFinish(pwd: String?) {
                onePassword = pwd ?: ""
                val intent = Intent(this@TeenagerPasswordOneActivity, TeenagerPasswordTwoActivity::class.java)
                intent.putExtra("PASSWORD",onePassword)
                startActivity(intent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        //开启输入法
        findViewById<PasswordView>(R.id.password).setFocusable()
    }
}
