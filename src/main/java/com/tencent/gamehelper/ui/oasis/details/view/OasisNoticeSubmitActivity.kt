/*
 * A screen where the user writes a notice of up to 300 characters for a mod id carried in the
 * launching Intent, and submits it through OasisNoticeViewModel. launch stores the id under
 * "gameModId", and onPgCreate reads it back, observes the view model's fail and success results,
 * and keeps the character counter above the soft keyboard. A text watcher updates the
 * remaining-count label and enables the send button only for non-blank text within the limit.
 * Tapping send passes the id and text to getData. On success the returned notice is posted on
 * EventCenter and the screen closes; on failure a toast appears and the screen stays open.
 */
package com.tencent.gamehelper.ui.oasis.details.view

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.databinding.ActivityOasisNoticeSubBinding
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.details.viewmodel.OasisNoticeViewModel
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.view.TGTToast

class OasisNoticeSubmitActivity : BaseActivity() {
    /**
     * Stays null until onPgCreate inflates the layout, so every use goes through safe calls.
     */
    private var binding: ActivityOasisNoticeSubBinding? = null
    /**
     * Filled from the Intent in onPgCreate, and it stays empty if the extra is missing.
     */
    private var modId = ""
    /**
     * Created lazily on first use, which is the observe calls in onPgCreate;
     * ViewModelProvider(this) scopes it to this activity.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(OasisNoticeViewModel::class.java)
    }

    companion object {
        /**
         * A null context returns before the Intent is built, so nothing is launched; the extra key
         * must match the one read in onPgCreate.
         */
        fun launch(context: Context?, modeId: String) {
            val i = Intent(context ?: return, OasisNoticeSubmitActivity::class.java)
            i.putExtra("gameModId", modeId)
            context?.startActivity(i)
        }
    }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        // Pan mode moves the window instead of resizing it, so the layout listener below lifts the
        // counter itself through its bottom margin.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Inflated into the base activity's containerView and attached to it at once.
        binding =
            DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_oasis_notice_sub,
                containerView, true)
        modId = intent.getStringExtra("gameModId") ?: ""
        // Both observers are bound to this activity's lifecycle, so results are delivered only
        // while it is active.
        viewModel.publicFail.observe(this, Observer {
            fail(it)
        })
        viewModel.publicSuccess.observe(this, Observer {
            success(it)
        })

        val window = window
        val decorView = window.decorView
        // The listener runs on every layout pass of the window and is never removed here.
        decorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                // 获取当前界面可视部分
                decorView.getWindowVisibleDisplayFrame(r)
                // 获取屏幕的高度
                val screenHeight: Int = decorView.getRootView().height

                // 此处就是用来获取键盘的高度的，在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                val heightDifference =
                    screenHeight - r.bottom
                // The counter must be a direct child of a ConstraintLayout, or this cast throws.
                val lastMargin = (binding?.submitMomentInputAmount?.layoutParams as ConstraintLayout.LayoutParams).bottomMargin
                (binding?.submitMomentInputAmount?.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Differences of 150 px or less count as no keyboard; for example, screen 2000
                    // with visible bottom 1200 gives 800, so the margin becomes 800 px, while a
                    // bottom of 1900 gives 100 and restores 56dp.
                    if (heightDifference > 150) {
                        bottomMargin = heightDifference
                    } else {
                        bottomMargin = DeviceUtils.dp2px(
                            this@OasisNoticeSubmitActivity, 56f)
                    }
                }.also {
                    // Set only on a change: setting lays the window out again, which calls this
                    // listener again, without end.
                    if (it.bottomMargin != lastMargin) binding?.submitMomentInputAmount?.layoutParams = it
                }
            }
        })

        initUI()
    }

    /**
     * The value is not read; every failure shows the same toast and keeps the typed text so it can
     * be sent again.
     */
    private fun fail(it: Boolean?) {
        TGTToast.showToast(this, "发布失败", 0)
    }

    /**
     * The notice is posted as received, even if null, before the screen closes.
     */
    private fun success(notice: String?) {
        EventCenter.getInstance()
            .postEvent(EventId.ON_STG_OASIS_NOTICE_DATA, notice)
        finish()
    }

    private fun initUI() {
        hideInternalActionBar()
        StatusBarUtil.setStatusBarMode(this, true)
        binding?.edit?.requestFocus()
        // android:enabled in the layout is read by TextViews only, so the empty box starts with sending off here.
        binding?.actionbarRight?.isEnabled = false
        binding?.edit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {

            }

            // The four checks run in order and later ones override earlier ones; 301 letters are
            // enabled by the second block, then disabled and turned red by the third, and three
            // spaces are enabled by the second, then disabled by the fourth.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val str = s.toString()
                if (str.isEmpty()) {
                    binding?.actionbarRight?.isEnabled = false
                    binding?.submitMomentInputAmount?.setTextColor(resources.getColor(R.color.Black_A25))
                    binding?.actionbarRight?.setBackgroundResource(R.drawable.radius2_black_a4_bg)
                    binding?.actionbarRightText?.setTextColor(resources.getColor(R.color.Black_A25))
                }
                if (str.isNotEmpty()) {
                    binding?.actionbarRight?.isEnabled = true
                    binding?.submitMomentInputAmount?.setTextColor(resources.getColor(R.color.Black_A45))
                    binding?.actionbarRightText?.setTextColor(resources.getColor(R.color.Black_A85))
                    binding?.actionbarRight?.setBackgroundResource(R.drawable.radius2_g_bran_bg)
                }
                if (str.count() > 300) {
                    binding?.actionbarRight?.isEnabled = false
                    binding?.submitMomentInputAmount?.setTextColor(resources.getColor(R.color.CgRed_600))
                    binding?.actionbarRight?.setBackgroundResource(R.drawable.radius2_black_a4_bg)
                    binding?.actionbarRightText?.setTextColor(resources.getColor(R.color.Black_A25))
                }
                if (str?.trim()?.isEmpty() == true) {
                    binding?.actionbarRight?.isEnabled = false
                    binding?.submitMomentInputAmount?.setTextColor(resources.getColor(R.color.Black_A25))
                    binding?.actionbarRight?.setBackgroundResource(R.drawable.radius2_black_a4_bg)
                    binding?.actionbarRightText?.setTextColor(resources.getColor(R.color.Black_A25))
                }
                // The label shows the characters left and goes negative past the limit, so 305
                // characters show -5.
                val leftStr = 300 - str.count()
                binding?.submitMomentInputAmount?.text = leftStr.toString()
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })
        binding?.actionbarLeft?.setOnClickListener {
            finish()
        }
        // The text is read at tap time; the button is only enabled while the text is non-blank and
        // at most 300 characters.
        binding?.actionbarRight?.setOnClickListener {
            viewModel?.getData(modId, binding?.edit?.text.toString())
        }
    }

    /**
     * These overrides only call super and add no behaviour.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }
}
