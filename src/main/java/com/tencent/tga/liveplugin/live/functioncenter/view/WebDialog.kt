/*
 * Shows a full-screen web page in a dialog that cannot be cancelled, with the page title above it
 * and a close button. show() takes its tag as the URL, pauses the player and adds the fragment.
 * onViewCreated then binds the views and loads that URL. onStart stretches the window, locks the
 * host screen and sends a small-window-open command with the current room info. onDestroyView
 * undoes each of these steps.
 */
package com.tencent.tga.liveplugin.live.functioncenter.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.tencent.tga.liveplugin.base.aac.BaseAacDialogFragment
import com.tencent.tga.liveplugin.base.util.RouteToUtil
import com.tencent.tga.liveplugin.base.view.BaseRootWebView
import com.tencent.tga.liveplugin.base.view.BaseWebView
import com.tencent.tga.liveplugin.live.LivePlayerActivity
import com.tencent.tga.liveplugin.live.player.playview.event.PlayViewEvent
import com.tencent.tga.liveplugin.live.room.RoomInfoManager
import com.tencent.tga.plugin.R
import com.tencent.tga.sdklib.DLCallBackManager

import d.e.a.a

class WebDialog : BaseAacDialogFragment() {
    /**
     * Log tag taken from the runtime class name.
     */
    private val TGA = javaClass.simpleName
    private lateinit var mTitle: TextView

    private lateinit var mRlRoot: LinearLayout
    private lateinit var mClose: ImageView
    private lateinit var h5WebView: BaseRootWebView
    /**
     * Empty until show() copies the tag here; initView reads it, so show() must run before the
     * view is built.
     */
    private var url = ""

    private fun initListener() {
        // Cancelling is disabled in onViewCreated, so this button is the only way the user can
        // dismiss the dialog.
        mClose.setOnClickListener {
            dismiss()
        }
    }

    private fun initView(view: View) {
        mRlRoot = view.findViewById(R.id.ll_root)
        mClose = view.findViewById(R.id.function_center_close)
        mTitle = view.findViewById(R.id.tv_title)
        initListener()
        h5WebView = view.findViewById(R.id.wv_webView)
        h5WebView.setReloadUrl(url)
        a.a(TGA, "loadUrl is $url")
        // Page titles go to the title TextView, and hasMorePage is ignored.
        h5WebView.setOnTitleListener(object : BaseWebView.OnTitleListener {

            override fun setTitle(title: String) {
                mTitle.text = title
            }

            override fun hasMorePage(morePage: Boolean) {
            }
        })
        h5WebView.load()

    }

    private fun lockScreen(isLock: Boolean) {
        val activity = activity
        // When the host is any other activity, nothing is locked.
        if (activity is LivePlayerActivity) {
            activity.lockScreen(isLock)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes the dialog's title bar and applies the transparent theme.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_Transparent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tga_dialog_web, container, false)
    }

    override fun onDestroyView() {
        // The web view is destroyed and the screen unlocked first; after super, the player
        // restarts and a small-window-close command is sent, pairing with onStart and show().
        h5WebView.destory()
        lockScreen(false)
        super.onDestroyView()
        PlayViewEvent.playerStart(true)
        DLCallBackManager.getCallBack().callback(3, RouteToUtil.obtainSmallWindowCmd(RouteToUtil.CMD_SMALL_WINDOW_CLOSE, null))
    }

    override fun onStart() {
        super.onStart()
        a.a(TGA, "onStart...")
        // Throws if the fragment has no dialog.
        val dialog = dialog!!
        val window = dialog.window
        if (window != null) {
            val wlp = window.attributes
            wlp.gravity = Gravity.CENTER
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
            // With MATCH_PARENT for both width and height, the window fills the screen.
            wlp.height = ViewGroup.LayoutParams.MATCH_PARENT

            window.attributes = wlp
        }
        lockScreen(true)
        DLCallBackManager.getCallBack().callback(3, RouteToUtil.obtainSmallWindowCmd(RouteToUtil.CMD_SMALL_WINDOW_OPEN, RoomInfoManager.getCurrentRoomInfo()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialog = dialog
        if (dialog != null) {
            // Stops back-press cancelling; the next line also stops outside touches from
            // cancelling.
            isCancelable = false
            dialog.setCanceledOnTouchOutside(false)
        }
        (initView(view))
    }


    // The tag passed in is used as the URL to load
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Removes this fragment before adding it again, so showing it twice does not attach it
            // twice; allowing state loss avoids an exception after the state is saved.
            manager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            val transaction = manager?.beginTransaction()
            transaction?.add(this, tag)
            transaction?.commitAllowingStateLoss()
            transaction?.show(this)
            // A null tag leaves the URL empty.
            url = tag ?: ""
            PlayViewEvent.playerPause(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
