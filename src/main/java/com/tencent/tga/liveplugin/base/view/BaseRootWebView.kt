/*
 * A frame layout that creates its BaseWebView lazily on the first load and keeps the reload URL,
 * touch-intercept flag and title listener until then. Each load call pushes the stored URL and
 * flag to the web view before loading, so changes to them take effect only at the next load. The
 * title listener is applied at once if the view exists. The other methods forward to the web view
 * and do nothing before the first load.
 */
package com.tencent.tga.liveplugin.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tencent.tga.liveplugin.base.util.AppLogUtil

class BaseRootWebView:FrameLayout {

    private var webView: BaseWebView? = null
    private var mOnTitleListener: BaseWebView.OnTitleListener? = null
    private var reloadUrl: String = ""
    private var ifNeedRequestDisallowInterceptTouchEvent: Boolean = false
    constructor(context: Context):this(context,null,0)
    constructor(context: Context, attrs: AttributeSet?):this(context,attrs,0)
    constructor(context: Context, attrs: AttributeSet?,defStyleAttrs:Int):super(context,attrs,defStyleAttrs)

    fun load(){
        try {
            if (webView == null) {
                webView = BaseWebView(context)
                addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                webView?.setOnTitleListener(mOnTitleListener)
            }
            webView?.setReloadUrl(reloadUrl)
            webView?.setIfNeedRequestDisallowInterceptTouchEvent(ifNeedRequestDisallowInterceptTouchEvent)
            webView?.load()
        } catch (e: Throwable) {
            AppLogUtil.error(BaseRootWebView::class.java.name, "load exception == " + e.message)
        }
    }

    fun setReloadUrl(url: String) {
        reloadUrl = url
    }

    fun setIfNeedRequestDisallowInterceptTouchEvent(need: Boolean) {
        ifNeedRequestDisallowInterceptTouchEvent = need
    }

    fun destory() {
        webView?.destory()
    }

    fun setOnTitleListener(listener: BaseWebView.OnTitleListener) {
        mOnTitleListener = listener
        webView?.setOnTitleListener(listener)
    }

    fun wbCanGoBack(): Boolean {
        // Returns false when no web view has been created yet.
        return webView?.canGoBack() == true
    }

    fun wvGoBack() {
        webView?.goBack()
    }

    fun refresh() {
        webView?.reload()
    }
}
