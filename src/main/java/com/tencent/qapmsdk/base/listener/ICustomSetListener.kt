package com.tencent.qapmsdk.base.listener

import com.tencent.qapmsdk.base.blame.CustomMeta
import com.tencent.qapmsdk.base.blame.IssueDetails

/**
 * Custom field listeners, used for data collection and processing
 */
interface ICustomSetListener : IBaseListener {

  /**
   * Returns the custom fields to attach for the given issue details.
   */
  fun onCustomFieldSet(issueDetails: IssueDetails): CustomMeta

}
