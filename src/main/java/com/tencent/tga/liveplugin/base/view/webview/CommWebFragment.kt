/*
 * A fragment that shows a BaseRootWebView loading a URL passed in through its arguments.
 * newInstance stores the URL under a fixed key. onViewCreated reads it back, sets it as the reload
 * URL and starts loading. onDestroyView tears the web view down with the view hierarchy.
 */
package com.tencent.tga.liveplugin.base.view.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.aac.BaseAacFragment
import com.tencent.tga.liveplugin.base.view.BaseRootWebView

/**
 * des:通用webFragment
 */
class CommWebFragment : BaseAacFragment() {
    private lateinit var mUrl: String
    private lateinit var mWebView: BaseRootWebView
    private lateinit var mWebContainer: FrameLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout must contain the ids webView and webContainer that onViewCreated looks up.
        return inflater.inflate(R.layout.base_web_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mWebView = view.findViewById(R.id.webView)
        mWebContainer = view.findViewById(R.id.webContainer)
        // With no arguments bundle, mUrl stays unset and nothing is loaded.
        arguments?.apply {
            // A missing key gives "", which is still passed to setReloadUrl and loaded.
            mUrl = getString(URL, "")
            mWebView?.apply {
                setReloadUrl(mUrl)
                load()
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // A fragment kept across view recreation gets a new web view in the next onViewCreated.
        mWebView?.destory()
    }

    companion object {
        /**
         * The same key is used for writing in newInstance and for reading in onViewCreated.
         */
        private const val URL = "URL"

        /**
         * 创建fragment对象
         */
        fun newInstance(url: String): CommWebFragment {
            val args = Bundle()
            args.putString(URL, url)
            val fragment = CommWebFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
