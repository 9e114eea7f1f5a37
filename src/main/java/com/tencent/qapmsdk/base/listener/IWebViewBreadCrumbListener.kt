package com.tencent.qapmsdk.base.listener

/**
 * WebView breadcrumb listener
 */
interface IWebViewBreadCrumbListener : IBaseListener {

  /**
   * Save webview
   */
  fun saveWebView(): Any

}
