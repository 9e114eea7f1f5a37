/*
 * Shows the teenager-mode screen, whose text and buttons depend on TeenagerUtil.isAdult and
 * isTeenagerMode. An adult with the mode on gets a close button that opens
 * TeenagerPasswordThreeActivity, plus a link driven by server config. An adult with the mode off
 * must tick the agreement box before continuing to TeenagerPasswordOneActivity. A non-adult gets a
 * button that turns the mode on directly through the teenagerPassword API and then opens
 * TeenagerResultActivity. For non-adults, the back key and back press send the task to the
 * background instead of finishing. After setup, the notice request fills the announcement text and
 * the link's button config.
 */
package com.tencent.gamehelper.ui.teenager

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.entity.HomePageFunction
import com.tencent.gamehelper.transfer.ButtonHandler
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.ui.teenager.net.TeenagerNoticeRequest
import com.tencent.gamehelper.ui.teenager.net.TeenagerNoticeResponse
import com.tencent.gamehelper.ui.teenager.net.TeenagerPasswordRequest
import com.tencent.gamehelper.view.TGTToast
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi
import org.json.JSONObject

class TeenagerActivity : BaseActivity() {

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, TeenagerActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * For non-adults the task is moved to the back instead of finishing, so this screen is still
     * on top when the app comes back.
     */
    override fun onBackPressed() {

        if (!TeenagerUtil.isAdult()) {
            moveTaskToBack(true)
        } else {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // Handles the back key itself with the same adult and non-adult rule as onBackPressed.
        // Returning true stops the default handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {

            if (!TeenagerUtil.isAdult()) {
                moveTaskToBack(true)
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        //按钮跳转配置，由公告接口返回后填充
        var url: Map<String, Any> = emptyMap()
        super.onPgCreate(savedInstanceState)
        //禁止横屏
        setRequestedOrientationWithoutAndroidO(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        StatusBarUtil.setStatusBarMode(this, true)

        // Clears the window and decor backgrounds so that only what the layout itself draws is
        // visible.
        window.setBackgroundDrawable(ColorDrawable(0))
        window.decorView.setBackgroundColor(android.graphics.Color.TRANSPARENT)

        setBkgContainerColor(android.graphics.Color.TRANSPARENT)
        hideInternalActionBar()

        setContentView(R.layout.teenager_layout);

        findViewById<TextView>(R.id.actionbar_title).text = "青少年模式"
        // Adults can leave with the back arrow. The branch below splits on whether teenager mode
        // is already on.
        if (TeenagerUtil.isAdult()) {

            findViewById<ImageView>(R.id.actionbar_left).setOnClickListener {
                finish()
            }

            findViewById<TextView>(R.id.teenager_info).text = "在“青少年模式”中我们优化了功能限制: "
            findViewById<TextView>(R.id.teenager_info_small).text = ""

            //已开启
            if (TeenagerUtil.isTeenagerMode()) {

                // The issues row is shown only in this state, which is also the only place its
                // click handler is set.
                findViewById<ConstraintLayout>(R.id.teenager_issus).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.teenager_issus).setOnClickListener {

                    val homePageFunction = HomePageFunction(JSONObject(url))
                    ButtonHandler.handleButtonClick(this@TeenagerActivity, homePageFunction)
                }
                findViewById<TextView>(R.id.teenager_title).text = "青少年模式 - 已开启"
                findViewById<TextView>(R.id.teenager_botton_text).text = "关闭青少年模式"
                findViewById<ConstraintLayout>(R.id.teenager_agree).visibility = View.GONE

                findViewById<ConstraintLayout>(R.id.teenager_botton).setOnClickListener {

                    //点击进入关闭青少年模式
                    val intent = Intent(this@TeenagerActivity, TeenagerPasswordThreeActivity::class.java)
                    startActivity(intent)
                }
            } else {
            //未开启
                findViewById<ConstraintLayout>(R.id.teenager_issus).visibility = View.GONE
                findViewById<TextView>(R.id.teenager_title).text = "青少年模式 - 未开启"
                findViewById<TextView>(R.id.teenager_botton_text).text = "开启青少年模式"
                findViewById<TextView>(R.id.teenager_info).text = "在“青少年模式”中我们优化了功能限制: "

                // Applies the greyed-out look first. The listener below swaps the background and
                // text colour each time the agreement checkbox toggles.
                findViewById<ConstraintLayout>(R.id.teenager_botton).setBackgroundResource(R.drawable.radius2_black_a4_bg)
                findViewById<TextView>(R.id.teenager_botton_text).setTextColor(ContextCompat.getColor(this, R.color.Black_A25))
                findViewById<CheckBox>(R.id.teenager_agree_checkbox).setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        findViewById<ConstraintLayout>(R.id.teenager_botton).setBackgroundResource(R.drawable.radius2_g_brand_bg)
                        findViewById<TextView>(R.id.teenager_botton_text).setTextColor(ContextCompat.getColor(this, R.color.Black_A85))
                    } else {
                        findViewById<ConstraintLayout>(R.id.teenager_botton).setBackgroundResource(R.drawable.radius2_black_a4_bg)
                        findViewById<TextView>(R.id.teenager_botton_text).setTextColor(ContextCompat.getColor(this, R.color.Black_A25))
                    }
                }

                findViewById<ConstraintLayout>(R.id.teenager_botton).setOnClickListener {
                        //点击进入设置密码页
                        if (true == findViewById<CheckBox>(R.id.teenager_agree_checkbox).isChecked) {
                            val intent = Intent(this@TeenagerActivity, TeenagerPasswordOneActivity::class.java)
                            startActivity(intent)
                        } else {
                            TGTToast.showToast("请阅读《和平营地青少年保护功能说明》并勾选同意")
                        }
                }
            }
        } else {

            // For non-adults the back arrow logs the user out as well as closing the screen.
            findViewById<ImageView>(R.id.actionbar_left).setOnClickListener {
                TeenagerUtil.logout()
                finish()
            }

            findViewById<ConstraintLayout>(R.id.teenager_issus).visibility = View.GONE
            findViewById<TextView>(R.id.teenager_info_small).visibility = View.GONE
            findViewById<TextView>(R.id.teenager_title).text = "青少年模式 - 未开启"
            findViewById<TextView>(R.id.teenager_botton_text).text = "开启青少年模式"
            findViewById<TextView>(R.id.teenager_info).text = "由于你的账号实名信息为未成年人，营地将为你开启青少年模式，全程保护你。\n在”青少年模式”中我们优化了功能限制:"
            findViewById<ConstraintLayout>(R.id.teenager_agree).visibility = View.GONE

            //点击直接开启青少年模式
            findViewById<ConstraintLayout>(R.id.teenager_botton).setOnClickListener {

                // mode is 1 unless isAdult reports true at click time, in which case 2 is sent.
                var mode = 1
                if (TeenagerUtil.isAdult()) {
                    mode = 2
                }

                val request = TeenagerPasswordRequest(
                    2,
                    mode,
                    "")
                (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi)
                    .teenagerPassword(request)
                    .enqueue(object : NetCallback<Boolean>() {
                        override fun onFail(errorCode: Int) {
                            TGTToast.showToast("开启青少年模式失败，请重试")
                        }

                        // On success the local mode flag is set before the result page opens with
                        // MODE 3. This screen then finishes, so back does not return to it.
                        override fun onSuccessful(response: Result<Boolean>) {
                            TeenagerUtil.changeTeenagerMode(1)
                            val intent = Intent(this@TeenagerActivity, TeenagerResultActivity::class.java)
                            intent.putExtra("MODE", 3)
                            startActivity(intent)
                            finish()
                        }
                    })

            }
        }

        (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi)
            .getTeenagerNotice(TeenagerNoticeRequest())
            .enqueue(object : NetCallback<TeenagerNoticeResponse>() {
                // Failures are ignored, which leaves the announcement text as laid out and url
                // empty.
                override fun onSuccessful(response: Result<TeenagerNoticeResponse>) {

                    val it = findViewById<TextView>(R.id.teenager_text)
                    it.text = response.data?.announcement ?: ""
                    // A missing androidButton resets url to an empty map instead of keeping an
                    // older value.
                    url = response.data?.androidButton ?: emptyMap()
                }

                override fun onFail(errorCode: Int) {
                }
            })
    }
}
