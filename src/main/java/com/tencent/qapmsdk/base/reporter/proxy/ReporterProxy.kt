package com.tencent.qapmsdk.base.reporter.proxy

import com.tencent.qapmsdk.base.meta.BaseInfo
import com.tencent.qapmsdk.base.reporter.http.HttpReporter
import java.net.URL

/**
 * Data sent by the Http Reporter proxy
 */
object ReporterProxy {

  /**
   * Get reporter
   */
  private val reporter = HttpReporter(URL(BaseInfo.urlMeta.getUrl()))
  fun getReporter(): HttpReporter = reporter

}
