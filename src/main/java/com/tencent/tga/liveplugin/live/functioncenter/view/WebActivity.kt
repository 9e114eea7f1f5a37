/*
 * Shows a web page in a BaseRootWebView under a title bar with a close button. onCreate sets the
 * layout and adjusts the system bar flags, then calls initView. initView reads the "url" extra,
 * gives it to the web view as its reload address, makes the page title update the header, and
 * starts loading. onDestroy asks the web view to release itself through destory.
 */
package com.tencent.tga.liveplugin.live.functioncenter.view

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.view.BaseRootWebView
import com.tencent.tga.liveplugin.base.view.BaseWebView
import com.tencent.tga.liveplugin.base.util.AppLogUtil

class WebActivity : AppCompatActivity() {
    private val TGA = WebActivity::class.java.simpleName
    /**
     * 根布局
     */
    private lateinit var mRlRoot: LinearLayout


    /**
     * 关闭按钮
     */
    private lateinit var mClose: ImageView

    /**
     * 标题
     */
    private lateinit var mTitle: TextView

    private var url = ""

    private lateinit var h5WebView : BaseRootWebView


    /**
     * The close button only finishes the activity, and onDestroy then tears down the web view.
     */
    private fun initListener(){
        mClose.setOnClickListener {
            finish()
        }

    }

    private fun initView() {
        mRlRoot = findViewById(R.id.ll_root)
        mClose = findViewById(R.id.function_center_close)
        mTitle = findViewById(R.id.tv_title)
        initListener();

        h5WebView = findViewById(R.id.wv_webView)
        // The address has to be set before load at the end of initView, since load is what fetches
        // the page.
        h5WebView.setReloadUrl(intent.getStringExtra("url").toString())
        AppLogUtil.log(TGA, "loadUrl is $url")
        // Each page title reported by the web view becomes the header text. hasMorePage is
        // ignored.
        h5WebView.setOnTitleListener(object : BaseWebView.OnTitleListener {
            override fun setTitle(title: String?) {
                mTitle.text = title
            }

            override fun hasMorePage(page: Boolean) {
            }

        })
        h5WebView.load()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tga_activite_web)
        try {
            // Android 5.0及其以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, the window draws its own system bar backgrounds, so the status
                // bar can be set to black.
                val window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.BLACK
            }
            // Android 4.4及其以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Clearing the translucent flags stops content from drawing under the status and
                // navigation bars, so the black status bar color can show.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            }
            // initView runs inside the try, after the window flags are set, so the web view only
            // starts loading once the window is set up.
            initView()
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        h5WebView.destory()
    }
}
