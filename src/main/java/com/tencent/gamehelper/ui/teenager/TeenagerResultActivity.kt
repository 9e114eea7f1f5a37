/*
 * Final confirmation screen of the teenager-mode flows, whose text and button depend on the MODE
 * intent extra. Mode 1 reports a password set and mode on, mode 2 reports mode off, and mode 3
 * reports mode on. Every mode reuses one layout, hides the text block, agreement and issue
 * sections, and fills in titles and messages. In modes 1 and 3 the bottom button starts hidden,
 * and a Handler shows it with a toast two seconds later. The back key is ignored throughout.
 */
package com.tencent.gamehelper.ui.teenager

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.view.TGTToast

class TeenagerResultActivity : BaseActivity() {

    /**
     * Created on the thread running onPgCreate, the main thread, so the postDelayed tasks update
     * views on that thread.
     */
    var handle = Handler()

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        //设置竖屏
        setRequestedOrientationWithoutAndroidO(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        StatusBarUtil.setStatusBarMode(this,true)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        setBkgContainerColor(Color.TRANSPARENT)
        hideInternalActionBar()
        setContentView(R.layout.teenager_layout)

        val actionbarLeft = findViewById<ImageView>(R.id.actionbar_left)
        actionbarLeft.visibility = View.GONE

        // A missing extra defaults to SETTING_PASSWORD_RESULT; mode is nullable because of the
        // safe call, and a value outside 1 to 3 matches no branch, leaving the layout as inflated.
        val mode = intent?.getIntExtra(MODE,SETTING_PASSWORD_RESULT)
        when(mode){
            SETTING_PASSWORD_RESULT ->{
                val actionbarTitle = findViewById<TextView>(R.id.actionbar_title)
                actionbarTitle.text = "开启青少年模式"
                val teenagerTitle = findViewById<TextView>(R.id.teenager_title)
                teenagerTitle.text = "成功开启青少年模式"
                val teenagerInfoSmall = findViewById<TextView>(R.id.teenager_info_small)
                teenagerInfoSmall.text = "即将返回和平营地首页"
                val teenagerInfo = findViewById<TextView>(R.id.teenager_info)
                teenagerInfo.text = "由于青少年模式的特殊性，在开启后，你需要重新返回到和平营地首页方可生效。" +
                        "如需关闭，请在返回首页后，前往“我-设置-青少年模式”页面中关闭。"
                val textLayout = findViewById<ConstraintLayout>(R.id.teenager_text_layout)
                textLayout.visibility = View.GONE
                val agree = findViewById<ConstraintLayout>(R.id.teenager_agree)
                agree.visibility = View.GONE
                val bottonText = findViewById<TextView>(R.id.teenager_botton_text)
                bottonText.text = "返回首页"
                // Hidden now and revealed by the delayed task below, so the success message stays
                // on screen for at least two seconds before the user can leave.
                findViewById<ConstraintLayout>(R.id.teenager_botton).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.teenager_botton).setOnClickListener {
                    // Returns to the home page, which the message says is needed for the change to
                    // take effect.
                    TeenagerUtil.backHome()
                }
                val issus = findViewById<ConstraintLayout>(R.id.teenager_issus)
                issus.visibility = View.GONE

                // Runs 2000 ms after onPgCreate: the toast prompts the user to tap the button that
                // becomes visible in the same step.
                handle.postDelayed({
                    TGTToast.showToast("请点击返回首页")
                    findViewById<ConstraintLayout>(R.id.teenager_botton).visibility = View.VISIBLE
                }, 2000)
            }
            // Unlike modes 1 and 3, this branch neither hides nor delays the button, so it can be
            // tapped as soon as the screen shows.
            INPUT_PASSWORD_RESULT ->{
                val actionbarTitle = findViewById<TextView>(R.id.actionbar_title)
                actionbarTitle.text = "关闭青少年模式"
                val teenagerTitle = findViewById<TextView>(R.id.teenager_title)
                teenagerTitle.text = "成功关闭青少年模式"
                val teenagerInfoSmall = findViewById<TextView>(R.id.teenager_info_small)
                teenagerInfoSmall.text = "即将返回和平营地首页"
                val teenagerInfo = findViewById<TextView>(R.id.teenager_info)
                teenagerInfo.text = "由于青少年模式的特殊性，在关闭后，你需要重新返回到和平营地首页方可生效。" +
                        "如需开启，请在返回首页后，前往“我-设置-青少年模式”页面中开启。"
                val textLayout = findViewById<ConstraintLayout>(R.id.teenager_text_layout)
                textLayout.visibility = View.GONE
                val agree = findViewById<ConstraintLayout>(R.id.teenager_agree)
                agree.visibility = View.GONE
                val bottonText = findViewById<TextView>(R.id.teenager_botton_text)
                bottonText.text = "返回首页"
                findViewById<ConstraintLayout>(R.id.teenager_botton).setOnClickListener {
                    TeenagerUtil.backHome()
                }
                val issus = findViewById<ConstraintLayout>(R.id.teenager_issus)
                issus.visibility = View.GONE

                // Clears the shared TeenagerUtil.isPasswordRequest flag once the switch-off result
                // is shown; the other modes leave it untouched.
                TeenagerUtil.isPasswordRequest = false

            }
            ADULT_RESULT ->{
                val actionbarTitle = findViewById<TextView>(R.id.actionbar_title)
                actionbarTitle.text = "开启青少年模式"
                val teenagerTitle = findViewById<TextView>(R.id.teenager_title)
                teenagerTitle.text = "成功开启青少年模式"
                val teenagerInfoSmall = findViewById<TextView>(R.id.teenager_info_small)
                teenagerInfoSmall.text = "即将返回和平营地首页"
                val teenagerInfo = findViewById<TextView>(R.id.teenager_info)
                teenagerInfo.text = "由于青少年模式的特殊性，在开启后，你需要重新返回到和平营地首页方可生效。"
                val textLayout = findViewById<ConstraintLayout>(R.id.teenager_text_layout)
                textLayout.visibility = View.GONE
                val agree = findViewById<ConstraintLayout>(R.id.teenager_agree)
                agree.visibility = View.GONE
                val bottonText = findViewById<TextView>(R.id.teenager_botton_text)
                bottonText.text = "返回首页"
                findViewById<ConstraintLayout>(R.id.teenager_botton).visibility = View.GONE
                // In this mode the button only finishes this activity instead of calling
                // TeenagerUtil.backHome().
                findViewById<ConstraintLayout>(R.id.teenager_botton).setOnClickListener {
                    finish()
                }
                val issus = findViewById<ConstraintLayout>(R.id.teenager_issus)
                issus.visibility = View.GONE

                handle.postDelayed({
                    TGTToast.showToast("请点击返回首页")
                    findViewById<ConstraintLayout>(R.id.teenager_botton).visibility = View.VISIBLE
                }, 2000)
            }
        }
    }

    /**
     * The empty override swallows the back key, so the bottom button is the only way off this
     * screen.
     */
    override fun onBackPressed() {
        //屏蔽返回键
    }

    companion object{
        const val MODE = "MODE"
        /**
         * Values for the MODE extra; TeenagerPasswordTwoActivity passes SETTING_PASSWORD_RESULT
         * after the server accepts a new password.
         */
        const val SETTING_PASSWORD_RESULT = 1
        const val INPUT_PASSWORD_RESULT = 2
        const val ADULT_RESULT = 3
    }
}
